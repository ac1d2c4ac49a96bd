/*
 * Feeds text through the inherited recibir and checks how GraphActivity parses it. A line of
 * letter, colon and number, ended by a carriage return, puts a sample at index 99 of arrayA,
 * arrayB or arrayC for R, G or B and shows the value. A line that does not parse toasts an error
 * and changes nothing.
 */
package charly.project.cdi.ultimatebluetoothcontrollite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class GraphActivityTest extends PruebaBluetooth {

    @Test
    public void lasLineasRecibidasSeGraficanYSeMuestran() throws Exception {
        final GraphActivity g = abrir(GraphActivity.class).get();
        recibir("R:50\r", () -> g.arrayA[99] == 50f);
        assertEquals("50", g.tv_va.getText().toString());
        recibir("G:12.5\r", () -> g.arrayB[99] == 12.5f);
        assertEquals("12.5", g.tv_vb.getText().toString());
        assertEquals(50f, g.arrayA[99], 0);
        // A line split over two chunks waits in cmdRx until its carriage return arrives, so "B:1"
        // followed by "5.3" gives 15.3.
        recibir("B:1", () -> g.cmdRx.toString().equals("B:1"));
        recibir("5.3\r", () -> g.arrayC[99] == 15.3f);
        assertEquals("15.3", g.tv_vc.getText().toString());

        recibir("R:abc\r", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Incorrect Data Received", ShadowToast.getTextOfLatestToast());
        assertEquals(50f, g.arrayA[99], 0);
        assertEquals("50", g.tv_va.getText().toString());
    }

    @Test
    public void variasLineasEnUnTrozoSeGraficanTodas() throws Exception {
        final GraphActivity g = abrir(GraphActivity.class).get();
        recibir("R:50\rG:90\rB:15.3\r", () -> g.arrayC[99] == 15.3f);
        assertEquals("50", g.tv_va.getText().toString());
        assertEquals("90", g.tv_vb.getText().toString());
        assertEquals("15.3", g.tv_vc.getText().toString());
        assertEquals("", g.cmdRx.toString());
        //Una muestra por linea
        assertEquals(50f, g.arrayA[97], 0);
        // Each line adds one sample to every series. A's 50 came first of three lines and has
        // moved to index 97, while B's 90 sits at 98. B's 0 at index 97 is the value B held
        // before.
        assertEquals(0f, g.arrayB[97], 0);
        assertEquals(90f, g.arrayB[98], 0);
    }

    @Test
    public void elBotonMandaElComandoConfiguradoYElTemporizadorAcabaConLaPantalla() throws Exception {
        ActivityController<GraphActivity> c = abrir(GraphActivity.class);
        GraphActivity g = c.get();
        // With default settings, the button sends "send something".
        g.boton.performClick();
        assertEquals("send something", enviado());
        c.pause().stop().destroy();
        g.hiloTimer.join(1000);
        assertFalse(g.hiloTimer.isAlive());
    }
}
