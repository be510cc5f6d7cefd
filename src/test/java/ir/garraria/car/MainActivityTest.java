/*
 * Robolectric tests that launch MainActivity from the package's launcher intent and check the
 * bundled page load, hidden system bars, opaque black navigation bar, double-back exit timing and
 * re-hiding bars on focus. Each test gets a fresh activity from launch(), and steps that post work
 * idle the main looper before asserting.
 */
package ir.garraria.car;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.WindowInsets;
import androidx.core.view.WindowCompat;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;

    @Before
    public void launch() {
        // A current WebView package must be registered before buildActivity, because setup() runs
        // the whole creation sequence at once.
        PackageInfo webView = new PackageInfo();
        webView.packageName = "com.google.android.webview";
        webView.versionName = "130";
        ShadowWebView.setCurrentWebViewPackage(webView);
        activity = Robolectric.buildActivity(MainActivity.class,
                RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("ir.garraria.car")).setup().get();
        // Runs work the activity posted during startup, such as hiding bars, so tests see the
        // settled state.
        ShadowLooper.idleMainLooper();
    }

    private boolean barsShown() {
        return activity.getWindow().getDecorView().getRootWindowInsets().isVisible(WindowInsets.Type.statusBars());
    }

    private void back() {
        activity.getOnBackPressedDispatcher().onBackPressed();
    }

    @Test
    public void startShowsBundledPageWithBarsHidden() {
        assertTrue(activity.getIntent().hasCategory(Intent.CATEGORY_LAUNCHER));
        assertEquals("https://localhost", shadowOf(activity.getBridge().getWebView()).getLastLoadedUrl());
        assertFalse(barsShown());
        assertEquals(0xFF000000, activity.getWindow().getNavigationBarColor());
    }

    @Test
    public void secondBackWithinIntervalCloses() {
        back();
        assertEquals("برای خروج دوباره دکمه بازگشت را بزنید", ShadowToast.getTextOfLatestToast());
        // At exactly 2000 ms the next press still counts as a first press and restarts the timer;
        // 1999 ms later it counts as the second and closes.
        ShadowLooper.idleMainLooper(2000, MILLISECONDS);
        back();
        assertFalse(activity.isFinishing());
        ShadowLooper.idleMainLooper(1999, MILLISECONDS);
        back();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void focusHidesBarsAgain() {
        WindowCompat.getInsetsController(activity.getWindow(), activity.getWindow().getDecorView()).show(WindowInsets.Type.systemBars());
        // Idled so the show request lands before checking, making the later hide observable.
        ShadowLooper.idleMainLooper();
        assertTrue(barsShown());
        activity.onWindowFocusChanged(true);
        ShadowLooper.idleMainLooper();
        assertFalse(barsShown());
    }
}
