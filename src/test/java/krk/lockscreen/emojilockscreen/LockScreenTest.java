/*
 * Robolectric tests that drive the lock through broadcasts. Each test sends screen, call or SMS
 * intents, takes the LockActivity intent that a receiver started, builds the activity from it, and
 * checks its views, LockConfig and the vibrator. Intents taken from the started-activity queue are
 * consumed, so each check sees only the starts made since the previous one.
 */
package krk.lockscreen.emojilockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import krk.lockscreen.emojilockscreen.model.AppState;
import krk.lockscreen.emojilockscreen.model.FontSettings;
import krk.lockscreen.emojilockscreen.model.LockConfig;
import krk.lockscreen.emojilockscreen.ui.LockActivity;

/** The lock, calls and SMS over it, through the receivers the splash registers. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
    private Application app;

    @Before
    public void startApp() {
        app = (Application) Ui.context();
        // These are set before the splash activity is built, so it runs with the permissions held
        // and overlays allowed.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE);
        ShadowSettings.setCanDrawOverlays(true);
        Robolectric.buildActivity(SplashScreenActivity.class).setup().pause().stop().destroy();
    }

    private void send(Intent intent) {
        // Sent through the application, so receivers registered on it get the intent.
        app.sendBroadcast(intent);
        Ui.idle();
    }

    private Intent startedLock() {
        // getNextStartedActivity removes each intent it returns. Starts of other activities are
        // dropped on the way, and null means no lock was started.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (LockActivity.class.getName().equals(i.getComponent().getClassName())) return i;
        }
        return null;
    }

    private ActivityController<LockActivity> screenOff() {
        send(new Intent(Intent.ACTION_SCREEN_OFF));
        Intent intent = startedLock();
        assertNotNull(intent);
        // Building from the receiver's own intent carries its key_message extra into the activity.
        ActivityController<LockActivity> lock = Robolectric.buildActivity(LockActivity.class, intent).setup();
        Ui.idle();
        return lock;
    }

    private static Intent callState(String state) {
        // The state goes under EXTRA_STATE, the extra PhoneCallStateReceive reads.
        return new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state);
    }

    private boolean vibrating() {
        return shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating();
    }

    @Test
    public void screenOffBringsUpTheLockAndTheRightCodeUnlocks() {
        Ui.saveLock();
        LockActivity lock = screenOff().get();
        assertTrue(LockConfig.load(app).isLocked());
        assertEquals(View.VISIBLE, lock.findViewById(R.id.heart).getVisibility());
        assertEquals(View.GONE, lock.findViewById(R.id.widget).getVisibility());
        // Back must leave the lock up.
        lock.onBackPressed();
        assertFalse(lock.isFinishing());
        Ui.hearts(lock, 0, 1, 2, 3);
        assertTrue(lock.isFinishing());
        assertFalse(LockConfig.load(app).isLocked());
    }

    @Test
    public void aWrongCodeFadesAMessageAndVibratesOnlyWhileTheToggleIsOn() {
        Ui.saveLock();
        LockActivity lock = screenOff().get();
        // The reversed order is a wrong code.
        Ui.hearts(lock, 3, 2, 1, 0);
        TextView message = lock.findViewById(R.id.txtMessage);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals("Wrong emoticon password", message.getText().toString());
        assertTrue(vibrating());
        assertFalse(lock.isFinishing());
        // Two seconds of main-looper time are enough for the message to fade to INVISIBLE.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.INVISIBLE, message.getVisibility());
        // A wrong code leaves the phone flagged as locked.
        assertTrue(LockConfig.load(app).isLocked());
        Ui.hearts(lock, 0, 1, 2, 3);
        assertTrue(lock.isFinishing());

        AppState state = AppState.load(app);
        state.setVibrationEnabled(false);
        state.save(app);
        // The unlock cleared the locked flag, so this screen-off starts a new lock, which reads
        // the toggle as now saved.
        lock = screenOff().get();
        Ui.hearts(lock, 3, 2, 1, 0);
        assertFalse(vibrating());
        assertFalse(lock.isFinishing());
    }

    @Test
    public void theLockWaitsForTheTimeOutAndTheScreenComingOnCancelsIt() {
        AppState state = Ui.saveLock();
        state.setTimeOut(10000);
        state.save(app);
        send(new Intent(Intent.ACTION_SCREEN_OFF));
        // At 9.9 s into the 10 s time-out, the delayed start has not run.
        ShadowLooper.idleMainLooper(9900, TimeUnit.MILLISECONDS);
        assertNull(startedLock());
        // Screen-on removes the pending runnable, so the following second passes with no start.
        send(new Intent(Intent.ACTION_SCREEN_ON));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(startedLock());
        send(new Intent(Intent.ACTION_SCREEN_OFF));
        // A new screen-off waits the full time-out again, and then the lock starts.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertNotNull(startedLock());
    }

    @Test
    public void noLockWithoutATheme() {
        // With no theme saved, the receiver posts nothing, and a LockActivity built directly
        // finishes in onCreate before it sets locked.
        send(new Intent(Intent.ACTION_SCREEN_OFF));
        assertNull(startedLock());
        assertTrue(Robolectric.buildActivity(LockActivity.class).setup().get().isFinishing());
        assertFalse(LockConfig.load(app).isLocked());
    }

    @Test
    public void theWidgetShowsWhileShowWidgetIsOnAndASwipeBringsTheEmoticons() {
        AppState state = Ui.saveLock();
        state.setShowWidget(true);
        FontSettings font = state.getFontSettings();
        // A font path, a text colour and a welcome text, so the widget's text views can be checked
        // against them.
        font.setPath("fonts/font_3.ttf");
        font.setTextColor(Color.YELLOW);
        font.setWelcomeEnabled(true);
        font.setWelcome("Hello");
        state.save(app);
        LockActivity lock = screenOff().get();
        View heart = lock.findViewById(R.id.heart);
        assertEquals(View.VISIBLE, lock.findViewById(R.id.widget).getVisibility());
        assertEquals(View.GONE, heart.getVisibility());
        TextView welcome = lock.findViewById(R.id.txtWelcome);
        assertEquals("Hello", welcome.getText().toString());
        assertEquals(Color.YELLOW, welcome.getCurrentTextColor());
        assertTrue(((TextView) lock.findViewById(R.id.txtTime)).getText().toString().matches("\\d\\d:\\d\\d"));

        View root = lock.findViewById(R.id.lnLock);
        // Down at y 600, then a move to y 300 ten milliseconds later: an upward drag of 300
        // pixels, which the detector takes as a swipe.
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 600, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 300, 300, 0));
        assertEquals(View.VISIBLE, heart.getVisibility());
        assertEquals(View.GONE, lock.findViewById(R.id.widget).getVisibility());
    }

    @Test
    public void aCallPutsTheLockAsideUntilItEnds() {
        Ui.saveLock();
        ActivityController<LockActivity> lock = screenOff();
        // Ringing sets hidden and starts the lock again; delivering that start to the running lock
        // makes it finish.
        send(callState(TelephonyManager.EXTRA_STATE_RINGING));
        assertTrue(LockConfig.load(app).isHidden());
        lock.newIntent(startedLock());
        assertTrue(lock.get().isFinishing());
        // Off-hook with hidden already set starts nothing.
        send(callState(TelephonyManager.EXTRA_STATE_OFFHOOK));
        assertNull(startedLock());
        // Idle clears hidden and starts a fresh lock, which comes up locked.
        send(callState(TelephonyManager.EXTRA_STATE_IDLE));
        assertFalse(LockConfig.load(app).isHidden());
        LockActivity back = Robolectric.buildActivity(LockActivity.class, startedLock()).setup().get();
        assertFalse(back.isFinishing());
        assertTrue(LockConfig.load(app).isLocked());
    }

    @Test
    public void anSmsIsAnnouncedOnTheLock() {
        Ui.saveLock();
        ActivityController<LockActivity> lock = screenOff();
        // The raw SMS_RECEIVED action string, as the system broadcasts it.
        send(new Intent("android.provider.Telephony.SMS_RECEIVED"));
        lock.newIntent(startedLock());
        TextView message = lock.get().findViewById(R.id.txtMessage);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals("New message", message.getText().toString());

        Ui.hearts(lock.get(), 0, 1, 2, 3);
        // After the unlock, the SMS receiver sees the phone unlocked and starts nothing.
        send(new Intent("android.provider.Telephony.SMS_RECEIVED"));
        assertNull(startedLock());
    }
}
