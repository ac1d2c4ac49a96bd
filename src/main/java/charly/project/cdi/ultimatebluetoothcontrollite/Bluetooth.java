package charly.project.cdi.ultimatebluetoothcontrollite;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Lists the paired devices for DeviceListActivity and keeps the serial (SPP) connection of the
 * control screens. Received text goes to the screen's Handler with what = handlerState.
 */
public class Bluetooth {

    //Valor de msg.what con el que llega el texto recibido
    public final int handlerState = 0;
    // UUID del perfil de puerto serie (SPP)
    private static final UUID BTMODULEUUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private final BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
    private Handler bluetoothIn;
    private BluetoothSocket btSocket;
    /**
     * Never null: before a connection, or after a failed one, its write returns false.
     */
    public ConnectedThread conexionBt = new ConnectedThread(null);

    public Bluetooth(){
    }

    public Bluetooth(Handler handler){
        bluetoothIn = handler;
    }

    //Lista de dispositivos vinculados: "nombre\ndireccion" por fila
    public void resumeDeviceActivity(Context thiscontext, final Activity activity, int itemLayout, ListView listView, final Class next){
        if(btAdapter == null){
            Toast.makeText(thiscontext, "Device does not support Bluetooth", Toast.LENGTH_LONG).show();
            return;
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, itemLayout);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The address is the second line of the row.
                String info = ((TextView) view).getText().toString();
                Intent i = new Intent(activity, next);
                i.putExtra(DeviceListActivity.EXTRA_DEVICE_ADDRESS, info.substring(info.indexOf('\n') + 1));
                activity.startActivity(i);
            }
        });
        if(!btAdapter.isEnabled()){
            activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 1);
            return;
        }
        for(BluetoothDevice device : btAdapter.getBondedDevices()){
            adapter.add(device.getName() + "\n" + device.getAddress());
        }
    }//.resumeDeviceActivity

    //Conecta con la direccion que trae el Intent y arranca el hilo de lectura
    public void resumeConnectedActivity(Intent intent, Context thiscontext, Activity activity){
        String address = intent.getStringExtra(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
        try{
            BluetoothDevice device = btAdapter.getRemoteDevice(address);
            btSocket = device.createRfcommSocketToServiceRecord(BTMODULEUUID);
            btSocket.connect();
        }catch(Exception e){
            Toast.makeText(thiscontext, "Connection with the device failed", Toast.LENGTH_LONG).show();
            pauseConnectedActivity();
        }
        conexionBt = new ConnectedThread(btSocket);
        conexionBt.start();
    }//.resumeConnectedActivity

    //Cierra el socket; el hilo de lectura termina con el. Puede llamarse varias veces.
    public void pauseConnectedActivity(){
        if(btSocket != null){
            try{
                btSocket.close();
            }catch(IOException ignored){
            }
            btSocket = null;
        }
    }//.pauseConnectedActivity

    public class ConnectedThread extends Thread {
        private InputStream mmInStream;
        private OutputStream mmOutStream;

        ConnectedThread(BluetoothSocket socket){
            if(socket != null){
                try{
                    mmInStream = socket.getInputStream();
                    mmOutStream = socket.getOutputStream();
                }catch(IOException ignored){
                }
            }
        }

        @Override
        public void run(){
            byte[] buffer = new byte[256];
            int bytes;
            while(mmInStream != null){
                try{
                    bytes = mmInStream.read(buffer);
                    if(bytes < 0) break;
                    bluetoothIn.obtainMessage(handlerState, bytes, -1, new String(buffer, 0, bytes)).sendToTarget();
                }catch(IOException e){
                    break;
                }
            }
        }

        public boolean write(String input){
            return write(input.getBytes());
        }

        public boolean write(byte[] bytes){
            if(mmOutStream == null) return false;
            try{
                mmOutStream.write(bytes);
                return true;
            }catch(IOException e){
                return false;
            }
        }
    }//.ConnectedThread
}//.Bluetooth
