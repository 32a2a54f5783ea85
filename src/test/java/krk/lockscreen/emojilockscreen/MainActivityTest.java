/*
 * Robolectric tests of the settings screen against the stored AppState. Toggles and the timeout
 * chosen on the screen must be readable through AppState.load and shown again by a freshly opened
 * MainActivity. Rows must follow whether a lock is saved, and a timeout outside the dialog's
 * presets must get no label and no highlight. The timeout dialog is read through
 * ShadowDialog.getLatestDialog, so Ui.row must have opened it just before each lookup.
 */
package krk.lockscreen.emojilockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import krk.lockscreen.emojilockscreen.model.AppState;

/** The settings screen and its timeout. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Each settings row is a container holding its own btnToggle, so the lookup goes through the
     * row first; a ClassCastException here means the row no longer holds a ToggleButton.
     */
    private static boolean checked(MainActivity main, int rowId) {
        return ((ToggleButton) main.findViewById(rowId).findViewById(R.id.btnToggle)).isChecked();
    }

    /**
     * The timeout text sits inside the timeOut row as tvTimeOut, the same view Ui.row taps when
     * the row has no visible action label.
     */
    private static String timeOutLabel(MainActivity main) {
        return ((TextView) main.findViewById(R.id.timeOut).findViewById(R.id.tvTimeOut)).getText().toString();
    }

    @Test
    public void togglesAndTimeOutAreSavedAndShownAgainOnTheNextStart() {
        MainActivity main = Ui.open(MainActivity.class);
        assertTrue(checked(main, R.id.toggleVibration));
        // The widget settings row starts hidden and should appear only once showWidget is switched
        // on.
        assertEquals(View.GONE, main.findViewById(R.id.settingWidget).getVisibility());
        // Vibration starts on, so one tap turns it off, which the stored state must then show.
        Ui.toggle(main, R.id.toggleVibration);
        Ui.toggle(main, R.id.showWidget);
        assertEquals(View.VISIBLE, main.findViewById(R.id.settingWidget).getVisibility());
        Ui.row(main, R.id.timeOut);
        // Picking the thirty-second entry must both store 30000 ms and relabel the row as "30
        // seconds".
        ShadowDialog.getLatestDialog().findViewById(R.id.tvThirtySecond).performClick();
        assertEquals("30 seconds", timeOutLabel(main));

        // Reading straight from storage proves the screen saved each change itself, without any
        // save step from the test.
        AppState saved = AppState.load(Ui.context());
        assertFalse(saved.isVibrationEnabled());
        assertTrue(saved.isShowWidget());
        assertEquals(30000, saved.getTimeOut());

        // A new instance has only storage to go on, so every value checked below must have been
        // persisted.
        MainActivity again = Ui.open(MainActivity.class);
        assertFalse(checked(again, R.id.toggleVibration));
        assertTrue(checked(again, R.id.showWidget));
        assertEquals(View.VISIBLE, again.findViewById(R.id.settingWidget).getVisibility());
        assertEquals("30 seconds", timeOutLabel(again));
        Ui.row(again, R.id.timeOut);
        // The dialog marks the stored choice by blue text and leaves the other entries another
        // colour.
        TextView highlighted = ShadowDialog.getLatestDialog().findViewById(R.id.tvThirtySecond);
        TextView other = ShadowDialog.getLatestDialog().findViewById(R.id.tvTenSecond);
        assertEquals(android.graphics.Color.BLUE, highlighted.getCurrentTextColor());
        assertFalse(other.getCurrentTextColor() == android.graphics.Color.BLUE);
    }

    @Test
    public void rowsFollowWhetherALockIsSet() {
        MainActivity main = Ui.open(MainActivity.class);
        // With no lock saved, the button offers to set a password and the three lock-only rows
        // stay gone.
        assertEquals("Set emoticon password", ((Button) main.findViewById(R.id.btnChangeEmoticonPassword)).getText());
        for (int id : new int[]{R.id.changePassCode, R.id.changeBackground, R.id.deleteEmoticonPass}) {
            assertEquals(View.GONE, main.findViewById(id).getVisibility());
        }
        // The lock is written directly to storage, and the screen is opened again so a new
        // instance reads it.
        Ui.saveLock();
        main = Ui.open(MainActivity.class);
        assertEquals("Change emoticon password", ((Button) main.findViewById(R.id.btnChangeEmoticonPassword)).getText());
        for (int id : new int[]{R.id.changePassCode, R.id.changeBackground, R.id.deleteEmoticonPass}) {
            assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
            // getGlobalVisibleRect returns false when a view has no visible area, so this catches
            // a row that is VISIBLE by flag yet gets no room on screen.
            assertTrue("row gets no room on screen", main.findViewById(id).getGlobalVisibleRect(new android.graphics.Rect()));
        }
    }

    @Test
    public void aTimeOutOffThePresetsIsNeitherLabelledNorHighlighted() {
        // 45000 ms matches none of the five presets (zero, ten, fifteen, thirty seconds, one
        // minute), so the label must be empty and no entry blue.
        AppState state = AppState.load(Ui.context());
        state.setTimeOut(45000);
        state.save(Ui.context());
        MainActivity main = Ui.open(MainActivity.class);
        assertEquals("", timeOutLabel(main));
        Ui.row(main, R.id.timeOut);
        for (int id : new int[]{R.id.tvZeroSecond, R.id.tvTenSecond, R.id.tvFifteenSecond, R.id.tvThirtySecond, R.id.tvOneMinute}) {
            TextView view = ShadowDialog.getLatestDialog().findViewById(id);
            assertFalse(view.getCurrentTextColor() == android.graphics.Color.BLUE);
        }
    }
}
