/*
 * Shows a tutorial screen with a banner ad and prepares an interstitial ad, which is shown on the
 * system back press if it has loaded by then. Only the header's back button does anything; its
 * other callbacks are empty.
 */
package krk.lockscreen.emojilockscreen.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import krk.lockscreen.emojilockscreen.R;
import krk.lockscreen.emojilockscreen.view.item.Header;

public class TutorialActivity extends AppCompatActivity {
	private ProgressBar progressBar;
	private Header header;
	private InterstitialAd interstitialAd;

	private boolean loaded = false;

	private void loadAd() {
		try {
			// The interstitial is created and requested after the content is shown, so it may
			// still be loading when the user leaves.
			interstitialAd = new InterstitialAd(this);
			interstitialAd.setAdUnitId(getString(R.string.full));
			AdRequest adRequest = new AdRequest.Builder().build();
			interstitialAd.loadAd(adRequest);
		} catch (Exception e) {
		}
	}

	private void showContent() {
		loaded = true;
		progressBar.setVisibility(View.GONE);

		header.setVisibility(View.VISIBLE);
	}

	private void setupHeader() {
		header.setListener(new TutorialHeaderListener());
	}

	class TutorialHeaderListener implements Header.HeaderListener {

		@Override
		public void onBackClick() {
			// Header back calls finish() directly rather than onBackPressed(), so this path never
			// shows the interstitial.
			TutorialActivity.this.finish();
			overridePendingTransition(R.anim.translate_still, R.anim.translate_right);
		}

		@Override
		public void onNextClick() {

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

	@Override
	public void onBackPressed() {
		// Any exception is swallowed, including the one raised when interstitialAd was never
		// created because loadAd failed, so the back press still completes.
		try {
			if (interstitialAd.isLoaded()) {
				interstitialAd.show();
			}
		} catch (Exception e) {
		}
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_tutorial);
		try {
			AdRequest adRequest = new AdRequest.Builder().build();
			((AdView) findViewById(R.id.adView)).loadAd(adRequest);
		} catch (Exception e) {
		}

		header = (Header) findViewById(R.id.header);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		setupHeader();

		showContent();

		loadAd();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
