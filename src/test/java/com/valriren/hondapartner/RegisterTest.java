/*
 * Exercises the Register form: the wheeler-type boxes that reveal fuel rows and fetch a service
 * catalogue, the time pickers, and picking a garage image. It also checks how the form is
 * validated, and that on success the form is kept in the OTP preferences and a code is texted.
 * pickImage is shared by two tests: it grants storage permission, taps the image and feeds a file
 * back as the chooser's result. The final test checks that the saved preferences and the base64
 * image are what Otp_Activity later reads.
 */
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
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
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
        // Checking the four-wheeler box shows the electric and CNG/PNG fuel rows and starts a
        // catalogue request.
        register.findViewById(R.id.fourcheck).performClick();
        assertEquals(View.VISIBLE, register.findViewById(R.id.layoutelectric).getVisibility());
        assertEquals(View.VISIBLE, register.findViewById(R.id.layoutcngpng).getVisibility());
        // servicenamess is filled from the fetched catalogue. Either listed name is accepted, so
        // the check does not depend on which entry ends up kept.
        waitFor(() -> Arrays.asList("Wheel alignment", "City").contains(register.servicenamess));

        // Choosing two-wheeler unchecks four-wheeler: it shows the petrol/diesel row, hides the
        // others and fetches again.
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
            // Opening at 9:05 and closing at 18:05. The fields show "9:5" and "18:5" because the
            // minute is not zero-padded.
            picker.updateTime(id == R.id.openingtime ? 9 : 18, 5);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        assertEquals("9:5", text(register, R.id.openingtime));
        assertEquals("18:5", text(register, R.id.closingtime));

        ImageView garage = register.findViewById(R.id.garageimage);
        // The drawable is cleared first, so a non-null drawable afterwards can only come from the
        // pick.
        garage.setImageDrawable(null);
        File image = File.createTempFile("garage", ".png");
        // A bundled raw image is copied into a temp file so that the chooser result can point at a
        // real file URI.
        try (InputStream png = register.getResources().openRawResource(R.drawable.motocross)) {
            Files.copy(png, image.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        pickImage(register, image);
        assertNotNull(garage.getDrawable());
        assertNotNull(register.bitmap);
    }

    /** Taps the garage image and picks this file in the chooser that opens. */
    static void pickImage(Register register, File image) {
        // Without READ_EXTERNAL_STORAGE the tap would not open the ACTION_GET_CONTENT chooser that
        // is read next.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        register.findViewById(R.id.garageimage).performClick();
        Intent pick = shadowOf(register).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The file URI comes back as a RESULT_OK result for the same request, which is what loads
        // register.bitmap and the ImageView.
        shadowOf(register).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
    }

    @Test
    public void registerChecksTheFormThenTextsAnOtpAndKeepsTheForm() throws Exception {
        Register register = launch(Register.class, null);
        register.findViewById(R.id.regg_btn).performClick();
        assertEquals("Enter Details...!", ShadowToast.getTextOfLatestToast());

        // Filling these eight fields one at a time keeps the "Enter Details" toast until the last
        // one is set; then validation moves on to the working days. Opening time is not in the
        // list, so it is not needed to get past this step.
        int[] fields = {R.id.garagename, R.id.names, R.id.mobile, R.id.pass, R.id.email, R.id.location, R.id.gst, R.id.closingtime};
        String[] values = {"Quick Fix Garage", "Asha Verma", "9111111111", "pw1234", "asha@example.com", "Ajmer", "08ABCDE1234F1Z5", "18:0"};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) register.findViewById(fields[i])).setText(values[i]);
            register.findViewById(R.id.regg_btn).performClick();
            assertEquals(i < fields.length - 1 ? "Enter Details...!" : "Please Select Working Days.....!", ShadowToast.getTextOfLatestToast());
        }

        // A 6x4 bitmap, written as PNG, gives a small image whose width can be compared after the
        // base64 round trip.
        Bitmap photo = Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888);
        File image = File.createTempFile("garage", ".png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        pickImage(register, image);
        // Four-wheeler, petrol, CNG, two services and two days are ticked. Their saved forms are
        // checked below as comma-joined lists in the order they were ticked.
        for (int id : new int[]{R.id.fourcheck, R.id.checkpetrol, R.id.checkcng, R.id.checkdoorstep, R.id.checkpickndrop, R.id.monday, R.id.tuesday}) {
            register.findViewById(id).performClick();
        }
        register.findViewById(R.id.regg_btn).performClick();
        // Success finishes Register, but only after the OTP request, so the screen's finishing
        // state is what the test waits for.
        waitFor(register::isFinishing);
        // The code is chosen by Register, so it is read back from preferences. The texted message
        // is that code followed by the fixed suffix.
        String code = prefs("OTP").getString("OTP", "");
        assertEquals(code + " OTP for car bike service", api.lastText("9111111111"));
        assertEquals("9111111111", prefs("OTP").getString("phone", null));
        assertEquals("pw1234", prefs("OTP").getString("password", null));
        assertEquals("Asha Verma", prefs("OTP").getString("ownername", null));
        assertEquals("Monday,Tuesday", prefs("OTP").getString("weekdays", null));
        assertEquals("CAR", prefs("OTP").getString("wheelertype", null));
        assertEquals("PETROL,CNG", prefs("OTP").getString("fueltype", null));
        assertEquals("DoorStepService,PickAndDropService", prefs("OTP").getString("servicetype", null));
        // The picked image is stored as base64 under "img". Decoding it must give back the
        // bitmap's width.
        assertEquals(register.bitmap.getWidth(), Otp_Activity.decodeBase64(prefs("OTP").getString("img", "")).getWidth());
        assertEquals(Otp_Activity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
