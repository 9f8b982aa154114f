/*
 * Drives MainActivity against the backend after a real login. The first test seeds an Online
 * status and then switches offline and back, checking that orders appear only while online. It
 * also checks that an order, once shown, is not replaced and sounds one alert. The second test
 * walks the drawer items and the return from Orders. Simulated main-looper time plus short real
 * sleeps let the network replies land between checks.
 */
package com.valriren.hondapartner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.media.RingtoneManager;
import android.os.Looper;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valriren.hondapartner.Fragment_Activity.Orders;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class HomeTest extends AppTest {

    /**
     * Gives one order with fixed customer, vehicle and cost fields and the given address and
     * coordinates. The coordinates are strings, so "" gives empty values rather than missing keys.
     */
    static JsonObject order(String address, String lat, String log) {
        return new JsonParser().parse("{\"ClientName\":\"Kiran Das\",\"MobileNo\":\"9000000009\",\"VehicleRegNo\":\"RJ14 ZZ 4321\","
                + "\"Model\":\"Activa\",\"ServiceType\":\"Doorstep\",\"Issues\":\"Engine noise\",\"ServiceCost\":\"950\",\"PaymentMode\":\"Cash\","
                + "\"AddressType\":\"Home\",\"DealerCode\":\"DL0001\",\"FullAddress\":\"" + address + "\",\"ClientAddress_Lat\":\"" + lat
                + "\",\"ClientAddress_Log\":\"" + log + "\"}").getAsJsonObject();
    }

    /**
     * The map is captured only if getMapAsync calls back before it returns; otherwise this gives
     * null.
     */
    static GoogleMap mapOf(androidx.fragment.app.FragmentActivity activity) {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        return map[0];
    }

    @Test
    public void homeGoesOnlineAndOfflineAndAnAssignedOrderIsShownOnceAndAccepted() throws Exception {
        logInSeededPartner();
        // The server-side status is set before home launches, so the switch should come up
        // checked.
        api.partner(MOBILE).addProperty("Status", "Online");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AtomicInteger sounds = new AtomicInteger();
        // Gives the default notification sound a 500 ms length so ShadowMediaPlayer can prepare
        // it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)), new ShadowMediaPlayer.MediaInfo(500, 0));
        // Each MediaPlayer created raises the count, which stands for alert sounds played.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.incrementAndGet());

        MainActivity main = launch(MainActivity.class, null);
        NavigationView nav = main.findViewById(R.id.nav_view);
        // The drawer header shows the partner name saved at login.
        assertEquals("Speedy Motors", ((TextView) nav.getHeaderView(0).findViewById(R.id.mobile)).getText().toString());
        Switch online = main.findViewById(R.id.onOffSwith);
        waitFor(online::isChecked);
        assertEquals(View.VISIBLE, main.findViewById(R.id.onlineLayout).getVisibility());

        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(26.9);
        fix.setLongitude(75.8);
        // A network location fix should move the camera target to latitude 26.9.
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        GoogleMap map = mapOf(main);
        waitFor(() -> map.cameraTarget != null && map.cameraTarget.latitude == 26.9);

        // Going offline hides the online layout right away, before the server is updated.
        online.performClick();
        assertEquals(View.GONE, main.findViewById(R.id.onlineLayout).getVisibility());
        waitFor(() -> api.partner(MOBILE).get("Status").getAsString().equals("Offline"));
        // The real sleep lets any in-flight request finish, and the idle then delivers its
        // callback.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // an offline partner is not polled for orders
        api.assignOrder("1", order("5 Station Road, Jaipur", "26.91", "75.79"));
        TextView address = main.findViewById(R.id.addresstext);
        // Two rounds of 3 simulated seconds, each followed by a real wait and an idle, give any
        // poll a chance to fetch the order. The address stays empty, which shows no poll runs
        // while offline.
        for (int i = 0; i < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("", address.getText().toString());

        // Switching back on relabels the switch at once; the server status then returns to Online.
        online.performClick();
        assertEquals("Go Offline", online.getText().toString());
        waitFor(() -> api.partner(MOBILE).get("Status").getAsString().equals("Online"));
        waitFor(() -> address.getText().toString().equals("5 Station Road, Jaipur"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.addressLayout).getVisibility());
        // The marker sits at the order's latitude 26.91.
        assertEquals(26.91, map.markers.get(0).getPosition().latitude, 1e-9);
        assertEquals(1, sounds.get());

        // A second order 9 simulated seconds later leaves the first address and the count of one
        // sound in place, so a shown order is kept.
        api.assignOrder("1", order("9 Fort Road, Jaipur", "26.95", "75.85"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5 Station Road, Jaipur", address.getText().toString());
        assertEquals(1, sounds.get());

        // The swipe accepts the order: AfterOrderAccept opens and home finishes.
        swipe(main.findViewById(R.id.swipe_btn));
        assertEquals(AfterOrderAccept.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void drawerOpensOrdersAndSupportLogsOut() throws Exception {
        logInSeededPartner();
        api.partner(MOBILE).addProperty("Status", "Online");
        // The controller is kept so the lifecycle can be driven by hand further down.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        waitFor(((Switch) main.findViewById(R.id.onOffSwith))::isChecked);
        NavigationView nav = main.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.navigation_orders, 0);
        assertEquals(Orders.class.getName(), nextStarted().getComponent().getClassName());
        // back from Orders, home polls again; an order filed without coordinates shows its address
        home.pause().stop().restart().resume();
        JsonObject unplaced = order("8 Lake Road, Jaipur", "", "");
        // The coordinate keys are removed altogether, not just emptied.
        unplaced.remove("ClientAddress_Lat");
        unplaced.remove("ClientAddress_Log");
        api.assignOrder("1", unplaced);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> ((TextView) main.findViewById(R.id.addresstext)).getText().toString().equals("8 Lake Road, Jaipur"));
        // Help also opens Orders, and home stays open.
        nav.getMenu().performIdentifierAction(R.id.navigation_help, 0);
        assertEquals(Orders.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(main.isFinishing());

        // Support removes the Token, opens Login and finishes home.
        nav.getMenu().performIdentifierAction(R.id.navigation_support, 0);
        assertFalse(prefs("mobi").contains("Token"));
        assertEquals(Login.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
