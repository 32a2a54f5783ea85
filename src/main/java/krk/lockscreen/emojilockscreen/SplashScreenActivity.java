/*
 * Shows the splash screen and, on every onCreate, registers receivers for screen on/off, boot,
 * incoming SMS and phone state on the application context. It then makes sure four runtime
 * permissions and the overlay permission are granted before MainActivity is started. The 4000 ms
 * timer is started from one of three places: onCreate when both checks already pass, the
 * permission callback, or the overlay settings result. If the permissions are denied, a toast is
 * shown and the screen closes without opening MainActivity. Back cancels the pending start and
 * exits the process.
 */
package krk.lockscreen.emojilockscreen;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.view.WindowManager;
import android.widget.Toast;

import krk.lockscreen.emojilockscreen.receive.PhoneCallStateReceive;
import krk.lockscreen.emojilockscreen.receive.SMSReceive;
import krk.lockscreen.emojilockscreen.receive.ScreenOnOffReceive;

public class SplashScreenActivity extends Activity {

    Runnable startMainRunnable;
    Handler delayHandler;

    /**
     * Before API 23 (M), overlay permission is granted at install time, so this returns true.
     */
    @SuppressLint("NewApi")
    public static boolean hasOverlayPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return Settings.canDrawOverlays(context);
    }
    
    /**
     * Posts StartMainRunnable after 4000 ms on the handler created in onCreate. Both must be set
     * before this is called.
     */
    private void scheduleStart() {
        delayHandler.postDelayed(startMainRunnable, 4000);
    }
    
    @SuppressLint("NewApi")
    public void requestOverlayPermission() {
        // The overlay settings screen is opened only if permission is still missing. Its return
        // arrives in onActivityResult with code 103.
        if (!Settings.canDrawOverlays(SplashScreenActivity.this)) {
        	Intent intent = new Intent(
			    Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + this.getPackageName()));
				startActivityForResult(intent, 103);
	    }
    }
    
    /**
     * Returns true when nothing needs asking. Otherwise it requests the four permissions with code
     * 111 and returns false, and onRequestPermissionsResult continues the flow.
     */
    boolean checkAndRequestPermissions() {
        int permissionStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permissionCamera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int permissionReadStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int permissionReadState = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
        // Below API 23 the permission results are not acted on here, and the method returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
	        if (permissionStorage != PackageManager.PERMISSION_GRANTED ||
	            permissionReadStorage != PackageManager.PERMISSION_GRANTED ||
	            permissionReadState != PackageManager.PERMISSION_GRANTED ||
	            permissionCamera != PackageManager.PERMISSION_GRANTED) {
	            	ActivityCompat.requestPermissions(this, new String[]{
		                Manifest.permission.WRITE_EXTERNAL_STORAGE,
		                Manifest.permission.READ_EXTERNAL_STORAGE,
		                Manifest.permission.CAMERA,
                    	Manifest.permission.READ_PHONE_STATE
	                }, 111);
	                return false;
		            }
	       }
        return true;
    }

    @Override
    @SuppressLint("NewApi")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The timer starts whatever the overlay screen returned, because resultCode and the
        // permission state are not checked.
        if (requestCode == 103) {
        	scheduleStart();
        }
    }

    @Override
    public void onBackPressed() {
		// The pending start is removed so MainActivity does not open after back is pressed. Any
		// exception from this is ignored.
		try {
			delayHandler.removeCallbacks(startMainRunnable);
		} catch (Exception e) {
		}
		finish();
		// The process ends after finish(), so the activity's normal teardown may not complete.
		System.exit(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash_act);
        	// The receivers are registered on the application context, so they outlive this
        	// activity. Each onCreate registers a new set.
        	ScreenOnOffReceive screenOnOffReceive = new ScreenOnOffReceive();
			IntentFilter screenOnOffFilter = new IntentFilter();
			screenOnOffFilter.addAction(Intent.ACTION_SCREEN_OFF);
			screenOnOffFilter.addAction(Intent.ACTION_SCREEN_ON);
			screenOnOffFilter.addAction(Intent.ACTION_BOOT_COMPLETED);
			getApplicationContext().registerReceiver(screenOnOffReceive, screenOnOffFilter);
			SMSReceive smsReceive = new SMSReceive();
			IntentFilter smsFilter = new IntentFilter();
			smsFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
			getApplicationContext().registerReceiver(smsReceive, smsFilter);
			PhoneCallStateReceive phoneCallReceive = new PhoneCallStateReceive();
			IntentFilter phoneCallFilter = new IntentFilter();
			
			phoneCallFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
			getApplicationContext().registerReceiver(phoneCallReceive, phoneCallFilter);
	
	
	        // Both fields must be set before any path reaches scheduleStart.
	        delayHandler = new Handler();
	        startMainRunnable = new StartMainRunnable();
	        // The timer starts here only when both checks pass. Otherwise it is started from the
	        // permission or overlay result callbacks; with the permissions already granted, the
	        // overlay is asked for here.
	        if (checkAndRequestPermissions()) {
	        	if (hasOverlayPermission(this)) {
	        		scheduleStart();
	        	} else {
	        		requestOverlayPermission();
	        	}
			}
    }

    /**
     * Opens the settings screen, then finishes so back from MainActivity does not return here.
     */
    class StartMainRunnable implements Runnable {

        @Override
        public void run() {
            startActivity(new Intent(SplashScreenActivity.this, MainActivity.class));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The keep-screen-on flag is cleared here and again in onStop.
        System.gc();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Results for any other request code are ignored.
        if (requestCode != 111) {
            return;
        }
        // The indexes follow the order of the request: write storage, read storage, camera, phone
        // state. All four must be granted before the overlay check.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED 
        	&& grantResults[1] == PackageManager.PERMISSION_GRANTED
        	&& grantResults[2] == PackageManager.PERMISSION_GRANTED 
            && grantResults[3] == PackageManager.PERMISSION_GRANTED ) { 
        	if(!hasOverlayPermission(this)){
        		requestOverlayPermission();
        		}else{
		            scheduleStart();
        		}
        } else {
            // On denial the activity finishes without starting the timer, so MainActivity is not
            // opened.
            Toast.makeText(this, "Premission not granted", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onStop() {
    	// Clearing the flag in onStop also lets the screen turn off while the splash is hidden.
    	getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onStop();
    }
}
