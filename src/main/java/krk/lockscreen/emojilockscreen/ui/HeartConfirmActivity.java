/*
 * Confirms the user's emoticon code before a protected action: the user picks four images on a
 * HeartView. The image sources come from the starting intent's bundle, and each pick adds one
 * source string. After the fourth pick the strings are joined into enteredCode, and OK compares
 * that with the theme value stored in AppState. A correct code opens the delete dialog or moves on
 * to SelectPhotoActivity. The tenth wrong try ends the screen, returning result code 53 in delete
 * mode and falling back to ConfirmPassCodeActivity otherwise. The activity itself listens to
 * HeartView, while nested classes handle header and dialog events.
 */
package krk.lockscreen.emojilockscreen.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import krk.lockscreen.emojilockscreen.MainActivity;
import krk.lockscreen.emojilockscreen.R;
import krk.lockscreen.emojilockscreen.model.AppState;
import krk.lockscreen.emojilockscreen.util.DisplayOptions;
import krk.lockscreen.emojilockscreen.view.dialog.DeletePassDialog;
import krk.lockscreen.emojilockscreen.view.item.Header;
import krk.lockscreen.emojilockscreen.view.view.HeartView;

public class HeartConfirmActivity extends AppCompatActivity implements HeartView.OnHeartActionListener {

    /**
     * Replaced in onCreate by the "array" list from the intent's "bundle" extra; onHeartSelected
     * turns a tapped index into an entry of this list.
     */
    private List<String> imageSources = new ArrayList<>();
    private HeartView heartView;
    private ImageView photo;
    private ProgressBar progressBar;
    /**
     * Number of picks so far, 0 to 4; it is also the HeartView slot to select next, and one past
     * the slot to clear.
     */
    private int enteredCount = 0;
    private List<String> pickedEmoticons = new ArrayList<>();

    private String enteredCode = "";
    private String correctCode = "";
    /**
     * Counts wrong OK presses while the screen lives; clearing picks does not reset it.
     */
    private int timesEnterWrong = 0;
    private boolean deleteMode = false;
    private boolean changeBackground = false;
    private String photoPath;
    private Header header;

    private boolean ready = false;

    private void showHeartInput() {
        ready = true;
        header.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        heartView.setVisibility(View.VISIBLE);
    }

    private void bindHeader() {
        header.setListener(new HeaderListener());
    }

    private void showSuccessDialog() {
        DeletePassDialog deletePassDialog = new DeletePassDialog();
        deletePassDialog.show(getSupportFragmentManager(), "");
        deletePassDialog.setListener(new DialogCallback());
    }


    class DialogCallback implements DeletePassDialog.DeletePassListener {
        @Override
        public void onDelete() {
            Intent intent = new Intent(HeartConfirmActivity.this, MainActivity.class);
            setResult(Activity.RESULT_OK, intent);
            finish();
            overridePendingTransition(R.anim.translate_still, R.anim.translate_right);
        }

        @Override
        public void onCancel() {
            finish();
            overridePendingTransition(R.anim.translate_still, R.anim.translate_right);
        }
    }

    @Override
    public void onHeartSelected(int index) {
        // The first pick shows the clear button, and onClearClicked hides it again when the count
        // is back to zero.
        if (enteredCount == 0) {
            heartView.setClearVisible(View.VISIBLE);
        }
        // Picks after the fourth are ignored; the same index may be picked more than once.
        if (enteredCount < 4) {
            heartView.setViewSelected(enteredCount, true);
            // Appends the chosen source, so pickedEmoticons.size() stays equal to enteredCount.
            pickedEmoticons.add(pickedEmoticons.size(), imageSources.get(index));
            enteredCount++;
            if (enteredCount < 4) {
                heartView.setOkVisible(View.INVISIBLE);
            } else if (enteredCount == 4) {
                heartView.setOkVisible(View.VISIBLE);
                // enteredCode is built only here. Picking indexes 2, 0, 2, 5 gives
                // sources[2]+sources[0]+sources[2]+sources[5]. It starts empty because
                // onClearClicked empties it whenever a pick is undone.
                for (int i = 0; i < pickedEmoticons.size(); i++) {
                    enteredCode += pickedEmoticons.get(i);
                }
            }

        }
    }

    @Override
    public void onClearClicked() {
        // Removes only the last pick and deselects slot enteredCount - 1. enteredCode is emptied
        // fully, because it is rebuilt from pickedEmoticons once a fourth pick is made again.
        if (enteredCount >= 1) {
            heartView.setOkVisible(View.INVISIBLE);
            pickedEmoticons.remove(pickedEmoticons.size() - 1);
            heartView.setViewSelected(enteredCount - 1, false);
            enteredCount--;
            enteredCode = "";
            if (enteredCount == 0) {
                heartView.setClearVisible(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onOkClicked() {
        // Compares the whole joined string; before the fourth pick, enteredCode is empty.
        if (!enteredCode.equals(correctCode)) {
            timesEnterWrong++;
            // Too many wrong attempts: give up or fall back to the pass code screen
            if (timesEnterWrong == 10) {
                // The check is ==, so this branch runs on exactly the tenth wrong press, and both
                // of its paths finish the screen.
                Toast.makeText(HeartConfirmActivity.this, getString(R.string.confirm_wrong_max), Toast.LENGTH_SHORT).show();
                if (deleteMode) {
                    Intent intent = new Intent(HeartConfirmActivity.this, MainActivity.class);
                    // Result code 53 differs from the RESULT_OK sent by DialogCallback.onDelete,
                    // so the caller can tell the two outcomes apart.
                    setResult(53, intent);
                    finish();
                } else {
                    // Outside delete mode the user falls back to the numeric pass code screen,
                    // with the same photo path and background flag passed along.
                    Intent intent = new Intent(HeartConfirmActivity.this, ConfirmPassCodeActivity.class);
                    if (changeBackground) {
                        intent.putExtra("key_change_background", true);
                    }
                    intent.putExtra("path_photo", photoPath);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.translate_left, R.anim.translate_still);
                }
            } else {
                Toast.makeText(HeartConfirmActivity.this, getString(R.string.confirm_wrong), Toast.LENGTH_SHORT).show();
            }
        } else {
            // A correct code is handled as in ConfirmPassCodeActivity: the delete dialog in delete
            // mode, otherwise SelectPhotoActivity with the extras passed along and this screen
            // finished.
            if (deleteMode) {
                showSuccessDialog();
            } else {
                Intent intent = new Intent(HeartConfirmActivity.this, SelectPhotoActivity.class);
                if (changeBackground) {
                    intent.putExtra("key_change_background", true);
                }
                intent.putExtra("path_photo", photoPath);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.translate_left, R.anim.translate_still);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.translate_still, R.anim.translate_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_heart);

        // Any exception while loading the banner ad is swallowed, so the code screen still opens.
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            AdView mAdView = (AdView) findViewById(R.id.adView);
            mAdView.loadAd(adRequest);
        } catch (Exception ex) {

        }

        heartView = (HeartView) findViewById(R.id.heart);
        photo = (ImageView) findViewById(R.id.imgPhoto);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        header = (Header) findViewById(R.id.header);
        if (getIntent() != null) {
            // If the bundle is absent, imageSources keeps its empty default and setImageSrcAll
            // below is skipped.
            Bundle bundle = getIntent().getBundleExtra("bundle");
            if (bundle != null) {
                imageSources = bundle.getStringArrayList("array");
            }
            photoPath = getIntent().getStringExtra("path_photo");
            if (photoPath != null) {
                ImageLoader.getInstance().displayImage(photoPath, photo, DisplayOptions.getDefault());
            }
            deleteMode = getIntent().getBooleanExtra("key_delete_password", false);
            changeBackground = getIntent().getBooleanExtra("key_change_background", false);
        }

        heartView.setTextPass(getString(R.string.enter_your_pass_emoticon));
        heartView.setListener(this);

        if (imageSources.size() > 0) {
            heartView.setImageSrcAll(imageSources);
        }

        // The stored theme value must equal four picked sources joined in order for onOkClicked to
        // accept the code.
        AppState appState = AppState.load(getApplicationContext());
        if (appState.getTheme() != null) {
            correctCode = appState.getTheme().getValue();
        } else {
            // Without a stored theme there is nothing to compare against, so the screen backs out;
            // the setup lines after this still run.
            onBackPressed();
        }


        showHeartInput();
        bindHeader();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    class HeaderListener implements Header.HeaderListener {

        @Override
        public void onBackClick() {
            // Goes through onBackPressed, so the header and the system back button share the same
            // exit animation.
            onBackPressed();
        }

        @Override
        public void onAvailableClick() {

        }

        @Override
        public void onNextClick() {

        }

        @Override
        public void onGalleryClick() {

        }

        @Override
        public void onCameraClick() {

        }
    }
}
