package krk.lockscreen.emojilockscreen.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import krk.lockscreen.emojilockscreen.model.LockConfig;
import krk.lockscreen.emojilockscreen.ui.LockActivity;

/**
 * A call ringing or taken while locked puts the lock aside (LockConfig hidden) so the call can be
 * answered; when the call ends the lock comes back.
 */
public class PhoneCallStateReceive extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        LockConfig config = LockConfig.load(context);
        if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
            if (config.isHidden()) {
                config.setHidden(false);
                config.save(context);
                LockActivity.start(context, null);
            }
        } else if (config.isLocked() && !config.isHidden()) {
            // The lock screen reads the flag and closes.
            config.setHidden(true);
            config.save(context);
            LockActivity.start(context, null);
        }
    }
}
