/*
 * Follows one order from acceptance to history against the backend. It checks the server's
 * OrderStatus after each step: ACCEPTED on opening, then STARTJOB, COMPLETEJOB and ORDERCOMPLETED.
 * It then covers an unknown order with the backend stopped, and the payment screen's check of the
 * customer OTP.
 */
package com.valriren.hondapartner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.valriren.hondapartner.Fragment_Activity.Orders;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class OrderFlowTest extends AppTest {

    /**
     * Reads the order's current OrderStatus straight from the backend.
     */
    String status(String orderId) {
        return api.order(orderId).get("OrderStatus").getAsString();
    }

    @Test
    public void anAcceptedOrderIsStartedCompletedPaidAndThenInHistory() throws Exception {
        logInSeededPartner();
        String orderId = api.assignOrder("1", HomeTest.order("5 Station Road, Jaipur", "26.91", "75.79"));
        AfterOrderAccept accepted = launch(AfterOrderAccept.class, new Intent().putExtra("orderid", orderId));
        // Waits until the order number is shown, by which time opening the screen has marked the
        // order ACCEPTED.
        waitFor(() -> text(accepted, R.id.orderno).equals(" Order No. : " + orderId));
        assertEquals("ACCEPTED", status(orderId));
        assertEquals("RJ14 ZZ 4321", text(accepted, R.id.regNo));
        assertEquals("Activa", text(accepted, R.id.model));
        assertEquals("Kiran Das", text(accepted, R.id.cusname));
        assertEquals("Doorstep", text(accepted, R.id.sertype));
        assertEquals("5 Station Road, Jaipur", text(accepted, R.id.addresstv));
        assertEquals("Engine noise", text(accepted, R.id.issuednew));
        GoogleMap map = HomeTest.mapOf(accepted);
        // The map marker uses the order's longitude 75.79.
        assertEquals(75.79, map.markers.get(0).getPosition().longitude, 1e-9);

        accepted.findViewById(R.id.btnnev).performClick();
        Intent geo = nextStarted();
        assertEquals(Intent.ACTION_VIEW, geo.getAction());
        // The destination is the order's 26.91, 75.79 printed with six decimals, giving 26.910000
        // and 75.790000.
        assertEquals("geo:26.922070,75.778885?z=10&q=26.910000,75.790000 (Destination)", geo.getData().toString());
        accepted.onBackPressed();
        // Back press is swallowed while a job is open.
        assertFalse(accepted.isFinishing());

        // Swiping start hides the start control and moves the order to STARTJOB.
        swipe(accepted.findViewById(R.id.btnstartjob));
        assertEquals(View.GONE, accepted.findViewById(R.id.btnstartjob).getVisibility());
        waitFor(() -> status(orderId).equals("STARTJOB"));
        swipe(accepted.findViewById(R.id.btncompletejob));
        waitFor(() -> status(orderId).equals("COMPLETEJOB"));
        // Completing the job opens payment with the reg number and model as extras, and finishes
        // this screen.
        Intent pay = nextStarted();
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("RJ14 ZZ 4321", pay.getStringExtra("regnu"));
        assertEquals("Activa", pay.getStringExtra("modelnumber"));
        assertTrue(accepted.isFinishing());

        PaymentActivity payment = launch(PaymentActivity.class, pay);
        // Payment shows the order's ServiceCost of 950, and loading it leaves the order
        // ORDERCOMPLETED.
        waitFor(() -> text(payment, R.id.infotv).startsWith("Collect Rs. 950"));
        assertEquals(" #" + orderId, text(payment, R.id.orderId));
        assertEquals("ORDERCOMPLETED", status(orderId));

        Orders orders = launch(Orders.class, null);
        RecyclerView history = orders.findViewById(R.id.hisrec);
        // The History tab's list ends up with two rows.
        waitFor(() -> history.getAdapter().getItemCount() == 2);

        // For an unknown order, navigation starts nothing because the screen has no coordinates.
        AfterOrderAccept again = launch(AfterOrderAccept.class, new Intent().putExtra("orderid", "ORD0000"));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        again.findViewById(R.id.btnnev).performClick();
        assertNull(nextStarted());
        // With the backend stopped, the start swipe ends in a toast naming ConnectException.
        api.stop();
        ShadowToast.reset();
        swipe(again.findViewById(R.id.btnstartjob));
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("ConnectException"));
        // The toolbar's home item finishes the screen.
        shadowOf(again).clickMenuItem(android.R.id.home);
        assertTrue(again.isFinishing());
    }

    @Test
    public void paymentTakesOnlyTheOtpTextedToTheCustomer() throws Exception {
        logInSeededPartner();
        launch(MainActivity.class, null);
        PaymentActivity payment = launch(PaymentActivity.class, new Intent().putExtra("orderid", "ORD1002"));
        // Opening payment texts a code to the customer's number; its first four characters are the
        // OTP.
        waitFor(() -> api.lastText("9000000002") != null);
        String otp = api.lastText("9000000002").substring(0, 4);
        assertEquals("RJ14 CD 5678", text(payment, R.id.regNo));
        assertEquals("Shine", text(payment, R.id.model));
        assertEquals(" #ORD1002", text(payment, R.id.orderId));
        assertTrue(text(payment, R.id.infotv).startsWith("Collect Rs. 1200"));

        EditText code = payment.findViewById(R.id.etpaymtotp);
        // An empty code is refused with a field error.
        payment.findViewById(R.id.tvpaymentcomplete).performClick();
        assertEquals("Enter vailid Client OTP", code.getError().toString());
        code.setError(null);
        // This picks a wrong code that cannot equal the real one, and it is refused as well.
        code.setText(otp.equals("0000") ? "1111" : "0000");
        payment.findViewById(R.id.tvpaymentcomplete).performClick();
        assertEquals("Enter vailid Client OTP", code.getError().toString());
        assertFalse(payment.isFinishing());

        // The right code opens home and finishes payment.
        code.setText(otp);
        payment.findViewById(R.id.tvpaymentcomplete).performClick();
        Intent home = nextStarted();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(payment.isFinishing());
        // The home intent from payment builds a normal home screen.
        assertTrue(launch(MainActivity.class, home).findViewById(R.id.onOffSwith) instanceof android.widget.Switch);

        PaymentActivity back = launch(PaymentActivity.class, new Intent().putExtra("orderid", "ORD1002"));
        // Back from payment reopens AfterOrderAccept.
        back.onBackPressed();
        assertEquals(AfterOrderAccept.class.getName(), nextStarted().getComponent().getClassName());
    }
}
