/*
 * Runs the partner's home screen: a map, an online/offline switch and a repeating poll for a newly
 * assigned order. onCreate wires the views and centres the map on the first network location fix.
 * It then asks the server for the partner's status and starts a CountDownTimer that calls
 * getorderAccepted every 3 seconds. getPartnerStatus's reply restarts or cancels that timer and
 * sets the switch, whose listener sends an Update back. Once a poll returns an order id, the
 * shared flag orderArrived ends polling, and the swipe button passes that id to AfterOrderAccept.
 */
package com.valriren.hondapartner;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.ebanx.swipebtn.OnStateChangeListener;
import com.ebanx.swipebtn.SwipeButton;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.valriren.hondapartner.APIHelper.APIInterface;
import com.valriren.hondapartner.APIHelper.BASEURL;
import com.valriren.hondapartner.Fragment_Activity.Orders;
import com.valriren.hondapartner.Pojo.GetPatnerStatus;
import com.valriren.hondapartner.Pojo.PWONewAssignPojo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Home screen for a partner. It shows a map and an online/offline switch that reports status to
 * the server. While orderArrived is false it polls the server for a newly assigned order. When an order
 * arrives it shows the address and a marker and plays a sound, and swiping opens AfterOrderAccept.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, CompoundButton.OnCheckedChangeListener, View.OnClickListener, OnMapReadyCallback, LocationListener {
    private SwipeButton swipe_btn;
    private Switch onOffSwith;
    ImageView mapiv;
    private GoogleMap mMap;
    private Button acceptorderbtn,rejectbtn;
    private LinearLayout layout1,onlineLayout, addressLayout;
    private NavigationView nav_view;
    private DrawerLayout drawer_layout;
    LocationManager locationManager;
    LocationRequest locationRequest;
    private Toolbar toolbar;
    FusedLocationProviderClient fusedLocationProviderClient;
    Location currentLocation;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    String togglebtn = "false"; private static final int REQUEST_CODE = 101;
    TextView nav_user;
    private TextView addresstext;
    ProgressDialog progressDialog;
    Switch mOnOff;
    LinearLayout mOnlineLayout;
    String lat, longti, orderid, regNo,model,name, address,sertype;
    /**
     * Set true once a poll returns a non-null order id and never reset here. Every timer tick
     * checks it, so no request is sent after that, even when onRestart or a status reply starts a
     * timer again.
     */
    Marker marker1; boolean orderArrived=false;
    /**
     * Holds the current poll timer. getPartnerStatus replaces it, and onStop, onRestart and the
     * order callback act on whichever instance it holds at that moment.
     */
    CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();
        progressDialog = new ProgressDialog(getApplicationContext());
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mOnOff = findViewById(R.id.onOffSwith);
        mOnlineLayout = findViewById(R.id.onlineLayout);
        mOnOff.setOnCheckedChangeListener(this);
        // If the server answers Online, the reply handler restarts the poll and checks the switch,
        // which fires onCheckedChanged and sends an Update of Online.
        getPartnerStatus("Get","Online");

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);
        View navHeaderView = navigationView.getHeaderView(0);
        nav_user = navHeaderView.findViewById(R.id.mobile);
        // The name entry defaults to an empty string, so the drawer header is blank when no name
        // was stored.
        SharedPreferences sh = getSharedPreferences("mobi", MODE_PRIVATE);
        nav_user.setText(""+sh.getString("name", ""));
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(MainActivity.this);
        locationManager = (LocationManager) MainActivity.this.getSystemService(LOCATION_SERVICE);
        // When neither location permission is granted, onCreate returns here, before the location
        // listener and this first poll timer are set up. Polling then starts only from a status
        // reply containing Online.
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Center the map once on the first network location fix
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, new android.location.LocationListener() {
            @Override
            public void onLocationChanged(@NonNull Location location) {
                currentLocation = location;
                // Until the map is ready, keep listening; the first fix after it centres the map.
                if (mMap == null) {
                    return;
                }
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 10f);
                mMap.animateCamera(cameraUpdate);
                mMap.setMyLocationEnabled(true);
                // Removing the listener after the first centring means later fixes never move the
                // camera again.
                locationManager.removeUpdates(this);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {

            }

            @Override
            public void onProviderDisabled(@NonNull String provider) {

            }

            @Override
            public void onProviderEnabled(@NonNull String provider) {

            }
        });

        // Poll for a newly assigned order every 3 seconds for up to an hour
        countDownTimer=new CountDownTimer(3600000, 3000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if(!orderArrived){
                    getorderAccepted();}
            }

            @Override
            public void onFinish() {

            }
        };
        countDownTimer.start();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both the user and the status reply's setChecked calls reach this method, and either way
        // an Update is sent. setChecked with the state already shown does not call it again, so
        // the exchange ends after one round.
        if (isChecked) {
            mOnlineLayout.setVisibility(View.VISIBLE);
            mOnOff.setText("Go Offline");
            getPartnerStatus("Update","Online");
        } else {
            mOnlineLayout.setVisibility(View.GONE);
            // Going offline also hides any order address on screen.
            addressLayout.setVisibility(View.GONE);
            mOnOff.setText("Go Online");
            getPartnerStatus("Update","Offline");
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
       // The orders and help items both open Orders.
       if (id == R.id.navigation_orders) {
            startActivity(new Intent(MainActivity.this, Orders.class));
        } else if (id == R.id.navigation_help) {
            startActivity(new Intent(MainActivity.this, Orders.class));
        } else if (id == R.id.navigation_support) {
            // The support item logs out. It clears every "mobi" entry, Token and clientId
            // included, and commit writes that before Login starts. finish then removes this
            // screen so Back cannot return to it.
            Intent intent = new Intent(MainActivity.this,Login.class);
            SharedPreferences.Editor editor=getSharedPreferences("mobi",MODE_PRIVATE).edit();
            editor.clear();
            editor.commit();
            startActivity(intent);
            finish();
        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    private void initView() {
        onOffSwith = findViewById(R.id.onOffSwith);
        mapiv = findViewById(R.id.mapiv);
        toolbar = findViewById(R.id.toolbar);
        layout1 = findViewById(R.id.layout1);
        onlineLayout = findViewById(R.id.onlineLayout);
        addressLayout = findViewById(R.id.addressLayout);
        nav_view = findViewById(R.id.nav_view);
        drawer_layout = findViewById(R.id.drawer_layout);
        // The address panel starts hidden; only getorderAccepted shows it, when an order id
        // arrives.
        addressLayout.setVisibility(View.GONE);
        SwipeButton swipeButton = findViewById(R.id.swipe_btn);
        swipeButton.setOnStateChangeListener(new OnStateChangeListener() {
            @Override
            public void onStateChange(boolean active) {
                if (active) {

                    // orderid holds whatever the latest poll stored, so swiping before any order
                    // arrives passes a null extra.
                    Intent intent = new Intent(MainActivity.this, AfterOrderAccept.class);
                    intent.putExtra("orderid", orderid);
                    // Finishing removes this screen from the back stack, and the onStop that
                    // follows cancels the poll timer.
                    finish();
                    startActivity(intent);
                }

            }
        });

        addresstext = findViewById(R.id.addresstext);
        // This is the same view as swipeButton above. Its click handler onClick is empty, so only
        // the swipe state change acts.
        swipe_btn = findViewById(R.id.swipe_btn);
        swipe_btn.setOnClickListener(this);


    }

    @Override

    public void onClick(View v) {
    }


    @SuppressLint("MissingPermission")
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The location listener and getorderAccepted draw on mMap, which is null until this
        // callback runs.
        mMap = googleMap;
        ArrayList<LatLng> locationArrayList = new ArrayList<>();

        locationArrayList.add(new LatLng(26.78, 75.78));
        locationArrayList.add(new LatLng(26.79, 75.79));
        locationArrayList.add(new LatLng(26.80, 75.80));
        locationArrayList.add(new LatLng(26.81, 75.81));
        locationArrayList.add(new LatLng(26.82, 75.82));
        locationArrayList.add(new LatLng(26.83, 75.83));
        locationArrayList.add(new LatLng(26.84, 75.84));
        locationArrayList.add(new LatLng(26.85, 75.85));

        // The empty map handler, together with a marker handler returning false, leaves the map's
        // default marker handling in place.
        mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
            }
        });
        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                return false;
            }
        });
    }

    /**
     * Renders custom_marker_layout into a bitmap for an order marker. The context is cast to
     * Activity to read the screen size, so only an Activity can be passed. The view gets a fixed
     * width of 52 pixels and is measured and laid out against the screen size. A bitmap of its
     * measured size is created and the view is drawn onto it through a Canvas.
     */
    public static Bitmap createCustomMarker(Context context) {
        View marker = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.custom_marker_layout, null);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        marker.setLayoutParams(new ViewGroup.LayoutParams(52, ViewGroup.LayoutParams.WRAP_CONTENT));
        marker.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
        marker.layout(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
        marker.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(marker.getMeasuredWidth(), marker.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        marker.draw(canvas);
        return bitmap;
    }

    /**
     * Sends PWoID from clientId, Status and Method with the stored bearer token; onCreate passes
     * Get and onCheckedChanged passes Update. Each returned item is applied in order, so with
     * several items the last one decides the final state. A null body does nothing, and a failure
     * is only logged, leaving the switch as the user set it.
     */
    public void getPartnerStatus(String method, String status) {
        HashMap<String, String> datamap = new HashMap<>();
        SharedPreferences sh = getSharedPreferences("mobi", MODE_PRIVATE);
        String acesstoken = sh.getString("Token", "");
        datamap.put("PWoID", ""+sh.getString("clientId", ""));
        datamap.put("Status", ""+status);
        datamap.put("Method", ""+method);
        Log.e("signkk", datamap.toString());
        Retrofit retrofit = BASEURL.getRetrofit();
        APIInterface apiInterface = retrofit.create(APIInterface.class);
        Call<List<GetPatnerStatus>> listCall = apiInterface.getPartnerStatus("bearer " + acesstoken, datamap);
        listCall.enqueue(new Callback<List<GetPatnerStatus>>() {
            @Override
            public void onResponse(Call<List<GetPatnerStatus>> call, Response<List<GetPatnerStatus>> response) {
               if(response.body()!=null){
                    Log.e("Response ", "Status " + new Gson().toJson(response.body()));
                 for(GetPatnerStatus getPatnerStatus:response.body()){

                   // contains("Online") already covers the second condition, so any status
                   // containing Online takes this branch whatever the method.
                   if(getPatnerStatus.getStatus().contains("Online")||((method.equals("Update")||method.equals("Get"))&&getPatnerStatus.getStatus().equals("Online"))) {
                       Log.e("Online","1");
                       // Replaces the running poll, so only one timer asks for orders.
                       if (countDownTimer != null) {
                           countDownTimer.cancel();
                       }
                       countDownTimer=new CountDownTimer(3600000, 3000) {
                           @Override
                           public void onTick(long millisUntilFinished) {
                               if(!orderArrived){
                                   getorderAccepted();}
                           }

                           @Override
                           public void onFinish() {

                           }
                       };
                       countDownTimer.start();
                       // onOffSwith and mOnOff are the same view. When the switch was unchecked,
                       // setChecked(true) fires onCheckedChanged, which sends an Update of Online.
                       onlineLayout.setVisibility(View.VISIBLE);
                       mOnOff.setText("Go Offline");
                       onOffSwith.setChecked(true);
                   }else if((method.equals("Update")||method.equals("Get"))&&getPatnerStatus.getStatus().equals("Offline")){
                      // An offline partner is not sent orders, so polling stops.
                      if (countDownTimer != null) {
                          countDownTimer.cancel();
                      }
                      // Only a status exactly equal to Offline reaches here; any other value
                      // leaves the screen and timer as they were.
                      mOnOff.setText("Go Online");
                      onOffSwith.setChecked(false);
                      mOnlineLayout.setVisibility(View.GONE);
                      Log.e("Offline","2");
                    }
                }

               }
            }

            @Override
            public void onFailure(Call<List<GetPatnerStatus>> call, Throwable t) {
                Log.e("Response ", "Status " + t.toString());
            }
        });
    }

    /**
     * Polls for an order assigned to clientId. Each reply item overwrites orderid, lat, longti and
     * address, so the last item decides what is shown. For example, an item with OrderID "A7", lat
     * "12.5" and log "77.25" sets orderArrived and cancels the timer. It then plays the sound,
     * shows the address and adds a marker at 12.5, 77.25 with the camera at zoom 8.
     */
    public void getorderAccepted() {
        // Hiding the panel first keeps the address visible only when the newest reply carries an
        // order.
        addressLayout.setVisibility(View.GONE);
        HashMap<String, String> datamap = new HashMap<>();
        SharedPreferences sh = getSharedPreferences("mobi", MODE_PRIVATE);
        String acesstoken = sh.getString("Token", "");
        datamap.put("PWOID", ""+sh.getString("clientId", ""));
        Log.e("signkk", datamap.toString());
        Retrofit retrofit = BASEURL.getRetrofit();
        APIInterface apiInterface = retrofit.create(APIInterface.class);
        Call<List<PWONewAssignPojo>> listCall = apiInterface.getPWOnewAssignData("bearer " + acesstoken, datamap);
        listCall.enqueue(new Callback<List<PWONewAssignPojo>>() {
            @Override
            public void onResponse(Call<List<PWONewAssignPojo>> call, Response<List<PWONewAssignPojo>> response) {
                if (response.body() != null) {
                    Log.e("Response ", "Status rkk " + new Gson().toJson(response.body()));
                    for (PWONewAssignPojo pwoNewAssignPojo : response.body()) {


                       orderid=pwoNewAssignPojo.getOrderID();
                        if(orderid!=null) {
                          // An empty OrderID also counts as arrived here: polling stops and the
                          // sound plays, but the panel is hidden again further down.
                          orderArrived=true;
                            countDownTimer.cancel();
                            getNotify();
                           addressLayout.setVisibility(View.VISIBLE);
                        }
                       lat = pwoNewAssignPojo.getClientAddressLat();
                        longti = pwoNewAssignPojo.getClientAddressLog();
                        address= pwoNewAssignPojo.getFullAddress();
                        // Coordinates arrive as strings; non-numeric text throws
                        // NumberFormatException inside this callback. Only an order with both
                        // coordinates gets a marker.
                        if (orderid != null && lat != null && longti != null) {
                            LatLng latLng = new LatLng(Double.valueOf(lat), Double.valueOf(longti));
                            MarkerOptions markerOptions = new MarkerOptions().position(latLng)
                                    .icon(BitmapDescriptorFactory.fromBitmap(createCustomMarker(MainActivity.this)));
                            marker1 = mMap.addMarker(markerOptions);
                            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 8));
                        }
                        addresstext.setText(""+address);
                       if(orderid==null||orderid.equals("")){
                           addressLayout.setVisibility(View.GONE);
                       }

                    }
                }

            }

            @Override
            public void onFailure(Call<List<PWONewAssignPojo>> call, Throwable t) {
                Log.e("Response ", "Status e " + t.toString());
            }
        });
    }


    @Override
    protected void onStop() {
        // Polling stops while another screen is in front; onRestart starts it again.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Back on this screen: an online partner polls for orders again.
        if (countDownTimer != null && onOffSwith.isChecked()) {
            // start() runs the countdown again from the full hour, and ticks still skip the
            // request once orderArrived is true.
            countDownTimer.start();
        }
    }

    @Override
    public void onLocationChanged(@NonNull Location location) {
        // Only records the fix; the camera is moved by the separate listener registered in
        // onCreate.
        currentLocation=location;

    }

    /**
     * Plays the default notification sound once, with a new MediaPlayer on each call. prepare
     * blocks until the player is ready, and the completion listener releases it after playback.
     * Setup exceptions are only printed, so an order is still shown without sound.
     */
    void getNotify() {
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        MediaPlayer mediaPlayer = new MediaPlayer();

        try {
            mediaPlayer.setDataSource(getApplicationContext(), uri);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
            mediaPlayer.prepare();

            mediaPlayer
                    .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // release the player once playback is over
                            mp.release();

                        }

                    });
            mediaPlayer.start();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
