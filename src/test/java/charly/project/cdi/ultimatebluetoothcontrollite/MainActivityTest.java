/*
 * Tests the joystick control screen. Two pads send a command per direction and on release, and
 * eight buttons send single letters and repeat while held. A list of ten named commands sends its
 * text after escape conversion, and received carriage returns show as new lines. The last tests
 * cover the link: a failed connect makes the first send toast and finish the screen, and leaving
 * the screen closes the socket and ends hiloEscaneo.
 */
package charly.project.cdi.ultimatebluetoothcontrollite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends PruebaBluetooth {

    /**
     * Dispatches one touch event at pad coordinates and returns what enviado reports, so each call
     * checks the command of a single event.
     */
    private String tocar(MainActivity m, int pad, int accion, float x, float y) throws Exception {
        m.findViewById(pad).dispatchTouchEvent(MotionEvent.obtain(0, 0, accion, x, y, 0));
        return enviado();
    }

    @Test
    public void losJoysticksMandanElComandoDeSuDireccion() throws Exception {
        MainActivity m = abrir(MainActivity.class).get();
        // Pads of 200 x 200, centre at (100, 100)
        assertEquals("2", tocar(m, R.id.lay_joyStickLeft, MotionEvent.ACTION_DOWN, 160, 40));
        // In get8Direction, (160, 40) gives dx 60 and dy 60, which is 45 degrees, and round(405 /
        // 45) % 8 = 1 selects cell 2, up-right. Releasing sends "0".
        assertEquals("0", tocar(m, R.id.lay_joyStickLeft, MotionEvent.ACTION_UP, 160, 40));
        // (40, 160) gives -135 degrees, and round(225 / 45) = 5 selects cell 6, down-left. (100,
        // 190) gives -90 degrees and sector 6, which is cell 7, down.
        assertEquals("f", tocar(m, R.id.lay_joyStickRight, MotionEvent.ACTION_DOWN, 40, 160));
        assertEquals("e", tocar(m, R.id.lay_joyStickRight, MotionEvent.ACTION_MOVE, 100, 190));
        assertEquals("i", tocar(m, R.id.lay_joyStickRight, MotionEvent.ACTION_UP, 100, 190));
        assertEquals("0", tocar(m, R.id.lay_joyStickLeft, MotionEvent.ACTION_DOWN, 120, 80));
        // (120, 80) is only about 28 from centre and sends "0", as the release did. (10, 110)
        // gives about 186 degrees, and round(546.3 / 45) % 8 = 4 selects cell 3, left.
        assertEquals("7", tocar(m, R.id.lay_joyStickLeft, MotionEvent.ACTION_MOVE, 10, 110));
    }

    @Test
    public void elStickSigueAlDedoDentroDelPadYSeQuitaAlSoltar() throws Exception {
        MainActivity m = abrir(MainActivity.class).get();
        RelativeLayout pad = m.lay_jsLeft;
        // x 500 lies past the pad, so drawStick clamps it to width minus offset. y 100 is kept,
        // and subtracting half the stick height puts its top at 50.
        tocar(m, R.id.lay_joyStickLeft, MotionEvent.ACTION_DOWN, 500, 100);
        View stick = pad.getChildAt(0);
        assertEquals(1, pad.getChildCount());
        // Kept 40 inside the edge: centre at x 160, the 100-wide stick from 110
        assertEquals(110f, stick.getX(), 0.01);
        assertEquals(50f, stick.getY(), 0.01);
        tocar(m, R.id.lay_joyStickLeft, MotionEvent.ACTION_UP, 500, 100);
        assertEquals(0, pad.getChildCount());
    }

    @Test
    public void losBotonesMandanSuComandoAlPulsarYMientrasSeMantienen() throws Exception {
        MainActivity m = abrir(MainActivity.class).get();
        int[] ids = {R.id.bt_amarillo, R.id.bt_azul, R.id.bt_rojo, R.id.bt_verde, R.id.bt_fup, R.id.bt_fleft, R.id.bt_fright, R.id.bt_fdown};
        String esperado = "YBRGzwxy";
        for (int b = 0; b < 8; b++) {
            m.findViewById(ids[b]).performClick();
            assertEquals(esperado.substring(b, b + 1), enviado());
        }
        // While bt_rojo stays pressed, the text esperarEnvio returns must begin with R, the
        // button's command.
        m.findViewById(R.id.bt_rojo).setPressed(true);
        String mantenido = esperarEnvio();
        m.findViewById(R.id.bt_rojo).setPressed(false);
        assertTrue(mantenido, mantenido.startsWith("R"));
    }

    @Test
    public void laListaMuestraDiezNombresYMandaElComandoConSusEscapes() throws Exception {
        // The name is stored under "CMD 3" and the text under "SEND3". Written before the screen
        // opens, they become the list entry at position 3.
        RuntimeEnvironment.getApplication().getSharedPreferences("PreferenciasListadeComandos", 0).edit()
                .putString("CMD 3", "Luces").putString("SEND3", "A<9D>B").commit();
        MainActivity m = abrir(MainActivity.class).get();
        ListView lv = (ListView) m.findViewById(R.id.lv_commandsExtra);
        assertEquals(10, lv.getCount());
        assertEquals("NameCMD0", lv.getItemAtPosition(0));
        assertEquals("Luces", lv.getItemAtPosition(3));
        lv.performItemClick(null, 3, 3);
        // The <9D> escape becomes the single byte 0x9D, and ISO-8859-1 turns each char back into
        // one byte for the comparison.
        assertArrayEquals(new byte[]{0x41, (byte) 0x9D, 0x42}, enviado().getBytes("ISO-8859-1"));
    }

    @Test
    public void muestraLoRecibidoYClearLoBorra() throws Exception {
        final MainActivity m = abrir(MainActivity.class).get();
        // The assertion runs only once the condition given to recibir holds, that is, once the
        // text shown ends with the last chunk.
        recibir("hola\rmundo", () -> m.tv_rx.getText().toString().endsWith("mundo"));
        assertEquals("hola\nmundo", m.tv_rx.getText().toString());
        m.findViewById(R.id.bt_limpiarRxJoy).performClick();
        assertEquals("", m.tv_rx.getText().toString());
        assertEquals("", enviado());
    }

    @Test
    public void elLogoAbreElEnlaceDelPatrocinador() {
        MainActivity m = abrir(MainActivity.class).get();
        m.findViewById(R.id.logo).performClick();
        Intent i = shadowOf(m).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals(m.getString(R.string.urlInLogo), i.getDataString());
        assertEquals(m.getString(R.string.urlInToast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unaConexionFallidaCierraLaPantallaAlMandar() throws Exception {
        socket().close(); // connect() now fails
        MainActivity m = abrir(MainActivity.class).get();
        // Opening the screen does not report the failed connect. The first button press does, by
        // toasting and finishing the activity.
        m.findViewById(R.id.bt_amarillo).performClick();
        assertEquals("Connection Failed!", ShadowToast.getTextOfLatestToast());
        assertTrue(m.isFinishing());
    }

    @Test
    public void alPausarCierraElSocket() throws Exception {
        ActivityController<MainActivity> c = abrir(MainActivity.class);
        assertTrue(socket().isConnected());
        c.pause().stop().destroy();
        assertTrue(!socket().isConnected());
        c.get().hiloEscaneo.join(1000); // the scan thread ends with the screen
        assertFalse(c.get().hiloEscaneo.isAlive());
    }
}
