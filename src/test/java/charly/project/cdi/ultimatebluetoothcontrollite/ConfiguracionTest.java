package charly.project.cdi.ultimatebluetoothcontrollite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The settings screens, each saved on leaving and read by its control screen.
 */
public class ConfiguracionTest extends PruebaBluetooth {

    static void escribir(ActivityController<?> c, int id, String texto) {
        ((EditText) c.get().findViewById(id)).setText(texto);
    }

    static String texto(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void botonesGuardaAlSalirYElJoystickMandaLoEditado() throws Exception {
        ActivityController<ConfiguracionBotones> c = Robolectric.buildActivity(ConfiguracionBotones.class).setup();
        assertEquals("8", texto(c.get(), R.id.et0));
        assertEquals("0", texto(c.get(), R.id.et4));
        assertEquals("y", texto(c.get(), R.id.et25));
        escribir(c, R.id.et18, "AMARILLO");
        c.get().findViewById(R.id.bt_listConfig).performClick();
        assertEquals(JoystickCommandListActivity.class.getName(),
                shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
        c.pause().stop().destroy();
        assertEquals("SAVED OK", ShadowToast.getTextOfLatestToast());

        MainActivity m = abrir(MainActivity.class).get();
        m.findViewById(R.id.bt_amarillo).performClick();
        assertEquals("AMARILLO", enviado());
    }

    @Test
    public void listaDeComandosGuardaAlSalirYElJoystickLaUsa() throws Exception {
        ActivityController<JoystickCommandListActivity> c = Robolectric.buildActivity(JoystickCommandListActivity.class).setup();
        assertEquals("NameCMD9", texto(c.get(), R.id.et_name9));
        assertEquals("CMDtoSend9", texto(c.get(), R.id.et_send9));
        escribir(c, R.id.et_name9, "Bocina");
        escribir(c, R.id.et_send9, "pi<07>");
        c.pause().stop().destroy();

        MainActivity m = abrir(MainActivity.class).get();
        ListView lv = (ListView) m.findViewById(R.id.lv_commandsExtra);
        assertEquals("Bocina", lv.getItemAtPosition(9));
        lv.performItemClick(null, 9, 9);
        assertEquals("pi\u0007", enviado());
    }

    @Test
    public void graficaGuardaAlSalirYLaGraficaLoMuestra() throws Exception {
        ActivityController<ConfiguracionGraficaActivity> c = Robolectric.buildActivity(ConfiguracionGraficaActivity.class).setup();
        assertEquals("100.0", texto(c.get(), R.id.et_grafLimit));
        escribir(c, R.id.et_grafCmdButton, "go");
        escribir(c, R.id.et_grafLabelButton, "Go!");
        escribir(c, R.id.et_grafLabelRed, "Temp:");
        escribir(c, R.id.et_grafLabelBlue, "Luz:");
        escribir(c, R.id.et_grafLimit, "200");
        c.pause().stop().destroy();
        assertEquals("SAVED OK!", ShadowToast.getTextOfLatestToast());

        GraphActivity g = abrir(GraphActivity.class).get();
        assertEquals("Temp:", texto(g, R.id.tv_grafTextA));
        assertEquals("Label B:", texto(g, R.id.tv_grafTextB));
        assertEquals("Luz:", texto(g, R.id.tv_grafTextC));
        assertEquals("Go!", texto(g, R.id.bt_grafSendCmd));
        assertEquals("20.0", texto(g, R.id.tv_graf1));
        assertEquals("200.0", texto(g, R.id.tv_graf10));
        g.findViewById(R.id.bt_grafSendCmd).performClick();
        assertEquals("go", enviado());
    }

    @Test
    public void unMaximoQueNoEsNumeroNoGuardaNada() {
        ActivityController<ConfiguracionGraficaActivity> c = Robolectric.buildActivity(ConfiguracionGraficaActivity.class).setup();
        escribir(c, R.id.et_grafLabelRed, "Temp:");
        escribir(c, R.id.et_grafLimit, "mucho");
        c.pause();
        assertEquals("Maximum Limit is Incorrect", ShadowToast.getTextOfLatestToast());
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("PreferenciasGrafica", 0).getAll().isEmpty());
    }
}
