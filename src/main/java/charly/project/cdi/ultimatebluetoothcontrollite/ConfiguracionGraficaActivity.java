/*
 * Edits the graph screen's settings and keeps them in the SharedPreferences file
 * "PreferenciasGrafica": the command and label of its button, three series labels, and a maximum
 * value. onCreate reads each stored value over the field defaults and shows it in an EditText.
 * onPause parses the limit and, only if it is a valid float, writes all six settings back. Menu
 * handling is delegated to General, and a toast on opening points the user to the graphing help.
 */
package charly.project.cdi.ultimatebluetoothcontrollite;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

public class ConfiguracionGraficaActivity extends AppCompatActivity {
    //Vars:
    EditText et_grafCmdBt,et_grafLabelBt,et_grafLabelRed,et_grafLabelGreen,et_grafLabelBlue,et_limit;
    SharedPreferences prefGrafica;
    SharedPreferences.Editor editPrefGrafica;
    General general;

    //Esta sección puede modificarse:
    public String beginA="R", beginB="G", beginC="B", endChar=Character.toString((char)13), separateChar=":";
    public String grafCmd="send something", txtA="Label A:", txtB="Label B:",txtC="Label C:",txtBoton="Start";

    //keys
    public final String keyBeginA="keyBeginA",keyBeginB="keyBeginB",keyBeginC="keyBeginC",keyEndChar="keyEndChar",keySeparateChar="keySeparateChar";
    public final String keyGrafCmd="keyGrafCmd",keyTxtA="keyTxtA",keyTxtB="keyTxtB",keyTxtC="keyTxtC",keyTxtBoton="keyTxtBoton",keyLimit="keyLimit";

    /**
     * Maximum value for the graph, stored as a float under keyLimit; 100 is used when nothing has
     * been saved.
     */
    public float altoMaximo=100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_configuracion_grafica);
        //Obtenemos preferencias:
        general=new General();
        prefGrafica=getSharedPreferences("PreferenciasGrafica",MODE_PRIVATE);
        editPrefGrafica=prefGrafica.edit();
        grafCmd=prefGrafica.getString(keyGrafCmd,grafCmd);
        txtBoton=prefGrafica.getString(keyTxtBoton,txtBoton);
        txtA=prefGrafica.getString(keyTxtA,txtA);
        txtB=prefGrafica.getString(keyTxtB,txtB);
        txtC=prefGrafica.getString(keyTxtC,txtC);
        // getFloat matches the putFloat used in onPause under the same key.
        altoMaximo=prefGrafica.getFloat(keyLimit,altoMaximo);
        //Capturamos elementos:
        et_grafLabelBt=(EditText)findViewById(R.id.et_grafLabelButton);
        et_grafLabelRed=(EditText)findViewById(R.id.et_grafLabelRed);
        et_grafLabelGreen=(EditText)findViewById(R.id.et_grafLabelGreen);
        et_grafLabelBlue=(EditText)findViewById(R.id.et_grafLabelBlue);
        et_grafCmdBt=(EditText)findViewById(R.id.et_grafCmdButton);
        et_limit=(EditText)findViewById(R.id.et_grafLimit);
        et_grafCmdBt.setText(grafCmd);
        et_grafLabelBlue.setText(txtC);
        et_grafLabelBt.setText(txtBoton);
        et_grafLabelGreen.setText(txtB);
        et_grafLabelRed.setText(txtA);
        // String.valueOf on a float always shows a decimal part, so the default appears as
        // "100.0".
        et_limit.setText(String.valueOf(altoMaximo));
        Toast.makeText(this,"How to Graph? See more below",Toast.LENGTH_LONG).show();

    }

    //Configurar Menu:
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        general.menuOption(item,getApplicationContext(),this,R.id.setGraph);
        return true;
    }

    @Override
    public void onPause(){
        //Comprobamos su contenido
        float temp;
        try{
            // Float.parseFloat accepts forms like "150", "1e3" or " 7 " (surrounding whitespace is
            // trimmed). Empty text or "abc" throws.
            temp=Float.parseFloat(et_limit.getText().toString());
        }catch(Exception e){
            Toast.makeText(getApplicationContext(),"Maximum Limit is Incorrect",Toast.LENGTH_SHORT).show();
            // Returns without writing anything, so edits to the labels and command are dropped too
            // when the limit is invalid. super.onPause still has to run on this path, as Android
            // requires it in every onPause.
            super.onPause();
            return;
        }
        prefGrafica=getSharedPreferences("PreferenciasGrafica",MODE_PRIVATE);
        editPrefGrafica=prefGrafica.edit();
        editPrefGrafica.putString(keyGrafCmd,et_grafCmdBt.getText().toString());
        editPrefGrafica.putString(keyTxtBoton,et_grafLabelBt.getText().toString());
        // The red, green and blue fields map to keyTxtA, keyTxtB and keyTxtC in that order,
        // matching how onCreate fills them.
        editPrefGrafica.putString(keyTxtA,et_grafLabelRed.getText().toString());
        editPrefGrafica.putString(keyTxtB,et_grafLabelGreen.getText().toString());
        editPrefGrafica.putString(keyTxtC,et_grafLabelBlue.getText().toString());
        editPrefGrafica.putFloat(keyLimit,temp);
        editPrefGrafica.commit();
        Toast.makeText(getApplicationContext(),"SAVED OK!",Toast.LENGTH_SHORT).show();
        super.onPause();
    }
}
