/*
 * Edits the accelerometer controls kept in the preferences file that AcelerometroActivity reads.
 * It loads the nine cell commands, four button commands and three axis flags with the same keys
 * and defaults, and shows them in thirteen text fields and three toggle buttons. The toggles
 * change only fields in memory; everything is written back when the screen pauses.
 */
package charly.project.cdi.ultimatebluetoothcontrollite;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;

public class ConfiguracionAcelerometroActivity extends AppCompatActivity
 {

	/**
	 * Fields 0-8 edit the cell commands and 9-12 the button commands, in the same order as
	 * keysCmds, so onPause can pair each field with its key by index.
	 */
	ArrayList<EditText> array_etCuadrantes = new ArrayList<EditText>(10);// array de edittext

	/**
	 * Only indexes 0-8 of cmdCuadrantes, 0-3 of cmdButtons and 0-12 of keysCmds are filled and
	 * used.
	 */
	String[] cmdCuadrantes = new String[10], cmdButtons = new String[5], keysCmds = new String[14];
	SharedPreferences prefAcel;
	Button bt_invertir, bt_invertirX, bt_invertirY;
	boolean invertirEjes = false, invertirX = false, invertirY = false;
	SharedPreferences.Editor editorPrefAcel;
	General general;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_configuracion_acelerometro);
		general = new General();

		bt_invertir = (Button) findViewById(R.id.bt_invertirEjes);
		bt_invertirX = (Button) findViewById(R.id.bt_invertirX); 
		bt_invertirY = (Button) findViewById(R.id.bt_invertirY);
		prefAcel = getSharedPreferences("Preferencias Acelerometro",
				MODE_PRIVATE);
		editorPrefAcel = prefAcel.edit();

		array_etCuadrantes.add(0, (EditText) findViewById(R.id.et_acel1));
		array_etCuadrantes.add(1, (EditText) findViewById(R.id.et_acel2));
		array_etCuadrantes.add(2, (EditText) findViewById(R.id.et_acel3));
		array_etCuadrantes.add(3, (EditText) findViewById(R.id.et_acel4));
		array_etCuadrantes.add(4, (EditText) findViewById(R.id.et_acel5));
		array_etCuadrantes.add(5, (EditText) findViewById(R.id.et_acel6));
		array_etCuadrantes.add(6, (EditText) findViewById(R.id.et_acel7));
		array_etCuadrantes.add(7, (EditText) findViewById(R.id.et_acel8));
		array_etCuadrantes.add(8, (EditText) findViewById(R.id.et_acel9));
		array_etCuadrantes.add(9, (EditText) findViewById(R.id.et_btAcel1));
		array_etCuadrantes.add(10, (EditText) findViewById(R.id.et_btAcel2));
		array_etCuadrantes.add(11, (EditText) findViewById(R.id.et_btAcel3));
		array_etCuadrantes.add(12, (EditText) findViewById(R.id.et_btAcel4));
		// Button defaults, used when no value has been saved yet.
		cmdButtons[0] = "A";
		cmdButtons[1] = "B";
		cmdButtons[2] = "C";
		cmdButtons[3] = "D";

		// Keys and defaults must match AcelerometroActivity.recuperarValores, or the two screens
		// would read and write different entries.
		for (int i = 0; i < 9; i++) {
			keysCmds[i] = "square" + String.valueOf(i + 1);
		}
		for (int i = 9; i < 13; i++) {
			keysCmds[i] = "button" + String.valueOf(i - 8);
		}
		for (int i = 0; i < 9; i++) {
			cmdCuadrantes[i] = prefAcel.getString(keysCmds[i],
					String.valueOf(i + 1));
		}
		for (int i = 9; i < 13; i++) {
			cmdButtons[i - 9] = prefAcel.getString(keysCmds[i], cmdButtons[i - 9]);
		}
		invertirEjes = prefAcel.getBoolean("invertirEjes", false);
		// Each button label shows its flag's current state, and the click handlers below keep the
		// label in step when the flag is toggled.
		if(invertirEjes) {
			bt_invertir.setText("Axes inverted");
		}
		else {
			bt_invertir.setText("Axes uninverted");
		}
		invertirX = prefAcel.getBoolean("invertirX", false);
		if(invertirX) {
			bt_invertirX.setText("X inverted");
		}
		else {
			bt_invertirX.setText("X uninverted");
		}
		invertirY = prefAcel.getBoolean("invertirY", false);
		if(invertirY) {
			bt_invertirY.setText("Y inverted");
		}
		else {
			bt_invertirY.setText("Y uninverted");
		}
		for (int i = 0; i < 9; i++) {
			array_etCuadrantes.get(i).setText(cmdCuadrantes[i]);
		}
		for (int i = 9; i < 13; i++) {
			array_etCuadrantes.get(i).setText(cmdButtons[i - 9]);
		}

		bt_invertir.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the in-memory flag and the label change here; onPause stores the value.
				invertirEjes = !invertirEjes;
				if(invertirEjes) {
					bt_invertir.setText("Axes inverted");
				}
				else {
					bt_invertir.setText("Axes uninverted");
				}


			}
		});
		
		bt_invertirX.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				invertirX = !invertirX;
				if(invertirX) {
					bt_invertirX.setText("X inverted");
				}
				else {
					bt_invertirX.setText("X uninverted");
				}


			}
		});
		
		bt_invertirY.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				invertirY = !invertirY;
				if(invertirY) {
					bt_invertirY.setText("Y inverted");
				}
				else {
					bt_invertirY.setText("Y uninverted");
				}


			}
		});

	}

	@Override
	public void onPause() {
		// Every field is stored as typed. An empty field saves an empty string, and because the
		// key then exists, getString returns that empty string instead of the default.
		for(int i = 0; i < 13; i++) {
			editorPrefAcel.putString(keysCmds[i],array_etCuadrantes.get(i).getText().toString());
		}
		editorPrefAcel.putBoolean("invertirEjes", invertirEjes);
		editorPrefAcel.putBoolean("invertirX", invertirX);
		editorPrefAcel.putBoolean("invertirY", invertirY);
		// commit writes synchronously, so the values are stored before this method returns and
		// before the toast confirms the save.
		editorPrefAcel.commit();
		Toast.makeText(this, "SAVED OK!", Toast.LENGTH_SHORT).show();
		super.onPause();
	}

	// Menu
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		general.menuOption(item, getApplicationContext(), this, R.id.setAccelerometer);
		return true;
	}
}
