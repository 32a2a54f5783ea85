/*
 * Asks the user to re-enter a four-digit pass code before a protected action, and sends them on
 * when it matches. Taps on the InputNumber keypad go to KeypadListener, which keeps the entered
 * digits, a count and the joined code in step. It shows the OK button only once four digits are
 * in. On OK the code is compared with the one loaded from AppState in onCreate. In delete mode a
 * DeletePassDialog decides whether RESULT_OK goes back to the caller; otherwise
 * SelectPhotoActivity starts with the photo path and background flag passed along.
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
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import krk.lockscreen.emojilockscreen.MainActivity;
import krk.lockscreen.emojilockscreen.R;
import krk.lockscreen.emojilockscreen.model.AppState;
import krk.lockscreen.emojilockscreen.util.DisplayOptions;
import krk.lockscreen.emojilockscreen.view.dialog.DeletePassDialog;
import krk.lockscreen.emojilockscreen.view.item.Header;
import krk.lockscreen.emojilockscreen.view.view.InputNumber;

public class ConfirmPassCodeActivity extends AppCompatActivity {
    private InputNumber inputNumber;
    private ImageView photo;
    private ProgressBar progressBar;
    private boolean inputReady = false;
    private Header header;
    /**
     * Replaced by the "path_photo" extra in onCreate, so it is null when that extra is missing,
     * and it is passed unchanged to SelectPhotoActivity.
     */
    private String photoPath = "";

    /**
     * Called once at the end of onCreate, after both listeners are bound. It hides the progress
     * bar and shows the keypad, with its prompt, and the header.
     */
    private void showPassCodeInput() {
        progressBar.setVisibility(View.GONE);
        inputReady = true;
        inputNumber.setTextPass(getString(R.string.enter_your_pass_code));
        inputNumber.setVisibility(View.VISIBLE);
        header.setVisibility(View.VISIBLE);
    }

    private void bindHeader() {
        header.setListener(new HeaderListener());
    }

    private void bindKeypad() {
        inputNumber.setListener(new KeypadListener());
    }

    private String enteredPass = "";
    private List<String> digits;

    /**
     * Loaded from AppState in onCreate; onOkPressed needs an exact string match against it.
     */
    private String savedPass = "";
    /**
     * Comes from the "key_delete_password" extra; after a correct code it chooses the delete
     * dialog over opening SelectPhotoActivity.
     */
    private boolean deleteMode = false;

    /**
     * Keeps digits, digitCount and enteredPass in step: digitCount equals digits.size(), and
     * selector index n marks the (n+1)th entered digit.
     */
    class KeypadListener implements InputNumber.InputNumberListener {

        @Override
        public void onClearTapped() {
            // With no digits entered this does nothing. Otherwise it drops the last digit and
            // rebuilds enteredPass from the rest: digits 1,2,3,4 become 1,2,3, digitCount becomes
            // 3, enteredPass becomes "123", and selector index 3 is cleared.
            if (digitCount > 0) {
                digitCount--;
                enteredPass = "";
                digits.remove(digits.size() - 1);
                for (String s : digits) {
                    enteredPass += s;
                }

                inputNumber.setSelectorSelected(digitCount, false);
                // Fewer than four digits remain, so OK is hidden again.
                inputNumber.setButtonOKVisible(View.INVISIBLE);
            }
        }

        @Override
        public void onNumberTapped(TextView textView) {
            // Null views, blank key labels and any tap after the fourth digit are ignored, so
            // digits never holds more than four entries.
            if (textView != null) {
                String number = textView.getText().toString();

                if (!number.isEmpty()) {
                    if (digitCount < 4) {
                        digitCount++;
                        // After the increment, digitCount - 1 is the slot of the digit just
                        // entered.
                        inputNumber.setSelectorSelected(digitCount - 1, true);
                        digits.add(number);
                        // All four digits entered: build the code and allow confirming
                        if (digitCount == 4) {
                            // Tapping 5, 2, 7, 1 gives "5271"; below four digits, enteredPass
                            // keeps whatever the last clear left in it.
                            enteredPass = "";
                            for (String s : digits) {
                                enteredPass += s;
                            }

                            inputNumber.setButtonOKVisible(View.VISIBLE);
                        } else {
                            inputNumber.setButtonOKVisible(View.INVISIBLE);
                        }
                    }
                }
            }
        }

        @Override
        public void onOkPressed() {
            // A wrong code only shows a toast; the digits stay entered and this screen sets no
            // limit on attempts.
            if (enteredPass.equals(savedPass)) {
                if (deleteMode) {
                    showSuccessDialog();
                } else openSelectPhoto();

            } else {
                Toast.makeText(ConfirmPassCodeActivity.this, getString(R.string.wrong_pass_code), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private AppState appState;
    private int digitCount = 0;
    private boolean changeBackground = false;

    /**
     * This screen finishes after starting SelectPhotoActivity, so back from there does not return
     * to the code prompt. The change-background extra is added only when true; the photo path is
     * always sent.
     */
    private void openSelectPhoto() {
        Intent intent = new Intent(ConfirmPassCodeActivity.this, SelectPhotoActivity.class);
        if (changeBackground) {
            intent.putExtra("key_change_background", true);
        }
        intent.putExtra("path_photo", photoPath);
        startActivity(intent);
        overridePendingTransition(R.anim.translate_left, R.anim.translate_still);
        finish();
    }

    private void showSuccessDialog() {
        DeletePassDialog deletePassDialog = new DeletePassDialog();
        // The listener is attached right after show(), and DialogCallback closes this activity on
        // either button.
        deletePassDialog.show(getSupportFragmentManager(), "");
        deletePassDialog.setListener(new DialogCallback());
    }

    class DialogCallback implements DeletePassDialog.DeletePassListener {
        @Override
        public void onDelete() {
            Intent intent = new Intent(ConfirmPassCodeActivity.this, MainActivity.class);
            // Returns RESULT_OK with an intent that has no extras, then closes with the
            // slide-right exit animation.
            setResult(Activity.RESULT_OK, intent);
            finish();
            overridePendingTransition(R.anim.translate_still, R.anim.translate_right);
        }

        @Override
        public void onCancel() {
            // Cancelling closes the screen without setting a result.
            finish();
            overridePendingTransition(R.anim.translate_still, R.anim.translate_right);
        }
    }

    @Override
    public void onBackPressed() {
        // Exits with the same slide-right animation as the header back button and the dialog
        // paths.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.translate_still, R.anim.translate_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on and fullscreen while the code is entered.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_set_passcode);

        header = (Header) findViewById(R.id.header);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        photo = (ImageView) findViewById(R.id.imgPhoto);
        inputNumber = (InputNumber) findViewById(R.id.inputNumber);
        Intent intent = getIntent();
        if (intent != null) {

            photoPath = intent.getStringExtra("path_photo");
            deleteMode = intent.getBooleanExtra("key_delete_password", false);
            changeBackground = intent.getBooleanExtra("key_change_background", false);
        }
        // Covers a missing "path_photo" extra, which leaves photoPath null, as well as an empty
        // path.
        if (photoPath != null && !photoPath.isEmpty()) {
            ImageLoader.getInstance().displayImage(photoPath, photo, DisplayOptions.getDefault());
        }
        // digits must exist before bindKeypad routes taps to KeypadListener, and savedPass must be
        // loaded before OK can be pressed.
        digits = new ArrayList<>();
        appState = AppState.load(getApplicationContext());
        savedPass = appState.getPassCode();

        bindHeader();
        bindKeypad();
        showPassCodeInput();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    class HeaderListener implements Header.HeaderListener {

        @Override
        public void onBackClick() {
            // Only the back action does anything; the other header actions are ignored on this
            // screen.
            finish();
            overridePendingTransition(R.anim.translate_still, R.anim.translate_right);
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
