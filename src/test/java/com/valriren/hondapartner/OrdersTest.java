/*
 * Drives the partner app's order screens and background polling against the local API server that
 * the AppTest base provides, then checks what reaches the screen or the server. Most tests first
 * log in the seeded partner, launch an activity, and wait on the async list or server state before
 * asserting. Rows are read only after waitFor sees their view holder bound, because text()
 * dereferences it directly. The last test calls the Retrofit interface directly, and then the
 * sign-up call, to check that multipart bodies arrive intact.
 */
package com.valriren.hondapartner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.material.tabs.TabLayout;
import com.valriren.hondapartner.APIHelper.APIInterface;
import com.valriren.hondapartner.APIHelper.BASEURL;
import com.valriren.hondapartner.Fragment_Activity.Orders;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class OrdersTest extends AppTest {

    /**
     * Reads one TextView inside the bound row at adapter position row. It throws
     * NullPointerException when that row has no view holder yet, such as when it is off screen or
     * not laid out, so callers wait for the holder first.
     */
    static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void ordersShowActiveRowsWithDetailsAndHistoryRows() throws Exception {
        logInSeededPartner();
        Orders orders = launch(Orders.class, null);
        TabLayout tabs = orders.findViewById(R.id.tabs);
        assertEquals("Active", tabs.getTabAt(0).getText().toString());
        assertEquals("History", tabs.getTabAt(1).getText().toString());

        RecyclerView active = orders.findViewById(R.id.orderRecycler);
        // Both conditions are needed: the count can reach 2 before RecyclerView has laid out and
        // bound row 1, and text() would then fail on a null holder.
        waitFor(() -> active.getAdapter().getItemCount() == 2 && active.findViewHolderForAdapterPosition(1) != null);
        assertEquals("ORD1002", text(active, 1, R.id.orderId));
        assertEquals("RJ14 CD 5678", text(active, 1, R.id.regNo));
        assertEquals("Shine", text(active, 1, R.id.model));
        // Tapping the second row's details link should start DetailActivity carrying that row's
        // order, ORD1002. The started intent is then launched by hand, so the detail screen is
        // filled only from its extras.
        active.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvviewdetails).performClick();
        Intent details = nextStarted();
        assertEquals(DetailActivity.class.getName(), details.getComponent().getClassName());
        DetailActivity detail = launch(DetailActivity.class, details);
        assertEquals("ORD1002", text(detail, R.id.orderId));
        assertEquals("4 Tonk Road, Jaipur", text(detail, R.id.distanceDigit));
        assertEquals("1200", text(detail, R.id.totalamt));
        assertEquals("Online", text(detail, R.id.paymtmethod));

        // The history list lives in the same Orders activity under its own id and is loaded by its
        // own request, so it gets its own wait.
        RecyclerView history = orders.findViewById(R.id.hisrec);
        waitFor(() -> history.getAdapter().getItemCount() == 1 && history.findViewHolderForAdapterPosition(0) != null);
        assertEquals("ORD0990", text(history, 0, R.id.orderId));
        assertEquals("Breakdown", text(history, 0, R.id.serviceType));
        assertEquals("2026-12-15T10:15:00", text(history, 0, R.id.serviceDate));
        // The cost is shown with a rupee prefix: the seeded 1500 becomes "₹1500".
        assertEquals("₹1500", text(history, 0, R.id.costOrder));
        assertEquals("ORDERCOMPLETED", text(history, 0, R.id.orderStatus));
        assertEquals("Unicorn", text(history, 0, R.id.maekmodel));
    }

    @Test
    public void historyWithNoCompletedOrdersStaysEmpty() throws Exception {
        logInSeededPartner();
        api.order("ORD0990").addProperty("OrderStatus", "STARTJOB");
        Orders orders = launch(Orders.class, null);
        RecyclerView history = orders.findViewById(R.id.hisrec);
        waitFor(() -> ((RecyclerView) orders.findViewById(R.id.orderRecycler)).getAdapter().getItemCount() == 3);
        // An empty history gives no count change to wait on. The short sleep plus a main-looper
        // idle lets its request finish and post its result before the empty state is checked.
        Thread.sleep(200);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The adapter must be attached even when the result is empty; a null adapter would make
        // the count check throw.
        assertTrue(history.getAdapter() instanceof HistoryrecAdapter);
        assertEquals(0, history.getAdapter().getItemCount());
    }

    @Test
    public void failedOrderRequestsCloseTheirLoadingDialogs() throws Exception {
        // an expired session: the server refuses the token, and the request ends instead of retrying
        prefs("mobi").edit().putString("Token", "expired").putString("clientId", "1").commit();
        launch(Orders.class, null);
        // The condition holds only once every dialog shown so far is dismissed, so a loading
        // dialog left open on an error path keeps it false.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        // the server gone: both requests fail
        api.stop();
        launch(Orders.class, null);
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    @Test
    public void bootStartsThePollingServiceWhichToastsNewOrdersAndRearmsItsAlarm() throws Exception {
        logInSeededPartner();
        // Assigns a fresh order to client 1 before boot, so the polling service has a new order id
        // to report.
        String orderId = api.assignOrder("1", HomeTest.order("5 Station Road, Jaipur", "26.91", "75.79"));
        Context app = RuntimeEnvironment.getApplication();
        // Boot completion should make the app's receiver start BackgroundService. Idling the main
        // looper delivers the broadcast before the started-service queue is read.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(BackgroundService.class.getName(), start.getComponent().getClassName());

        // The service is driven by hand with the started intent: onCreate, then onStartCommand
        // with flags 0 and startId 1.
        Robolectric.buildService(BackgroundService.class, start).create().startCommand(0, 1);
        // The toast text is exactly the new order id.
        waitFor(() -> ShadowToast.showedToast(orderId));
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The service must have scheduled an alarm. Firing it and idling should start
        // BackgroundService again, which is what keeps polling going.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        shadowOf(alarms).fireAlarm(alarm);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(BackgroundService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void screensThatOnlyAnIntentStarts() {
        // Launched with no intent, the map gets its marker and camera from fixed coordinates. The
        // delta of 0 means an exact match.
        MapsActivity maps = launch(MapsActivity.class, null);
        GoogleMap map = HomeTest.mapOf(maps);
        assertEquals(-34, map.markers.get(0).getPosition().latitude, 0);
        assertEquals(151, map.cameraTarget.longitude, 0);

        OrderActiveMoreDetails more = launch(OrderActiveMoreDetails.class, null);
        more.findViewById(R.id.nevigatButtonClick).performClick();
        // The navigate button opens a geo: URI at zoom 10 with a query pin labelled Destination.
        assertEquals("geo:26.922070,75.778885?z=10&q=26.922070,75.778885 (Destination)", nextStarted().getData().toString());
        // The toolbar's home item finishes the screen.
        shadowOf(more).clickMenuItem(android.R.id.home);
        assertTrue(more.isFinishing());

        launch(OnAlarmReceiver.class, null);
        assertEquals("service", ShadowToast.getTextOfLatestToast());

        // Without extras, every field of the detail screen stays an empty string, not "null".
        DetailActivity detail = launch(DetailActivity.class, null);
        for (int id : new int[]{R.id.orderId, R.id.regNo, R.id.model, R.id.distanceDigit, R.id.totalamt, R.id.paymtmethod}) {
            assertEquals("", text(detail, id));
        }
    }

    @Test
    public void recordingUploadAndMultipartSignUpReachTheBackend() throws Exception {
        logInSeededPartner();
        // Six bytes, including 0xff and 0, check that binary content passes through the multipart
        // body unchanged. The server's reply counts them back ("6 bytes").
        byte[] audio = {1, 2, 3, (byte) 0xff, 0, 10};
        MediaType text = MediaType.parse("text/plain");
        String reply = BASEURL.getRetrofit().create(APIInterface.class).getRecordingUpload("bearer " + prefs("mobi").getString("Token", ""),
                RequestBody.create(text, "DL0001"), RequestBody.create(text, "H77"), RequestBody.create(text, "audio/3gpp"),
                MultipartBody.Part.createFormData("file", "call.3gp", RequestBody.create(MediaType.parse("audio/3gpp"), audio)))
                .execute().body();
        assertEquals("Recording saved: 6 bytes", reply);
        assertArrayEquals(audio, api.recording("H77"));

        prefs("OTP").edit().putString("OTP", "1234").putString("phone", "9444444444").putString("password", "pw1")
                .putString("ownername", "Ravi Menon").commit();
        // postSignUpMultipart is called directly, skipping the OTP check. It reads the form from
        // the OTP preferences written just above.
        launch(Otp_Activity.class, null).postSignUpMultipart();
        waitFor(() -> api.partner("9444444444") != null);
        // The owner name is sent as the partner's FirmName.
        assertEquals("Ravi Menon", api.partner("9444444444").get("FirmName").getAsString());
        assertEquals("pw1", api.partner("9444444444").get("Password").getAsString());
    }
}
