/*
 * Records an emoticon password: the user picks four of the emoticons received from
 * SelectEmoticonActivity, then picks them again to confirm, and the result is saved in AppState
 * with the chosen photo path. HeartView shows the emoticons and reports taps, clear and OK through
 * this listener. onHeartSelected appends a pick, onClearClicked drops the last one, and
 * onOkClicked moves from first entry to confirmation and, on a match, saves. The password is the
 * four picked names joined in pick order. From Android M onward, onCreate also works through the
 * overlay, SMS and call permissions, and onActivityResult continues that chain.
 */
package krk.lockscreen.emojilockscreen.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import krk.lockscreen.emojilockscreen.MainActivity;
import krk.lockscreen.emojilockscreen.R;
import krk.lockscreen.emojilockscreen.model.AppState;
import krk.lockscreen.emojilockscreen.model.LabelPair;
import krk.lockscreen.emojilockscreen.util.DisplayOptions;
import krk.lockscreen.emojilockscreen.util.PermissionHelper;
import krk.lockscreen.emojilockscreen.view.item.Header;
import krk.lockscreen.emojilockscreen.view.view.HeartView;

public class SetHeartActivity extends AppCompatActivity implements HeartView.OnHeartActionListener {
    private HeartView heartView;
    private List<String> emoticons = new ArrayList<>();
    /**
     * Number of picks in the current round, from 0 to 4. It is also the index of the next
     * HeartView slot to mark.
     */
    private int selectedCount = 0;
    private List<String> pickedEmoticons = new ArrayList<>();
    /**
     * Each password string is built only when the fourth pick of its round is made.
     */
    private String firstPassword = "";
    private String confirmPassword = "";
    /**
     * False during the first entry and true during confirmation. It decides which string picks go
     * into and what OK does.
     */
    private boolean confirming = false;
    private boolean loaded = false;
    private ImageView photoView;
    private ProgressBar progressBar;
    private Header header;
    private String photoPath;
    private LabelPair passwordData;

    private void showContent() {
        loaded = true;
        header.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        heartView.setVisibility(View.VISIBLE);
    }

    private void setupHeader() {
        header.setListener(new HeartHeaderListener());
    }

    @Override
    public void onHeartSelected(int id) {
        // The first pick reveals the clear control.
        if (selectedCount == 0) heartView.setClearVisible(View.VISIBLE);
        // A fifth tap is ignored. At four picks, OK appears and the names are joined; picks "a",
        // "b", "c" and "d" give "abcd".
        if (selectedCount < 4) {
            heartView.setViewSelected(selectedCount, true);
            // id indexes emoticons, the list received from the previous screen.
            pickedEmoticons.add(pickedEmoticons.size(), emoticons.get(id));
            selectedCount++;
            if (selectedCount < 4) {
                heartView.setOkVisible(View.INVISIBLE);
            } else {
                heartView.setOkVisible(View.VISIBLE);
                for (int i = 0; i < pickedEmoticons.size(); i++) {
                    if (confirming) confirmPassword += pickedEmoticons.get(i);
                    else firstPassword += pickedEmoticons.get(i);
                }
            }
        }
    }

    @Override
    public void onClearClicked() {
        // Removes the last pick and unmarks its slot. The round's string is emptied because it is
        // rebuilt only when the count reaches four again.
        if (selectedCount < 1) return;
        heartView.setOkVisible(View.INVISIBLE);
        pickedEmoticons.remove(pickedEmoticons.size() - 1);
        heartView.setViewSelected(selectedCount - 1, false);
        selectedCount--;
        if (confirming) confirmPassword = "";
        else firstPassword = "";
        if (selectedCount == 0) heartView.setClearVisible(View.INVISIBLE);
    }

    @Override
    public void onOkClicked() {
        // The first OK keeps firstPassword, clears the picks and slots, and switches to
        // confirmation.
        if (!confirming) {
            heartView.setOkVisible(View.INVISIBLE);
            heartView.setTextPass(getString(R.string.confirm_emoticon));
            heartView.setViewSelectAll(false);
            selectedCount = 0;
            heartView.setClearVisible(View.INVISIBLE);
            pickedEmoticons.clear();
            confirming = true;
            return;
        }
        // On a mismatch a toast appears, and the confirmation picks remain for the user to clear.
        if (!firstPassword.equals(confirmPassword)) {
            Toast.makeText(this, getString(R.string.confirm_wrong), Toast.LENGTH_SHORT).show();
            return;
        }
        AppState appState = AppState.load(getApplicationContext());
        if (passwordData == null) passwordData = new LabelPair();
        if (photoPath == null) photoPath = "";
        // The value is the password and the label is the photo path ("" when none). The emoticon
        // list is saved with it so the grid can restore it later.
        passwordData.setValue(firstPassword);
        passwordData.setLabel(photoPath);
        appState.setEmoticons(emoticons);
        appState.setTheme(passwordData);
        appState.save(getApplicationContext());
        Toast.makeText(this, getString(R.string.set_password_success), Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(SetHeartActivity.this, MainActivity.class);
        // CLEAR_TOP removes activities above an existing MainActivity in the task, dropping the
        // setup screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.translate_still, R.anim.translate_right);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Return from the overlay settings screen. With overlay permission granted it
            // continues to SMS, then call permission; without it a toast appears and the screen
            // closes.
            case 23: {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
                if (Settings.canDrawOverlays(this)) {
                    PermissionHelper permissionHelper = new PermissionHelper(SetHeartActivity.this);
                    if (!permissionHelper.hasSmsPermission()) {
                        permissionHelper.requestSmsPermission();
                        return;
                    }
                    if (!permissionHelper.hasCallPermission()) permissionHelper.requestCallPermission();
                } else {
                    Toast.makeText(this, getString(R.string.confirm_permission), Toast.LENGTH_SHORT).show();
                    finish();
                    overridePendingTransition(R.anim.translate_still, R.anim.translate_right);
                }
                break;
            }
            // After the SMS step, the call permission is requested if it is still missing;
            // otherwise a toast explains the refusal.
            case 124: {
                PermissionHelper permissionHelper = new PermissionHelper(SetHeartActivity.this);
                if (permissionHelper.hasSmsPermission()) {
                    if (!permissionHelper.hasCallPermission()) permissionHelper.requestCallPermission();
                } else {
                    Toast.makeText(this, getString(R.string.confirm_permission_sms), Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 125: {
                PermissionHelper permissionHelper = new PermissionHelper(SetHeartActivity.this);
                if (!permissionHelper.hasCallPermission())
                    Toast.makeText(this, getString(R.string.confirm_permission_call), Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.translate_still, R.anim.translate_right);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heart);
        heartView = (HeartView) findViewById(R.id.heart);
        photoView = (ImageView) findViewById(R.id.imgPhoto);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        header = (Header) findViewById(R.id.header);
        if (getIntent() != null) {
            // Reads the picks and the photo path under the keys that SelectEmoticonActivity
            // writes.
            Bundle bundle = getIntent().getBundleExtra("bundle");
            if (bundle != null) {
                emoticons = bundle.getStringArrayList("array");
            }
            photoPath = getIntent().getStringExtra("path_photo");
            if (photoPath != null) {
                ImageLoader.getInstance().displayImage(photoPath, photoView, DisplayOptions.getDefault());
            }
        }
        heartView.setListener(this);
        // Shows the emoticons only when at least one was received.
        if (emoticons.size() > 0) heartView.setImageSrcAll(emoticons);
        showContent();
        setupHeader();
        // Below Android M, none of the permission steps run.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
        // With overlay permission granted, it asks for SMS and then call permission. Otherwise it
        // opens the overlay settings for this package, and the result returns under code 23.
        if (Settings.canDrawOverlays(this)) {
            PermissionHelper permissionHelper = new PermissionHelper(SetHeartActivity.this);
            if (!permissionHelper.hasSmsPermission()) {
                Toast.makeText(this, getString(R.string.confirm_permission_sms), Toast.LENGTH_SHORT).show();
                permissionHelper.requestSmsPermission();
                return;
            }
            if (!permissionHelper.hasCallPermission()) permissionHelper.requestCallPermission();
        } else {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, 23);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Only back acts; the other header actions do nothing on this screen.
     */
    class HeartHeaderListener implements Header.HeaderListener {
        @Override
        public void onNextClick() {
        }

        @Override
        public void onBackClick() {
            onBackPressed();
        }

        @Override
        public void onAvailableClick() {

        }

        @Override
        public void onGalleryClick() {

        }

        @Override
        public void onCameraClick() {

        }
    }
}
