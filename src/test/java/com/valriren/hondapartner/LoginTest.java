package com.valriren.hondapartner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import org.junit.Test;

public class LoginTest extends AppTest {

    @Test
    public void launcherAsksPermissionsThenASavedSessionGoesHome() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.valriren.hondapartner");
        assertEquals(Login.class.getName(), launcher.getComponent().getClassName());
        Login login = launch(Login.class, launcher);
        assertTrue(Arrays.asList(shadowOf(login).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.ACCESS_FINE_LOCATION));
        assertFalse(login.isFinishing());

        prefs("mobi").edit().putString("pass", PASSWORD).commit();
        Login again = launch(Login.class, launcher);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }
}
