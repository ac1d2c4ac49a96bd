/*
 * Exercises the options menu. From the device list, it opens each settings screen, shows the
 * graphing help and info dialogs, and starts an email chooser addressed to R.string.emailDir. On a
 * settings screen, choosing that screen's own entry starts nothing, while the other entries still
 * work.
 */
package charly.project.cdi.ultimatebluetoothcontrollite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class GeneralTest extends PruebaBluetooth {

    /**
     * Reads the next started activity from the application's shadow, not from an activity's, so a
     * start from any screen is seen.
     */
    private Intent siguiente() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Fails unless the latest dialog is a support AlertDialog that is showing, then returns its
     * message text.
     */
    private String mensaje() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof AlertDialog && d.isShowing());
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void elMenuAbreAjustesDialogosYCorreo() {
        Activity a = Robolectric.setupActivity(DeviceListActivity.class);
        int[] ajustes = {R.id.setJoystick, R.id.setAccelerometer, R.id.setGraph};
        Class[] pantallas = {ConfiguracionBotones.class, ConfiguracionAcelerometroActivity.class, ConfiguracionGraficaActivity.class};
        for (int i = 0; i < 3; i++) {
            shadowOf(a).clickMenuItem(ajustes[i]);
            assertEquals(pantallas[i].getName(), siguiente().getComponent().getClassName());
        }
        shadowOf(a).clickMenuItem(R.id.setHowToGraph);
        assertTrue(mensaje().startsWith("To Graph in color Red"));
        shadowOf(a).clickMenuItem(R.id.menuInfo);
        assertTrue(mensaje().contains(a.getString(R.string.emailDir)));
        shadowOf(a).clickMenuItem(R.id.setContactUs);
        // The contact entry wraps an email intent in a chooser. The inner intent is read from
        // EXTRA_INTENT to check its type and first recipient.
        Intent correo = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, correo.getAction());
        Intent envio = correo.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", envio.getType());
        assertEquals(a.getString(R.string.emailDir), envio.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void enUnaPantallaDeAjustesSuPropioMenuNoHaceNada() {
        Activity a = Robolectric.setupActivity(ConfiguracionGraficaActivity.class);
        // Choosing graph settings from the graph settings screen must start nothing, checked both
        // at the application and at the activity.
        shadowOf(a).clickMenuItem(R.id.setGraph);
        assertNull(siguiente());
        assertNull(shadowOf(a).getNextStartedActivity());
        shadowOf(a).clickMenuItem(R.id.setJoystick);
        assertEquals(ConfiguracionBotones.class.getName(), siguiente().getComponent().getClassName());
    }
}
