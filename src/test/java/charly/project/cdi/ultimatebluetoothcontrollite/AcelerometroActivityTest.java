/*
 * Drives AcelerometroActivity under Robolectric with a shadow accelerometer. Each test opens the
 * screen through the inherited abrir, feeds tilt readings through inclinar and compares what
 * enviado reports with the command expected for a grid cell or a button. The sensor has to be in
 * the shadow SensorManager before the activity opens, which is why conAcelerometro runs as a
 * @Before step. The last test also edits the settings in ConfiguracionAcelerometroActivity and
 * reads them back in a newly opened control screen.
 */
package charly.project.cdi.ultimatebluetoothcontrollite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

public class AcelerometroActivityTest extends PruebaBluetooth {

    private SensorManager sm;
    private Sensor acelerometro;
    /**
     * The screen under test. Each test sets it before calling inclinar, because inclinar waits on
     * its scan field.
     */
    private AcelerometroActivity a;

    @Before
    public void conAcelerometro() {
        sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // The accelerometer-type shadow sensor is added to the SensorManager's shadow. Events sent
        // later name this same instance.
        acelerometro = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sm).addSensor(acelerometro);
    }

    //Una lectura del sensor, tomada tras el siguiente tic del temporizador
    private String inclinar(float x, float y) throws Exception {
        // The event is sent only once the condition on a.scan holds. The z value stays at 9.8
        // while x and y carry the tilt.
        hasta(() -> a.scan);
        shadowOf(sm).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(acelerometro, new float[]{x, y, 9.8f}).build());
        idle();
        return enviado();
    }

    @Test
    public void cadaCambioDeCeldaMandaSuComandoUnaVezYMueveLaMarca() throws Exception {
        a = abrir(AcelerometroActivity.class).get();
        assertEquals("5", inclinar(0, 0));      // rest: the middle cell
        assertEquals("4", inclinar(3, 0));      // middle row, column 0
        assertEquals("", inclinar(3.2f, 0.1f)); // same cell
        // With default commands, the cell at index i of cuadrantes sends the digit i+1. The marker
        // dibujo sits in index 3 after "4", and in index 0 after "1".
        assertSame(a.cuadrantes.get(3), a.dibujo.getParent());
        // Positive x and negative y lead towards cell "1", so (-3, 2) reaches the opposite corner
        // cell "9".
        assertEquals("9", inclinar(-3, 2));
        assertEquals("1", inclinar(3, -2));
        assertSame(a.cuadrantes.get(0), a.dibujo.getParent());
    }

    @Test
    public void losCuatroBotonesMandanLoSuyoYElTemporizadorAcabaConLaPantalla() throws Exception {
        ActivityController<AcelerometroActivity> c = abrir(AcelerometroActivity.class);
        a = c.get();
        a.bt1.performClick();
        a.bt2.performClick();
        a.bt3.performClick();
        a.bt4.performClick();
        assertEquals("ABCD", enviado());
        // After destroy, the timer thread is joined for up to one second and must no longer be
        // alive.
        c.pause().stop().destroy();
        a.hiloTimer.join(1000);
        assertFalse(a.hiloTimer.isAlive());
    }

    @Test
    public void trasCalibrarLaBandaCentralRodeaElNuevoReposo() throws Exception {
        a = abrir(AcelerometroActivity.class).get();
        assertEquals("5", inclinar(0, 0));
        a.findViewById(R.id.bt_acelCalibrate).performClick();
        // Calibrating does not send anything by itself. The empty result means the cell is still
        // the middle one from the (0, 0) reading taken before the click.
        assertEquals("", inclinar(-3, 0.5f));      // the new rest stays in the middle cell
        assertEquals("4", inclinar(-0.5f, 0.5f));  // beyond the band on one side
        assertEquals("5", inclinar(-3, 0.5f));
        // Around the new rest at x -3, the readings at -0.5 and -5.5 fall outside the middle band
        // on either side. With y around 0.5, the readings at 1.2 and -0.2 do the same.
        assertEquals("6", inclinar(-5.5f, 0.5f));  // beyond it on the other
        assertEquals("8", inclinar(-3, 1.2f));
        assertEquals("2", inclinar(-3, -0.2f));
    }

    @Test
    public void losAjustesGuardadosAlSalirCambianComandosYEjes() throws Exception {
        ActivityController<ConfiguracionAcelerometroActivity> c =
                Robolectric.buildActivity(ConfiguracionAcelerometroActivity.class).setup();
        ConfiguracionAcelerometroActivity ajustes = c.get();
        assertEquals("1", ConfiguracionTest.texto(ajustes, R.id.et_acel1));
        assertEquals("D", ConfiguracionTest.texto(ajustes, R.id.et_btAcel4));
        assertEquals("Axes uninverted", ConfiguracionTest.texto(ajustes, R.id.bt_invertirEjes));
        ajustes.findViewById(R.id.bt_invertirEjes).performClick();
        // Pressing X twice leaves it uninverted, so only the axis swap is left to reach the
        // control screen.
        ajustes.findViewById(R.id.bt_invertirX).performClick();
        ajustes.findViewById(R.id.bt_invertirX).performClick();
        assertEquals("Axes inverted", ConfiguracionTest.texto(ajustes, R.id.bt_invertirEjes));
        assertEquals("X uninverted", ConfiguracionTest.texto(ajustes, R.id.bt_invertirX));
        // The fourth cell's command becomes L and button 1's becomes W. Destroying the screen
        // saves both, and a fresh instance still shows the swap.
        ConfiguracionTest.escribir(c, R.id.et_acel4, "L");
        ConfiguracionTest.escribir(c, R.id.et_btAcel1, "W");
        c.pause().stop().destroy();
        ajustes = Robolectric.setupActivity(ConfiguracionAcelerometroActivity.class);
        assertEquals("Axes inverted", ConfiguracionTest.texto(ajustes, R.id.bt_invertirEjes));

        a = abrir(AcelerometroActivity.class).get();
        assertEquals("5", inclinar(0, 0));
        assertEquals("L", inclinar(0, 3)); // the device's Y now picks the column
        a.bt1.performClick();
        assertEquals("W", enviado());
    }
}
