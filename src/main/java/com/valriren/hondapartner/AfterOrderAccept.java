/*
 * Takes a partner through one accepted order. It reads the order ID from the launching intent and
 * posts an ACCEPTED status, whose reply fills the screen and places a marker on the client's
 * location. Two swipe buttons then send STARTJOB and COMPLETEJOB. All three steps share one status
 * call, but only the ACCEPTED reply updates the views and stores the coordinates, registration and
 * model that the navigate button and the payment screen later read. Completing the job closes this
 * screen and opens PaymentActivity.
 */
package com.valriren.hondapartner;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ebanx.swipebtn.OnStateChangeListener;
import com.ebanx.swipebtn.SwipeButton;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.valriren.hondapartner.APIHelper.APIInterface;
import com.valriren.hondapartner.APIHelper.BASEURL;
import com.valriren.hondapartner.Pojo.OrderStatuspojo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AfterOrderAccept extends AppCompatActivity implements View.OnClickListener, OnMapReadyCallback {

    private TextView orderno, regNo, model, cusname, sertype, addresstv, issue;
    private Button btnnev;
    String orderid;
    GoogleMap mgoogleMap;
    String lati, longti, regnumber, modelnumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_order_accept);
        initView();
        // This needs a theme with an action bar; the up arrow it enables is handled in
        // onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map arrives in onMapReady; the status call below places its marker once the map is
        // ready.
        mapFragment.getMapAsync   (this);
        // The order ID must arrive as a String extra under orderid, and every later status call
        // reuses it.
        orderid = getIntent().getStringExtra("orderid");
        getorderStatus(orderid,"ACCEPTED");


    }
    /**
     * Sends OrderId and Status as a map, with the token from the mobi preferences behind a bearer
     * prefix. Retrofit on Android delivers enqueue callbacks on the main thread, so the reply can
     * set views directly.
     */
    public void getorderStatus(String orderid,String status) {

        HashMap<String, String> map = new HashMap<>();
        SharedPreferences sharedPreferences = getSharedPreferences("mobi", Context.MODE_PRIVATE);
        String Token = sharedPreferences.getString("Token", "");
        map.put("OrderId",""+orderid);
        map.put("Status",""+status);
        Log.e("signkk", map.toString());
        APIInterface apiInterface = BASEURL.getRetrofit().create(APIInterface.class);
        Call<List<OrderStatuspojo>> call = apiInterface.getPWOOrderStatus("bearer " + Token,map);
        call.enqueue(new Callback<List<OrderStatuspojo>>() {
            @Override
            public void onResponse(Call<List<OrderStatuspojo>> call, Response<List<OrderStatuspojo>> response) {
                List<OrderStatuspojo> pwoMainPOJO = response.body();
                // A null body, as with an error response, is dropped silently; only a non-null
                // list is logged and walked.
                if (response.body() != null) {
                    String strResponse = new Gson().toJson(pwoMainPOJO);
                    Log.e("Response ", "Statusrk " + strResponse);

                    for (OrderStatuspojo pojo : pwoMainPOJO) {
                        // Only the ACCEPTED step changes the screen; for STARTJOB and COMPLETEJOB
                        // the reply is only logged. If the reply holds several entries, each
                        // overwrites the views in turn, so the last one shows.
                        if (status.equals("ACCEPTED")) {
                            regNo.setText("" + pojo.getVehicleRegNo());
                            cusname.setText("" + pojo.getClientName());
                            model.setText("" + pojo.getModel());
                            orderno.setText(" Order No. : " + pojo.getOrderID());
                            addresstv.setText("" + pojo.getFullAddress());
                            issue.setText("" + pojo.getIssues());
                            sertype.setText("" + pojo.getServiceType());
                            lati = pojo.getClientAddressLat();
                            longti = pojo.getClientAddressLog();
                            regnumber = pojo.getVehicleRegNo();
                            modelnumber = pojo.getModel();

                            // Both coordinates must parse as doubles; a null or non-numeric value
                            // throws here on the main thread.
                            LatLng location = new LatLng(Double.parseDouble(pojo.getClientAddressLat()), Double.parseDouble(pojo.getClientAddressLog()));
                            // The marker is added through a second getMapAsync, so it lands once
                            // the map exists whether the reply comes before or after onMapReady.
                            // The camera then moves to the client at zoom level 15.
                            MarkerOptions markerOptions = new MarkerOptions().position(location).icon(BitmapDescriptorFactory.fromBitmap(MainActivity.createCustomMarker(AfterOrderAccept.this)));
                            ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(new OnMapReadyCallback() {
                                @Override
                                public void onMapReady(GoogleMap googleMap) {
                                    googleMap.addMarker(markerOptions);
                                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location,15));
                                }
                            });

                        }
                    }
                }
            }
            @Override
            public void onFailure(Call<List<OrderStatuspojo>> call, Throwable t) {
                Log.e("Response ", "Status " + t.toString());
                // A network failure shows the exception text in a short toast.
                Toast.makeText(AfterOrderAccept.this, "" + t.toString(), Toast.LENGTH_SHORT).show();
            }

        });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow closes the screen, which matters because onBackPressed does nothing.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    SwipeButton btnstartjob, btncompletejob;
    private void initView() {
        btnstartjob = findViewById(R.id.btnstartjob);
        btncompletejob = findViewById(R.id.btncompletejob);
        btnnev = findViewById(R.id.btnnev);
        btnnev.setOnClickListener(this);

        btnstartjob.setOnStateChangeListener(new OnStateChangeListener() {
            @Override
            public void onStateChange(boolean active) {
                // The swipe acts only on activation: the start button hides, the complete button
                // appears and STARTJOB is sent.
                if (active){
                    btnstartjob.setVisibility(View.GONE);
                    btncompletejob.setVisibility(View.VISIBLE);
                    getorderStatus(orderid,"STARTJOB");

                }
            }
        });


        btncompletejob.setOnStateChangeListener(new OnStateChangeListener() {
            @Override
            public void onStateChange(boolean active) {
                if (active) {

                    // The COMPLETEJOB call is queued and the screen finishes before its reply
                    // arrives, so that reply only reaches the log. regnumber and modelnumber hold
                    // what the last ACCEPTED reply set, or null if none has arrived.
                    getorderStatus(orderid,"COMPLETEJOB");
                    Intent intent = new Intent(AfterOrderAccept.this, PaymentActivity.class);
                    intent.putExtra("regnu",regnumber);
                    intent.putExtra("orderid",orderid);
                    intent.putExtra("modelnumber",modelnumber);
                    finish();
                    startActivity(intent);

                }

            }
        });


        orderno = findViewById(R.id.orderno);
        regNo = findViewById(R.id.regNo);
        model = findViewById(R.id.model);
        cusname = findViewById(R.id.cusname);
        sertype = findViewById(R.id.sertype);
        addresstv = findViewById(R.id.addresstv);
        issue = findViewById(R.id.issuednew);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnnev) {
            // Locale.ENGLISH keeps a decimal point in %f regardless of device locale. Each value
            // gets six decimals, e.g. lati "12.5" gives "12.500000". lati and longti are only set
            // after an ACCEPTED response; until then there is nowhere to navigate to.
            if (lati == null || longti == null) {
                return;
            }
            // The geo: point and z=10 are fixed. Only the q part carries the client's coordinates,
            // labelled Destination.
            String geoUri = String.format(Locale.ENGLISH, "geo:%f,%f?z=%d&q=%f,%f (%s)",26.92207f,75.778885f,10,Double.valueOf(lati),Double.valueOf(longti),"Destination");
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(geoUri));
            startActivity(intent);

        }
    }

    /**
     * The empty body swallows the system back press.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mgoogleMap = googleMap;
        List<LatLng> latLngList = new ArrayList<>();
        latLngList.add(new LatLng(26.78, 75.78));
        mgoogleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
            }
        });
        mgoogleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Returning false keeps the map's default marker handling, which centres the
                // camera and opens any info window.
                return false;
            }
        });
    }
}
