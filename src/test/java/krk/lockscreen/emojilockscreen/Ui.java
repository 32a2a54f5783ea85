/*
 * Helpers that drive the app's screens for the tests. Screens are built with Robolectric's full
 * setup and the main looper is then run, so work posted during start-up has finished before a test
 * looks. Most taps also run the looper afterwards; toggle does not. Intents a screen started are
 * taken from its shadow one at a time. saveLock writes a lock straight into AppState, the same
 * state the set-lock screens save.
 */
package krk.lockscreen.emojilockscreen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import krk.lockscreen.emojilockscreen.model.AppState;
import krk.lockscreen.emojilockscreen.model.LabelPair;

/**
 * Drives the app's screens through their own views, as a user would.
 */
final class Ui {
    /**
     * Indexed by digit value, so code can turn a character into its key with c - '0'.
     */
    static final int[] DIGITS = {R.id.number_zero, R.id.number_one, R.id.number_two, R.id.number_three,
            R.id.number_four, R.id.number_five, R.id.number_six, R.id.number_seven, R.id.number_eight,
            R.id.number_nine};
    /**
     * Heart view positions 0 to 9, as passed to hearts.
     */
    static final int[] HEARTS = {R.id.rlOne, R.id.rlTwo, R.id.rlThree, R.id.rlFour, R.id.rlFive,
            R.id.rlSix, R.id.rlSeven, R.id.rlEight, R.id.rlNine, R.id.rlTen};

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Opens the screen that an intent names, as Android would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) {
        try {
            // The class comes from the intent's component, so only explicit intents work; a name
            // that cannot be loaded fails the test as an AssertionError.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup runs create, start, resume and visible; idle then runs whatever was posted
            // during them.
            T activity = Robolectric.buildActivity(type, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static <T extends Activity> T open(Class<T> type) {
        return open(new Intent(context(), type));
    }

    /** The next screen that was started, opened. */
    static <T extends Activity> T next(Activity from) {
        return open(nextIntent(from));
    }

    static Intent nextIntent(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Each call takes one intent off the queue; an empty queue fails here with a message
        // instead of a NullPointerException later.
        if (intent == null) throw new AssertionError("no screen started from " + from);
        return intent;
    }

    /** The visible texts of a screen, a line each. */
    static String texts(Activity activity) {
        StringBuilder out = new StringBuilder();
        texts(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        // A view that is not VISIBLE is skipped with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts are left out; each text is indented two spaces.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    static void idle() {
        ShadowLooper.idleMainLooper();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Taps a settings row, through its action or timeout label. */
    static void row(Activity activity, int id) {
        View row = activity.findViewById(id);
        // A row with a visible action label is tapped there; otherwise its timeout label is
        // tapped, as on the timeout row.
        View label = row.findViewById(R.id.tvAction);
        (label.getVisibility() == View.VISIBLE ? label : row.findViewById(R.id.tvTimeOut)).performClick();
        idle();
    }

    static void toggle(Activity activity, int id) {
        // The looper is not run, so only effects of the click itself are in place afterwards.
        activity.findViewById(id).findViewById(R.id.btnToggle).performClick();
    }

    /** Types digits on the keypad, then OK. */
    static void code(Activity activity, String digits) {
        for (char c : digits.toCharArray()) {
            // Only '0' to '9' are valid: '7' - '0' = 7 selects number_seven, while any other
            // character indexes outside DIGITS and throws.
            activity.findViewById(DIGITS[c - '0']).findViewById(R.id.text).performClick();
        }
        activity.findViewById(R.id.inputNumber).findViewById(R.id.btnOk).performClick();
        idle();
    }

    /** Taps emoticons of the heart view by position, then OK. */
    static void hearts(Activity activity, int... positions) {
        View heart = activity.findViewById(R.id.heart);
        for (int p : positions) heart.findViewById(HEARTS[p]).performClick();
        heart.findViewById(R.id.btnOk).performClick();
        idle();
    }

    /** Taps a view of a list row by its position. */
    static void item(Activity activity, int listId, int position, int viewId) {
        RecyclerView list = (RecyclerView) activity.findViewById(listId);
        // A fixed 1080 by 4000 layout makes the list bind its rows;
        // findViewHolderForAdapterPosition returns null for a row that was not laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId).performClick();
        idle();
    }

    /** The ten emoticons of the saved lock: the first tab's four, the second's, two hearts. */
    static ArrayList<String> ten() {
        ArrayList<String> ten = new ArrayList<>();
        String[] tab1 = context().getResources().getStringArray(R.array.arrayEmoticon);
        String[] tab2 = context().getResources().getStringArray(R.array.arrayAnimal);
        String[] tab3 = context().getResources().getStringArray(R.array.arrayHeart);
        // All of the first two arrays and the first two of arrayHeart; the list holds ten only
        // while the first two arrays hold eight together, and subList throws if arrayHeart has
        // fewer than two.
        ten.addAll(Arrays.asList(tab1));
        ten.addAll(Arrays.asList(tab2));
        ten.addAll(Arrays.asList(tab3).subList(0, 2));
        return ten;
    }

    /** Saves a lock as the set-lock screens do: code = the first four of the ten, digits 1234. */
    static AppState saveLock() {
        // Starting from the stored state keeps other settings as they were.
        AppState state = AppState.load(context());
        LabelPair theme = new LabelPair();
        theme.setLabel("assets://wallpapers/wallpaper_1.png");
        ArrayList<String> ten = ten();
        // The code is the first four emoticons joined; for "a", "b", "c", "d" it is "abcd".
        theme.setValue(ten.get(0) + ten.get(1) + ten.get(2) + ten.get(3));
        state.setTheme(theme);
        state.setEmoticons(ten);
        state.setPassCode("1234");
        // Persisted so any screen opened afterwards loads this lock.
        state.save(context());
        return state;
    }
}
