/*
 * Robolectric tests drive the widget settings screen and check when its save control (txtNext)
 * appears: it shows only while a choice differs from what is stored. One test picks a font, a
 * colour, a welcome note and a background photo, saves, then checks the stored FontSettings from
 * AppState.load and reopens the screen to see the values again. Another checks that re-picking the
 * stored font hides save again. The last checks that the background row is hidden once a lock has
 * been saved.
 */
package krk.lockscreen.emojilockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import krk.lockscreen.emojilockscreen.model.FontSettings;
import krk.lockscreen.emojilockscreen.model.AppState;
import krk.lockscreen.emojilockscreen.ui.SelectPhotoActivity;
import krk.lockscreen.emojilockscreen.ui.WidgetActivity;
import krk.lockscreen.emojilockscreen.view.view.ColorPickerView;

/** The widget settings. */
@RunWith(RobolectricTestRunner.class)
public class WidgetActivityTest {

    /**
     * Gives the visibility of txtNext, the control labelled "Save" that the tests expect to be
     * VISIBLE only while there are unsaved changes.
     */
    private static int saveVisibility(Activity widget) {
        return widget.findViewById(R.id.txtNext).getVisibility();
    }

    /**
     * Searches the view tree depth first and returns the first ColorPickerView found, or null if
     * there is none; a leaf view that is not a ViewGroup stops the search at once.
     */
    private static ColorPickerView picker(View view) {
        if (view instanceof ColorPickerView) return (ColorPickerView) view;
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            ColorPickerView found = picker(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void widgetSettingsAreSavedAndShownAgain() {
        MainActivity main = Ui.open(MainActivity.class);
        Ui.toggle(main, R.id.showWidget);
        Ui.row(main, R.id.settingWidget);
        WidgetActivity widget = Ui.next(main);
        assertEquals(View.GONE, saveVisibility(widget));
        // The time text must be two digits, a colon and two digits, such as "09:05".
        assertTrue(((TextView) widget.findViewById(R.id.txtTime)).getText().toString().matches("\\d\\d:\\d\\d"));

        Ui.row(widget, R.id.mFont);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvFontThree).performClick();
        assertEquals(View.VISIBLE, saveVisibility(widget));
        assertEquals("Save", ((TextView) widget.findViewById(R.id.txtNext)).getText().toString());

        Ui.click(widget, R.id.tvSetColor);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ColorPickerView colors = picker(dialog.getWindow().getDecorView());
        // Without a layout the picker has zero size, so it is given 600 by 400 to make the touch
        // at x 300, y 0 land on a known point, which the test expects to pick Color.CYAN.
        colors.layout(0, 0, 600, 400);
        colors.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 0, 0));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.idle();
        assertEquals(Color.CYAN, ((ColorDrawable) widget.findViewById(R.id.tvPreviewColor).getBackground()).getColor());
        assertEquals(Color.CYAN, ((TextView) widget.findViewById(R.id.txtTime)).getCurrentTextColor());

        Ui.toggle(widget, R.id.enableWelcome);
        Ui.row(widget, R.id.welcomeNote);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editNote)).setText("Hello");
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        assertEquals("Hello", ((TextView) widget.findViewById(R.id.txtWelcome)).getText().toString());

        Ui.row(widget, R.id.background_widget);
        // The background row starts SelectPhotoActivity for a result, so the request is kept to
        // open that screen from its intent and to hand its result back later.
        ShadowActivity.IntentForResult request = shadowOf(widget).getNextStartedActivityForResult();
        SelectPhotoActivity photo = Ui.open(request.intent);
        // Choosing the item at index 2 must finish the photo screen and yield the wallpaper_3.png
        // path that is checked after saving.
        Ui.item(photo, R.id.recyclerViewImage, 2, R.id.lnContent);
        assertTrue(photo.isFinishing());
        // Passes the photo screen's result code and intent back to the widget, as the system would
        // when that screen finishes.
        shadowOf(widget).receiveResult(request.intent, shadowOf(photo).getResultCode(), shadowOf(photo).getResultIntent());

        Ui.click(widget, R.id.txtNext);
        assertTrue(widget.isFinishing());
        FontSettings saved = AppState.load(Ui.context()).getFontSettings();
        assertEquals("fonts/font_3.ttf", saved.getPath());
        assertEquals(Color.CYAN, saved.getTextColor());
        assertTrue(saved.isWelcomeEnabled());
        assertEquals("Hello", saved.getWelcome());
        assertEquals("assets://wallpapers/wallpaper_3.png", saved.getBackgroundPath());

        // Nothing now differs from the stored settings, so save starts hidden, and the welcome row
        // shows because welcome was enabled.
        WidgetActivity again = Ui.open(WidgetActivity.class);
        assertEquals(View.GONE, saveVisibility(again));
        assertEquals(View.VISIBLE, again.findViewById(R.id.welcomeNote).getVisibility());
        assertEquals("Hello", ((TextView) again.findViewById(R.id.txtWelcome)).getText().toString());
    }

    @Test
    public void saveHidesAgainWhenAChoiceIsUndone() {
        WidgetActivity widget = Ui.open(WidgetActivity.class);
        Ui.row(widget, R.id.mFont);
        TextView current = ShadowDialog.getLatestDialog().findViewById(R.id.tvFontOne);
        // The stored font, font one by default, is marked in blue in the font dialog.
        assertEquals(Color.BLUE, current.getCurrentTextColor());
        ShadowDialog.getLatestDialog().findViewById(R.id.tvFontTwo).performClick();
        assertEquals(View.VISIBLE, saveVisibility(widget));
        Ui.row(widget, R.id.mFont);
        // Picking font one again matches the stored value, so save hides.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvFontOne).performClick();
        assertEquals(View.GONE, saveVisibility(widget));

        Ui.row(widget, R.id.welcomeNote);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editNote)).setText("Off");
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        // Editing the note while welcome is not enabled leaves save hidden.
        assertEquals(View.GONE, saveVisibility(widget));
    }

    @Test
    public void withALockTheThemePhotoReplacesTheWidgetBackground() {
        Ui.saveLock();
        WidgetActivity widget = Ui.open(WidgetActivity.class);
        assertEquals(View.GONE, widget.findViewById(R.id.background_widget).getVisibility());
    }
}
