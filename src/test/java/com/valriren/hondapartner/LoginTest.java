/*
 * Checks Login's entry paths against the backend: the launcher intent and permission request,
 * permission results, a saved session, and password login success and failure. It also covers a
 * refusal after the token step and the OTP branch. Each test starts from fresh preferences and a
 * freshly seeded backend.
 */
package com.valriren.hondapartner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

    @Test
    public void launcherAsksPermissionsThenASavedSessionGoesHome() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.valriren.hondapartner");
        assertEquals(Login.class.getName(), launcher.getComponent().getClassName());
        Login login = launch(Login.class, launcher);
        // A first launch asks for fine location among its permissions and stays on screen.
        assertTrue(Arrays.asList(shadowOf(login).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.ACCESS_FINE_LOCATION));
        assertFalse(login.isFinishing());

        // A non-empty "pass" in the "mobi" preferences makes the next launch go straight home.
        prefs("mobi").edit().putString("pass", PASSWORD).commit();
        Login again = launch(Login.class, launcher);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void permissionsAreAskedUntilAllAreGranted() {
        Login login = launch(Login.class, null);
        String[] asked = shadowOf(login).getLastRequestedPermission().requestedPermissions;
        // A new int array is all zeros, and PERMISSION_GRANTED is 0, so only the first slot is a
        // denial. That one denial gives no toast, while a second call with all zeros gives the
        // success toast. Code 123 is taken to match Login's request.
        int[] results = new int[asked.length];
        results[0] = PackageManager.PERMISSION_DENIED;
        login.onRequestPermissionsResult(123, asked, results);
        assertNull(ShadowToast.getTextOfLatestToast());
        login.onRequestPermissionsResult(123, asked, new int[asked.length]);
        assertEquals("request permission success", ShadowToast.getTextOfLatestToast());

        // With every permission granted up front, a fresh launch reports success straight away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        ShadowToast.reset();
        launch(Login.class, null);
        assertEquals("request permission success", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logInSavesTheSessionAndOpensHome() throws Exception {
        Login login = logIn(MOBILE, PASSWORD);
        waitFor(() -> "Login Successful".equals(ShadowToast.getTextOfLatestToast()));
        SharedPreferences mobi = prefs("mobi");
        assertEquals(MOBILE, mobi.getString("mob", null));
        assertEquals("Speedy Motors", mobi.getString("name", null));
        // After a password login, "pass" is stored empty while mob, name, clientId and a
        // 32-hex-digit Token are filled in.
        assertEquals("", mobi.getString("pass", null));
        assertEquals("1", mobi.getString("clientId", null));
        assertTrue(mobi.getString("Token", "").matches("[0-9a-f]{32}"));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void aWrongPasswordIsRefusedAndLoginStays() throws Exception {
        Login login = logIn(MOBILE, "wrong");
        // A wrong password shows a toast starting with this text, stores no Token and keeps Login
        // open.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Mobile no. not registered...!"));
        assertFalse(prefs("mobi").contains("Token"));
        assertFalse(login.isFinishing());
    }

    @Test
    public void aLoginTheServerRefusesAfterTheTokenKeepsNoSession() throws Exception {
        Login login = logIn(MOBILE, PASSWORD);
        // the token reply waits on the main looper; the account goes before ClientName and PWOLogin reach the server
        while (shadowOf(Looper.getMainLooper()).isIdle()) {
            Thread.sleep(10);
        }
        api.partner(MOBILE).addProperty("MobileNo", "0");
        waitFor(() -> "Wrong login credentials".equals(ShadowToast.getTextOfLatestToast()));
        // No "pass" key is written when the login is refused.
        assertFalse(prefs("mobi").contains("pass"));
        assertFalse(login.isFinishing());
    }

    @Test
    public void otpLoginTextsACodeToTheTypedNumberAndOpensTheOtpScreen() throws Exception {
        Login login = launch(Login.class, null);
        // The OTP button and forgot-password both open LoginWithOtp.
        login.findViewById(R.id.btn_login_otp).performClick();
        assertEquals(LoginWithOtp.class.getName(), nextStarted().getComponent().getClassName());
        login.findViewById(R.id.forgot_password).performClick();
        assertEquals(LoginWithOtp.class.getName(), nextStarted().getComponent().getClassName());

        LoginWithOtp otpLogin = launch(LoginWithOtp.class, null);
        ((EditText) otpLogin.findViewById(R.id.username)).setText(MOBILE);
        otpLogin.findViewById(R.id.btn_get_otp).performClick();
        // Asking for a code sends it, saves it, starts Otp_Activity and finishes this screen.
        waitFor(otpLogin::isFinishing);
        String code = prefs("OTP").getString("OTP", "");
        // The code is four digits, saved with the phone in the "OTP" preferences, and texted as
        // the code followed by a fixed suffix.
        assertTrue(code.matches("\\d{4}"));
        assertEquals(MOBILE, prefs("OTP").getString("phone", null));
        assertEquals(code + " OTP for car bike service", api.lastText(MOBILE));
        assertEquals(Otp_Activity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
