/*
 * Robolectric tests of the setup screens, walked as a user would. Each step clicks views, takes
 * the next activity from the one before it, and checks the toasts and the saved AppState. The
 * flows cover setting a lock from the main screen (digit code, photo, ten emoticons, emoticon
 * code). They also cover changing the emoticon or digit code, deleting the lock with and without
 * the digit-code fallback after ten wrong tries, and changing the background.
 */
package krk.lockscreen.emojilockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import krk.lockscreen.emojilockscreen.model.AppState;
import krk.lockscreen.emojilockscreen.ui.ConfirmPassCodeActivity;
import krk.lockscreen.emojilockscreen.ui.HeartConfirmActivity;
import krk.lockscreen.emojilockscreen.ui.SelectEmoticonActivity;
import krk.lockscreen.emojilockscreen.ui.SelectPhotoActivity;
import krk.lockscreen.emojilockscreen.ui.SetHeartActivity;
import krk.lockscreen.emojilockscreen.ui.SetPassCodeActivity;

/** Set, change and delete the lock, change the background. */
@RunWith(RobolectricTestRunner.class)
public class LockSetupTest {

    /**
     * The label saved for the first photo in the list; the second photo saves wallpaper_2.
     */
    private static final String WALLPAPER_1 = "assets://wallpapers/wallpaper_1.png";

    /**
     * Builds an emoticon code the way the lock screen joins its picks: the sources at the given
     * positions, concatenated in order. For example, positions 9, 0, 4, 2 give ten[9] + ten[0] +
     * ten[4] + ten[2].
     */
    private static String code(List<String> ten, int... positions) {
        String code = "";
        for (int p : positions) code += ten.get(p);
        return code;
    }

    /**
     * A tabIcon of 0 keeps the current tab; any other value opens that tab first. Then the first
     * count items of its grid are selected. Calls with 4, 4 and 2 make the ten picks the screen
     * asks for.
     */
    private static void pickTab(SelectEmoticonActivity screen, int tabIcon, int count) {
        if (tabIcon != 0) Ui.click(screen, tabIcon);
        for (int i = 0; i < count; i++) Ui.item(screen, R.id.recyclerViewImage, i, R.id.btnSelect);
    }

    private static DialogFragment deleteDialog(AppCompatActivity screen) {
        Ui.idle();
        // The delete confirmation is a DialogFragment, found here by the tag it is shown under.
        return (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("");
    }

    @Test
    public void setALockFromMain() {
        MainActivity main = Ui.open(MainActivity.class);
        Ui.click(main, R.id.btnChangeEmoticonPassword);
        SetPassCodeActivity passCode = Ui.next(main);
        // The same digit code twice: once to enter it and once to confirm it.
        Ui.code(passCode, "2468");
        Ui.code(passCode, "2468");
        SelectPhotoActivity photo = Ui.next(passCode);
        // Picking the first photo makes its label, WALLPAPER_1, the theme label.
        Ui.item(photo, R.id.recyclerViewImage, 0, R.id.lnContent);
        SelectEmoticonActivity emoticons = Ui.next(photo);
        pickTab(emoticons, 0, 4);
        pickTab(emoticons, R.id.imgAnimal, 4);
        pickTab(emoticons, R.id.imgHeart, 2);
        Ui.click(emoticons, R.id.txtNext);
        SetHeartActivity heart = Ui.next(emoticons);
        assertTrue(Ui.texts(heart).contains("Enter new emoticon password"));
        // The emoticon code is entered and then confirmed with the same four hearts.
        Ui.hearts(heart, 9, 0, 4, 2);
        Ui.hearts(heart, 9, 0, 4, 2);
        assertEquals("Emoticon password saved", ShadowToast.getTextOfLatestToast());

        AppState saved = AppState.load(Ui.context());
        assertEquals(WALLPAPER_1, saved.getTheme().getLabel());
        assertEquals(Ui.ten(), saved.getEmoticons());
        assertEquals(code(Ui.ten(), 9, 0, 4, 2), saved.getTheme().getValue());
        assertEquals("2468", saved.getPassCode());
        main = Ui.next(heart);
        // With a lock saved, the main screen shows the delete row.
        assertEquals(View.VISIBLE, main.findViewById(R.id.deleteEmoticonPass).getVisibility());
    }

    @Test
    public void confirmationsThatDifferSaveNothing() {
        SetPassCodeActivity passCode = Ui.open(SetPassCodeActivity.class);
        Ui.code(passCode, "1111");
        // A confirmation that differs gives a toast and saves no pass code.
        Ui.code(passCode, "2222");
        assertEquals("Pass codes do not match", ShadowToast.getTextOfLatestToast());
        assertNull(AppState.load(Ui.context()).getPassCode());

        // SetHeartActivity is opened directly, with the emoticon list under "array" inside the
        // "bundle" extra.
        Intent intent = new Intent(Ui.context(), SetHeartActivity.class);
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putStringArrayList("array", Ui.ten());
        intent.putExtra("bundle", bundle);
        SetHeartActivity heart = Ui.open(intent);
        Ui.hearts(heart, 0, 1, 2, 3);
        // A differing emoticon confirmation leaves the theme unsaved.
        Ui.hearts(heart, 3, 2, 1, 0);
        assertEquals("Wrong emoticon password", ShadowToast.getTextOfLatestToast());
        assertNull(AppState.load(Ui.context()).getTheme());
    }

    @Test
    public void theEmoticonPickStopsAtTenAndAPickCanBeTakenBack() {
        SelectEmoticonActivity screen = Ui.open(SelectEmoticonActivity.class);
        pickTab(screen, 0, 4);
        pickTab(screen, R.id.imgAnimal, 4);
        pickTab(screen, R.id.imgHeart, 2);
        View next = screen.findViewById(R.id.txtNext);
        assertEquals(View.VISIBLE, next.getVisibility());
        // An eleventh pick is refused with a toast, and the selected list stays at ten.
        Ui.item(screen, R.id.recyclerViewImage, 3, R.id.btnSelect);
        assertEquals("You can choose only 10 emoticons", ShadowToast.getTextOfLatestToast());
        assertEquals(10, ((android.support.v7.widget.RecyclerView) screen.findViewById(R.id.recyclerImageSelected)).getAdapter().getItemCount());

        // Removing the tenth pick hides Next, and one more pick brings it back, so Next shows at
        // exactly ten.
        Ui.item(screen, R.id.recyclerImageSelected, 9, R.id.icClose);
        assertEquals(View.GONE, next.getVisibility());
        assertEquals(9, ((android.support.v7.widget.RecyclerView) screen.findViewById(R.id.recyclerImageSelected)).getAdapter().getItemCount());
        Ui.item(screen, R.id.recyclerViewImage, 1, R.id.btnSelect);
        assertEquals(View.VISIBLE, next.getVisibility());
    }

    @Test
    public void changeTheEmoticonCode() {
        Ui.saveLock();
        MainActivity main = Ui.open(MainActivity.class);
        Ui.click(main, R.id.btnChangeEmoticonPassword);
        HeartConfirmActivity confirm = Ui.next(main);
        // The current code 0, 1, 2, 3 must be confirmed before the code can change.
        Ui.hearts(confirm, 0, 1, 2, 3);
        SelectPhotoActivity photo = Ui.next(confirm);
        // Next without choosing a photo keeps the saved label, as the check on WALLPAPER_1 below
        // expects.
        Ui.click(photo, R.id.btnNext);
        SelectEmoticonActivity emoticons = Ui.next(photo);
        // The saved ten are already selected, so Next shows at once.
        assertEquals(View.VISIBLE, emoticons.findViewById(R.id.txtNext).getVisibility());
        Ui.click(emoticons, R.id.txtNext);
        SetHeartActivity heart = Ui.next(emoticons);
        Ui.hearts(heart, 5, 6, 7, 8);
        Ui.hearts(heart, 5, 6, 7, 8);
        AppState saved = AppState.load(Ui.context());
        assertEquals(code(Ui.ten(), 5, 6, 7, 8), saved.getTheme().getValue());
        assertEquals(WALLPAPER_1, saved.getTheme().getLabel());
    }

    @Test
    public void tenWrongCodesFallBackToTheDigitCode() {
        Ui.saveLock();
        MainActivity main = Ui.open(MainActivity.class);
        Ui.click(main, R.id.btnChangeEmoticonPassword);
        HeartConfirmActivity confirm = Ui.next(main);
        // A wrong code; the picks count as the first try.
        Ui.hearts(confirm, 3, 2, 1, 0);
        // The loop's OK clicks make tries 2 to 9; each only shows the wrong-code toast and opens
        // nothing.
        for (int i = 2; i < 10; i++) Ui.click(confirm, R.id.btnOk);
        assertEquals("Wrong emoticon password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(confirm).getNextStartedActivity());
        // The tenth wrong try switches to the digit code.
        Ui.click(confirm, R.id.btnOk);
        assertEquals("Too many wrong tries", ShadowToast.getTextOfLatestToast());
        ConfirmPassCodeActivity digits = Ui.next(confirm);
        // "1235" is refused; one clear drops its last digit, and "4" makes "1234", which opens the
        // photo screen.
        Ui.code(digits, "1235");
        assertEquals("Wrong pass code", ShadowToast.getTextOfLatestToast());
        digits.findViewById(R.id.clear).findViewById(R.id.imgClear).performClick();
        Ui.code(digits, "4");
        assertEquals(SelectPhotoActivity.class.getName(), Ui.nextIntent(digits).getComponent().getClassName());
    }

    @Test
    public void aClearedPickIsLeftOutOfTheCode() {
        Ui.saveLock();
        MainActivity main = Ui.open(MainActivity.class);
        Ui.click(main, R.id.btnChangeEmoticonPassword);
        HeartConfirmActivity confirm = Ui.next(main);
        View heart = confirm.findViewById(R.id.heart);
        // Four picks, 0, 1, 2 and 9, clicked directly on the hearts.
        for (int p : new int[]{0, 1, 2, 9}) heart.findViewById(Ui.HEARTS[p]).performClick();
        // Clear drops the 9 and hides OK, since only three picks remain.
        heart.findViewById(R.id.imgClear).performClick();
        assertEquals(View.INVISIBLE, heart.findViewById(R.id.btnOk).getVisibility());
        // Picking 3 completes 0, 1, 2, 3, which passes.
        Ui.hearts(confirm, 3);
        assertEquals(SelectPhotoActivity.class.getName(), Ui.nextIntent(confirm).getComponent().getClassName());
    }

    @Test
    public void changeTheDigitCode() {
        Ui.saveLock();
        MainActivity main = Ui.open(MainActivity.class);
        Ui.row(main, R.id.changePassCode);
        SetPassCodeActivity passCode = Ui.next(main);
        // The digit screen first asks for the current code, and "4321" is refused.
        Ui.code(passCode, "4321");
        assertEquals("Wrong pass code", ShadowToast.getTextOfLatestToast());
        // Four clears empty the field after the refused entry.
        for (int i = 0; i < 4; i++) passCode.findViewById(R.id.clear).findViewById(R.id.imgClear).performClick();
        // The current "1234" is accepted, then the new code is entered twice.
        Ui.code(passCode, "1234");
        Ui.code(passCode, "5678");
        Ui.code(passCode, "5678");
        assertEquals("Pass code changed", ShadowToast.getTextOfLatestToast());
        assertEquals("5678", AppState.load(Ui.context()).getPassCode());
    }

    @Test
    public void deleteTheLockOrCancel() {
        Ui.saveLock();
        MainActivity main = Ui.open(MainActivity.class);
        Ui.row(main, R.id.deleteEmoticonPass);
        // The delete row starts the confirm screen for a result; the request is kept so the screen
        // can be opened twice and its results handed back to main.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        HeartConfirmActivity confirm = Ui.open(request.intent);
        Ui.hearts(confirm, 0, 1, 2, 3);
        // Cancel finishes with RESULT_CANCELED and deletes nothing.
        deleteDialog(confirm).getView().findViewById(R.id.btnCancel).performClick();
        Ui.idle();
        assertTrue(confirm.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(confirm).getResultCode());
        assertEquals("1234", AppState.load(Ui.context()).getPassCode());

        confirm = Ui.open(request.intent);
        Ui.hearts(confirm, 0, 1, 2, 3);
        // Delete sets RESULT_OK; main clears the lock only once that result is delivered to it.
        deleteDialog(confirm).getView().findViewById(R.id.btnDelete).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(confirm).getResultIntent());
        AppState saved = AppState.load(Ui.context());
        // Deleting clears the theme, the emoticons and the pass code, which becomes "", and hides
        // the delete and change-pass-code rows.
        assertNull(saved.getTheme());
        assertEquals("", saved.getPassCode());
        assertTrue(saved.getEmoticons().isEmpty());
        assertEquals(View.GONE, main.findViewById(R.id.deleteEmoticonPass).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.changePassCode).getVisibility());
    }

    @Test
    public void tenWrongCodesWhenDeletingGoThroughTheDigitCode() {
        Ui.saveLock();
        MainActivity main = Ui.open(MainActivity.class);
        Ui.row(main, R.id.deleteEmoticonPass);
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        HeartConfirmActivity confirm = Ui.open(request.intent);
        // A wrong code; together with the nine clicks that follow, that makes ten wrong tries.
        Ui.hearts(confirm, 1, 1, 1, 1);
        for (int i = 1; i < 10; i++) Ui.click(confirm, R.id.btnOk);
        // The confirm screen ends with result code 53, and main answers it by starting the digit
        // screen for a result with request code 10.
        assertEquals(53, shadowOf(confirm).getResultCode());
        shadowOf(main).receiveResult(request.intent, 53, null);
        ShadowActivity.IntentForResult fallback = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(10, fallback.requestCode);
        ConfirmPassCodeActivity digits = Ui.open(fallback.intent);
        Ui.code(digits, "1234");
        // The right digit code brings up the same delete dialog; passing its result on to main
        // deletes the lock.
        deleteDialog(digits).getView().findViewById(R.id.btnDelete).performClick();
        shadowOf(main).receiveResult(fallback.intent, shadowOf(digits).getResultCode(), null);
        assertNull(AppState.load(Ui.context()).getTheme());
    }

    @Test
    public void changeTheBackground() {
        Ui.saveLock();
        MainActivity main = Ui.open(MainActivity.class);
        Ui.row(main, R.id.changeBackground);
        HeartConfirmActivity confirm = Ui.next(main);
        Ui.hearts(confirm, 0, 1, 2, 3);
        SelectPhotoActivity photo = Ui.next(confirm);
        // Picking the second photo saves it at once and closes the screen, with no emoticon steps
        // after it.
        Ui.item(photo, R.id.recyclerViewImage, 1, R.id.lnContent);
        assertEquals("Background changed", ShadowToast.getTextOfLatestToast());
        assertEquals("assets://wallpapers/wallpaper_2.png", AppState.load(Ui.context()).getTheme().getLabel());
        assertTrue(photo.isFinishing());
    }
}
