/*
 * Shows a map fragment; once the map is ready, it adds one titled marker at fixed coordinates and
 * moves the camera there. Of the fields, only mMap is assigned, in onMapReady.
 */
package com.valriren.hondapartner;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.navigation.NavigationView;

public class MapsActivity extends AppCompatActivity implements OnMapReadyCallback,View.OnClickListener {
    private GoogleMap mMap;
    private Button acceptorderbtn,rejectbtn;
    private LinearLayout layout1,onlineLayout, addressLayout;
    private NavigationView nav_view;
    private DrawerLayout drawer_layout;
    private Toolbar toolbar;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    Marker marker1;
    String togglebtn = "false";
    ImageView mapiv;
    Switch mOnOff;
    LinearLayout mOnlineLayout;
    private Switch onOffSwith;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // getMapAsync calls onMapReady later on the main thread, so mMap stays null until then.
        mapFragment.getMapAsync(this);


    }


    /**
     * Manipulates the map once available.
     * In this case, we just add a marker near Sydney, Australia.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        // Add a marker in Sydney and move the camera
        LatLng sydney = new LatLng(-34, 151);
        mMap.addMarker(new MarkerOptions().position(sydney).title("Marker in Sydney"));
        // newLatLng moves the camera without changing the zoom, so the marker is centred at the
        // map's current zoom level.
        mMap.moveCamera(CameraUpdateFactory.newLatLng(sydney));
    }

    @Override
    public void onClick(View v) {

    }
}
