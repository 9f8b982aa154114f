/*
 * Checks the OTP step of sign-up: the code texted to the phone, the one-digit boxes, SMS auto-fill
 * and the final sign-up. The form is prepared in the OTP preferences the way Register leaves it.
 * Otp_Activity then shows the phone number, resends the code, refuses a partial code, fills the
 * boxes from an incoming SMS that contains the code, and on a full match creates the partner. A
 * login with the new credentials then confirms that the account works. smsPdu builds the raw SMS
 * bytes that the SMS_RECEIVED broadcasts carry.
 */
package com.valriren.hondapartner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.provider.Telephony;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class OtpTest extends AppTest {
    static final String PHONE = "9222222222";

    @Test
    public void otpSignsUpAndTheRightCodeLeadsToAWorkingLogin() throws Exception {
        // the form as Register keeps it, with the code it texted
        prefs("OTP").edit().putString("OTP", "4821").putString("phone", PHONE).putString("password", "pw999")
                .putString("ownername", "Neha Singh").putString("gname", "Neha Autos").putString("weekdays", "Monday")
                .putString("wheelertype", "CAR").putString("fueltype", "PETROL,CNG").putString("gst", "08ABCDE1234F1Z5").commit();
        // Granting RECEIVE_SMS before launch lets the SMS catcher register its receiver at start
        // instead of asking for permission, so the broadcasts below reach the activity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECEIVE_SMS);
        Otp_Activity otp = launch(Otp_Activity.class, null);
        assertEquals(PHONE, text(otp, R.id.otpnumber));

        // This tap resends the code saved in preferences; the server records it as the last text
        // to PHONE.
        otp.findViewById(R.id.txt3).performClick();
        waitFor(() -> "4821 OTP for car bike service".equals(api.lastText(PHONE)));

        EditText[] boxes = {otp.findViewById(R.id.otp1), otp.findViewById(R.id.otp2), otp.findViewById(R.id.otp3), otp.findViewById(R.id.otp4)};
        // Typing one digit moves focus to the next box.
        boxes[0].setText("1");
        assertTrue(boxes[1].hasFocus());
        boxes[1].setText("1");
        assertTrue(boxes[2].hasFocus());
        // With only two of the four boxes filled, login neither closes the screen nor creates a
        // partner.
        otp.findViewById(R.id.loginotp).performClick();
        assertFalse(otp.isFinishing());
        assertNull(api.partner(PHONE));

        // A message with no code in it leaves the boxes untouched: the last box stays empty.
        otp.sendBroadcast(new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", new Object[]{smsPdu("Welcome to the partner app")}).putExtra("format", "3gpp"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("", boxes[3].getText().toString());
        otp.sendBroadcast(new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", new Object[]{smsPdu("Your code is 4821, valid for 5 minutes")}).putExtra("format", "3gpp"));
        // An SMS containing 4821 fills all four boxes, one digit each. Waiting on the last box
        // ensures that the whole code is in.
        waitFor(() -> boxes[3].getText().toString().equals("1"));
        assertEquals("4821", boxes[0].getText().toString() + boxes[1].getText() + boxes[2].getText() + boxes[3].getText());
        // With the full code matching the saved one, the screen shows a success toast, opens Login
        // and finishes. The partner is created in the background, hence the wait.
        otp.findViewById(R.id.loginotp).performClick();
        assertEquals("Success..(:", ShadowToast.getTextOfLatestToast());
        assertEquals(Login.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(otp.isFinishing());
        waitFor(() -> api.partner(PHONE) != null);
        assertEquals("CAR", api.partner(PHONE).get("WheelerType").getAsString());
        assertEquals("PETROL,CNG", api.partner(PHONE).get("Fuel").getAsString());
        assertEquals("08ABCDE1234F1Z5", api.partner(PHONE).get("GSTN").getAsString());

        // Signing in with the new phone and password stores a clientId once the server accepts
        // them.
        logIn(PHONE, "pw999");
        waitFor(() -> prefs("mobi").contains("clientId"));
        MainActivity main = launch(MainActivity.class, null);
        NavigationView nav = main.findViewById(R.id.nav_view);
        // The navigation header shows the owner name, which comes from the signed-up account.
        assertEquals("Neha Singh", ((TextView) nav.getHeaderView(0).findViewById(R.id.mobile)).getText().toString());
    }

    /** An SMS-DELIVER PDU from 1234 with a UCS-2 body, as the radio hands it on. */
    static byte[] smsPdu(String body) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        // UTF-16BE gives two bytes per character, e.g. "Welcome to the partner app" (26 chars)
        // gives 52 bytes.
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        // The last header byte is the body's length in bytes; as a single byte it holds the length
        // only while that length stays under 256.
        pdu.writeBytes(new byte[]{0x00, 0x04, 0x04, (byte) 0x81, 0x21, 0x43, 0x00, 0x08, 0x62, 0x21, 0x71, 0x00, 0x00, 0x00, 0x00, (byte) text.length});
        pdu.writeBytes(text);
        return pdu.toByteArray();
    }
}
