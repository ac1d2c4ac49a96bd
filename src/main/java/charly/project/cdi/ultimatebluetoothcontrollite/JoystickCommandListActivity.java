/*
 * Edits ten named commands: onCreate loads each name and its payload from a private preferences
 * file into paired text fields, and onPause writes every field back. Both methods use the same key
 * arrays, which onCreate fills. onPause also uses the editor created in onCreate, so it relies on
 * onCreate having run first. Each time the activity is created, a dialog explains how payloads are
 * written in hex.
 */
package charly.project.cdi.ultimatebluetoothcontrollite;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;

public class JoystickCommandListActivity extends AppCompatActivity {

    /* Declaracion de objetos para manejar la persistencia de los comandos de los botones*/
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;


    //Declaracion de arreglos para almacenar los nombres y los comandos a enviar -- Son punteros en realidad
    private String[] keysNames =  new String[11];
    private String[] keysCmdToSend =  new String[11];

    //Declaracion de arreglos de objetos editText para manejar los cambios en los labels
    private ArrayList<EditText> array_etNames =  new ArrayList<EditText>(11);
    /**
     * The 11 is only an initial capacity; the list holds exactly the ten views added in onCreate.
     */
    private ArrayList<EditText> array_etSend =  new ArrayList<EditText>(11);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_joystick_command_list);

        // Adding at ascending indexes on an empty list acts like appending, so name field j is
        // paired with send field j.
        array_etNames.add(0,(EditText) findViewById(R.id.et_name0));
        array_etNames.add(1,(EditText) findViewById(R.id.et_name1));
        array_etNames.add(2,(EditText) findViewById(R.id.et_name2));
        array_etNames.add(3,(EditText) findViewById(R.id.et_name3));
        array_etNames.add(4,(EditText) findViewById(R.id.et_name4));
        array_etNames.add(5,(EditText) findViewById(R.id.et_name5));
        array_etNames.add(6,(EditText) findViewById(R.id.et_name6));
        array_etNames.add(7,(EditText) findViewById(R.id.et_name7));
        array_etNames.add(8,(EditText) findViewById(R.id.et_name8));
        array_etNames.add(9,(EditText) findViewById(R.id.et_name9));

        array_etSend.add(0,(EditText) findViewById(R.id.et_send0));
        array_etSend.add(1,(EditText) findViewById(R.id.et_send1));
        array_etSend.add(2,(EditText) findViewById(R.id.et_send2));
        array_etSend.add(3,(EditText) findViewById(R.id.et_send3));
        array_etSend.add(4,(EditText) findViewById(R.id.et_send4));
        array_etSend.add(5,(EditText) findViewById(R.id.et_send5));
        array_etSend.add(6,(EditText) findViewById(R.id.et_send6));
        array_etSend.add(7,(EditText) findViewById(R.id.et_send7));
        array_etSend.add(8,(EditText) findViewById(R.id.et_send8));
        array_etSend.add(9,(EditText) findViewById(R.id.et_send9));


        // Built here so it shows on every creation of the activity, before the stored values are
        // loaded.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("If you want to send a byte in Hex you must write it between '<' and '>'.\n" +
                "For example:  <F0>\n" +
                "Example 2:    helloWorld<FF>")
                .setTitle("Check this!")
                .setCancelable(false)
                .setNeutralButton("Accept", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Because of setCancelable(false), this button is the only way to close
                        // the dialog.
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();

        // The file name, keys and defaults must match armaListaComandos in MainActivity exactly,
        // or that list shows defaults instead of the edited values.
        prefs = getSharedPreferences("PreferenciasListadeComandos", MODE_PRIVATE);
        prefsEditor = prefs.edit();

        // For j = 3 this gives the keys "CMD 3", which has a space, and "SEND3", which has none.
        for(int j=0 ; j<10 ; j++){
            keysNames[j] = "CMD " + String.valueOf(j);
            keysCmdToSend[j] = "SEND" + String.valueOf(j);
        }

        String s;
        for(int j=0 ; j<10 ; j++){
            // A key that was never saved falls back to a default; for j = 3 the fields show
            // "NameCMD3" and "CMDtoSend3".
            s = prefs.getString(keysNames[j],"NameCMD"+String.valueOf(j));
            array_etNames.get(j).setText(s);

            s = prefs.getString(keysCmdToSend[j],"CMDtoSend"+String.valueOf(j));
            array_etSend.get(j).setText(s);
        }

    }

    @Override
    public void onPause(){
        // All twenty fields are written on every pause, whether or not they were edited.
        for(int j=0 ; j<10 ; j++){
            prefsEditor.putString(keysNames[j], array_etNames.get(j).getText().toString()); // Almacenamiento para los nombres
            prefsEditor.putString(keysCmdToSend[j], array_etSend.get(j).getText().toString()); // Almacenamiento para los comandos a enviar
        }

        // commit writes synchronously, so the values are stored before the toast appears.
        prefsEditor.commit();
        Toast.makeText(this,"SAVED OK!",Toast.LENGTH_SHORT).show();
        super.onPause();
    }

}
