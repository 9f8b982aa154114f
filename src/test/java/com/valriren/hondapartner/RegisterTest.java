package com.valriren.hondapartner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RegisterTest extends AppTest {

    @Test
    public void wheelerBoxesShowTheirFuelRowsAndFetchTheCatalogue() throws Exception {
        Register register = launch(Register.class, null);
        register.findViewById(R.id.fourcheck).performClick();
        assertEquals(View.VISIBLE, register.findViewById(R.id.layoutelectric).getVisibility());
        assertEquals(View.VISIBLE, register.findViewById(R.id.layoutcngpng).getVisibility());
        waitFor(() -> Arrays.asList("Wheel alignment", "City").contains(register.servicenamess));

        register.findViewById(R.id.twocheck).performClick();
        assertTrue(!((CheckBox) register.findViewById(R.id.fourcheck)).isChecked());
        assertEquals(View.VISIBLE, register.findViewById(R.id.layoutpetroldiesle).getVisibility());
        assertEquals(View.GONE, register.findViewById(R.id.layoutelectric).getVisibility());
        assertEquals(View.GONE, register.findViewById(R.id.layoutcngpng).getVisibility());
        waitFor(() -> Arrays.asList("Paid", "Unicorn").contains(register.servicenamess));
    }

    @Test
    public void timePickersFillTheHoursAndTheGarageImageIsPicked() throws Exception {
        Register register = launch(Register.class, null);
        for (int id : new int[]{R.id.openingtime, R.id.closingtime}) {
            register.findViewById(id).performClick();
            TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
            picker.updateTime(id == R.id.openingtime ? 9 : 18, 5);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        assertEquals("9:5", text(register, R.id.openingtime));
        assertEquals("18:5", text(register, R.id.closingtime));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ImageView garage = register.findViewById(R.id.garageimage);
        garage.setImageDrawable(null);
        garage.performClick();
        Intent pick = shadowOf(register).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File image = File.createTempFile("garage", ".png");
        try (InputStream png = register.getResources().openRawResource(R.drawable.motocross)) {
            Files.copy(png, image.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        shadowOf(register).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        assertNotNull(garage.getDrawable());
        assertNotNull(register.bitmap);
    }

    @Test
    public void registerChecksTheFormThenTextsAnOtpAndKeepsTheForm() throws Exception {
        Register register = launch(Register.class, null);
        register.findViewById(R.id.regg_btn).performClick();
        assertEquals("Enter Details...!", ShadowToast.getTextOfLatestToast());

        int[] fields = {R.id.garagename, R.id.names, R.id.mobile, R.id.pass, R.id.email, R.id.location};
        String[] values = {"Quick Fix Garage", "Asha Verma", "9111111111", "pw1234", "asha@example.com", "Ajmer"};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) register.findViewById(fields[i])).setText(values[i]);
        }
        register.findViewById(R.id.regg_btn).performClick();
        assertEquals("Please Select Working Days.....!", ShadowToast.getTextOfLatestToast());

        register.findViewById(R.id.twocheck).performClick();
        register.findViewById(R.id.checkpetrol).performClick();
        register.findViewById(R.id.monday).performClick();
        register.findViewById(R.id.regg_btn).performClick();
        waitFor(register::isFinishing);
        String code = prefs("OTP").getString("OTP", "");
        assertEquals(code + " OTP for car bike service", api.lastText("9111111111"));
        assertEquals("9111111111", prefs("OTP").getString("phone", null));
        assertEquals("pw1234", prefs("OTP").getString("password", null));
        assertEquals("Asha Verma", prefs("OTP").getString("ownername", null));
        assertEquals("Monday", prefs("OTP").getString("weekdays", null));
        assertEquals("BIKE", prefs("OTP").getString("wheelertype", null));
        assertEquals("PETROL", prefs("OTP").getString("fueltype", null));
        assertEquals(Otp_Activity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
