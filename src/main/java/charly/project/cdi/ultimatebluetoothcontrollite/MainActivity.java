package charly.project.cdi.ultimatebluetoothcontrollite;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {

     /*         DECLARACION de OBJETOS           */

    Bluetooth bt; //Objeto para manejar la conexion
    General general;

    /* Declaracion de objetos para manejar la persistencia de la lista de comandos*/
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    /* Declaracion de objetos para manejar la persistencia de los comandos de los botones*/
    SharedPreferences prefBotones;
    SharedPreferences.Editor editPrefBotones;

    /* Declaracion de objetos Layouts */
    RelativeLayout lay_jsLeft;
    RelativeLayout lay_jsRight;

    /*Declaracion de objetos Button */
    Button bt_limpiar;
    Button bt_testLayout;
    Button bt_testRegresar;


    /* Declaracion List */
    ListView commandList;


    /*Declaracion de objetos JoyStickClass*/
    JoyStickClass jsLeft;
    JoyStickClass jsRight;
    /*Declaracion de conversiones de bytes y caracteres ascii utilizados*/
    ConversionesBytes convert;

    /**
     * Todas las variables referentes a la creacion del listview
     */
    //Declaracion de los arreglos para almacenar los nombres y los comandos a enviar
    private String[] keysNames =  new String[11];
    private String[] keysCmdToSend =  new String[11];
    private String[] listNames =  new String[11];
    private String[] listCmdToSend =  new String[11];
    ArrayAdapter<String> miArrayAdapter;  //Objeto ArrayAdapting

    //StringBuilder para manejar el text recibido por bluetooth
    private StringBuilder cmdRx = new StringBuilder();
    EditText tv_rx;

    /**
     * Slots 0-25 are filled by obtenerPrefBotones. 0-8 are the left joystick, 9-17 the right
     * joystick (direction + 9), 18-21 the colour buttons and 22-25 the D-pad. The buttons follow
     * arrayBotones order, so button i uses slot 18 + i.
     */
    String[] comandosBotones = new String[27];
    /**
     * Todas las variables referentes a los botones ************************************* BUTTONS
     */
    //Declaracion de vector de botones
    ArrayList<Button> arrayBotones = new ArrayList<Button>();

    //Vector para ver evitar reenviar los comandos al pulsar mas tiempo
    boolean buttonPressed[] = new boolean[10];

    final String cmdRojo = "R";
    final String cmdVerde = "G";
    final String cmdAzul = "B";
    final String cmdAmbar = "Y";

    final String cmdLeftUp = "1";
    final String cmdLeftRight= "3";
    final String cmdLeftDown = "5";
    final String cmdLeftLeft = "7";
    final String cmdLeftUpRight = "2";
    final String cmdLeftDownRight = "4";
    final String cmdLeftDownLeft = "6";
    final String cmdLeftUpLeft = "8";
    final String cmdLeftCenter = "0";

    final String cmdRightUp = "a";
    final String cmdRightRight= "c";
    final String cmdRightDown = "e";
    final String cmdRightLeft = "g";
    final String cmdRightUpRight = "b";
    final String cmdRightDownRight = "d";
    final String cmdRightDownLeft = "f";
    final String cmdRightUpLeft = "h";
    final String cmdRightCenter = "i";

    final String cmdDpadUp = "z";
    final String cmdDpadRight = "x";
    final String cmdDpadDown = "y";
    final String cmdDpadLeft = "w";

    String toSend = "";

    private StringBuilder recDataString = new StringBuilder();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_main);

        //inicializo los objetos con los contenidos de las clases
        convert = new ConversionesBytes();
        // bluetoothIn is a field initialised when the activity is constructed, so it already
        // exists here. Data received over Bluetooth is delivered to it.
        bt = new Bluetooth(bluetoothIn);
        general = new General();
        /**************************************************************************************************************/
        setAll(); // Carga objetos y asigna nombres a objetos de la interfaz

        /**************************************************************************************************************/
        //Boton para limpiar el campo de comandos recibidos
        bt_limpiar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This only clears the received-text view; nothing is sent.
                tv_rx.setText("");
            }
        });
        /**************************************************************************************************************/
        lay_jsLeft.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                jsLeft.drawStick(event);
                String s="";
                if (event.getAction() == MotionEvent.ACTION_DOWN
                        || event.getAction() == MotionEvent.ACTION_MOVE) {

                    // direction is used as an index with no range check, so it must be 0-8. Slot 4
                    // is also the command sent on release.
                    int direction = jsLeft.get8Direction();
                    s = s + comandosBotones[direction];
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    s = s + comandosBotones[4];


                }
                // Any other action, such as a cancel, leaves s empty, and echo is still called
                // with "".
                echo(s);
                return true;
            }
        });

        /**************************************************************************************************************/
        lay_jsRight.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                jsRight.drawStick(event);

                String s = "";
                if (event.getAction() == MotionEvent.ACTION_DOWN
                        || event.getAction() == MotionEvent.ACTION_MOVE) {

                    int direction = jsRight.get8Direction();
                    // Right stick slots are offset by 9. For example, direction 4 reads slot 13,
                    // the same slot that is sent on release.
                    s = s + comandosBotones[direction+9];
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    s = s + comandosBotones[13];


                }
                echo(s);
                return true;
            }
        });

        /**************************************************************************************************************/
        /***** Listener y operaciones para los Childs de arrayBotones ********************** BUTTONS *******************/
        /**************************************************************************************************************/

        //Button 0 Amarillo
        arrayBotones.get(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click sends this button's slot once and sets its flag, so the next scan that
                // finds it held skips it once instead of queuing it again.
                echo(comandosBotones[18]);
                buttonPressed[0] = true;
            }
        });
        /**************************************************************************************************************/
        //Button 1 Azul
        arrayBotones.get(1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                echo(comandosBotones[19]);
                buttonPressed[1] = true;
            }
        });
        /**************************************************************************************************************/
        //Button 2 Rojo
        arrayBotones.get(2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                echo(comandosBotones[20]);
                buttonPressed[2] = true;
            }
        });
        /**************************************************************************************************************/
        //Button 3 Verde
        arrayBotones.get(3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                echo(comandosBotones[21]);
                buttonPressed[3] = true;
            }
        });
        /**************************************************************************************************************/
        //Button 4 Dpad Up
        arrayBotones.get(4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                echo(comandosBotones[22]);
                buttonPressed[4] = true;
            }
        });
        /**************************************************************************************************************/
        //Button 5 Dpad Left
        arrayBotones.get(5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                echo(comandosBotones[23]);
                buttonPressed[5] = true;
            }
        });
        /**************************************************************************************************************/
        //Button 6 Dpad Right
        arrayBotones.get(6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                echo(comandosBotones[24]);
                buttonPressed[6] = true;
            }
        });
        /**************************************************************************************************************/
        //Button 7 Dpad Down
        arrayBotones.get(7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                echo(comandosBotones[25]);
                buttonPressed[7] = true;
            }
        });

        // The thread is started only after setAll has filled arrayBotones, which every scan
        // iterates.
        hiloEscaneo.start();
    }


    /**************************************************************************************************************/
    @Override
    public void onResume(){
        super.onResume();

        // Both preference files are reread on every resume, so edits made in other activities take
        // effect on return.
        obtenerPrefBotones();//Obtiene las preferencias de los botones

        armaListaComandos();//Obtiene las preferencias del ListView
        Intent i = getIntent();
        // Reconnects using the Intent this activity was started with. pauseConnectedActivity in
        // onPause is the counterpart.
        bt.resumeConnectedActivity(i,getApplicationContext(),this);
    }
    /******************************************************************************************************/
    /*** Asignacion al presionar el LOGO *******************************************************************************
     * *****************************************************************************************************/
    public void toLinkCdi(View view){
        Toast.makeText(getApplicationContext(),getResources().getString(R.string.urlInToast), Toast.LENGTH_SHORT).show();
        // Opens the URL from string resource urlInLogo in any app that handles ACTION_VIEW, after
        // showing urlInToast.
        Uri url = Uri.parse(getResources().getString(R.string.urlInLogo));
        Intent i = new Intent(Intent.ACTION_VIEW,url);
        startActivity(i);
    }


    /**Inicio creacion de menu***************************************************************************************/
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Always reports the item as handled.
        general.menuOption(item,getApplicationContext(),this,0);
        return true;
    }
    /**Fin creacion de menu********************************************************************************************************/


    /**************************************************************************************************************/
        /*Handler que recibe del hilo de escaneo los comandos de los botones
        y los envia al moduloBT*/
    Handler handlerEnvio = new Handler(){

        // This handler is created while the activity is constructed on the main thread, so it is
        // bound to the main looper and handleMessage runs there.
        @Override
        public void  handleMessage(Message msg){

            Bundle bundle = msg.getData();
            String toSendToBt = bundle.getString("comandosToSend");
            echo(toSendToBt);

        }
    };

    /**************************************************************************************************************/
        /*Hilo para escanear cada un tiempo si hay cambios en los joysticks
        cambios se refiere a un comando partiente de alguno de los joysticks. Si
        existiese uno partiendo de algun Control se forman calcula el comando
        para enviarselo al moduloBT
        Los botones NO envian ninguna clase de comando cuando ACTION_UP ocurre
        Junto con las de los messages pueden intercambiar mensajes entre hilo e hilo*/
    Thread hiloEscaneo = new Thread(new Runnable() {

        @Override
        public void run() {
            // The loop runs every 150 ms from onCreate until onDestroy interrupts it. toSend is
            // reset at the start of each scan, so nothing carries over between scans.
            while(true){
                try{
                    hiloEscaneo.sleep(150);
                }catch (InterruptedException e){
                    return;
                }catch (Exception e){}
                setToSend("");

                boolean bt_pressed = false;

                //Comprobacion de que boton fue presionado
                for(int i=0 ; i<arrayBotones.size() ; i++) {
                    if (arrayBotones.get(i).isPressed()) {
                        if(buttonPressed[i]){
                            buttonPressed[i] = false;
                        }else {
                            addToSend(comandosBotones[18+i]);
                        }
                        bt_pressed = true;
                    }else {
                        buttonPressed[i] = false;
                    }
                }

                // The result is handed to handlerEnvio instead of being sent here, so echo, its
                // Toast and finish() run on the main thread. The key "comandosToSend" must match
                // the one read in handleMessage.
                if(bt_pressed) {
                    //le manda al handler los datos a enviar
                    Bundle bundle = new Bundle();
                    bundle.putString("comandosToSend", getToSend());
                    Message msj = handlerEnvio.obtainMessage();
                    msj.setData(bundle);
                    handlerEnvio.sendMessage(msj);
                }
            }
        }
    });

    /**
     * MANEJADOR DE BLUETOOTH -----------------------------------------------------------------------------------------------
     */

    Handler bluetoothIn = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // Only messages whose what equals bt.handlerState are shown, and msg.obj is cast to
            // String.
            if (msg.what == bt.handlerState) {                                                 //if message is what we want
                String readMessage = (String) msg.obj;

                // convierte los \r en \n para ver los saltos
                if(readMessage.contains("\r")){
                    readMessage = readMessage.replace("\r","\n");
                }

                tv_rx.append(readMessage);                                                         //write the text retrieve from the Bluetooth device to the screen
                // Moving the cursor to the end keeps the newest received text in view.
                tv_rx.setSelection(tv_rx.getText().length());
            }
        }
    };

    /*************************************************************************************************************
     * SETEO DE OBJETOS DE LA INTERFAZ -----------------------------------------------------------------------------------------------
     */
    public void setAll() {

        bt_limpiar = (Button) findViewById(R.id.bt_limpiarRxJoy);
        tv_rx = (EditText) findViewById(R.id.tv_commandosRx);

        arrayBotones.add(0,(Button) findViewById(R.id.bt_amarillo));
        arrayBotones.add(1,(Button) findViewById(R.id.bt_azul));
        arrayBotones.add(2,(Button) findViewById(R.id.bt_rojo));
        arrayBotones.add(3,(Button) findViewById(R.id.bt_verde));

        arrayBotones.add(4,(Button) findViewById(R.id.bt_fup));
        arrayBotones.add(5,(Button) findViewById(R.id.bt_fleft));
        arrayBotones.add(6,(Button) findViewById(R.id.bt_fright));
        arrayBotones.add(7,(Button) findViewById(R.id.bt_fdown));


        // Asigno a la variable le Layout del JoyStick izquierdo y lo graneo en el Layout
        // el LECTOR de datos para los gráficos
        lay_jsLeft = (RelativeLayout) findViewById(R.id.lay_joyStickLeft);
        jsLeft = new JoyStickClass(getApplicationContext(),lay_jsLeft, R.drawable.stick);

        //Asigno a la variable le layout del joyStick Derecho y lo graneo en el Layout
        lay_jsRight = (RelativeLayout) findViewById(R.id.lay_joyStickRight);
        jsRight = new JoyStickClass(getApplicationContext(),lay_jsRight, R.drawable.stick);

        //default values
        jsLeft.setStickSize(100, 100);
        jsLeft.setLayoutSize(200, 200);
        jsLeft.setLayoutAlpha(150);
        jsLeft.setStickAlpha(100);
        jsLeft.setOffset(40);
        jsLeft.setMinimumDistance(50);

        //default values
        jsRight.setStickSize(100, 100);
        jsRight.setLayoutSize(200, 200);
        jsRight.setLayoutAlpha(150);
        jsRight.setStickAlpha(100);
        jsRight.setOffset(40);
        jsRight.setMinimumDistance(50);
    }

    /****************************************************************************************
     * * FUNCIONES DE MANEJO DE STRINGS **********************************************************
     *****************************************************************************************/
    public void setToSend(String s){
        toSend = s;
    }

    public void addToSend(String s){
        toSend = toSend + s;
    }

    public String getToSend(){
        return toSend;
    }

    /*****************************************************************************************
     * PREFERENCIAS DE BOTONES ******************************************************************
     ****************************************************************************************/
    // obtengo los comandos a los botones para poder enviarlos
    public void obtenerPrefBotones(){
        //inicializo los objetos con las mismas SharedPreferences con que se guardaron los datos
        prefBotones = getSharedPreferences("PreferenciasBotones",MODE_PRIVATE);
        editPrefBotones = prefBotones.edit();

        // Keys are the slot numbers as strings, "0" to "25". The defaults follow the cmdLeft and
        // cmdRight constants laid out as a 3x3 grid read row by row. So slot 0 is up-left ("8"),
        // slot 4 the centre ("0") and slot 8 down-right ("4"). The right side repeats this with
        // letters, with centre "i" at slot 13.
        comandosBotones[0] = prefBotones.getString(String.valueOf(0),cmdLeftUpLeft);
        comandosBotones[1] = prefBotones.getString(String.valueOf(1),cmdLeftUp);
        comandosBotones[2] = prefBotones.getString(String.valueOf(2),cmdLeftUpRight);
        comandosBotones[3] = prefBotones.getString(String.valueOf(3),cmdLeftLeft);
        comandosBotones[4] = prefBotones.getString(String.valueOf(4),cmdLeftCenter);
        comandosBotones[5] = prefBotones.getString(String.valueOf(5),cmdLeftRight);
        comandosBotones[6] = prefBotones.getString(String.valueOf(6),cmdLeftDownLeft);
        comandosBotones[7] = prefBotones.getString(String.valueOf(7),cmdLeftDown);
        comandosBotones[8] = prefBotones.getString(String.valueOf(8),cmdLeftDownRight);

        comandosBotones[9] = prefBotones.getString(String.valueOf(9),cmdRightUpLeft);
        comandosBotones[10] = prefBotones.getString(String.valueOf(10),cmdRightUp);
        comandosBotones[11] = prefBotones.getString(String.valueOf(11),cmdRightUpRight);
        comandosBotones[12] = prefBotones.getString(String.valueOf(12),cmdRightLeft);
        comandosBotones[13] = prefBotones.getString(String.valueOf(13),cmdRightCenter);
        comandosBotones[14] = prefBotones.getString(String.valueOf(14),cmdRightRight);
        comandosBotones[15] = prefBotones.getString(String.valueOf(15),cmdRightDownLeft);
        comandosBotones[16] = prefBotones.getString(String.valueOf(16),cmdRightDown);
        comandosBotones[17] = prefBotones.getString(String.valueOf(17),cmdRightDownRight);

        comandosBotones[18] = prefBotones.getString(String.valueOf(18),cmdAmbar);
        comandosBotones[19] = prefBotones.getString(String.valueOf(19),cmdAzul);
        comandosBotones[20] = prefBotones.getString(String.valueOf(20),cmdRojo);
        comandosBotones[21] = prefBotones.getString(String.valueOf(21),cmdVerde);

        comandosBotones[22] = prefBotones.getString(String.valueOf(22),cmdDpadUp);
        comandosBotones[23] = prefBotones.getString(String.valueOf(23),cmdDpadLeft);
        comandosBotones[24] = prefBotones.getString(String.valueOf(24),cmdDpadRight);
        comandosBotones[25] = prefBotones.getString(String.valueOf(25),cmdDpadDown);
    }


    /**************************************************************************************************************/
    // arma ListView
    public void armaListaComandos(){
        // The file name, keys and defaults must match JoystickCommandListActivity, which writes
        // them.
        prefs = getSharedPreferences("PreferenciasListadeComandos", MODE_PRIVATE);//obtengo el mismo archivo aguardado en preferencias
        prefsEditor = prefs.edit();//obtengo el editor de dicho archivo

        for(int j=0 ; j<10 ; j++){
            keysNames[j] = "CMD " + String.valueOf(j); //Concatena CMD y el numero -> CMD xx
            keysCmdToSend[j] = "SEND" + String.valueOf(j);//Concatena SEND y el numero -> SENDxx
        }

        //Obtengo los nombres y comandos aguardados en el archivo
        for(int j=0 ; j<10 ; j++) {
            listNames[j] = prefs.getString(keysNames[j],"NameCMD"+String.valueOf(j));
            listCmdToSend[j] = prefs.getString(keysCmdToSend[j],"CMDtoSend"+String.valueOf(j));
        }
        // A new adapter is built on every call, so resuming does not append the ten names a second
        // time. The click listener is reattached each time as well.
        miArrayAdapter = new ArrayAdapter<String>(this,R.layout.command_name);
        commandList = (ListView) findViewById(R.id.lv_commandsExtra);

        commandList.setAdapter(miArrayAdapter);
        //Defino el evento OnItemClick para los elementos del ListView
        commandList.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // position equals j because names are added in index order. Only list
                        // commands go through checkHexInStringToSend and the byte[] overload.
                        // Joystick and button commands are sent through the String overload
                        // unchanged.
                        byte[] toSendLC = convert.checkHexInStringToSend(listCmdToSend[position]);
                        echo(toSendLC);
                    }
                }
        );

        //Cargo items en ListView
        for(int j=0 ; j<10 ; j++) {
            miArrayAdapter.add(listNames[j]);
        }
    }
    /**************************************************************************************************************/

    // Cuando la activity se pausa cierro la conexion Bluetooth
    @Override
    protected void onPause() {
        super.onPause();
        bt.pauseConnectedActivity();                                                                  // the socket must be closed when the app is paused
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hiloEscaneo.interrupt();
    }

    /****************************************************************************************
     * MANEJO DE CONEXION CON MODULO BT
     ****************************************************************************************/
    private void echo(String echo){
        // A failed write shows a Toast and closes this activity. Calls reach here on the main
        // thread, either directly from UI listeners or from the scan thread through handlerEnvio.
        if(!bt.conexionBt.write(echo)){
            Toast.makeText(this,"Connection Failed!", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void echo(byte[] echo){
        if(!bt.conexionBt.write(echo)){
            Toast.makeText(this,"Connection Failed!", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

}
