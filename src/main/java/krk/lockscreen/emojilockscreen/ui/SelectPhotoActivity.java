/*
 * Lets the user choose a background photo from bundled wallpapers, the device's images loaded by
 * MediaLoadTask, the system picker or the camera, and routes the chosen path according to how the
 * screen was opened. Every choice ends in handlePickedPath. With "key_from_widget" the path is
 * returned as the result, with "key_change_background" it is written into the saved AppState
 * theme, and otherwise it is passed on to SelectEmoticonActivity. Gallery and camera actions are
 * gated by PermissionHelper, and onRequestPermissionsResult resumes them once a permission is
 * granted. The camera's target path survives recreation through the saved instance state, and ad
 * failures are swallowed.
 */
package krk.lockscreen.emojilockscreen.ui;

import android.annotation.SuppressLint;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.List;

import krk.lockscreen.emojilockscreen.R;
import krk.lockscreen.emojilockscreen.adapter.PhotoAdapter;
import krk.lockscreen.emojilockscreen.model.AppState;
import krk.lockscreen.emojilockscreen.task.MediaLoadTask;
import krk.lockscreen.emojilockscreen.util.CameraFileFactory;
import krk.lockscreen.emojilockscreen.util.PermissionHelper;
import krk.lockscreen.emojilockscreen.view.item.Header;

public class SelectPhotoActivity extends AppCompatActivity implements View.OnClickListener, PhotoAdapter.PhotoSelectListener {
    private boolean gridShown = false;
    private InterstitialAd interstitialAd;
    private PermissionHelper permissionHelper;
    /**
     * Holds either bundled asset names or device file paths; useLocalFiles tells which.
     */
    private String[] wallpapers;
    private boolean useLocalFiles = false;
    private MediaLoadTask loadTask;
    private ProgressBar progressBar;
    private RelativeLayout headerLayout;
    private RecyclerView photoRecycler;
    private PhotoAdapter photoAdapter;
    /**
     * Request code for the camera. The gallery picker uses 111.
     */
    private int cameraRequestCode = 10;
    private Header header;
    /**
     * Path of the file the camera writes into. It is set before the camera starts and read back in
     * onActivityResult.
     */
    private String cameraFilePath = "";
    private boolean fromWidget = false;
    private boolean changingBackground = false;
    private Button nextButton;
    /**
     * Path of a photo already chosen earlier, taken from the "path_photo" extra.
     */
    private String photoPath = "";

    /**
     * Resolves a content URI to a file path using the DATA column of the first row. If the
     * provider lacks that column, or the cursor is empty, the path is null.
     */
    private String getPathFromUri(Uri contentUri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = new CursorLoader(this, contentUri, projection, null, null, null).loadInBackground();
        int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        // Requires both a DATA column and at least one row; otherwise the result is null.
        String path = columnIndex >= 0 && cursor.moveToFirst() ? cursor.getString(columnIndex) : null;
        cursor.close();
        return path;
    }

    private void handlePickedPath(String pathUri) {
        // In the widget and background-change modes, the screen closes through onBackPressed after
        // handling. In the default mode it returns early, so this screen stays in the back stack
        // beneath the emoticon screen.
        if (fromWidget) {
            Intent intent = new Intent(this, WidgetActivity.class);
            intent.putExtra("path", pathUri);
            setResult(RESULT_OK, intent);
        } else if (changingBackground) {
            AppState app = AppState.load(getApplicationContext());
            // The background is changed only when a theme is already saved; otherwise nothing is
            // written and no toast appears.
            if (app != null && app.getTheme() != null) {
                app.getTheme().setLabel(pathUri);
                app.save(getApplicationContext());
                Toast.makeText(this, getString(R.string.change_background_success), Toast.LENGTH_SHORT).show();
            }
        } else {
            Intent intent = new Intent(this, SelectEmoticonActivity.class);
            intent.putExtra("path_photo", pathUri);
            startActivity(intent);
            // Ad errors are ignored so that navigation still happens.
            try {
                if (interstitialAd.isLoaded()) interstitialAd.show();
            } catch (Exception e) {
            }
            return;
        }
        onBackPressed();
    }

    private void initAds() {
        // Loads the interstitial for later display. If this throws, interstitialAd can stay null,
        // and the show calls elsewhere catch the resulting exception.
        try {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.full));
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        } catch (Exception e) {
        }
    }

    private void showPhotoGrid() {
        gridShown = true;
        progressBar.setVisibility(View.GONE);
        photoRecycler.setVisibility(View.VISIBLE);
        headerLayout.setVisibility(View.VISIBLE);
        // The next button appears only when a photo path came in, so the user can continue with
        // that photo.
        if (photoPath != null && !photoPath.isEmpty()) {
            nextButton.setVisibility(View.VISIBLE);
        }
        photoRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        setupPhotoAdapter();
    }

    private void setupPhotoAdapter() {
        // A new adapter is built each time wallpapers or useLocalFiles changes.
        photoAdapter = new PhotoAdapter(this, wallpapers, useLocalFiles, this);
        photoRecycler.setAdapter(photoAdapter);
        photoAdapter.refresh();
    }

    private void setupHeader() {
        header.setListener(new PhotoHeaderListener());
    }

    private void launchCamera() {
        // The target file is created, and its path remembered, before launch, because the path is
        // needed again when the camera result arrives.
        File image = CameraFileFactory.create();
        cameraFilePath = image.getPath();
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, getFileUri(getPackageName(), image));
        startActivityForResult(takePictureIntent, cameraRequestCode);
    }

    private void launchGalleryPicker() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        Intent chooserIntent = Intent.createChooser(intent, getString(R.string.select_photo));
        startActivityForResult(chooserIntent, 111);
    }

    public Uri getFileUri(String packageName, File target) {
        Uri uri = null;
        try {
            // From Android N onward, a file shared with another app must be a FileProvider content
            // URI, here under the authority "<package>.provider". Earlier versions use a plain
            // file URI. A NullPointerException yields null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(this, packageName + ".provider", target);
            } else {
                uri = Uri.fromFile(target);
            }
        } catch (NullPointerException e) {
        }
        return uri;
    }

    @Override
    public void onSelected(int position) {
        // Ignores taps when no list is loaded.
        if (wallpapers == null) return;
        // Bundled wallpapers are loaded from the app's assets
        String baseUri = useLocalFiles ? wallpapers[position] : "assets://" + wallpapers[position];
        handlePickedPath(baseUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String resultUri = "";
        if (requestCode == cameraRequestCode) {
            if (resultCode != RESULT_OK) return;
            resultUri = "file://" + cameraFilePath;
        } else if (requestCode == 111) {
            if (resultCode != RESULT_OK) return;
            String realUri = getPathFromUri(data.getData());
            // A picked image whose path can't be resolved shows an error and goes no further.
            if (realUri == null || realUri.isEmpty()) {
                Toast.makeText(this, getString(R.string.load_image_error), Toast.LENGTH_SHORT).show();
                return;
            }
            resultUri = "file://" + realUri;
        } else {
            return;
        }
        handlePickedPath(resultUri);
    }

    @Override
    public void onBackPressed() {
        try {
            // Shows the interstitial, if loaded, whenever the screen is left with back, including
            // the automatic exits from handlePickedPath.
            if (interstitialAd.isLoaded()) interstitialAd.show();
        } catch (Exception e) {
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Continues with the photo that was passed in, without choosing again.
        if (v.getId() == R.id.btnNext) {
            Intent intent = new Intent(this, SelectEmoticonActivity.class);
            intent.putExtra("path_photo", photoPath);
            startActivity(intent);
            overridePendingTransition(R.anim.translate_left, R.anim.translate_still);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_select_photo);
        try {
            // Loads the banner ad; a missing view or load failure is ignored.
            AdRequest adRequest = new AdRequest.Builder().build();
            AdView mAdView = (AdView) findViewById(R.id.adView);
            mAdView.loadAd(adRequest);
        } catch (Exception e) {
        }
        initAds();
        photoRecycler = (RecyclerView) findViewById(R.id.recyclerViewImage);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        headerLayout = (RelativeLayout) findViewById(R.id.lnHeader);
        wallpapers = getResources().getStringArray(R.array.array_wallpapers);
        header = (Header) findViewById(R.id.header);
        nextButton = (Button) findViewById(R.id.btnNext);
        nextButton.setOnClickListener(this);
        setupHeader();
        permissionHelper = new PermissionHelper(this);
        if (savedInstanceState != null) {
            // Restores the camera target so that a result arriving after recreation still finds
            // its file.
            cameraFilePath = savedInstanceState.getString("camera_file_path", "");
        }
        if (getIntent() != null) {
            fromWidget = getIntent().getBooleanExtra("key_from_widget", false);
            changingBackground = getIntent().getBooleanExtra("key_change_background", false);
            photoPath = getIntent().getStringExtra("path_photo");
        }
        // The bundled wallpapers show first. Device images replace them only if gallery permission
        // is already held and the load finds any.
        showPhotoGrid();
        if (permissionHelper.hasGalleryPermission()) {
            loadTask = new MediaLoadTask(this, new MediaLoadListener());
            loadTask.execute();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("camera_file_path", cameraFilePath);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a load still running when the screen is destroyed.
        if (loadTask != null && !loadTask.isCancelled()) loadTask.cancel(true);
    }

    @SuppressLint("NewApi")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denied or empty result does nothing.
        if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) return;
        switch (requestCode) {
            // Code 1 resumes the gallery pick, 2 the camera, and 3 the storage step that precedes
            // the camera.
            case 1:
                launchGalleryPicker();
                break;
            case 2:
                launchCamera();
                break;
            case 3: {
                // Storage was granted; the camera still needs its own permission
                if (permissionHelper.hasCameraPermission()) launchCamera();
                else permissionHelper.requestCameraPermission();
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The device's own photos, when it has any, replace the bundled wallpapers; the available
     * icon then leads back to them.
     */
    class MediaLoadListener implements MediaLoadTask.MediaLoadCallback {
        @Override
        public void onLoaded(List<String> paths) {
            // A null or empty result keeps the bundled wallpapers.
            if (paths == null || paths.isEmpty()) return;
            useLocalFiles = true;
            wallpapers = paths.toArray(new String[0]);
            header.setImageGallery(View.GONE);
            header.setImageAvailable(View.VISIBLE);
            setupPhotoAdapter();
        }
    }

    /**
     * Next does nothing here; back, the wallpaper switch, gallery and camera act.
     */
    class PhotoHeaderListener implements Header.HeaderListener {
        @Override
        public void onNextClick() {
        }

        @Override
        public void onBackClick() {
            onBackPressed();
        }

        @Override
        public void onAvailableClick() {
            // Returns to the bundled wallpapers and swaps the header icons back.
            useLocalFiles = false;
            wallpapers = getResources().getStringArray(R.array.array_wallpapers);
            header.setImageGallery(View.VISIBLE);
            header.setImageAvailable(View.GONE);
            setupPhotoAdapter();
        }

        @Override
        public void onGalleryClick() {
            // Asks for permission when it is missing; onRequestPermissionsResult code 1 then opens
            // the picker.
            if (permissionHelper.hasGalleryPermission()) {
                launchGalleryPicker();
            } else {
                permissionHelper.requestGalleryPermission();
            }
        }

        @Override
        public void onCameraClick() {
            // Storage is asked for before the camera. Once storage is granted, code 3 continues
            // with the camera check.
            if (!permissionHelper.hasStoragePermission()) {
                permissionHelper.requestStoragePermission();
                return;
            }
            if (permissionHelper.hasCameraPermission()) launchCamera();
            else permissionHelper.requestCameraPermission();
        }
    }
}
