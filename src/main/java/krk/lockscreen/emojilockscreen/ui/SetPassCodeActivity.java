/*
 * Collects a four-digit pass code on a keypad and runs one of three flows, chosen by intent
 * extras: setting a new code with a repeat entry to confirm it, checking the stored code before
 * opening photo selection or a delete confirmation, or changing the code by checking the old one
 * first. The keypad listener builds enteredCode or confirmCode from the shared digits list.
 * onOkPressed branches on changingPassCode, oldPassVerified and confirming, and on whether
 * savedPassCode is empty. A new code is written to AppState only after both entries match.
 */
package krk.lockscreen.emojilockscreen.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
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

public class SetPassCodeActivity extends AppCompatActivity {
	private ProgressBar progressBar;
	private Header header;
	private InputNumber inputNumber;
	private ImageView photoView;
	private AppState settings;

	private boolean loaded = false;
	private String photoPath = "";
	/**
	 * Number of digits typed in the current step, from 0 to 4. It stays equal to digits.size() and
	 * also serves as the index of the next selector indicator.
	 */
	private int digitCount = 0;
	/**
	 * False during the first entry and true during the repeat entry; it decides whether the digits
	 * are copied into enteredCode or into confirmCode.
	 */
	private boolean confirming = false;
	private String enteredCode = "";
	private String confirmCode = "";
	private List<String> digits = new ArrayList<String>();
	/**
	 * Stored code, or empty when none is set. An empty value sends onOkPressed into the new-code
	 * branch, which is why the change flow clears it once the old code matches.
	 */
	private String savedPassCode = "";
	private boolean changingPassCode = false;
	private boolean oldPassVerified = false;
	private boolean deletingPassword = false;

	private void showPassCodeInput() {
		progressBar.setVisibility(View.GONE);
		loaded = true;
		// When no code is stored and no change is requested, neither branch sets any text, so the
		// keypad keeps whatever prompt it already shows.
		if (changingPassCode) {
			inputNumber.setTextPass(getString(R.string.enter_old_pass_code));
		} else if (!savedPassCode.isEmpty()) {
			inputNumber.setTextPass(getString(R.string.enter_your_pass_code));
		}
		inputNumber.setVisibility(View.VISIBLE);
		header.setVisibility(View.VISIBLE);
	}

	private void setupHeader() {
		header.setListener(new SetPassCodeHeaderListener());
	}

	private void setupKeypad() {
		inputNumber.setListener(new SetPassCodeKeypadListener());
	}

	class SetPassCodeDialogListener implements DeletePassDialog.DeletePassListener {

		@Override
		public void onDelete() {
			// RESULT_OK is set only on delete. Cancel finishes without calling setResult, so the
			// caller gets the platform default, RESULT_CANCELED.
			setResult(RESULT_OK, new Intent(SetPassCodeActivity.this, MainActivity.class));
			SetPassCodeActivity.this.finish();
			overridePendingTransition(R.anim.translate_still, R.anim.translate_right);
		}

		@Override
		public void onCancel() {
			SetPassCodeActivity.this.finish();
			overridePendingTransition(R.anim.translate_still, R.anim.translate_right);
		}

	}

	private void showConfirmDialog() {
		DeletePassDialog deletePassDialog = new DeletePassDialog();
		deletePassDialog.show(getSupportFragmentManager(), "");
		// The listener is attached after show() has been called on the dialog.
		deletePassDialog.setListener(new SetPassCodeDialogListener());
	}

	private void openSelectPhoto() {
		Intent intent = new Intent(this, SelectPhotoActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.translate_left, R.anim.translate_still);
		// Finishing here means backing out of the photo screen does not return to this keypad.
		SetPassCodeActivity.this.finish();
	}

	class SetPassCodeKeypadListener implements InputNumber.InputNumberListener {

		@Override
		public void onClearTapped() {
			// A clear tap with no digits entered is ignored.
			if (digitCount > 0) {
				digitCount--;
				if (confirming) {
					confirmCode = "";
				} else {
					enteredCode = "";
				}
				// The code string is rebuilt from the remaining digits. For example, digits
				// 1,2,3,4 followed by a clear leave digitCount 3 and the code "123".
				digits.remove(digits.size() - 1);
				for (String digit : digits) {
					if (confirming) {
						confirmCode += digit;
					} else {
						enteredCode += digit;
					}
				}
				// digitCount has already been decremented, so it now indexes the slot that was
				// just freed, and this unselects that indicator.
				inputNumber.setSelectorSelected(digitCount, false);
				inputNumber.setButtonOKVisible(View.INVISIBLE);
			}
		}

		@Override
		public void onNumberTapped(TextView v) {
			if (v != null) {
				String number = v.getText().toString();
				// Blank labels and taps after the fourth digit are ignored.
				if (!number.isEmpty() && digitCount < 4) {
					digitCount++;
					inputNumber.setSelectorSelected(digitCount - 1, true);
					digits.add(number);
					// The OK button only becomes available once all four digits are entered
					if (digitCount == 4) {
						// The whole string is rebuilt from digits rather than appended to, so taps
						// 1,2,3,4 yield exactly "1234" in whichever code the current step uses.
						if (confirming) {
							confirmCode = "";
						} else {
							enteredCode = "";
						}
						for (String digit : digits) {
							if (confirming) {
								confirmCode += digit;
							} else {
								enteredCode += digit;
							}
						}
						inputNumber.setButtonOKVisible(View.VISIBLE);
					} else {
						inputNumber.setButtonOKVisible(View.INVISIBLE);
					}
				}
			}
		}

		@Override
		public void onOkPressed() {
			// Runs the set or verify logic unless this is a change request whose old code has not
			// matched yet; that case goes to the outer else below.
			if (!changingPassCode || oldPassVerified) {
				if (savedPassCode.isEmpty()) {
					if (confirming) {
						// On a mismatch the screen stays in the confirmation step, and the four
						// digits remain entered until they are cleared.
						if (enteredCode.isEmpty() || confirmCode.isEmpty() || !enteredCode.equals(confirmCode)) {
							Toast.makeText(SetPassCodeActivity.this, getString(R.string.wrong_confirm_pass_code), Toast.LENGTH_SHORT)
									.show();
						} else {
							settings.setPassCode(enteredCode);
							settings.save(getApplicationContext());
							// The change flow ends by going back. A first-time set moves on to
							// photo selection.
							if (changingPassCode) {
								Toast.makeText(SetPassCodeActivity.this, getString(R.string.change_pass_code_success), Toast.LENGTH_SHORT)
										.show();
								onBackPressed();
							} else {
								Toast.makeText(SetPassCodeActivity.this, getString(R.string.set_passCode_success), Toast.LENGTH_SHORT)
										.show();
								openSelectPhoto();
							}
						}
					} else {
						// The first entry is complete. enteredCode keeps its four digits while the
						// keypad resets for the repeat entry.
						digits.clear();
						confirming = true;
						inputNumber.setTextPass(getString(R.string.confirm_pass));
						inputNumber.setViewSelectAll(false);
						digitCount = 0;
						inputNumber.setButtonOKVisible(View.INVISIBLE);
					}
				} else {
					// A code is already stored and this is not a change, so the entry only has to
					// match it.
					if (!enteredCode.equals(savedPassCode)) {
						Toast.makeText(SetPassCodeActivity.this, getString(R.string.wrong_pass_code), Toast.LENGTH_SHORT).show();
					} else {
						if (deletingPassword) {
							SetPassCodeActivity.this.showConfirmDialog();
						} else {
							SetPassCodeActivity.this.openSelectPhoto();
						}
					}
				}
			} else {
				if (!enteredCode.equals(savedPassCode)) {
					Toast.makeText(SetPassCodeActivity.this, getString(R.string.wrong_pass_code), Toast.LENGTH_SHORT).show();
				} else {
					// Clearing the in-memory code sends later OK presses through the new-code
					// branch. The value stored in AppState stays as it is until the new code is
					// saved.
					savedPassCode = "";
					oldPassVerified = true;
					enteredCode = "";
					digits.clear();
					confirming = false;
					inputNumber.setTextPass(getString(R.string.enter_pass));
					inputNumber.setViewSelectAll(false);
					digitCount = 0;
					inputNumber.setButtonOKVisible(View.INVISIBLE);
				}
			}
		}

	}

	class SetPassCodeHeaderListener implements Header.HeaderListener {

		@Override
		public void onBackClick() {
			SetPassCodeActivity.this.finish();
			overridePendingTransition(R.anim.translate_still, R.anim.translate_right);
		}

		@Override
		public void onNextClick() {

		}

		@Override
		public void onCameraClick() {

		}

		@Override
		public void onAvailableClick() {

		}

		@Override
		public void onGalleryClick() {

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
		this.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_set_passcode);
		try {
			AdRequest adRequest = new AdRequest.Builder().build();
			((AdView) findViewById(R.id.adView)).loadAd(adRequest);
		} catch (Exception e) {
		}
		header = (Header) findViewById(R.id.header);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		photoView = (ImageView) findViewById(R.id.imgPhoto);
		inputNumber = (InputNumber) findViewById(R.id.inputNumber);

		if (getIntent() != null) {
			// getStringExtra returns null when the extra is absent, which the check below guards
			// against before the photo is displayed.
			photoPath = getIntent().getStringExtra("path_photo");
			changingPassCode = getIntent().getBooleanExtra("key_change_pass_code", false);
			deletingPassword = getIntent().getBooleanExtra("key_delete_password", false);
		}

		if (photoPath != null && !photoPath.isEmpty()) {
			ImageLoader.getInstance().displayImage(photoPath, photoView, DisplayOptions.getDefault());
		}

		settings = AppState.load(getApplicationContext());

		// A null stored code becomes "", so the isEmpty and equals checks in onOkPressed can run
		// on it.
		savedPassCode = settings.getPassCode();
		if (savedPassCode == null) {
			savedPassCode = "";
		}
		setupHeader();
		setupKeypad();
		showPassCodeInput();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
