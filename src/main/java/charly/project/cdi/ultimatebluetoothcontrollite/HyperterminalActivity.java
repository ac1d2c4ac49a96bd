/*
 * Provides a two-way text terminal over Bluetooth. Characters typed in one field are sent one at a
 * time as soon as they appear, a second field sends a whole line after hex conversion, and
 * received text is appended to a shared log. The transmitiendo flag tracks whether the log last
 * showed sent or received text, so a "Tx-> " or "Rx-> " header is written only when the direction
 * changes. Every outgoing write goes through echo, which closes the activity when the Bluetooth
 * write reports failure.
 */
package charly.project.cdi.ultimatebluetoothcontrollite;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class HyperterminalActivity extends AppCompatActivity {
    EditText tv_rxHyper;
    EditText et_txHyper;
    EditText et_sendHyper;
    Button bt_cleanHyper;
    Button bt_sendHyper;
    ConversionesBytes convert;
    Bluetooth bt;
    General general;
    /**
     * True while the newest text in the log was sent and false after received text; it starts
     * false, so the first send opens with a Tx header.
     */
    boolean transmitiendo = false;

    public boolean getTransmitiendo(){return transmitiendo;}
    public void setTransmitiendo(boolean transmitting){transmitiendo=transmitting;}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.content_hyperterminal);


        bt = new Bluetooth(bluetoothIn);
        general=new General();

        // Shown on every create; it explains the <hex> syntax used by the send field and can only
        // be dismissed with Accept.
        AlertDialog.Builder builder= new AlertDialog.Builder(this);
        builder.setMessage("If you want to send a byte in Hex you must write it between '<' and '>'.\n" +
        "For example:  <F0>\nExample 2:    helloWorld<FF>")
                .setTitle("Check this!")
                .setCancelable(false)
                .setNeutralButton("Accept", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();

        convert = new ConversionesBytes();



        finds();
        clicks();

        et_txHyper.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                // Moves the cursor to the end of the field, as the click listener also does,
                // because the code below takes the last character as the one just typed.
                et_txHyper.setSelection(et_txHyper.getText().toString().length());

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                try{
                    // before < count means text was added. The setText("") below fires this
                    // callback again with the text removed, which this test skips, so each
                    // character is sent once.
                    if(before< count) {
                        char caracter = et_txHyper.getText().charAt(et_txHyper.getText().toString().length()-1);

                        if(caracter == '\n'){
                            // A typed newline goes out as a carriage return plus a line feed; any
                            // other character is sent on its own.
                            echo("\r\n");

                        }else{
                            echo(Character.toString(caracter));
                        }
                        if(!getTransmitiendo()){
                            setTransmitiendo(true);
                            tv_rxHyper.append("\r\nTx-> ");
                        }
                        tv_rxHyper.append(Character.toString(caracter));
                        et_txHyper.setText("");
                    }
                }catch (Exception e){
                    // Any exception while handling a keystroke only shows this toast.
                    Toast.makeText(getApplicationContext(),"CLEANED",Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });



    }




    public void clicks(){

        bt_cleanHyper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_txHyper.setText("");
                tv_rxHyper.setText("");
            }
        });

        bt_sendHyper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String txBuff;
                txBuff = et_sendHyper.getText().toString();
                // The converted text is sent, then getToShow supplies the text written to the log
                // and put back into the send field, so the field keeps showing the last command.
                echo(convert.checkHexInStringToSend(txBuff));
                if(!getTransmitiendo()){
                    tv_rxHyper.append("\r\nTx-> ");
                    setTransmitiendo(true);
                }
                tv_rxHyper.append(convert.getToShow());
                et_sendHyper.setText(convert.getToShow());
            }
        });

        et_txHyper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_txHyper.setSelection(et_txHyper.getText().toString().length());
            }
        });

    }


    public void finds(){
        tv_rxHyper = (EditText)findViewById(R.id.tv_hyperRx);
        et_txHyper = (EditText)findViewById(R.id.et_hyperTx);
        et_txHyper.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        et_sendHyper = (EditText)findViewById(R.id.et_hyperSendButton);
        bt_cleanHyper = (Button)findViewById(R.id.bt_hyperLimpiar);
        bt_sendHyper = (Button)findViewById(R.id.bt_hyperSend);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        general.menuOption(item,getApplicationContext(),this,0);

        return true;
    }



    /**
     * Appends each received fragment to the log on the main thread, writing an "Rx-> " header
     * first if the log last showed sent text. It also keeps the cursor at the end so the log
     * follows new data.
     */
    Handler bluetoothIn = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == bt.handlerState) {
                String readMessage = (String) msg.obj;
                if(getTransmitiendo()){
                    tv_rxHyper.append("\r\nRx-> ");
                    setTransmitiendo(false);
                }
                tv_rxHyper.append(readMessage);
                tv_rxHyper.setSelection(tv_rxHyper.getText().length());
                et_txHyper.setText("");
                // A fragment that starts with a carriage return also gets a line break appended
                // after it.
                if(readMessage.charAt(0)=='\r'){
                    tv_rxHyper.append("\r\n");
                }
            }
        }
    };

    @Override
    public void onResume(){
        super.onResume();
        Intent intent = getIntent();
        // Uses the Intent that started this activity to resume the connection through Bluetooth.
        bt.resumeConnectedActivity(intent,getApplicationContext(),this);
    }

    @Override
    public void onPause(){
        super.onPause();
        bt.pauseConnectedActivity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bt.pauseConnectedActivity();
    }

    /**
     * write reports success as a boolean. On failure the activity finishes, which leads through
     * onPause and onDestroy, and both of them call pauseConnectedActivity.
     */
    private void echo(String msj){
        if(!bt.conexionBt.write(msj)){
            Toast.makeText(this,"Connection Failed!",Toast.LENGTH_SHORT).show();
            this.finish();
        }
    }
    /**
     * Same failure handling as the String version, for raw bytes.
     */
    private void echo(byte[] msj){
        if(!bt.conexionBt.write(msj)){
            Toast.makeText(this,"Connection Failed!",Toast.LENGTH_SHORT).show();
            this.finish();
        }
    }
}
