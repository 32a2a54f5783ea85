/*
 * Tests the launch screen. With all four permissions and overlay drawing allowed, it must open
 * MainActivity after four seconds, finish, and register three receivers on the application.
 * Missing permissions are requested with code 111, the overlay setting is opened with code 103,
 * and a denied permission ends the screen with a toast. Delays run on the main looper, advanced in
 * virtual time through ShadowLooper.
 */
package krk.lockscreen.emojilockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import krk.lockscreen.emojilockscreen.receive.PhoneCallStateReceive;
import krk.lockscreen.emojilockscreen.receive.SMSReceive;
import krk.lockscreen.emojilockscreen.receive.ScreenOnOffReceive;

/** The start from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {
    /**
     * The order matches the result arrays passed to onRequestPermissionsResult; the second entry
     * is the one denied in the last test.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE};

    /**
     * Drains the queue of started activities, skipping intents without a component such as the
     * overlay settings action, and returns true as soon as one names MainActivity.
     */
    private static boolean startedMain(SplashScreenActivity splash) {
        for (Intent i; (i = shadowOf(splash).getNextStartedActivity()) != null; ) {
            if (MainActivity.class.getName().equals(i.getComponent() == null ? null : i.getComponent().getClassName())) return true;
        }
        return false;
    }

    @Test
    public void opensMainAfterFourSecondsAndKeepsTheReceivers() {
        Application app = (Application) Ui.context();
        shadowOf(app).grantPermissions(PERMISSIONS);
        ShadowSettings.setCanDrawOverlays(true);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // 3900 ms is just short of the delay; the next 100 ms reach 4000.
        ShadowLooper.idleMainLooper(3900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        List<Class<?>> receivers = new ArrayList<>();
        // Receivers registered on the application are listed by class, so each of the three types
        // must appear at least once.
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            BroadcastReceiver receiver = wrapper.getBroadcastReceiver();
            receivers.add(receiver.getClass());
        }
        assertTrue(receivers.contains(ScreenOnOffReceive.class));
        assertTrue(receivers.contains(SMSReceive.class));
        assertTrue(receivers.contains(PhoneCallStateReceive.class));
    }

    @Test
    public void grantedPermissionsAskForTheOverlayBeforeStarting() {
        // Only the camera is granted, so the other permissions must be requested with code 111.
        shadowOf((Application) Ui.context()).grantPermissions(Manifest.permission.CAMERA);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertEquals(111, shadowOf(splash).getLastRequestedPermission().requestCode);
        int granted = PackageManager.PERMISSION_GRANTED;
        // All four are granted in the answer, but overlay drawing is still not allowed, so the
        // overlay setting must open and MainActivity must not.
        splash.onRequestPermissionsResult(111, PERMISSIONS, new int[]{granted, granted, granted, granted});
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        Intent overlay = shadowOf(splash).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        assertFalse(startedMain(splash));
        // Once overlays are allowed and the settings screen returns, the next delay must start
        // MainActivity.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(splash).receiveResult(overlay, android.app.Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertTrue(startedMain(splash));
    }

    @Test
    public void permissionsGrantedBeforeTheStartAskForTheOverlay() {
        shadowOf((Application) Ui.context()).grantPermissions(PERMISSIONS);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Permissions already held but overlays not allowed lead straight to the overlay request
        // at setup, with no looper time passed.
        assertEquals(103, shadowOf(splash).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void aDeniedPermissionClosesTheSplash() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        int granted = PackageManager.PERMISSION_GRANTED;
        splash.onRequestPermissionsResult(111, PERMISSIONS,
                new int[]{granted, PackageManager.PERMISSION_DENIED, granted, granted});
        // The toast text is checked exactly as the screen spells it.
        assertEquals("Premission not granted", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
        // Even after the full delay the main screen must not open.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertFalse(startedMain(splash));
    }
}
