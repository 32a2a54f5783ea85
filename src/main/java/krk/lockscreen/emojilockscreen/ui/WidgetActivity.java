/*
 * Edits the lock-screen widget's text colour, font, welcome note and background photo, and
 * previews each change on a WidgetView. onCreate reads the stored FontSettings into paired fields,
 * one original and one working copy for each setting. The toggle, font, colour, note and photo
 * callbacks update only the working copies, and each one calls updateSaveVisibility, which shows
 * the header's save text when any pair differs. Pressing save copies the working values into
 * FontSettings and persists AppState. When a theme is set, the background row is hidden and the
 * background path is left out of both comparison and saving.
 */
package krk.lockscreen.emojilockscreen.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.ImageLoader;

import krk.lockscreen.emojilockscreen.R;
import krk.lockscreen.emojilockscreen.model.AppState;
import krk.lockscreen.emojilockscreen.model.FontSettings;
import krk.lockscreen.emojilockscreen.util.ClockFormat;
import krk.lockscreen.emojilockscreen.util.DisplayOptions;
import krk.lockscreen.emojilockscreen.view.dialog.ColorPickerDialog;
import krk.lockscreen.emojilockscreen.view.dialog.FontSelectDialog;
import krk.lockscreen.emojilockscreen.view.dialog.NoteDialog;
import krk.lockscreen.emojilockscreen.view.item.Header;
import krk.lockscreen.emojilockscreen.view.item.RowItem;
import krk.lockscreen.emojilockscreen.view.view.WidgetView;

public class WidgetActivity extends AppCompatActivity implements OnClickListener {
	private ProgressBar progressBar;
	private Header header;
	private WidgetView widgetView;

	private RowItem welcomeToggle;
	private RowItem welcomeNoteItem;
	private RowItem mFont;
	private RowItem background;
	private TextView tvSetColor;
	private TextView tvPreviewColor;

	private ImageView imgBackground;
	private RelativeLayout lnContent;

	private boolean loaded = false;
	/**
	 * True when AppState has a theme. The theme's label is then displayed as the background image
	 * and the widget's own background path is ignored.
	 */
	private boolean hasPhoto = false;
	/**
	 * Each original or saved field holds the stored value, and its partner holds the value being
	 * edited; updateSaveVisibility compares these pairs.
	 */
	private String originalPath = "";
	private int originalColor = Color.WHITE;
	private String photoPath = "";
	private int textColor = Color.WHITE;
	private String originalFont = "";
	private String fontName = "";
	private String originalWelcome;
	private String welcomeText;
	private boolean welcomeEnabled;
	private boolean savedWelcomeEnabled;
	private AppState settings;
	/**
	 * The FontSettings object from AppState that onNextClick writes the edited values into.
	 */
	private FontSettings widgetData;

	private void showContent() {
		if (hasPhoto) {
			background.setVisibility(View.GONE);
			// The theme label is passed to the image loader as the image source.
			String currentBackground = settings.getTheme().getLabel();
			if (currentBackground != null && !currentBackground.isEmpty()) {
				ImageLoader.getInstance().displayImage(currentBackground, imgBackground, DisplayOptions.getDefault());
			}
		}
		loaded = true;
		progressBar.setVisibility(View.GONE);

		header.setVisibility(View.VISIBLE);
		lnContent.setVisibility(View.VISIBLE);
		widgetView.setVisibility(View.VISIBLE);
	}

	private void setupListeners() {
		tvSetColor.setOnClickListener(this);
		welcomeToggle.setOnToggleChangeListener(new WidgetWelcomeToggleListener());
		mFont.setOnClickListener(new WidgetItemClickListener());
		background.setOnClickListener(new WidgetItemClickListener());
		welcomeNoteItem.setOnClickListener(new WidgetItemClickListener());
		header.setListener(new WidgetHeaderListener());
	}

	public class WidgetWelcomeToggleListener implements RowItem.ToggleListener {

		@Override
		public void onToggle(View view, boolean isChecked) {
			welcomeEnabled = isChecked;
			welcomeNoteItem.setVisibility(welcomeEnabled ? View.VISIBLE : View.GONE);
			widgetView.setWelcomeVisible(welcomeEnabled ? View.VISIBLE : View.GONE);
			updateSaveVisibility();
		}

	}

	// Shows the save action only when a setting differs from the stored one
	private void updateSaveVisibility() {
		boolean canSave = false;

		// A changed background path counts only when no theme is set, matching onNextClick, which
		// writes the path only in that case.
		if ((!hasPhoto && !originalPath.equals(photoPath))) {
			canSave = true;
		}

		// Each later check runs only if no earlier one matched, so canSave ends up as the OR of
		// all five conditions.
		if (!fontName.equals(originalFont) && !canSave) {
			canSave = true;
		}

		if (welcomeEnabled != savedWelcomeEnabled && !canSave) {
			canSave = true;
		}

		if (textColor != originalColor && !canSave) {
			canSave = true;
		}

		// A changed welcome text counts only while the note is enabled. For example, editing the
		// text and then switching the note off hides save again if nothing else differs.
		if (!welcomeText.equals(originalWelcome) && welcomeEnabled && !canSave) {
			canSave = true;
		}

		if (canSave) {
			header.setNextText(getString(R.string.save));
			header.setNextTextVisible(View.VISIBLE);
		} else {
			header.setNextTextVisible(View.GONE);
		}
	}

	class WidgetFontListener implements FontSelectDialog.FontSelectListener {

		@Override
		public void onFontSelected(String font) {
			fontName = font;
			mFont.setFont(fontName);
			widgetView.setFontText(fontName);
			updateSaveVisibility();
		}

	}

	class WidgetColorListener implements ColorPickerDialog.ColorPickedListener {

		@Override
		public void onColorPicked(int color) {
			textColor = color;
			tvPreviewColor.setBackgroundColor(textColor);
			widgetView.setColorText(textColor);
			updateSaveVisibility();
		}
	}

	class WidgetWelcomeTextListener implements NoteDialog.NoteListener {

		@Override
		public void onNoteSaved(String text) {
			welcomeText = text;
			widgetView.setWelcome(welcomeText);
			updateSaveVisibility();
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tvSetColor:
			// The picker starts from the colour being edited, which is the stored one until changed.
			new ColorPickerDialog(this, textColor, new WidgetColorListener()).show();
			break;
		}
	}

	public class WidgetItemClickListener implements RowItem.ItemClickListener {

		@Override
		public void onItemClick(View view) {
			switch (view.getId()) {
			case R.id.mFont:
				// The dialog receives the working font, not the stored one.
				new FontSelectDialog(WidgetActivity.this, fontName, new WidgetFontListener()).show();
				break;
			case R.id.background_widget:
				Intent intent = new Intent(WidgetActivity.this, SelectPhotoActivity.class);
				// The extra flags the request as coming from this screen. The reply is matched by
				// request code 10 in onActivityResult.
				intent.putExtra("key_from_widget", true);
				startActivityForResult(intent, 10);
				overridePendingTransition(R.anim.translate_left, R.anim.translate_still);
				break;
			case R.id.welcomeNote:
				new NoteDialog(WidgetActivity.this, welcomeText, new WidgetWelcomeTextListener()).show();
				break;
			}
		}

	}

	class WidgetHeaderListener implements Header.HeaderListener {

		@Override
		public void onBackClick() {
			finish();
			overridePendingTransition(R.anim.translate_still, R.anim.translate_right);
		}

		/**
		 * Copies the working values into the stored FontSettings and saves. Nothing is saved or
		 * closed if either object is null.
		 */
		@Override
		public void onNextClick() {
			if (settings != null && widgetData != null) {
				widgetData.setTextColor(textColor);
				widgetData.setWelcomeEnabled(welcomeEnabled);
				if (!hasPhoto) {
					// Without a theme the chosen path is stored. With a theme the stored path is
					// left unchanged.
					widgetData.setBackgroundPath(photoPath);
				}
				widgetData.setPath(fontName);
				// A disabled note is saved with empty text, whatever was typed.
				widgetData.setWelcome(welcomeEnabled ? welcomeText : "");
				settings.setFontSettings(widgetData);
				settings.save(getApplicationContext());
				finish();
				overridePendingTransition(R.anim.translate_still, R.anim.translate_right);
			}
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 10) {
			if (resultCode == RESULT_OK) {
				// Only a RESULT_OK reply whose path differs from the current one updates the
				// preview and the save state; choosing the same photo again changes nothing.
				if (data != null && !photoPath.equals(data.getStringExtra("path"))) {
					photoPath = data.getStringExtra("path");
					if (photoPath != null && !photoPath.isEmpty()) {
						ImageLoader.getInstance().displayImage(photoPath, imgBackground, DisplayOptions.getDefault());
					}
					updateSaveVisibility();
				}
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
		this.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_widget);
		try {
			AdRequest adRequest = new AdRequest.Builder().build();
			((AdView) findViewById(R.id.adView)).loadAd(adRequest);
		} catch (Exception e) {
		}

		header = (Header) findViewById(R.id.header);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		welcomeToggle = (RowItem) findViewById(R.id.enableWelcome);
		mFont = (RowItem) findViewById(R.id.mFont);
		background = (RowItem) findViewById(R.id.background_widget);
		welcomeNoteItem = (RowItem) findViewById(R.id.welcomeNote);
		lnContent = (RelativeLayout) findViewById(R.id.lnContent);
		tvPreviewColor = (TextView) findViewById(R.id.tvPreviewColor);
		tvSetColor = (TextView) findViewById(R.id.tvSetColor);
		imgBackground = (ImageView) findViewById(R.id.imgBackground);
		widgetView = (WidgetView) findViewById(R.id.widget);
		settings = AppState.load(getApplicationContext());
		widgetData = settings.getFontSettings();
		mFont.setSizeTextView(getResources().getDimensionPixelSize(R.dimen.dimen_11));
		// hasPhoto is decided before the stored values are applied, because the background display
		// below depends on it.
		if (settings.getTheme() != null) {
			hasPhoto = true;
		}
		// Originals and working copies start equal, so save stays hidden until something is
		// edited.
		if (widgetData != null) {
			originalColor = widgetData.getTextColor();
			textColor = originalColor;
			originalFont = widgetData.getPath();
			fontName = originalFont;
			savedWelcomeEnabled = widgetData.isWelcomeEnabled();
			welcomeEnabled = savedWelcomeEnabled;
			originalPath = widgetData.getBackgroundPath();
			photoPath = originalPath;
			originalWelcome = widgetData.getWelcome();
			welcomeText = originalWelcome;
			welcomeToggle.setChecked(welcomeEnabled);
			// The note row and the preview greeting are made visible only when the note is
			// enabled.
			if (welcomeEnabled) {
				welcomeNoteItem.setVisibility(View.VISIBLE);
			}
			tvPreviewColor.setBackgroundColor(textColor);
			mFont.setFont(fontName);
			widgetView.setFontText(fontName);
			widgetView.setColorText(textColor);
			if (welcomeEnabled) {
				widgetView.setWelcome(welcomeText);
				widgetView.setWelcomeVisible(View.VISIBLE);
			}
			// The stored background is previewed only when no theme supplies one.
			if (!hasPhoto && !widgetData.getBackgroundPath().isEmpty()) {
				ImageLoader.getInstance().displayImage(widgetData.getBackgroundPath(), imgBackground, DisplayOptions.getDefault());
			}
		}
		// Time and date are set once here; nothing in this class refreshes them.
		widgetView.setTime(ClockFormat.getTime());
		widgetView.setDate(ClockFormat.getDate());
		if (hasPhoto) {
			background.setVisibility(View.GONE);
		}
		// Listeners are attached after the initial values are applied, so the setChecked call
		// above runs before any toggle listener is registered.
		setupListeners();
		showContent();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}
}
