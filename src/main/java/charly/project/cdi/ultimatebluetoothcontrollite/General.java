/*
 * Shared helpers that activities create with new and call with their own contexts: opening a web
 * link, composing an email, and handling the common options menu. menuOption is the hub. Each
 * caller passes the selected item, the application context, itself, and its own menu id. The
 * method then starts one of three settings activities, shows a help or about dialog, or opens an
 * email chooser. None of the methods use General's own activity state.
 */
package charly.project.cdi.ultimatebluetoothcontrollite;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

/**
 * Extends AppCompatActivity, but the shown callers only instantiate it with new, so every method
 * works through the contexts it is given.
 */
public class General extends AppCompatActivity{
    //Clase para encapsular los que desarrollé y uso muchas veces

    //Contestador para simular un click en la imagen que muestra el logo
    public void toLinkCdi(View v, Context thiscontext){
        //Salida de toast y mandandonos al link
        Toast.makeText(thiscontext,thiscontext.getResources().getString(R.string.urlInToast),Toast.LENGTH_SHORT).show();
        // Both the toast text and the target URI come from string resources; ACTION_VIEW lets the
        // system pick an app that can open the URI.
        Uri uri=Uri.parse(thiscontext.getResources().getString(R.string.urlInLogo));
        Intent i=new Intent(Intent.ACTION_VIEW, uri);
        thiscontext.startActivity(i);
    }//.toLinkCdi2

    //Funciona para abrir un cliente de correo y escribir el correo y asunto
    public void floatingEmail(Context thiscontext,Context temp){
        try {
            Intent i=new Intent(Intent.ACTION_SEND);
            // The message/rfc822 type limits the chooser to apps that handle email messages.
            i.setType("message/rfc822");
            i.putExtra(Intent.EXTRA_EMAIL,new String[]{thiscontext.getResources().getString(R.string.emailDir)});
            i.putExtra(Intent.EXTRA_SUBJECT,thiscontext.getResources().getString(R.string.emailSubject));
            i.putExtra(Intent.EXTRA_TEXT,thiscontext.getResources().getString(R.string.emailBody));
            try{
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // createChooser asks the user each time. If no app can handle the intent, the
                // ActivityNotFoundException ends in the toast below; any other failure reaches the
                // outer catch and is only logged.
                temp.startActivity(Intent.createChooser(i,"Contact us via e-mail! :D"));
            }catch(ActivityNotFoundException ex){
                Toast.makeText(thiscontext.getApplicationContext(),"There are no email clients installed.",Toast.LENGTH_SHORT).show();
            }
        }catch(Exception e){
            Log.d("floatingEmail","floatingEmail: failed");
            e.printStackTrace();
        }
    }//.floatingEmail2

    //Menu generalizado:
    public void menuOption(MenuItem item,Context thiscontext,Context temp,int myId){
        try {
            // Nothing happens when the item is the caller's own screen. For example,
            // ConfiguracionGraficaActivity passes R.id.setGraph, so choosing that entry there
            // starts no second copy. Ids not listed in the switch also do nothing.
            if(item.getItemId()!=myId) {
                switch (item.getItemId()) {
                    case R.id.setJoystick:
                        // The Intent is built with temp, the calling activity, but started from
                        // thiscontext, which callers pass as the application context. Starting an
                        // activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, or
                        // Android throws.
                        Intent intent1=new Intent(temp,ConfiguracionBotones.class);
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        thiscontext.startActivity(intent1);
                        break;
                    case R.id.setAccelerometer:
                        Intent intent2=new Intent(temp,ConfiguracionAcelerometroActivity.class);
                        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        thiscontext.startActivity(intent2);
                        break;
                    case R.id.setGraph:
                        Intent intent3=new Intent(temp,ConfiguracionGraficaActivity.class);
                        intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        thiscontext.startActivity(intent3);
                        break;
                    case R.id.setHowToGraph:
                        //Mostrar el msj de ayuda:
                        AlertDialog.Builder builder=new AlertDialog.Builder(temp);
                        builder.setMessage("To Graph in color Red you must send a command like this :\nR:50 hex(0x0D)\nwhere you can change the value 50 for another you want to graph\n\nTo Graph in color Green you must send a command like this :\nG:90 hex(0x0D)\nwhere you can change the value 90 for another you want to graph\n\nTo Graph in color Blue you must send a command like this :\nB:15.3 hex(0x0D)\nwhere you can change the value 15.3 for another you want to graph\n\n")
                                .setTitle("How to Graph? see more in\nMenu/Set Graph")
                                .setCancelable(false)
                                .setNeutralButton("ok",new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                        AlertDialog alert=builder.create();
                        alert.show();
                        break;
                    case R.id.menuInfo:
                        // Same dialog pattern as the help case, with the contact address read from
                        // string resources.
                        AlertDialog.Builder builder2=new AlertDialog.Builder(temp);
                        builder2.setMessage("Developed by:\nAlex Sample\ne-mail:"+thiscontext.getResources().getString(R.string.emailDir)+"\n\nSponsored by: \nwww.sponsor.example")
                                .setTitle("About us")
                                .setCancelable(false)
                                .setNeutralButton("ok",new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                        AlertDialog alert2=builder2.create();
                        alert2.show();
                        break;
                    case R.id.setContactUs:
                        // Same steps as floatingEmail, preceded by a toast; the chooser is started
                        // from temp, the calling activity.
                        Toast.makeText(thiscontext,"Contacting the Developer",Toast.LENGTH_SHORT).show();
                        try {
                            Intent i=new Intent(Intent.ACTION_SEND);
                            i.setType("message/rfc822");
                            i.putExtra(Intent.EXTRA_EMAIL,new String[]{thiscontext.getResources().getString(R.string.emailDir)});
                            i.putExtra(Intent.EXTRA_SUBJECT,thiscontext.getResources().getString(R.string.emailSubject));
                            i.putExtra(Intent.EXTRA_TEXT,thiscontext.getResources().getString(R.string.emailBody));
                            try{
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                temp.startActivity(Intent.createChooser(i,"Contact us via e-mail! :D"));
                            }catch(ActivityNotFoundException ex){
                                Toast.makeText(thiscontext.getApplicationContext(),"There are no email clients installed.",Toast.LENGTH_SHORT).show();
                            }
                        }catch(Exception e){
                            Log.d("floatingEmail","floatingEmail: failed");
                            e.printStackTrace();
                        }
                        break;
                }
            }//..if
        }catch(Exception e){
            Log.d("menuOption","menuOption: failed");
            e.printStackTrace();
        }
    }//.menuOption7
}//.General1
