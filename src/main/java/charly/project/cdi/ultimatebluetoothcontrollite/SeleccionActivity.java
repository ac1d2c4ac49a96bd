package charly.project.cdi.ultimatebluetoothcontrollite;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Picks the control screen for the device chosen in DeviceListActivity, and hands its address on.
 */
public class SeleccionActivity extends AppCompatActivity {

    String address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seleccion);
        address = getIntent().getStringExtra(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
        abrirCon(R.id.bt_joystick, MainActivity.class);
        abrirCon(R.id.bt_acelerometro, AcelerometroActivity.class);
        abrirCon(R.id.bt_hyperterminal, HyperterminalActivity.class);
        abrirCon(R.id.bt_grafica, GraphActivity.class);
    }//.onCreate1

    //El boton id abre la pantalla con la direccion del dispositivo
    private void abrirCon(int id, final Class pantalla){
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SeleccionActivity.this, pantalla);
                i.putExtra(DeviceListActivity.EXTRA_DEVICE_ADDRESS, address);
                startActivity(i);
            }
        });
    }//.abrirCon1
}//.SeleccionActivity1
