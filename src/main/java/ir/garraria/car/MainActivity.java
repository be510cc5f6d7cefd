/*
 * Runs the Capacitor bridge activity full-screen, with black system bars that are hidden and shown
 * briefly on swipe, and hides them again each time the window regains focus. Back presses go
 * through a double-press exit. The first press shows a toast and sets a flag that a main-looper
 * handler clears after two seconds. A second press inside that window finishes this activity and
 * the ones below it in the task.
 */
package ir.garraria.car;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.getcapacitor.BridgeActivity;

public class MainActivity extends BridgeActivity {
    /**
     * Read and written only on the main thread, because both the back callback and the main-looper
     * handler run there.
     */
    private boolean backPressedOnce = false;
    private static final long BACK_INTERVAL = 2000; // ms
    private final Handler backHandler = new Handler(Looper.getMainLooper());
    private final Runnable resetBackPress = () -> backPressedOnce = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // مخفی‌کردن نوار وضعیت و ناوبری
        hideSystemUI();

        // مدیریت دکمه بازگشت
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (backPressedOnce) {
                    // Cancels the pending reset so it cannot fire after the app starts closing.
                    backHandler.removeCallbacks(resetBackPress);
                    finishAffinity(); // بستن کامل اپ
                } else {
                    backPressedOnce = true;
                    Toast.makeText(MainActivity.this, "برای خروج دوباره دکمه بازگشت را بزنید", Toast.LENGTH_SHORT).show();
                    // With BACK_INTERVAL at 2000 ms, a second press at 2.5 s finds the flag
                    // cleared and only shows the toast again.
                    backHandler.postDelayed(resetBackPress, BACK_INTERVAL);
                }
            }
        });
    }

    private void hideSystemUI() {
        // محتوا داخل محدوده نوارهای سیستم قرار می‌گیرد
        WindowCompat.setDecorFitsSystemWindows(getWindow(), true);

        // رنگ نوار
        getWindow().setStatusBarColor(Color.BLACK);
        getWindow().setNavigationBarColor(Color.BLACK);

        final WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(
                getWindow(), getWindow().getDecorView()
        );
        // مخفی‌کردن هر دو نوار
        controller.hide(WindowInsetsCompat.Type.systemBars());

        // با کشیدن انگشت، نوارها به‌صورت موقت ظاهر شوند
        controller.setSystemBarsBehavior(
                WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        );
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Hiding runs only when focus returns, for example after a dialog closes or the app is
        // resumed.
        if (hasFocus) hideSystemUI();
    }

    @Override
    public void onDestroy() {
        // جلوگیری از لیک
        backHandler.removeCallbacks(resetBackPress);
        super.onDestroy();
    }
}
