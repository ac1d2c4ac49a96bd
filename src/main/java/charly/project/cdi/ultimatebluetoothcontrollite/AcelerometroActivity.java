/*
 * Turns device tilt into Bluetooth commands. Each accelerometer reading is compared with a
 * calibrated origin and placed in one cell of a three-by-three grid. Each time the cell changes,
 * the command stored for that cell is written over the Bluetooth connection and a blue marker view
 * moves into the matching layout. A background thread posts to handlerTimer every 100 ms to set
 * the scan flag, and onSensorChanged processes only the next reading after each tick. Commands for
 * the nine cells and four buttons, plus the axis-swap and inversion flags, are read from the
 * preferences that ConfiguracionAcelerometroActivity writes.
 */
package charly.project.cdi.ultimatebluetoothcontrollite;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class AcelerometroActivity extends AppCompatActivity implements
		SensorEventListener {

	Bluetooth bt;
	SharedPreferences prefAcel;
	SharedPreferences.Editor editorPrefAcel;
	General general;

	private long last_update = 0, last_movement = 0;
	/**
	 * Origin (org) and latest processed reading (cur). An origin of all zeros means no reading has
	 * been taken yet, so the first processed reading becomes the origin.
	 */
	private float orgX = 0, orgY = 0, orgZ = 0, curX = 0, curY = 0, curZ = 0;
	private final float difReference = 1.8f;

	/**
	 * The calibrate button sets toCalibrate and the next processed reading clears it. handlerTimer
	 * raises scan and onSensorChanged clears it, so at most one reading is handled per timer tick.
	 */
	boolean invertirEjes = false, invertirX = false, invertirY = false,
			toCalibrate = false, scan = false;
	/**
	 * Indexes 0-8 of cmdCuadrantes hold the cell commands, 0-3 of cmdButtons the button commands,
	 * and 0-12 of keysCmds the matching preference keys.
	 */
	String[] cmdCuadrantes = new String[10], cmdButtons = new String[5],
			keysCmds = new String[14];
	private Button bt_calibrate;
	Button bt1, bt2, bt3, bt4;
	/**
	 * Layouts of the nine grid cells, in the same 0-8 order as the cell numbers computed in
	 * onSensorChanged.
	 */
	ArrayList<LinearLayout> cuadrantes = new ArrayList<LinearLayout>(10);
	/**
	 * Last cell sent. It starts at 5, so a first reading in the centre cell (4) still counts as a
	 * change and is sent.
	 */
	int cuadrante_anterior = 5;

	Dibujo dibujo;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_acelerometro);
		general = new General();
		dibujo = new Dibujo(this);
		finds();
		recuperarValores();
		Clicks();
		// Created after the preferences are loaded and the listeners are set, and before onResume
		// calls into bt.
		bt = new Bluetooth(bluetoothIn);
		hiloTimer.start();
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		general.menuOption(item, getApplicationContext(), this, 0);
		return true;
	}

	public void Clicks() {
		bt_calibrate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only sets the flag; the origin is replaced on the next processed sensor reading,
				// which also shows the confirmation toast.
				toCalibrate = true;
			}
		});

		bt1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				echo(cmdButtons[0]);
			}
		});
		bt2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				echo(cmdButtons[1]);
			}
		});
		bt3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				echo(cmdButtons[2]);
			}
		});
		bt4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				echo(cmdButtons[3]);
			}
		});
	}

	Handler bluetoothIn = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == bt.handlerState) {
				String readMessage = (String) msg.obj;
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();

		Intent in = getIntent();

		SensorManager sm = (SensorManager) getSystemService(SENSOR_SERVICE);

		List<Sensor> sensors = sm.getSensorList(Sensor.TYPE_ACCELEROMETER);

		// On a device with no accelerometer nothing is registered, so no cell command is ever
		// sent.
		if (sensors.size() > 0) {
			sm.registerListener(this, sensors.get(0),
					SensorManager.SENSOR_DELAY_GAME);
		}
		// Reloaded on every resume so that changes saved by the configuration screen take effect
		// when returning here.
		recuperarValores();
		bt.resumeConnectedActivity(in, getApplicationContext(), this);
	}

	protected void onStop() {
		SensorManager sm = (SensorManager) getSystemService(SENSOR_SERVICE);
		sm.unregisterListener(this);
		bt.pauseConnectedActivity();
		super.onStop();
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	// Enables one sensor reading every 100 ms
	Thread hiloTimer = new Thread(new Runnable() {
		@Override
		public void run() {
			while (true) {
				try {
					hiloTimer.sleep(100);
					handlerTimer.sendEmptyMessage(0);
				} catch (InterruptedException e) {
					return; // onDestroy ends the timer
				} catch (Exception e) {
				}

			}
		}
	});

	Handler handlerTimer = new Handler() {
		public void handleMessage(Message msg) {
			scan = true;
		}

	};

	public void onSensorChanged(SensorEvent event) {
		int x = 0, y = 0;
		// Dead-zone half-widths. X must move more than 1 from its origin to leave the middle
		// column, while Y only has to move more than 0.2 to leave the middle row.
		float sens = 1, sensY = .2f;

		if (scan) {
			scan = false;
			// Swapping axes feeds the sensor's Y value into the X tests and its X value into the Y
			// tests. Z is only stored into the origin and is never tested.
			if (invertirEjes) {
				curX = event.values[1];
				curY = event.values[0];
			} else {
				curX = event.values[0];
				curY = event.values[1];
			}
			curZ = event.values[2];
			if (orgX == 0 && orgY == 0 && orgZ == 0) {
				orgX = curX;
				orgY = curY;
				orgZ = curZ;
			}
			if (toCalibrate) {
				toCalibrate = false;
				orgX = curX;
				orgY = curY;
				orgZ = curZ;
				Toast.makeText(this, "CALIBRATION OK!", Toast.LENGTH_SHORT)
						.show();
			}

			// Column is 0 when X is above the dead zone, 1 inside it and 2 below it; inversion
			// swaps 0 and 2. Example: with origin 0, a reading of 1.5 gives column 0.
			if (!invertirX) {
				if (curX > orgX + sens) {
					x = 0;
				} else if (curX <= orgX + sens
						&& curX >= orgX - sens) {
					x = 1;
				} else {
					x = 2;
				}
			} else {
				if (curX > orgX + sens) {
					x = 2;
				} else if (curX <= orgX + sens
						&& curX >= orgX - sens) {
					x = 1;
				} else {
					x = 0;
				}
			}

			// Row is 2 when Y is above the dead zone, 1 inside it and 0 below it, also swapped by
			// inversion. Example: with origin 0, a reading of -0.5 gives row 0.
			if (!invertirY) {
				if (curY > orgY + sensY) {
					y = 2;
				} else if (curY <= orgY + sensY
						&& curY >= orgY - sensY) {
					y = 1;
				} else {
					y = 0;
				}
			} else {
				if (curY > orgY + sensY) {
					y = 0;
				} else if (curY <= orgY + sensY
						&& curY >= orgY - sensY) {
					y = 1;
				} else {
					y = 2;
				}
			}

			int cuad = 3;
			int[][] cuadrantes = new int[3][3];

			cuadrantes[0][0] = 0;
			cuadrantes[0][1] = 1;
			cuadrantes[0][2] = 2;

			cuadrantes[1][0] = 3;
			cuadrantes[1][1] = 4;
			cuadrantes[1][2] = 5;

			cuadrantes[2][0] = 6;
			cuadrantes[2][1] = 7;
			cuadrantes[2][2] = 8;

			// The table equals y * 3 + x, so row 0, column 0 from the examples above gives cell 0,
			// whose default command is "1".
			cuad = cuadrantes[y][x];

			// Only changes are sent, so holding the phone still produces no traffic. The write and
			// the view changes are posted to handlerSend.
			if (cuadrante_anterior != cuad) {
				cuadrante_anterior = cuad;
				Message msg = handlerSend.obtainMessage();
				Bundle bundle = new Bundle();
				bundle.putInt("square", cuad);
				msg.setData(bundle);
				handlerSend.sendMessage(msg);
			}
		}

	}

	Handler handlerSend = new Handler() {
		public void handleMessage(Message msg) {
			int cuad = 3;
			Bundle data = msg.getData();
			try {
				cuad = data.getInt("square");
				// Sends the command stored for this cell; if the write fails, echo closes the
				// activity.
				echo(cmdCuadrantes[cuad]);
			} catch (Exception ignored) {

			}
			// A view can have only one parent, so the marker is removed from every cell before it
			// is added to the new one.
			for (int i = 0; i < 9; i++) {
				try {
					cuadrantes.get(i).removeView(dibujo);
				} catch (Exception ignored) {

				}
			}
			try {
				cuadrantes.get(cuad).addView(dibujo);
			} catch (Exception ignored) {

			}
		}

	};

	public void finds() {
		cuadrantes.add(0, (LinearLayout) findViewById(R.id.lay_acel1));
		cuadrantes.add(1, (LinearLayout) findViewById(R.id.lay_acel2));
		cuadrantes.add(2, (LinearLayout) findViewById(R.id.lay_acel3));
		cuadrantes.add(3, (LinearLayout) findViewById(R.id.lay_acel4));
		cuadrantes.add(4, (LinearLayout) findViewById(R.id.lay_acel5));
		cuadrantes.add(5, (LinearLayout) findViewById(R.id.lay_acel6));
		cuadrantes.add(6, (LinearLayout) findViewById(R.id.lay_acel7));
		cuadrantes.add(7, (LinearLayout) findViewById(R.id.lay_acel8));
		cuadrantes.add(8, (LinearLayout) findViewById(R.id.lay_acel9));
		bt_calibrate = (Button) findViewById(R.id.bt_acelCalibrate);
		bt1 = (Button) findViewById(R.id.bt_acel1);
		bt2 = (Button) findViewById(R.id.bt_acel2);
		bt3 = (Button) findViewById(R.id.bt_acel3);
		bt4 = (Button) findViewById(R.id.bt_acel4);
	}

	/**
	 * Keys are square1 to square9 and button1 to button4. A missing cell command defaults to its
	 * one-based number, and a missing button command to A, B, C or D.
	 */
	public void recuperarValores() {
		prefAcel = getSharedPreferences("Preferencias Acelerometro",
				MODE_PRIVATE);
		editorPrefAcel = prefAcel.edit();
		cmdButtons[0] = "A";
		cmdButtons[1] = "B";
		cmdButtons[2] = "C";
		cmdButtons[3] = "D";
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
		invertirX = prefAcel.getBoolean("invertirX", false);
		invertirY = prefAcel.getBoolean("invertirY", false);
	}

	@Override
	public void onPause() {
		SensorManager sm = (SensorManager) getSystemService(SENSOR_SERVICE);
		sm.unregisterListener(this);
		bt.pauseConnectedActivity();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		bt.pauseConnectedActivity();
		hiloTimer.interrupt();
		super.onDestroy();
	}

	private void sendCmd(String key) {
		bt.conexionBt.write(key);
		bt.conexionBt.write(Character.toString('\r'));
	}

	private void echo(String message) {
		// A false return from the write is treated as a lost connection: the user is told and the
		// activity closes.
		if (!bt.conexionBt.write(message)) {
			Toast.makeText(this, "Connection Failed!", Toast.LENGTH_SHORT)
					.show();
			finish();
		}
	}

	/**
	 * Marker view that fills its cell with solid blue to show which cell the current tilt selects.
	 */
	public class Dibujo extends View {

		public Dibujo(Context context) {
			super(context);
		}

		protected void onDraw(Canvas canvas) {
			canvas.drawRGB(4, 102, 250);
		}
	}
}
