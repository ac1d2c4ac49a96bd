package charly.project.cdi.ultimatebluetoothcontrollite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.IOException;
import java.io.InputStream;
import java.io.PipedOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.UUID;
import java.util.function.BooleanSupplier;

/**
 * Bluetooth on with one paired device; Robolectric's shared socket stands in for the radio.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PruebaBluetooth {

    static final String DIRECCION = "00:11:22:33:44:55";
    BluetoothAdapter adapter;

    @Before
    public void dispositivoVinculado() {
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice robot = ShadowBluetoothDevice.newInstance(DIRECCION);
        shadowOf(robot).setName("Robot");
        shadowOf(adapter).setBondedDevices(Collections.singleton(robot));
    }

    //Abre la pantalla como lo hace SeleccionActivity: con la direccion del dispositivo
    <T extends Activity> ActivityController<T> abrir(Class<T> pantalla) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), pantalla);
        i.putExtra(DeviceListActivity.EXTRA_DEVICE_ADDRESS, DIRECCION);
        return Robolectric.buildActivity(pantalla, i).setup();
    }

    BluetoothSocket socket() throws IOException {
        return adapter.getRemoteDevice(DIRECCION).createRfcommSocketToServiceRecord(UUID.randomUUID());
    }

    //Lo que la app escribio en el socket desde la ultima llamada
    String enviado() throws IOException {
        InputStream sink = shadowOf(socket()).getOutputStreamSink();
        byte[] b = new byte[sink.available()];
        sink.read(b);
        return new String(b, StandardCharsets.ISO_8859_1);
    }

    //Lo que escriben los hilos de la app llega mas tarde
    String esperarEnvio() throws IOException {
        for (int i = 0; i < 300; i++) {
            idle();
            String s = enviado();
            if (!s.isEmpty()) return s;
            dormir(10);
        }
        return "";
    }

    //El dispositivo manda texto; el hilo de lectura lo pasa al Handler de la pantalla
    void recibir(String texto, BooleanSupplier mostrado) throws IOException {
        PipedOutputStream feeder = shadowOf(socket()).getInputStreamFeeder();
        feeder.write(texto.getBytes(StandardCharsets.ISO_8859_1));
        feeder.flush(); // wakes the reading thread
        hasta(mostrado);
    }

    void hasta(BooleanSupplier condicion) {
        for (int i = 0; i < 300 && !condicion.getAsBoolean(); i++) {
            dormir(10);
            idle();
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void dormir(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException ignored) {
        }
    }
}
