/*
 * Runs the lock screen itself. onCreate reads the saved theme, whose value is the unlock code and
 * whose label is the photo path, and then marks the lock as up in LockConfig. HeartView calls back
 * for each pick, clear and OK. Four picks are joined into enteredCode, which OK compares with the
 * theme value; a match clears the locked and enabled flags, so the receivers stop treating the
 * phone as locked. Receivers reach this screen through start. onNewIntent closes it when a call
 * has set hidden, and otherwise shows the message that came with the start.
 */
package krk.lockscreen.emojilockscreen.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import krk.lockscreen.emojilockscreen.R;
import krk.lockscreen.emojilockscreen.gesture.SwipeDetector;
import krk.lockscreen.emojilockscreen.model.AppState;
import krk.lockscreen.emojilockscreen.model.FontSettings;
import krk.lockscreen.emojilockscreen.model.LockConfig;
import krk.lockscreen.emojilockscreen.util.ClockFormat;
import krk.lockscreen.emojilockscreen.util.DisplayOptions;
import krk.lockscreen.emojilockscreen.view.view.FadingText;
import krk.lockscreen.emojilockscreen.view.view.HeartView;
import krk.lockscreen.emojilockscreen.view.view.WidgetView;

/**
 * The lock screen, shown over the device's own lock: the theme's photo, the ten emoticons and,
 * while show-widget is on, the clock widget. The right four emoticons unlock it; back does not
 * leave it. While a call has put it aside (LockConfig hidden) it closes.
 */
public class LockActivity extends AppCompatActivity implements HeartView.OnHeartActionListener {
    /**
     * Set once in onCreate from the layout; the HeartView callbacks below use it without a null
     * check.
     */
    private HeartView heartView;
    private WidgetView widgetView;
    private TextView messageView;
    /**
     * The ten emoticon sources in saved order; the index a heart reports selects its source here.
     */
    private List<String> imageSources = new ArrayList<>();
    /**
     * Sources of the picks made so far, in pick order; the guard in onHeartSelected keeps this at
     * four or fewer.
     */
    private List<String> pickedEmoticons = new ArrayList<>();
    /**
     * Number of picks, 0 to 4. It also names the next heart slot to mark, so it must move in step
     * with pickedEmoticons.
     */
    private int enteredCount = 0;
    /**
     * Stays empty until the fourth pick, then holds the four sources joined in pick order.
     */
    private String enteredCode = "";
    private String correctCode = "";
    private boolean vibrate = false;

    /**
     * Brings the lock up from a receiver, with a message to announce on it, or null.
     */
    public static void start(Context context, String message) {
        Intent intent = new Intent(context, LockActivity.class);
        // Receivers pass a context that is not an activity, and starting an activity from such a
        // context requires FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A null message is stored as is, and showMessage then shows nothing.
        intent.putExtra("key_message", message);
        context.startActivity(intent);
    }

    @Override
    public void onHeartSelected(int index) {
        // The first pick brings up the clear control; clears hide it again once the count is back
        // to 0.
        if (enteredCount == 0) {
            heartView.setClearVisible(View.VISIBLE);
        }
        // Picks past the fourth are ignored until a clear or an OK.
        if (enteredCount < 4) {
            heartView.setViewSelected(enteredCount, true);
            pickedEmoticons.add(pickedEmoticons.size(), imageSources.get(index));
            enteredCount++;
            // OK shows only once four picks are in.
            heartView.setOkVisible(enteredCount < 4 ? View.INVISIBLE : View.VISIBLE);
            // Example: picks at hearts 9, 0, 4, 2 give imageSources[9] + imageSources[0] +
            // imageSources[4] + imageSources[2].
            if (enteredCount == 4) {
                for (int i = 0; i < pickedEmoticons.size(); i++) {
                    enteredCode += pickedEmoticons.get(i);
                }
            }
        }
    }

    @Override
    public void onClearClicked() {
        // With no picks, clear does nothing. Otherwise it drops the last pick and unmarks its
        // heart, at index enteredCount - 1 before the decrement.
        if (enteredCount >= 1) {
            heartView.setOkVisible(View.INVISIBLE);
            pickedEmoticons.remove(pickedEmoticons.size() - 1);
            heartView.setViewSelected(enteredCount - 1, false);
            enteredCount--;
            // The code is rebuilt only when the count reaches 4 again; without emptying it here,
            // that rebuild would append a second set of four.
            enteredCode = "";
            if (enteredCount == 0) {
                heartView.setClearVisible(View.INVISIBLE);
            }
        }
    }

    /**
     * A wrong code fades a message in, vibrates while the vibration toggle is on, and clears the
     * picks for the next try.
     */
    @Override
    public void onOkClicked() {
        if (enteredCode.equals(correctCode)) {
            // Both flags are saved before finishing, so the screen-off receiver will post a fresh
            // lock and the call and SMS receivers stop acting on this one.
            LockConfig config = LockConfig.load(getApplicationContext());
            config.setEnabled(false);
            config.setLocked(false);
            config.save(getApplicationContext());
            finish();
            return;
        }
        new FadingText(messageView, getString(R.string.confirm_wrong), Color.RED).show();
        // The vibration lasts 300 ms.
        if (vibrate) {
            ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(300);
        }
        // A wrong try clears every pick, mark and control, so the next try starts from zero.
        pickedEmoticons.clear();
        enteredCount = 0;
        enteredCode = "";
        heartView.setViewSelectAll(false);
        heartView.setOkVisible(View.INVISIBLE);
        heartView.setClearVisible(View.INVISIBLE);
    }

    /**
     * Back is swallowed, so the only way out is the code (or a call setting hidden).
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These flags let the window show above the device keyguard, dismiss a keyguard that has
        // no security, and keep the screen on while the lock is up.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_lock);
        heartView = (HeartView) findViewById(R.id.heart);
        widgetView = (WidgetView) findViewById(R.id.widget);
        messageView = (TextView) findViewById(R.id.txtMessage);
        ImageView photo = (ImageView) findViewById(R.id.imgPhoto);

        AppState appState = AppState.load(getApplicationContext());
        LockConfig config = LockConfig.load(getApplicationContext());
        // Without a theme there is no code to unlock with; while a call has put the lock aside it
        // stays closed.
        if (appState.getTheme() == null || config.isHidden()) {
            finish();
            return;
        }
        // The theme's value is compared character for character with the four joined picks.
        correctCode = appState.getTheme().getValue();
        vibrate = appState.isVibrationEnabled();
        imageSources = appState.getEmoticons();
        String photoPath = appState.getTheme().getLabel();
        // With no path, the layout's own image stays in place.
        if (photoPath != null && !photoPath.isEmpty()) {
            ImageLoader.getInstance().displayImage(photoPath, photo, DisplayOptions.getDefault());
        }
        heartView.setTextPass(getString(R.string.enter_your_pass_emoticon));
        heartView.setListener(this);
        heartView.setImageSrcAll(imageSources);
        // With show-widget on, the clock comes first and a swipe brings the emoticons up.
        if (appState.isShowWidget()) {
            FontSettings font = appState.getFontSettings();
            widgetView.setTime(ClockFormat.getTime());
            widgetView.setDate(ClockFormat.getDate());
            widgetView.setFontText(font.getPath());
            widgetView.setColorText(font.getTextColor());
            if (font.isWelcomeEnabled()) {
                widgetView.setWelcome(font.getWelcome());
                widgetView.setWelcomeVisible(View.VISIBLE);
            }
            widgetView.setVisibility(View.VISIBLE);
            heartView.setVisibility(View.GONE);
            // The listener sits on the root layout, so a swipe anywhere on the screen brings the
            // emoticons.
            findViewById(R.id.lnLock).setOnTouchListener(new SwipeDetector().setListener(new LockSwipeListener()));
        }
        // The lock is marked only after the early finish above, so a lock that closes at once
        // leaves LockConfig unchanged.
        config.setEnabled(true);
        config.setLocked(true);
        config.save(getApplicationContext());
        // On creation the message comes from the starting intent; later starts reach the running
        // screen through onNewIntent.
        showMessage(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A start sent by the call receiver after it set hidden ends this lock here.
        if (LockConfig.load(getApplicationContext()).isHidden()) {
            finish();
            return;
        }
        showMessage(intent);
    }

    private void showMessage(Intent intent) {
        String message = intent.getStringExtra("key_message");
        if (message != null) {
            new FadingText(messageView, message, Color.WHITE).show();
        }
    }

    class LockSwipeListener implements SwipeDetector.SwipeListener {
        @Override
        public void onSwipe() {
            // Once swiped, the clock stays hidden for the rest of this lock.
            widgetView.setVisibility(View.GONE);
            heartView.setVisibility(View.VISIBLE);
        }

        /**
         * Touch-down needs no action.
         */
        @Override
        public void onDown() {
        }
    }
}
