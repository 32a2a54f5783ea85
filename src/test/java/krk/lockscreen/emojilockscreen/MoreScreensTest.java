/*
 * Tests the secondary screens reached from MainActivity: the help tutorial, the privacy policy,
 * sharing, rating and the shared client. Screens started by a tap are captured by Robolectric and
 * taken one at a time with Ui.nextIntent, which fails the test when nothing was started. The
 * privacy policy is opened twice from one intent, once online and once offline, to check which
 * page its WebView loads.
 */
package krk.lockscreen.emojilockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import krk.lockscreen.emojilockscreen.shared.SharedInstance;
import krk.lockscreen.emojilockscreen.ui.TutorialActivity;

/** Help, privacy policy, share and rate, the shared client. */
@RunWith(RobolectricTestRunner.class)
public class MoreScreensTest {

    /**
     * The shadow records the last URL the WebView was asked to load, whether a web address or a
     * bundled asset.
     */
    private static String url(PrivacyPolicyActivity policy) {
        return shadowOf((WebView) policy.findViewById(R.id.webView1)).getLastLoadedUrl();
    }

    @Test
    public void helpShowsItsTextAndBackClosesIt() {
        MainActivity main = Ui.open(MainActivity.class);
        Ui.row(main, R.id.help_information);
        TutorialActivity help = Ui.next(main);
        assertTrue(Ui.texts(help).contains(help.getString(R.string.help_text)));
        // Back must finish the tutorial rather than leave it open.
        help.onBackPressed();
        assertTrue(help.isFinishing());
    }

    @Test
    public void privacyPolicyIsOnlineWhenConnectedAndBundledWhenNot() {
        MainActivity main = Ui.open(MainActivity.class);
        Ui.click(main, R.id.tvPrivacyPolicy);
        // The intent is kept so the same policy screen can be opened again after connectivity is
        // removed.
        Intent open = Ui.nextIntent(main);
        PrivacyPolicyActivity policy = Ui.open(open);
        assertTrue(url(policy).startsWith("http"));
        Ui.click(policy, R.id.fback);
        assertTrue(policy.isFinishing());

        ConnectivityManager connectivity = (ConnectivityManager) Ui.context().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline, so the reopened policy should load
        // its bundled asset and show the toast.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        policy = Ui.open(open);
        assertEquals("file:///android_asset/Privacypolicy.html", url(policy));
        assertEquals("Please connect to internet! ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareOffersTheStoreLink() {
        MainActivity main = Ui.open(MainActivity.class);
        Ui.row(main, R.id.mShare);
        Intent chooser = Ui.nextIntent(main);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent in EXTRA_INTENT, which carries the plain-text
        // store link.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=krk.lockscreen.emojilockscreen"));
    }

    @Test
    public void rateOpensTheStoreOrItsWebPage() {
        MainActivity main = Ui.open(MainActivity.class);
        Ui.row(main, R.id.mRate);
        // Robolectric does not check for a matching activity by default, so the market URI is
        // started as is.
        assertEquals("market://details?id=krk.lockscreen.emojilockscreen", Ui.nextIntent(main).getDataString());

        Application app = (Application) Ui.context();
        // With checkActivities on, starting an intent no activity answers throws
        // ActivityNotFoundException; only the http store page is resolvable here, through a
        // registered browser entry, so rate must fall back to it.
        shadowOf(app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=krk.lockscreen.emojilockscreen"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        Ui.row(main, R.id.mRate);
        assertEquals(web.getDataString(), Ui.nextIntent(main).getDataString());
    }

    @Test
    public void everyCallerGetsTheSameClient() {
        // Two calls must return the very same object.
        assertSame(SharedInstance.getClient(), SharedInstance.getClient());
    }
}
