package com.valriren.hondapartner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.google.android.material.textfield.TextInputEditText;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import partnerapi.PartnerApi;

/**
 * Runs each test against a fresh stand-in backend on 127.0.0.1, with AppCommonUrl pointed at it,
 * and with real graphics, so images decode and draw as on a device.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {
    static final String MOBILE = "9876543210";
    static final String PASSWORD = "secret123";
    PartnerApi api;

    @Before
    public void startBackend() throws Exception {
        api = pointAppAt(new PartnerApi());
    }

    @After
    public void stopBackend() {
        api.stop();
    }

    static PartnerApi pointAppAt(PartnerApi api) {
        AppCommonUrl.commonURLLogin = api.base() + PartnerApi.API.substring(1);
        AppCommonUrl.tokenURL = api.base() + "token";
        AppCommonUrl.smsURL = api.base() + "Connect/api/Send/1";
        return api;
    }

    /** Runs the main looper until done holds, as the app's network replies arrive. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Logs the seeded partner in through Login, which fills the "mobi" session. */
    static Login logIn(String mobile, String password) {
        Login login = launch(Login.class, null);
        ((TextInputEditText) login.findViewById(R.id.login_mobile)).setText(mobile);
        ((TextInputEditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.main_login).performClick();
        return login;
    }

    /** Logs the seeded partner in and waits for both of Login's replies (ClientName and PWOLogin), each opening home. */
    static void logInSeededPartner() throws InterruptedException {
        logIn(MOBILE, PASSWORD);
        int[] homes = {0};
        waitFor(() -> {
            for (Intent started = nextStarted(); started != null; started = nextStarted()) {
                homes[0] += started.getComponent() != null && started.getComponent().getClassName().equals(MainActivity.class.getName()) ? 1 : 0;
            }
            return homes[0] == 2;
        });
    }

    /** A finger's swipe across the view: down at its left edge, a move, and up at its right edge. */
    static void swipe(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        int w = view.getWidth();
        float y = view.getHeight() / 2f;
        assertTrue("not laid out", w > 0);
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, w / 2f, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, w - 1, y, 0));
    }
}
