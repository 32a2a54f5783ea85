package krk.lockscreen.emojilockscreen.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import krk.lockscreen.emojilockscreen.R;
import krk.lockscreen.emojilockscreen.model.LockConfig;
import krk.lockscreen.emojilockscreen.ui.LockActivity;

/**
 * Announces an SMS that arrives while the lock is up, with a fading text on the lock screen.
 */
public class SMSReceive extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LockConfig config = LockConfig.load(context);
        if (config.isLocked() && !config.isHidden()) {
            LockActivity.start(context, context.getString(R.string.new_message));
        }
    }
}
