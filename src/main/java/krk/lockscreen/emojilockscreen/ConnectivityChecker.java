/*
 * Reports whether the device has an active network that is both available and connected. Callers
 * share one static instance, and each getInstance call replaces the stored static context.
 */
package krk.lockscreen.emojilockscreen;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class ConnectivityChecker {
	ConnectivityManager connectivityManager;
	boolean connected = false;
	static Context appContext;
	private static ConnectivityChecker instance = new ConnectivityChecker();

	public static ConnectivityChecker getInstance(Context ctx) {
		appContext = ctx;
		return instance;
	}

	public boolean isConnected(Context ctx) {
		try {
			// The connectivity service is looked up from the context passed in on each call, not
			// from appContext.
			connectivityManager = (ConnectivityManager) ctx
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			connected = networkInfo != null && networkInfo.isAvailable()
					&& networkInfo.isConnected();
			return connected;

		} catch (Exception e) {
			System.out.println("CheckConnectivity Exception: " + e.getMessage());
			Log.v("connectivity", e.toString());
		}
		// After an exception, the last stored result is returned. A failed check therefore repeats
		// the previous answer, which is false if no check has succeeded yet.
		return connected;
	}
}
