/*
 * Runs the settings screen for the emoticon lock. onCreate loads AppState and shows the passcode,
 * background and delete rows only when a theme is stored. It then binds the listeners and saves a
 * LockConfig with the lock disabled and unlocked. Clicks open the confirm, set-passcode, tutorial
 * and widget screens, passing the theme label as "path_photo". The delete flow returns through
 * onActivityResult with request code 10. Toggles and timeout choices are saved at once. onResume
 * reloads AppState so that changes saved by child screens are seen, and onDestroy clears the lock
 * flags again.
 */
package krk.lockscreen.emojilockscreen;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import krk.lockscreen.emojilockscreen.model.AppState;
import krk.lockscreen.emojilockscreen.model.LockConfig;
import krk.lockscreen.emojilockscreen.utils.ShareUtils;
import krk.lockscreen.emojilockscreen.ui.ConfirmPassCodeActivity;
import krk.lockscreen.emojilockscreen.ui.HeartConfirmActivity;
import krk.lockscreen.emojilockscreen.ui.SetPassCodeActivity;
import krk.lockscreen.emojilockscreen.ui.TutorialActivity;
import krk.lockscreen.emojilockscreen.ui.WidgetActivity;
import krk.lockscreen.emojilockscreen.view.dialog.TimeOutDialog;
import krk.lockscreen.emojilockscreen.view.item.Header;
import krk.lockscreen.emojilockscreen.view.item.RowItem;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private boolean contentShown = false;
    /**
     * Holds the stored theme's label and is sent to child screens as the "path_photo" extra. It is
     * reset to "" after a delete, and replaced by "" if it becomes null.
     */
    private String photoPath = "";
    /**
     * Mirrors the stored lock timeout. It is used for the row label and to seed the timeout
     * dialog.
     */
    private long timeOutMillis = 0;
    private LinearLayout contentLayout;
    private AppState appState;
    /**
     * A stored theme is what marks a passcode as set, so this flag is recomputed from getTheme()
     * in onClick, not trusted from onCreate.
     */
    private boolean hasPassCode = false;
    private RowItem changePassCodeRow, deleteEmoticonPassRow, helpInformationRow, changeBackgroundRow;
    private RowItem vibrationRow, rateRow, shareRow, settingWidgetRow, showWidgetRow, timeOutRow;
    private ProgressBar progressBar;
    private ScrollView scrollView;
    private TextView privacyPolicyView;
    private Button changePasswordButton;
    private Header header;
    @Override
    protected void onCreate(
            Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_main);
        // If the ad view fails to load, the exception is swallowed, so the rest of the screen is
        // still built.
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            AdView adView = (AdView) findViewById(R.id.adView);
            adView.loadAd(adRequest);
        }catch (Exception e){

        }


        header = (Header) findViewById(R.id.header);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        changePasswordButton = (Button) findViewById(R.id.btnChangeEmoticonPassword);
        changePassCodeRow = (RowItem) findViewById(R.id.changePassCode);
        deleteEmoticonPassRow = (RowItem) findViewById(R.id.deleteEmoticonPass);
        helpInformationRow = (RowItem) findViewById(R.id.help_information);
        vibrationRow = (RowItem) findViewById(R.id.toggleVibration);
        changeBackgroundRow = (RowItem) findViewById(R.id.changeBackground);
        rateRow = (RowItem) findViewById(R.id.mRate);
        shareRow = (RowItem) findViewById(R.id.mShare);
        showWidgetRow = (RowItem) findViewById(R.id.showWidget);
        settingWidgetRow = (RowItem) findViewById(R.id.settingWidget);
        timeOutRow = (RowItem) findViewById(R.id.timeOut);
        contentLayout = (LinearLayout) findViewById(R.id.lnContent);
        privacyPolicyView = (TextView) findViewById(R.id.tvPrivacyPolicy);
        appState = AppState.load(getApplicationContext());

        // A non-null theme means a passcode exists. Only then are the change, background and
        // delete rows shown and the button labelled for changing.
        if (appState
                .getTheme() != null) {
            hasPassCode = true;
            photoPath = appState
                    .getTheme().getLabel();

            changePassCodeRow.setVisibility(View.VISIBLE);
            changeBackgroundRow.setVisibility(View.VISIBLE);
            deleteEmoticonPassRow.setVisibility(View.VISIBLE);
            changePasswordButton.setText(getString(R.string.change_password_emoticon));
        } else {
            changePasswordButton.setText(getString(R.string.set_password_emoticon));
        }

        // The widget settings row is visible only while show-widget is on, the same rule
        // ToggleListener applies later.
        vibrationRow.setChecked(appState
                .isVibrationEnabled());
        showWidgetRow.setChecked(appState
                .isShowWidget());
        if (appState.isShowWidget()) {
            settingWidgetRow.setVisibility(View.VISIBLE);
        }
        if (appState != null) {
            // This value sets the row's text now and later becomes the dialog's starting choice.
            timeOutMillis = appState.getTimeOut();
            timeOutRow.setTimeOut(MainActivity.this, timeOutMillis);
        }
        bindClickListeners();

        // The lock is saved as disabled and unlocked before the content is shown. onDestroy
        // repeats this and also clears the hidden flag.
        LockConfig config = LockConfig.load(getApplicationContext());
        config.setEnabled(false);
        config.setLocked(false);
        config.save(getApplicationContext());
        showContent();
    }

    /**
     * Swaps the progress bar for the header, list and scroll view.
     */
    private void showContent() {
        contentShown = true;
        progressBar.setVisibility(View.GONE);
        header.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.VISIBLE);
    }

    private void bindClickListeners() {
        // The button and the privacy link go to this activity's onClick. The tappable rows share
        // ItemClickListener, and the two switch rows share ToggleListener.
        privacyPolicyView.setOnClickListener(this);
        changePasswordButton.setOnClickListener(this);

        changePassCodeRow.setOnClickListener(new ItemClickListener());
        deleteEmoticonPassRow.setOnClickListener(new ItemClickListener());
        helpInformationRow.setOnClickListener(new ItemClickListener());
        rateRow.setOnClickListener(new ItemClickListener());
        shareRow.setOnClickListener(new ItemClickListener());
        settingWidgetRow.setOnClickListener(new ItemClickListener());
        timeOutRow.setOnClickListener(new ItemClickListener());

        vibrationRow.setOnToggleChangeListener(new ToggleListener());
        showWidgetRow.setOnToggleChangeListener(new ToggleListener());
        changeBackgroundRow.setOnClickListener(new ItemClickListener());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10 is the request code of the delete-password confirmation
        if (requestCode == 10) {
            // On RESULT_OK, theme, pass code and emoticons are cleared and saved. The null theme is
            // what later makes onClick and onResume treat the passcode as unset, and the rows are
            // hidden to match.
            if (resultCode == RESULT_OK) {
                photoPath = "";

                changePassCodeRow.setVisibility(View.GONE);
                deleteEmoticonPassRow.setVisibility(View.GONE);
                changeBackgroundRow.setVisibility(View.GONE);
                changePasswordButton.setText(getString(R.string.set_password_emoticon));
                appState.setTheme(null);
                appState.setPassCode("");
                appState.setEmoticons(null);
                appState.save(getApplicationContext());
            } else if (resultCode == 53) {
                Intent changePassIntent = new Intent(MainActivity.this, ConfirmPassCodeActivity.class);
                changePassIntent.putExtra("path_photo", photoPath);
                changePassIntent.putExtra("key_delete_password", true);
                startActivityForResult(changePassIntent, 10);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        Intent intent ;
        if (v.getId() == R.id.btnChangeEmoticonPassword) {
            // appState may have been reloaded in onResume, so the theme is checked again here, not
            // taken from the flag set in onCreate.
            hasPassCode = appState.getTheme() != null;
            // A pass code left behind without a theme is reset to "" before a new passcode is set.
            if (appState.getTheme() == null && appState.getPassCode() != null) {
                appState.setPassCode("");
                appState.save(getApplicationContext());
            }

            // With a passcode set, the heart confirmation gets the stored emoticons as an
            // ArrayList under "array" inside a "bundle" extra. Without one, the set-passcode
            // screen opens directly.
            if (hasPassCode) {
                intent = new Intent(MainActivity.this, HeartConfirmActivity.class);
                Bundle bundle = new Bundle();
                // The cast requires getEmoticons() to return an ArrayList at runtime; any other
                // List type throws ClassCastException here.
                bundle.putStringArrayList("array", (ArrayList<String>) appState.getEmoticons());
                intent.putExtra("bundle", bundle);
                // getLabel() can leave photoPath null, and every extra sent from here uses "" in
                // that case.
                if (photoPath == null) {
                    photoPath = "";
                }
            } else {
                intent = new Intent(this, SetPassCodeActivity.class);
            }
            intent.putExtra("path_photo", photoPath);
            startActivity(intent);
            // The same slide transition is used by the row clicks in ItemClickListener.
            overridePendingTransition(R.anim.translate_left, R.anim.translate_still);
        } else if (v.getId() == R.id.tvPrivacyPolicy) {
            startActivity(new Intent(getApplicationContext(), PrivacyPolicyActivity.class));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The LockConfig is loaded again, not kept in a field, so only the locked, enabled and
        // hidden flags change and other stored values are kept.
        LockConfig config = LockConfig.load(getApplicationContext());
        config.setLocked(false);
        config.setEnabled(false);
        config.setHidden(false);
        config.save(getApplicationContext());

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading picks up a theme or passcode saved by the child screens. photoPath changes
        // only when a theme exists; after a delete it stays "", as set by onActivityResult.
        appState = AppState.load(getApplicationContext());
        if (appState.getTheme() != null) {
            photoPath = appState.getTheme().getLabel();
        }
    }

    /**
     * Each switch change is saved to AppState at once, so no separate save step is needed when
     * leaving the screen.
     */
    public class ToggleListener implements RowItem.ToggleListener {

        @Override
        public void onToggle(View view,
                             boolean isChecked) {
            if (view.getId() == R.id.toggleVibration) {
                appState.setVibrationEnabled(isChecked);
                appState.save(getApplicationContext());
            } else if (view.getId() == R.id.showWidget) {
                appState.setShowWidget(isChecked);
                appState.save(getApplicationContext());
                // The widget settings row follows the switch, so it disappears as soon as the
                // widget is turned off.
                settingWidgetRow.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Rows are matched by view id. The help row uses its own if, so after starting the tutorial it
     * falls through to the final else and returns. Its transition is therefore applied once.
     * Branches that return early skip the shared transition at the end.
     */
    public class ItemClickListener implements RowItem.ItemClickListener {

        @Override
        public void onItemClick(
                View view) {
            if (view.getId() == R.id.help_information) {
                startActivity(new Intent(MainActivity.this, TutorialActivity.class));
                overridePendingTransition(R.anim.translate_left, R.anim.translate_still);
            }
            if (view.getId() == R.id.changePassCode) {
                Intent intent = new Intent(MainActivity.this, SetPassCodeActivity.class);
                intent.putExtra("path_photo", photoPath);
                intent.putExtra("key_change_pass_code", true);
                startActivity(intent);

            } else if (view.getId() == R.id.deleteEmoticonPass) {
                // Deletion first requires the emoticon confirmation with key_delete_password.
                // Request code 10 routes its result to onActivityResult.
                Intent intent = new Intent(MainActivity.this, HeartConfirmActivity.class);
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("array", (ArrayList<String>) appState.getEmoticons());
                intent.putExtra("bundle", bundle);
                if (photoPath == null) {
                    photoPath = "";
                }
                intent.putExtra("path_photo", photoPath);
                intent.putExtra("key_delete_password", true);
                startActivityForResult(intent, 10);
            } else if (view.getId() == R.id.mShare) {
                // The share text is built from this app's package name, so it stays correct if the
                // package id changes.
                ShareUtils.shareText(MainActivity.this, "Try Emoji Lockscreen App " +
                        "  Click to Download  \n http://play.google.com/store/apps/details?id=" + MainActivity.this.getPackageName());
                return;
            } else if (view.getId() == R.id.mRate) {
                // The store app is tried first through the market scheme. If no activity can
                // handle it, ActivityNotFoundException triggers the web fallback with the same
                // package id.
                Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + MainActivity.this.getPackageName()));
                rateIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(rateIntent);
                    return;
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + MainActivity.this.getPackageName())));
                    return;
                }
            } else if (view.getId() == R.id.settingWidget) {
                startActivity(new Intent(MainActivity.this, WidgetActivity.class));
            } else if (view.getId() == R.id.timeOut) {
                // The dialog opens with the current timeOutMillis selected. Its choice comes back
                // through TimeOutSelectListener, which updates the row, the field and storage.
                new TimeOutDialog(MainActivity.this, timeOutMillis,
                        new TimeOutSelectListener()).show();
                return;
            } else if (view.getId() == R.id.changeBackground) {
                 // Changing the background also needs the emoticon confirmation, marked with
                 // key_change_background. It is started without a result, and onResume picks up
                 // any new theme.
                 Intent intent = new Intent(MainActivity.this, HeartConfirmActivity.class);
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("array", (ArrayList<String>) appState.getEmoticons());
                intent.putExtra("bundle", bundle);
                if (photoPath == null) {
                    photoPath = "";
                }
                intent.putExtra("key_change_background", true);
                intent.putExtra("path_photo", photoPath);
                startActivity(intent);
            } else {
                return;
            }
            // Reached only by the change-passcode, delete, widget-settings and change-background
            // rows. All other branches return first.
            overridePendingTransition(R.anim.translate_left, R.anim.translate_still);
        }

        /**
         * Updates the row, the field and the stored value together, then reloads so
         * appState holds the persisted copy.
         */
        class TimeOutSelectListener implements TimeOutDialog.TimeOutListener {

            @Override
            public void onTimeOutSelected(long millis) {
                timeOutRow.setTimeOut(MainActivity.this, millis);
                timeOutMillis = millis;
                appState.setTimeOut(millis);
                appState.save(getApplicationContext());
                appState = AppState.load(getApplicationContext());
            }
        }
    }
}
