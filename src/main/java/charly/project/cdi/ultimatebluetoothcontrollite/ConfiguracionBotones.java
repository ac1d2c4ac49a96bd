/*
 * Lets the user edit the command string for each of 26 button slots and keeps them in the
 * SharedPreferences file "PreferenciasBotones". onCreate first calls obtenerPrefBotones, which
 * fills comBotones with built-in defaults and replaces each one with any stored value. It then
 * copies comBotones into 26 EditTexts in index order. onPause calls salvarPrefBotones, which reads
 * the fields back into comBotones and writes them under keys "0" to "25", so edits are stored
 * whenever the screen leaves the foreground. Menu handling is delegated to General.
 */
package charly.project.cdi.ultimatebluetoothcontrollite;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;

public class ConfiguracionBotones extends AppCompatActivity {
    //Aligerar código:
    SharedPreferences prefBotones;
    SharedPreferences.Editor editPrefBotones;
    General general;
    LinearLayout miLayout;
    /**
     * Holds the views et0 to et25, so that list position i edits comBotones[i].
     */
    ArrayList<EditText> arrEt=new ArrayList<>();
    Button btSave;
    /**
     * Holds the current command for each slot, and every loop in this class covers indices 0 to
     * 25. The index is also the preference key (as a decimal string) and the position in arrEt.
     */
    String comBotones[]=new String[27];

    //Constantes comandos
    final String cmdRojo="R";       final String cmdVerde="G";      final String cmdAzul="B";       final String cmdAmbar="Y";
    /**
     * Default one-character commands. obtenerPrefBotones assigns them to slots, and they only take
     * effect for a slot with no stored value.
     */
    final String cmdLeftUp="1";     final String cmdLeftRight="3";  final String cmdLeftDown="5";   final String cmdLeftLeft="7";
    final String cmdLeftUpRight="2";final String cmdLeftDownRight="4";         final String cmdLeftDownLeft="6";final String cmdLeftUpLeft="8";
    final String cmdLeftCenter="0";
    final String cmdRightUp="a";    final String cmdRightRight="c"; final String cmdRightDown="e";   final String cmdRightLeft="g";
    final String cmdRightUpRight="b";final String cmdRightDownRight="d";       final String cmdRightDownLeft="f";final String cmdRightUpLeft="h";
    final String cmdRightCenter="i";
    final String cmdDpadUp="z";     final String cmdDpadRight="x";  final String cmdDpadDown="y";   final String cmdDpadLeft="w";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_configuracion_botones);
        general=new General();
        // Must run before the fields are filled below, because it is what loads comBotones; until
        // then every slot is null.
        obtenerPrefBotones();
        miLayout=(LinearLayout)findViewById(R.id.lay_configBotones);
        // add(index, …) is called in ascending order, so each view lands at the position it is
        // given. et0 must be at 0 for the index-to-key mapping to hold.
        arrEt.add(0,(EditText)findViewById(R.id.et0));
        arrEt.add(1,(EditText)findViewById(R.id.et1));
        arrEt.add(2,(EditText)findViewById(R.id.et2));
        arrEt.add(3,(EditText)findViewById(R.id.et3));
        arrEt.add(4,(EditText)findViewById(R.id.et4));
        arrEt.add(5,(EditText)findViewById(R.id.et5));
        arrEt.add(6,(EditText)findViewById(R.id.et6));
        arrEt.add(7,(EditText)findViewById(R.id.et7));
        arrEt.add(8,(EditText)findViewById(R.id.et8));
        arrEt.add(9,(EditText)findViewById(R.id.et9));
        arrEt.add(10,(EditText)findViewById(R.id.et10));
        arrEt.add(11,(EditText)findViewById(R.id.et11));
        arrEt.add(12,(EditText)findViewById(R.id.et12));
        arrEt.add(13,(EditText)findViewById(R.id.et13));
        arrEt.add(14,(EditText)findViewById(R.id.et14));
        arrEt.add(15,(EditText)findViewById(R.id.et15));
        arrEt.add(16,(EditText)findViewById(R.id.et16));
        arrEt.add(17,(EditText)findViewById(R.id.et17));
        arrEt.add(18,(EditText)findViewById(R.id.et18));
        arrEt.add(19,(EditText)findViewById(R.id.et19));
        arrEt.add(20,(EditText)findViewById(R.id.et20));
        arrEt.add(21,(EditText)findViewById(R.id.et21));
        arrEt.add(22,(EditText)findViewById(R.id.et22));
        arrEt.add(23,(EditText)findViewById(R.id.et23));
        arrEt.add(24,(EditText)findViewById(R.id.et24));
        arrEt.add(25,(EditText)findViewById(R.id.et25));
        // A stored empty string is shown as an empty field, not replaced by the default.
        for(int i=0;i<26;i++){
            arrEt.get(i).setText(comBotones[i]);
        }

    }//.onCreate1

    @Override
    public void onPause(){
        //Salvar antes de cerrar
        salvarPrefBotones();
        super.onPause();
    }//.onPause1

    //Menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Passing R.id.setJoystick makes General ignore the menu entry for this same screen. true
        // is returned for every item, handled or not.
        general.menuOption(item,getApplicationContext(),this,R.id.setJoystick);
        return true;
    }//.onOptionsItemSelected1

    /**
     * The View parameter matches the signature Android needs for a click handler named in a
     * layout; the view itself is not used.
     */
    public void irListConfig(View view){
        Intent intent=new Intent(ConfiguracionBotones.this,JoystickCommandListActivity.class);
        startActivity(intent);
    }//.irListConfig1

    public void salvarPrefBotones(){
        prefBotones=getSharedPreferences("PreferenciasBotones",MODE_PRIVATE);
        editPrefBotones=prefBotones.edit();
        // Refreshes comBotones from the fields first, so the array and the stored values agree
        // after saving.
        for(int i=0;i<26;i++){
            comBotones[i]=arrEt.get(i).getText().toString();
        }//..for1
        for(int i=0;i<26;i++){
            editPrefBotones.putString(String.valueOf(i),comBotones[i]);
        }//..for1
        // commit writes synchronously, so the values are on disk before onPause continues.
        editPrefBotones.commit();
        Toast.makeText(getApplicationContext(),"SAVED OK",Toast.LENGTH_SHORT).show();
    }//.salvarPrefBotones1

    public void obtenerPrefBotones(){
        prefBotones=getSharedPreferences("PreferenciasBotones",MODE_PRIVATE);
        editPrefBotones=prefBotones.edit();
        // Defaults are laid out in grid order. Indices 0-8 are read left to right, top to bottom
        // (0 = "8", 4 = "0", 8 = "4"). Indices 9-17 follow the same pattern (9 = "h", 13 = "i").
        // Indices 18-21 hold four single letters and 22-25 the last four commands.
        comBotones[0]=cmdLeftUpLeft;    comBotones[1]=cmdLeftUp;        comBotones[2]=cmdLeftUpRight;
        comBotones[3]=cmdLeftLeft;      comBotones[4]=cmdLeftCenter;    comBotones[5]=cmdLeftRight;
        comBotones[6]=cmdLeftDownLeft;  comBotones[7]=cmdLeftDown;      comBotones[8]=cmdLeftDownRight;
        comBotones[9]=cmdRightUpLeft;   comBotones[10]=cmdRightUp;      comBotones[11]=cmdRightUpRight;
        comBotones[12]=cmdRightLeft;    comBotones[13]=cmdRightCenter;  comBotones[14]=cmdRightRight;
        comBotones[15]=cmdRightDownLeft;comBotones[16]=cmdRightDown;    comBotones[17]=cmdRightDownRight;
        comBotones[18]=cmdAmbar;        comBotones[19]=cmdAzul;         comBotones[20]=cmdRojo;         comBotones[21]=cmdVerde;
        comBotones[22]=cmdDpadUp;       comBotones[23]=cmdDpadLeft;     comBotones[24]=cmdDpadRight;    comBotones[25]=cmdDpadDown;
        for(int i=0;i<26;i++){
            // getString returns the default already in the slot when key String.valueOf(i) is
            // missing. For example, with nothing saved under "13", comBotones[13] stays "i".
            comBotones[i]=prefBotones.getString(String.valueOf(i),comBotones[i]);
        }//..for1
    }//.obtenerPrefBotones1
}//.class ConfiguracionBotones1
