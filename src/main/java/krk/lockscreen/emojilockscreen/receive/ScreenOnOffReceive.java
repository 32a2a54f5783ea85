package krk.lockscreen.emojilockscreen.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import krk.lockscreen.emojilockscreen.model.AppState;
import krk.lockscreen.emojilockscreen.model.LockConfig;
import krk.lockscreen.emojilockscreen.ui.LockActivity;

/**
 * Brings the lock up when the screen goes off (or the phone has started) with a lock set, after
 * the timeout chosen in the settings; the screen coming back on sooner cancels it.
 */
public class ScreenOnOffReceive extends BroadcastReceiver {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable lockRunnable = new LockRunnable();
    private Context appContext;

    @Override
    public void onReceive(Context context, Intent intent) {
        handler.removeCallbacks(lockRunnable);
        if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            return;
        }
        AppState appState = AppState.load(context);
        if (appState.getTheme() == null || LockConfig.load(context).isLocked()) {
            return;
        }
        appContext = context.getApplicationContext();
        handler.postDelayed(lockRunnable, appState.getTimeOut());
    }

    class LockRunnable implements Runnable {
        @Override
        public void run() {
            LockActivity.start(appContext, null);
        }
    }
}
