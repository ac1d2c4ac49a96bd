/*
 * Screen for choosing a paired Bluetooth device. onCreate starts ad caching and builds the
 * Bluetooth and General helpers. onResume hands the paired-devices ListView, the row layout and
 * SeleccionActivity to Bluetooth.resumeDeviceActivity. Menu handling is delegated to General.
 */
package charly.project.cdi.ultimatebluetoothcontrollite;

import android.bluetooth.BluetoothAdapter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.purplebrain.adbuddiz.sdk.AdBuddiz;

public class DeviceListActivity extends AppCompatActivity{

    // Debugging
    private static final String TAG = "DeviceListActivity";
    private static final boolean D = true;

    // Return Intent extra
    public static String EXTRA_DEVICE_ADDRESS = "device_address";

    // Member fields
    private BluetoothAdapter mBtAdapter;
    private ArrayAdapter<String> mPairedDevicesArrayAdapter;
    Button tlbutton;
    General general;
    Bluetooth bluetooth;
    TextView textView1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Load libraries:
        AdBuddiz.setPublisherKey("YOUR_ADBUDDIZ_PUBLISHER_KEY");
        // Caching starts in onCreate, before the layout is set, so it runs once per activity
        // instance rather than on every resume.
        AdBuddiz.cacheAds(this);
        AdBuddiz.RewardedVideo.fetch(this);
        //Activity:
        setContentView(R.layout.activity_device_list);
        bluetooth=new Bluetooth();
        general=new General();
    }//.onCreate1

    @Override
    public void onResume(){
        super.onResume();
        // Doing this in onResume rather than onCreate rebuilds the list each time the screen
        // returns to the foreground.
        ListView pairedListView=(ListView)findViewById(R.id.paired_devices);
        bluetooth.resumeDeviceActivity(getApplicationContext(),this,R.layout.device_name,pairedListView,SeleccionActivity.class);
    }//.onResume1

    //Config Menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // 0 is passed as the current-screen id, which matches no generated menu id, so no entry is
        // skipped here, unlike on the settings screens.
        general.menuOption(item,getApplicationContext(),this,0);
        return true;
    }//.onOptionsItemSelected1
}//.DeviceListActivity1
