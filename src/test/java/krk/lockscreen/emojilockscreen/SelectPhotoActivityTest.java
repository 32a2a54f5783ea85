/*
 * Exercises the photo-source screen: the gallery picker, camera capture, the device photo grid and
 * a denied permission. MediaStoreProvider is registered under the "media" authority and answers
 * every query with the MatrixCursor a test builds, so the screen reads whatever columns and rows
 * the test chose. Permission answers are delivered by calling onRequestPermissionsResult directly,
 * and results from other screens through the shadow's receiveResult. The chosen photo is read from
 * the "path_photo" extra of the intent the screen starts next.
 */
package krk.lockscreen.emojilockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import krk.lockscreen.emojilockscreen.ui.SelectPhotoActivity;

/** The photo sources. */
@RunWith(RobolectricTestRunner.class)
public class SelectPhotoActivityTest {
    /**
     * One grant entry, matching requests that ask for a single permission.
     */
    private static final int[] GRANTED = {PackageManager.PERMISSION_GRANTED};

    /** The device's media store, answering every query with the rows a test gives it. */
    public static class MediaStoreProvider extends android.content.ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself; media sets it before
         * each registration.
         */
        static MatrixCursor rows;

        @Override
        public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Uri, projection, selection and order are ignored, so only the test's columns and
            // rows decide what the screen sees.
            return rows;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, android.content.ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * Replaces the cursor, then registers the provider under "media", the authority of MediaStore
     * content URIs, and returns the cursor so the test can add rows.
     */
    private static MatrixCursor media(String... columns) {
        MediaStoreProvider.rows = new MatrixCursor(columns);
        Robolectric.buildContentProvider(MediaStoreProvider.class).create("media");
        return MediaStoreProvider.rows;
    }

    private static String pickedPhoto(Activity photo) {
        return Ui.nextIntent(photo).getStringExtra("path_photo");
    }

    private static int gridSize(Activity photo) {
        return ((RecyclerView) photo.findViewById(R.id.recyclerViewImage)).getAdapter().getItemCount();
    }

    @Test
    public void theGalleryAsksForItsPermissionThenReadsThePickedPath() {
        SelectPhotoActivity photo = Ui.open(SelectPhotoActivity.class);
        // The grid starts with three items, the same count the available icon restores.
        assertEquals(3, gridSize(photo));
        Ui.click(photo, R.id.imgGallery);
        // The gallery asks for storage with request code 1.
        assertEquals(1, shadowOf(photo).getLastRequestedPermission().requestCode);
        // Robolectric does not answer permission requests, so the grant is delivered by hand; the
        // picker then starts with code 111 inside a chooser.
        photo.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, GRANTED);
        ShadowActivity.IntentForResult chooser = shadowOf(photo).getNextStartedActivityForResult();
        assertEquals(111, chooser.requestCode);
        Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        Uri picked = Uri.parse("content://media/external/images/media/7");
        media(MediaStore.Images.Media.DATA).addRow(new Object[]{"/sdcard/DCIM/seven.jpg"});
        shadowOf(photo).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals("file:///sdcard/DCIM/seven.jpg", pickedPhoto(photo));

        // A picker whose provider has no file path column, or no row, gets the load error.
        for (String column : new String[]{MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA}) {
            // The first cursor has only DISPLAY_NAME, so no path column; the second has DATA but
            // no rows. Each must end in the load error toast.
            media(column);
            shadowOf(photo).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
            assertEquals("The photo could not be loaded", ShadowToast.getTextOfLatestToast());
            // Clears the toast so the next pass checks its own.
            ShadowToast.reset();
        }
    }

    @Test
    public void theCameraAsksForStorageThenCameraThenCapturesIntoASharedFile() {
        // The controller is kept so the screen can be recreated later.
        ActivityController<SelectPhotoActivity> screen = Robolectric.buildActivity(SelectPhotoActivity.class).setup();
        SelectPhotoActivity photo = screen.get();
        Ui.click(photo, R.id.imageCamera);
        assertEquals(3, shadowOf(photo).getLastRequestedPermission().requestCode);
        // Storage is granted in the shadow application so later checks see it; the screen then
        // asks for the camera with code 2.
        shadowOf((Application) Ui.context()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        photo.onRequestPermissionsResult(3, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, GRANTED);
        assertEquals(2, shadowOf(photo).getLastRequestedPermission().requestCode);
        photo.onRequestPermissionsResult(2, new String[]{Manifest.permission.CAMERA}, GRANTED);
        ShadowActivity.IntentForResult capture = shadowOf(photo).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The capture target is a content URI from the app's file provider, not a raw file path.
        assertEquals("krk.lockscreen.emojilockscreen.provider", output.getAuthority());

        // The screen is recreated while the camera is in front; the file's path must survive.
        photo = screen.recreate().get();
        // The camera result carries no data, so the path must come from what the screen kept
        // across recreation.
        shadowOf(photo).receiveResult(capture.intent, Activity.RESULT_OK, null);
        String path = pickedPhoto(photo);
        assertTrue(path, path.startsWith("file://") && path.endsWith(".jpg"));
        // The returned file name must be the one handed to the camera.
        assertTrue(path.endsWith(output.getLastPathSegment()));
    }

    @Test
    public void theDevicePhotosFillTheGridAndTheAvailableIconLeadsBack() throws Exception {
        // A real temporary file, while the second row points at a path that does not exist; only
        // one grid item is expected, so the missing file must be left out.
        File picture = File.createTempFile("device", ".jpg");
        picture.deleteOnExit();
        MatrixCursor rows = media(MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_TAKEN);
        rows.addRow(new Object[]{picture.getPath(), 2L});
        rows.addRow(new Object[]{"/no/such/file.jpg", 1L});
        // Storage is granted before opening so the screen reads device photos from the start.
        shadowOf((Application) Ui.context()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        SelectPhotoActivity photo = Ui.open(SelectPhotoActivity.class);
        // Loading finishes off the main thread, so this polls up to 100 times, 20 ms apart (about
        // two seconds), running the looper each time until the available icon shows.
        for (int i = 0; i < 100 && photo.findViewById(R.id.imgAvailable).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            Ui.idle();
        }
        assertEquals(1, gridSize(photo));
        assertEquals(View.GONE, photo.findViewById(R.id.imgGallery).getVisibility());
        // Ui.item lays the list out first, since a RecyclerView holds no view holders before
        // layout.
        Ui.item(photo, R.id.recyclerViewImage, 0, R.id.lnContent);
        assertEquals("file://" + picture.getPath(), pickedPhoto(photo));

        // The available icon switches the grid back to its three items, shows the gallery icon and
        // hides itself.
        Ui.click(photo, R.id.imgAvailable);
        assertEquals(3, gridSize(photo));
        assertEquals(View.VISIBLE, photo.findViewById(R.id.imgGallery).getVisibility());
        assertEquals(View.GONE, photo.findViewById(R.id.imgAvailable).getVisibility());
    }

    @Test
    public void aDeniedPermissionOpensNothing() {
        SelectPhotoActivity photo = Ui.open(SelectPhotoActivity.class);
        Ui.click(photo, R.id.imgGallery);
        // Activity.requestPermissions is itself recorded as an activity started for result with
        // code 1; taking it off the queue leaves only what the denial might start.
        assertEquals(1, shadowOf(photo).getNextStartedActivityForResult().requestCode);
        photo.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        // After the denial nothing else may have been started.
        assertEquals(null, shadowOf(photo).getNextStartedActivityForResult());
    }
}
