/*
 * Covers the launcher list of paired devices and the screen that picks a control mode, using the
 * adapter, DIRECCION and abrir inherited from PruebaBluetooth. Each row holds a name and an
 * address on two lines. Tapping a row starts SeleccionActivity with the part after the newline as
 * the address extra. With Bluetooth off, an enable request is started and the list stays empty.
 */
package charly.project.cdi.ultimatebluetoothcontrollite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.util.Arrays;
import java.util.HashSet;

public class DeviceListActivityTest extends PruebaBluetooth {

    private ListView lista(Activity a) {
        return (ListView) a.findViewById(R.id.paired_devices);
    }

    //El arranque de la app (README): el lanzador con su dispositivo vinculado
    @Test
    public void lanzadorMuestraElDispositivoVinculado() {
        Activity a = Robolectric.setupActivity(DeviceListActivity.class);
        ListAdapter filas = lista(a).getAdapter();
        // Prints each row with its newline replaced by spaces, as a log of the launcher's start.
        // No assertion depends on this output.
        System.out.println("DeviceListActivity up, paired devices:");
        for (int i = 0; i < filas.getCount(); i++) System.out.println("  " + filas.getItem(i).toString().replace("\n", "  "));
        // Exactly one row is expected, so the inherited setup must bond only the device at
        // DIRECCION, named Robot.
        assertEquals(1, filas.getCount());
        assertEquals("Robot\n" + DIRECCION, filas.getItem(0));
    }

    @Test
    public void tocarUnDispositivoAbreLaSeleccionConSuDireccion() {
        BluetoothDevice otro = ShadowBluetoothDevice.newInstance("AA:BB:CC:DD:EE:FF");
        shadowOf(otro).setName("Otro");
        // The bonded devices come from a HashSet, so row order is not fixed. The test looks up the
        // position of Otro instead of assuming it.
        shadowOf(adapter).setBondedDevices(new HashSet<>(Arrays.asList(adapter.getRemoteDevice(DIRECCION), otro)));
        Activity a = Robolectric.setupActivity(DeviceListActivity.class);
        ListView lv = lista(a);
        assertEquals(2, lv.getCount());
        int pos = lv.getItemAtPosition(0).toString().startsWith("Otro") ? 0 : 1;
        // A real row view is passed because the click listener in Bluetooth takes the address from
        // the TextView's text, after the first newline.
        lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(SeleccionActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("AA:BB:CC:DD:EE:FF", i.getStringExtra(DeviceListActivity.EXTRA_DEVICE_ADDRESS));
    }

    @Test
    public void conBluetoothApagadoPideEncenderlo() {
        // With the adapter disabled, the enable request is the started activity and no rows are
        // added.
        shadowOf(adapter).setEnabled(false);
        Activity a = Robolectric.setupActivity(DeviceListActivity.class);
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(a).getNextStartedActivity().getAction());
        assertEquals(0, lista(a).getCount());
    }

    @Test
    public void cadaBotonDeLaSeleccionAbreSuPantallaConLaDireccion() {
        // Every button must pass on the same address the screen was opened with, DIRECCION.
        Activity a = abrir(SeleccionActivity.class).get();
        int[] botones = {R.id.bt_joystick, R.id.bt_acelerometro, R.id.bt_hyperterminal, R.id.bt_grafica};
        Class[] pantallas = {MainActivity.class, AcelerometroActivity.class, HyperterminalActivity.class, GraphActivity.class};
        for (int b = 0; b < 4; b++) {
            assertTrue(a.findViewById(botones[b]).performClick());
            Intent i = shadowOf(a).getNextStartedActivity();
            assertEquals(pantallas[b].getName(), i.getComponent().getClassName());
            assertEquals(DIRECCION, i.getStringExtra(DeviceListActivity.EXTRA_DEVICE_ADDRESS));
        }
    }
}
