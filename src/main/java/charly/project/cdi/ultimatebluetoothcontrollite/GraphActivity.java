/*
 * Plots up to three numeric series received over Bluetooth as scrolling line graphs of the last
 * 100 samples. Incoming text is buffered by the bluetoothIn handler and split on carriage returns.
 * Each line whose prefix matches a series and whose text after the separator parses as a float
 * pushes a new column into all three arrays. A background thread ticks every 250 ms and, after
 * about 1.25 s without a valid sample, asks a main-thread handler to scroll the arrays one step.
 * Dibujo draws the arrays scaled against altoMaximo, which, like the labels and the button
 * command, is reloaded from the PreferenciasGrafica preferences on create and on every resume.
 */
package charly.project.cdi.ultimatebluetoothcontrollite;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class GraphActivity extends AppCompatActivity {
    SharedPreferences prefGrafica;
    SharedPreferences.Editor editPrefGrafica;
    Button boton ;
    TextView tv_ta;
    TextView tv_tb;
    TextView tv_tc;
    TextView tv_va;
    TextView tv_vb;
    TextView tv_vc;
    /**
     * Counts 250 ms timer ticks; the timer thread increments it, and the receive handler on the
     * main thread resets it to 0 whenever a valid sample arrives, which postpones the automatic
     * scroll.
     */
    public volatile int milis = 0;
    public final int limitTimer = 4;           //el grafico avanza cuando milis supera limitTimer (ticks de 250 ms)
    /**
     * Defaults used when the preferences hold no value; beginA, beginB and beginC are the
     * substrings that route a received line to series A, B or C, separateChar marks where the
     * number starts, and grafCmd is what the button sends.
     */
    public String beginA = "R", beginB = "G", beginC = "B", endChar= "\r" ,separateChar = ":", grafCmd = "send something", txtA = "Label A:", txtB = "Label B:", txtC = "Label C:", txtBoton = "Start";
    public final String keyBeginA="keyBeginA", keyBeginB="keyBeginB", keyBeginC="keyBeginC", keyEndChar="keyEndChar",
    keySeparateChar="keySeparateChar", keyGrafCmd = "keyGrafCmd", keyTxtA = "keyTxtA", keyTxtB = "keyTxtB", keyTxtC = "keyTxtC", keyTxtBoton = "keyTxtBoton", keyLimit = "keyLimit";
    LinearLayout graficaLayout;
    Bluetooth bt;
    General general;
    Dibujo grafica;
    StringBuilder cmdRx = new StringBuilder();
    /**
     * Holds the last 100 samples per series, oldest at index 0 and newest at 99; every shift moves
     * all three arrays together, so index i of each array belongs to the same column.
     */
    float[] arrayA =new float[100];
    float[] arrayB =new float[100];
    float[] arrayC =new float[100];
    /**
     * The ten axis labels, added by finds in tv_graf1 to tv_graf10 order; rescatarValores relies
     * on that order when it writes the scale values.
     */
    ArrayList<TextView> arrayTv = new ArrayList<>(11);

    /**
     * Value that maps to the top edge of the plot; read from preferences under keyLimit and used
     * both for the y scale in onDraw and for the axis labels.
     */
    public float altoMaximo = 100;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_graph);

        general = new General();
        finds();
        // Must run after finds, because it writes into the views that finds looks up.
        rescatarValores();
        // bluetoothIn is a field initializer, so it already exists here; it is the handler that
        // receives incoming text.
        bt = new Bluetooth(bluetoothIn);
        grafica = new Dibujo(this);
        graficaLayout.addView(grafica);

        boton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // echo writes grafCmd exactly as stored, with no terminator appended.
                echo(grafCmd);
            }
        });

        // The timer thread keeps running until onDestroy interrupts it.
        hiloTimer.start();
    }

    public void rescatarValores(){
        prefGrafica = getSharedPreferences("PreferenciasGrafica",Context.MODE_PRIVATE);//crear
        editPrefGrafica = prefGrafica.edit();
        grafCmd = prefGrafica.getString(keyGrafCmd,grafCmd);
        txtBoton = prefGrafica.getString(keyTxtBoton,txtBoton);
        txtA = prefGrafica.getString(keyTxtA,txtA);
        txtB = prefGrafica.getString(keyTxtB,txtB);
        txtC = prefGrafica.getString(keyTxtC,txtC);
        altoMaximo = prefGrafica.getFloat(keyLimit,altoMaximo);

        //Inicializamos en 0 los arrays
        for(int i=0;i<100;i++){
            arrayA[i] = 0;
        }
        for(int i=0;i<100;i++){
            arrayB[i] = 0;
        }
        for(int i=0;i<100;i++){
            arrayC[i] = 0;
        }
        //Settear los TV de la derecha
        for(int i=0;i<10;i++){
            // Label i shows altoMaximo/10*(i+1); with altoMaximo 100 the labels read 10, 20 ...
            // 100.
            arrayTv.get(i).setText(String.valueOf(altoMaximo/10 * (i+1)));
        }
        //Settear los TV de los textos y el boton
        tv_ta.setText(txtA);
        tv_tb.setText(txtB);
        tv_tc.setText(txtC);
        boton.setText(txtBoton);

    }


    public void finds(){
        graficaLayout = (LinearLayout) findViewById(R.id.layoutGrafica);
        arrayTv.add(0,(TextView) findViewById(R.id.tv_graf1));
        arrayTv.add(1,(TextView) findViewById(R.id.tv_graf2));
        arrayTv.add(2,(TextView) findViewById(R.id.tv_graf3));
        arrayTv.add(3,(TextView) findViewById(R.id.tv_graf4));
        arrayTv.add(4,(TextView) findViewById(R.id.tv_graf5));
        arrayTv.add(5,(TextView) findViewById(R.id.tv_graf6));
        arrayTv.add(6,(TextView) findViewById(R.id.tv_graf7));
        arrayTv.add(7,(TextView) findViewById(R.id.tv_graf8));
        arrayTv.add(8,(TextView) findViewById(R.id.tv_graf9));
        arrayTv.add(9,(TextView) findViewById(R.id.tv_graf10));


        tv_va = (TextView) findViewById(R.id.tv_grafValorA);
        tv_vb = (TextView) findViewById(R.id.tv_grafValorB);
        tv_vc = (TextView) findViewById(R.id.tv_grafValorC);

        tv_ta = (TextView) findViewById(R.id.tv_grafTextA);
        tv_tb = (TextView) findViewById(R.id.tv_grafTextB);
        tv_tc = (TextView) findViewById(R.id.tv_grafTextC);

        boton = (Button) findViewById(R.id.bt_grafSendCmd);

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
     * Custom view that repaints the whole graph from the three arrays on every draw; it keeps no
     * state of its own.
     */
    public class Dibujo extends View {

        public Dibujo(Context context) {
            super(context);

        }


        @Override
        protected void onDraw(Canvas c){
            Paint pincelEjes   =new Paint();
            Paint pincelEjeX = new Paint();
            Paint pincel1   =new Paint();
            Paint pincel2   =new Paint();
            Paint pincel3   =new Paint();
            int ancho = c.getWidth();
            int alto  = c.getHeight();

            pincelEjeX.setARGB(255,155,170,255);
            pincelEjeX.setStrokeWidth(1);

            pincelEjes.setARGB(255,0,0,0);
            pincelEjes.setStrokeWidth(6);
            pincel1.setARGB(255,255,0,0);
            pincel1.setStrokeWidth(4);
            pincel2.setARGB(255,0,255,0);
            pincel2.setStrokeWidth(4);
            pincel3.setARGB(255,0,0,255);
            pincel3.setStrokeWidth(4);


            c.drawRGB(250,250,250);


            // Ten horizontal grid lines at alto/10 steps in integer arithmetic; with alto 505 the
            // step is 50, so the last line lands at 500, five pixels above the x axis.
            for(int x=0;x<10;x++){
                c.drawLine(0,(alto/10)*(x+1),ancho,(alto/10)*(x+1),pincelEjeX);
            }
            // Fifty-one vertical lines at ancho/50 steps (integer division), starting at x 0.
            for(int x=0;x<=50;x++){
                c.drawLine((ancho/50)*x,0,(ancho/50)*x,alto,pincelEjeX);                 //ejeX
            }


            c.drawLine(0,0,0,alto,pincelEjes);                  //ejeY
            c.drawLine(0,alto,ancho,alto,pincelEjes);           //EjeX
            // Each series becomes 99 segments joining consecutive samples; sample x sits at
            // (ancho/100)*(x+1), and its height is alto minus value*alto/altoMaximo. Example:
            // ancho 1080, alto 500, altoMaximo 100 and value 25 give a 10 px step and y = 500 -
            // 5*25 = 375. Values above altoMaximo land above the top edge, and negative values
            // land below the x axis.
            for(int x=0;x<99;x++){
                float puntoX1 = (ancho/100) * (x+1);
                float puntoX2 = (ancho/100) * (x+2);
                float puntoY1 = alto - ((alto/altoMaximo)*arrayA[x]);
                float puntoY2 = alto - ((alto/altoMaximo)*arrayA[x+1]);
                c.drawLine(puntoX1, puntoY1, puntoX2, puntoY2, pincel1);

            }
            for(int x=0;x<99;x++){
                float puntoX1 = (ancho/100) * (x+1);
                float puntoX2 = (ancho/100) * (x+2);
                float puntoY1 = alto - ((alto/altoMaximo)*arrayB[x]);
                float puntoY2 = alto - ((alto/altoMaximo)*arrayB[x+1]);
                c.drawLine(puntoX1, puntoY1, puntoX2, puntoY2, pincel2);

            }
            for(int x=0;x<99;x++){
                float puntoX1 = (ancho/100) * (x+1);
                float puntoX2 = (ancho/100) * (x+2);
                float puntoY1 = alto - ((alto/altoMaximo)*arrayC[x]);
                float puntoY2 = alto - ((alto/altoMaximo)*arrayC[x+1]);
                c.drawLine(puntoX1, puntoY1, puntoX2, puntoY2, pincel3);

            }

        }


    }


    /**
     * Removing and re-adding the view forces a new layout and onDraw pass; any exception from
     * removeView is swallowed so the view is still added back.
     */
    private void draw(){
        try{graficaLayout.removeView(grafica);}catch(Exception e){}
        graficaLayout.addView(grafica);

    }



    /**
     * Created with the default constructor while the activity is built, so it runs on the main
     * thread and lets the timer thread trigger array and view changes without touching views
     * itself. Each message scrolls all three series one step left while index 99 keeps its value,
     * so the last sample repeats across the graph until new data arrives.
     */
    Handler handlerGrafTimer =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            for(int x=0;x<99;x++){
                arrayA[x]=arrayA[x+1];
                arrayB[x]=arrayB[x+1];
                arrayC[x]=arrayC[x+1];
            }
            draw();
        }
    };

    Thread hiloTimer = new Thread(new Runnable() {
        @Override
        public void run() {
            while(true) {
                try {
                    // sleep is static and pauses the timer thread itself.
                    hiloTimer.sleep(250);   //en ms -> 1seg/4
                    milis++;

                    // milis reaches 5 after five sleeps, so with limitTimer 4 the scroll fires
                    // about every 1250 ms while no valid data arrives.
                    if (milis > limitTimer) {

                        milis = 0;
                        handlerGrafTimer.sendEmptyMessage(0);
                    }

                } catch (InterruptedException e) {
                    return;     //onDestroy termina el timer
                } catch (Exception e) {
                }
            }
        }
    });

    Runnable runDibujo = new Runnable() {
        @Override
        public void run() {

        }
    };

    Handler handlerDibujo = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            draw();
        }
    };


    /**
     * Receives text fragments from Bluetooth on the main thread; it handles only messages whose
     * what equals bt.handlerState.
     */
    Handler bluetoothIn = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == bt.handlerState) {
                String readMessage = (String) msg.obj;



                cmdRx.append(readMessage);
                String cmd = cmdRx.toString();
                String temp = "";


                // Incoming fragments pile up in cmdRx until a "\r" arrives. Each message handles
                // every complete line, one sample each, and any text after the last one stays
                // buffered for the next message.
                while (cmd.contains("\r")){
                    // cmd becomes the first complete line, without its carriage return.
                    cmd = cmd.substring(0,cmd.indexOf("\r"));

                    try{
                        // Keeps what follows that carriage return; it becomes the new buffer
                        // content.
                        temp = cmdRx.toString().substring(cmd.length() + 1, cmdRx.length());//el resto, para eliminar
                    }catch (Exception e){
                    }
                    cmdRx.delete(0,cmdRx.length());
                    cmdRx.append(temp);

                    boolean comandoListo = false;
                    // Series that this line does not update repeat their newest value, so each new
                    // column carries all three.
                    float tempA = arrayA[99];
                    float tempB = arrayB[99];
                    float tempC = arrayC[99];



                    // Prefixes are tested in A, B, C order with contains, so a line holding both
                    // beginA and beginB counts as A. The number is everything after the first
                    // separateChar, so "R:12.5" yields 12.5 for series A. A line with no separator
                    // parses as the whole line, fails and shows the toast without adding a column.
                    if(cmd.contains(beginA)){
                        temp = cmd.substring(cmd.indexOf(separateChar)+1);
                        try {
                            tempA = Float.parseFloat(temp);
                            tv_va.setText(temp);
                            comandoListo = true;
                        } catch(Exception e) {
                            comandoListo = false;
                            Toast.makeText(getApplicationContext(), "Incorrect Data Received", Toast.LENGTH_SHORT).show();
                        }



                    }else if(cmd.contains(beginB)){
                        temp = cmd.substring(cmd.indexOf(separateChar)+1);
                        try {
                            tempB = Float.parseFloat(temp);
                            tv_vb.setText(temp);
                            comandoListo = true;
                        } catch(Exception e) {
                            comandoListo = false;
                            Toast.makeText(getApplicationContext(), "Incorrect Data Received", Toast.LENGTH_SHORT).show();
                        }

                    }else if(cmd.contains(beginC)){
                        temp = cmd.substring(cmd.indexOf(separateChar)+1);
                        try {
                            tempC = Float.parseFloat(temp);
                            tv_vc.setText(temp);
                            comandoListo = true;
                        } catch(Exception e) {
                            comandoListo = false;
                            Toast.makeText(getApplicationContext(), "Incorrect Data Received", Toast.LENGTH_SHORT).show();
                        }

                    }

                    // Only a successfully parsed line shifts the arrays and appends the new
                    // column; unmatched or malformed lines change nothing but still request a
                    // redraw.
                    if(comandoListo) {
                        milis=0;    //rearmo el timer asi de nuevo se actualice
                        for (int x = 0; x < 99; x++) {
                            arrayA[x] = arrayA[x + 1];
                            arrayB[x] = arrayB[x + 1];
                            arrayC[x] = arrayC[x + 1];
                        }
                        arrayA[99] = tempA;
                        arrayB[99] = tempB;
                        arrayC[99] = tempC;

                    }
                    handlerDibujo.sendEmptyMessage(0);
                    // Reloads from the buffer so the loop handles the next buffered line, if there
                    // is one.
                    cmd = cmdRx.toString();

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
        rescatarValores();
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
        // Interrupting makes sleep throw InterruptedException, which ends the timer loop.
        hiloTimer.interrupt();
    }


    /**
     * Writes cmd and then a carriage return as two separate writes.
     */
    private void sendCmd(String cmd){
        bt.conexionBt.write(cmd);
        bt.conexionBt.write(Character.toString('\r'));
    }
    private void echo(String echo){
        bt.conexionBt.write(echo);
    }


}
