/*
 * Collects a workshop registration form and texts a four-digit one-time code to the entered mobile
 * number. When the SMS request succeeds, it saves every form value and the code in
 * SharedPreferences, then opens Otp_Activity. onCreate binds the views and wires the listeners.
 * Ticking the car or bike box fires background POSTs for brand and service lists. The image view
 * opens a cropper whose result arrives in onActivityResult, and the two time fields open pickers
 * through onClick. The register button runs otpdata, which validates the form, encodes the chosen
 * or default image as Base64, rebuilds the fuel, service and day strings with checkedNames, and
 * sends the SMS request.
 */
package com.valriren.hondapartner;

import android.Manifest;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import es.dmoral.toasty.Toasty;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener only for the opening and closing time fields; every other
 * view gets an anonymous listener in onCreate.
 */
public class Register extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set only by a successful crop result in onActivityResult, where it is shown in the preview
     * and decoded into bitmap.
     */
    private Uri mainImageURI = null;
    /**
     * Stays null until a crop succeeds and MediaStore decodes it; while null, otpdata encodes the
     * bundled motocross drawable instead.
     */
    Bitmap bitmap = null;
    EditText edit_garaname, edit_ownername,edit_timer1, editmobile, edit_pass, edit_email,edit_loaction,edit_gst,edit_timer;
    LinearLayout linearLayoutpngcng,layoutpetroldiel,layoutelectric;
    CheckBox two_check, four_check,chk_sunday,chk_monday,chk_tuesday,chk_wednesday,chk_thuresday,chk_friday,chk_saturday,
            chk_breakdown,chk_doorstep,chk_pickndrop,chk_selfdrop,chk_petrol,chk_deisel,chk_cng,chk_png,che_imag,chk_electric;
    ImageView image_upload;
    Button btn_register;
    CardView cardcng,cardpng,carddiesel;
    TextView txt,txt1,txt2,txt3,txt4,txt5;
    /**
     * Holds "BIKE" or "CAR". When neither box is ticked at submit, it keeps its earlier value,
     * which can still be null when stored.
     */
    String wheelertype;
    String fueltype;
    /**
     * Filled in otpdata from the string sets saved under the "SelectedServicesWc" and "modelss"
     * preferences; nothing here clears them between submits.
     */
    ArrayList<String> arrayList,arrayList1;
    RecyclerView recyclerView,recyclerView1;
    private LinearLayoutManager linearLayoutManager;
    private DividerItemDecoration dividerItemDecoration;
    private GridLayoutManager layoutManager,layoutManager1;
    /**
     * Each list response overwrites this once per array entry, so afterwards it holds only the
     * last entry's Service or Brand value.
     */
    String servicenamess;
    /**
     * Read once in onCreate; only carservice places it into an Authorization header.
     */
    String tokens;
    String allday,servicetype;
    /**
     * Both time pickers write these shared fields, so they hold whichever time was set last,
     * opening or closing.
     */
    int minutes,hoours;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows the up arrow in the action bar; pressing it is handled in onOptionsItemSelected by
        // finishing the activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setContentView(R.layout.activity_register);


        // With no saved token, the default empty string makes carservice send a header of just
        // "bearer ".
        SharedPreferences sp = getApplicationContext().getSharedPreferences("tok", Context.MODE_PRIVATE);
        tokens = sp.getString("Token", "");
        
        arrayList=new ArrayList<>();
        arrayList1=new ArrayList<>();

        linearLayoutpngcng=findViewById(R.id.layoutcngpng);
        layoutpetroldiel=findViewById(R.id.layoutpetroldiesle);
        layoutelectric=findViewById(R.id.layoutelectric);

        image_upload = findViewById(R.id.garageimage);

        edit_garaname = findViewById(R.id.garagename);
        edit_ownername = findViewById(R.id.names);
        editmobile = findViewById(R.id.mobile);
        edit_pass = findViewById(R.id.pass);
        edit_email = findViewById(R.id.email);
        edit_gst=findViewById(R.id.gst);
        edit_loaction=findViewById(R.id.location);
        btn_register = findViewById(R.id.regg_btn);

        four_check = findViewById(R.id.fourcheck);
        two_check = findViewById(R.id.twocheck);
        chk_sunday = findViewById(R.id.sunday);
        chk_monday = findViewById(R.id.monday);
        chk_tuesday = findViewById(R.id.tuesday);
        chk_wednesday = findViewById(R.id.wednesday);
        chk_thuresday = findViewById(R.id.thursday);
        chk_friday = findViewById(R.id.friday);
        chk_saturday = findViewById(R.id.saturday);
        edit_timer = findViewById(R.id.openingtime);
        edit_timer1=findViewById(R.id.closingtime);

        txt=findViewById(R.id.txt);
        txt1=findViewById(R.id.txt1);
        txt2=findViewById(R.id.txt2);
        txt3=findViewById(R.id.txt3);
        txt4=findViewById(R.id.txt4);
        txt5=findViewById(R.id.txt5);

        chk_breakdown = findViewById(R.id.checkbreak);
        chk_doorstep = findViewById(R.id.checkdoorstep);
        chk_pickndrop = findViewById(R.id.checkpickndrop);
        chk_selfdrop = findViewById(R.id.checkselfdrop);

        chk_petrol = findViewById(R.id.checkpetrol);
        chk_deisel = findViewById(R.id.checkdiesel);
        chk_cng = findViewById(R.id.checkcng);
        chk_png = findViewById(R.id.checkpng);
        chk_electric=findViewById(R.id.checkelectric);

        // Both fields go to the activity's onClick, which tells them apart by comparing the view
        // reference.
        edit_timer.setOnClickListener( this);
        edit_timer1.setOnClickListener(this);

        image_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From API 26 on, read-storage permission is checked first. When it is missing,
                // the permission is requested with request code 1 and the cropper is not opened on
                // that tap.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (ContextCompat.checkSelfPermission(Register.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(Register.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                    } else {
                        BringImagePicker();
                    }
                } else {
                    BringImagePicker();
                }
            }
        });

        // Two-column grids for the service and model lists; no adapter is attached in this class.
        layoutManager = new GridLayoutManager(this, 2);
        layoutManager1 = new GridLayoutManager(this, 2);

        recyclerView =findViewById(R.id.servicerecycler);
        recyclerView1=findViewById(R.id.modelrecycler);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView1.setLayoutManager(layoutManager1);

        // The car and bike boxes behave as a pair: ticking one unticks the other. Unticking either
        // one only clears the other box and leaves the fuel layouts as they were.
        four_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (four_check.isChecked()) {
                    two_check.setChecked(false);
                    // A car shows all three fuel groups and fetches the car brand and service
                    // lists.
                    layoutelectric.setVisibility(View.VISIBLE);
                    layoutpetroldiel.setVisibility(View.VISIBLE);
                    linearLayoutpngcng.setVisibility(View.VISIBLE);
                    carmodel();
                    carservice();
                } else {
                    two_check.setChecked(false);

                }
            }
        });
        two_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (two_check.isChecked()) {
                    four_check.setChecked(false);
                    // A bike shows only the petrol/diesel group and hides the electric and CNG/PNG
                    // groups before fetching the bike lists.
                    layoutpetroldiel.setVisibility(View.VISIBLE);
                    layoutelectric.setVisibility(View.GONE);
                    linearLayoutpngcng.setVisibility(View.GONE);
                    bikemodel();
                    bikeservice();

                } else {
                    four_check.setChecked(false);
                }
            }
        });


        // These chains run once while the screen is built, so they read the boxes' initial states.
        // otpdata recomputes wheelertype, fueltype, servicetype and allday from the live boxes
        // before anything is stored.
        if (two_check.isChecked()) {
            wheelertype="BIKE";
        } else if (four_check.isChecked()) {
            wheelertype="CAR";
        }

        // Branches are tested top to bottom and the first match decides the string; when no branch
        // matches, fueltype keeps its prior value.
        if (chk_petrol.isChecked() && chk_deisel.isChecked() && chk_png.isChecked() && chk_cng.isChecked() && chk_electric.isChecked()) {
            fueltype="PETROL,DIESEL,PNG,CNG,ELECTRIC";
        }  else if (chk_petrol.isChecked() && chk_deisel.isChecked() && chk_png.isChecked() && chk_cng.isChecked()) {
            fueltype="PETROL,DIESEL,PNG,CNG";
        } else if (chk_petrol.isChecked() && chk_deisel.isChecked() && chk_png.isChecked()) {
            fueltype="PETROL,DIESEL,PNG";
        } else if (chk_petrol.isChecked() && chk_deisel.isChecked()) {
            fueltype="PETROL,DIESEL";
        } else if (chk_petrol.isChecked()) {
            fueltype="PETROL";
        }  else if (chk_deisel.isChecked()) {
            fueltype="DIESEL";
        }  else if (chk_cng.isChecked()) {
            fueltype="CNG";
        }  else if (chk_png.isChecked()) {
            fueltype="PNG";
        } else if (chk_electric.isChecked()) {
            fueltype="ELECTRIC";
        }
        else if (chk_deisel.isChecked() && chk_png.isChecked() && chk_cng.isChecked() && chk_electric.isChecked()) {
            fueltype="DIESEL,PNG,CNG,ELECTRIC";
        } else if (chk_png.isChecked() && chk_cng.isChecked() && chk_electric.isChecked()) {
            fueltype="PNG,CNG,ELECTRIC";
        } else if (chk_cng.isChecked() && chk_electric.isChecked()) {
            fueltype="CNG,ELECTRIC";
        } else if (chk_cng.isChecked() && chk_deisel.isChecked()) {
            fueltype="CNG,DIESEL";
        } else if (chk_cng.isChecked() && chk_png.isChecked()) {
            fueltype="CNG,PNG";
        } else if (chk_deisel.isChecked() && chk_png.isChecked()) {
            fueltype="DIESEL,PNG";
        } else if (chk_deisel.isChecked() && chk_electric.isChecked()) {
            fueltype="DIESEL,ELECTRIC";
        } else if (chk_petrol.isChecked() && chk_png.isChecked()) {
            fueltype="PETROL,PNG";
        } else if (chk_petrol.isChecked() && chk_cng.isChecked()) {
            fueltype="PETROL,CNG";
        } else if (chk_petrol.isChecked() && chk_electric.isChecked()) {
            fueltype="PETROL,ELECTRIC";
        }
        else if (chk_png.isChecked() && chk_cng.isChecked()) {
            fueltype="PNG,CNG";
        }


        // Same first-match rule as the fuel chain. These labels differ from the ones checkedNames
        // produces in otpdata, which are the values actually saved.
        if (chk_breakdown.isChecked() && chk_doorstep.isChecked() && chk_pickndrop.isChecked() && chk_selfdrop.isChecked()) {
            servicetype="Breakdown,Doorstep,Pick'n'Drop,Self Drop";
        } else if (chk_breakdown.isChecked() && chk_doorstep.isChecked() && chk_pickndrop.isChecked()) {
            servicetype="Breakdown,Doorstep,Pick'n'Drop";
        } else if (chk_breakdown.isChecked() && chk_doorstep.isChecked()) {
            servicetype="Breakdown,Doorstep";
        } else if (chk_breakdown.isChecked() && chk_pickndrop.isChecked()) {
            servicetype="Breakdown,Pick'n'Drop";
        } else if (chk_breakdown.isChecked() && chk_selfdrop.isChecked()) {
            servicetype="Breakdown,Self Drop";
        } else if (chk_breakdown.isChecked()) {
            servicetype="Breakdown";
        }  else if (chk_doorstep.isChecked()) {
            servicetype="Doorstep";
        }  else if (chk_pickndrop.isChecked()) {
            servicetype="Pick'n'Drop";
        }  else if (chk_selfdrop.isChecked()) {
            servicetype="Self Drop";
        }
        else if (chk_doorstep.isChecked() && chk_pickndrop.isChecked() && chk_selfdrop.isChecked()) {
            servicetype="Doorstep,Pick'n'Drop,Self Drop";
        } else if (chk_pickndrop.isChecked() && chk_selfdrop.isChecked()) {
            servicetype="Pick'n'Drop,Self Drop";
        } else if (chk_pickndrop.isChecked() && chk_doorstep.isChecked()) {
            servicetype="Pick'n'Drop,Doorstep";
        } else if (chk_selfdrop.isChecked()) {
            servicetype="Self Drop";
        }

        // First-match chain over the seven day boxes; it leaves allday unchanged when no box is
        // ticked.
        if (chk_sunday.isChecked() && chk_monday.isChecked() && chk_tuesday.isChecked() && chk_wednesday.isChecked() && chk_thuresday.isChecked() && chk_friday.isChecked() && chk_saturday.isChecked()) {
            allday="Sunday,Monday,Tuesday,Wednesday,Thuresday,Friday,Saturday";
        } else if (chk_sunday.isChecked() && chk_monday.isChecked() && chk_tuesday.isChecked() && chk_wednesday.isChecked() && chk_thuresday.isChecked() && chk_friday.isChecked()) {
            allday="Sunday,Monday,Tuesday,Wednesday,Thuresday,Friday";
        } else if (chk_sunday.isChecked() && chk_monday.isChecked() && chk_tuesday.isChecked() && chk_wednesday.isChecked() && chk_thuresday.isChecked()) {
            allday="Sunday,Monday,Tuesday,Wednesday,Thuresday";
        } else if (chk_sunday.isChecked() && chk_monday.isChecked() && chk_tuesday.isChecked() && chk_wednesday.isChecked()) {
            allday="Sunday,Monday,Tuesday,Wednesday";
        } else if (chk_sunday.isChecked() && chk_monday.isChecked() && chk_tuesday.isChecked()) {
            allday="Sunday,Monday,Tuesday";
        } else if (chk_sunday.isChecked() && chk_monday.isChecked()) {
            allday="Sunday,Monday";
        } else if (chk_sunday.isChecked()) {
            allday="Sunday";
        }
        else if (chk_monday.isChecked() && chk_tuesday.isChecked() && chk_wednesday.isChecked() && chk_thuresday.isChecked() && chk_friday.isChecked() && chk_saturday.isChecked()) {
            allday="Monday,Tuesday,Wednesday,Thuresday,Friday,Saturday";
        }else if (chk_tuesday.isChecked() && chk_wednesday.isChecked() && chk_thuresday.isChecked() && chk_friday.isChecked() && chk_saturday.isChecked()) {
            allday="Tuesday,Wednesday,Thuresday,Friday,Saturday";
        }
        else if (chk_wednesday.isChecked() && chk_thuresday.isChecked() && chk_friday.isChecked() && chk_saturday.isChecked()) {
            allday="Wednesday,Thuresday,Friday,Saturday";
        }else if (chk_thuresday.isChecked() && chk_friday.isChecked() && chk_saturday.isChecked()) {
            allday="Thuresday,Friday,Saturday";
        }
        else if (chk_friday.isChecked() && chk_saturday.isChecked()) {
            allday="Friday,Saturday";
        }else if (chk_saturday.isChecked()) {
            allday="Saturday";
        }
        else if (chk_monday.isChecked()) {
            allday="Monday";
        }
        else if (chk_tuesday.isChecked()) {
            allday="Tuesday";
        }
        else if (chk_wednesday.isChecked()) {
            allday="Wednesday";
        }
        else if (chk_thuresday.isChecked()) {
            allday="Thuresday";
        }else if (chk_friday.isChecked()) {
            allday="Friday";
        }



        // Validation, image encoding and the SMS request all run inside otpdata.
        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                otpdata();
            }
        });


    }

    /**
     * POSTs Category "car" with a bearer header to the Services endpoint. It expects a JSON array
     * of objects, each carrying a "Service" string.
     */
    private void carservice() {

        final StringRequest stringRequest = new StringRequest(Request.Method.POST, AppCommonUrl.commonURLLogin + "Services", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("list", response);
                try {

                    // A body that is not a JSON array, or an entry without "Service", throws
                    // JSONException, which is caught and printed. Entries before the failing one
                    // have already been assigned.
                    JSONArray jsonArray = new JSONArray(response);
                    if (jsonArray.length() > 0) {

                        // With the entries A, B and C, the loop assigns A, then B, then C, so
                        // servicenamess ends as "C".
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject info = (JSONObject) jsonArray.get(i);
                            servicenamess = info.getString("Service");
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Network failures end here with nothing shown to the user.
            @Override
            public void onErrorResponse(VolleyError error) {


            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                params.put("Category", "car");

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                // Among the four list requests, only this one sends the token.
                params.put("Authorization", "bearer " + tokens);
                return params;
            }
        };

        // Goes through the app-wide MainController queue.
        MainController.getInstance().addToRequestQueue(stringRequest);
        // Each attempt may wait up to 200000 ms, about 200 s. retry rethrows the error, so a
        // timed-out attempt ends the request with that error instead of trying again, whatever the
        // retry count reports.
        stringRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 200000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 200000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });
    }
    /**
     * Mirrors carservice with Category "bike" and no Authorization header; the parsing and the
     * single-attempt policy are the same.
     */
    private void bikeservice() {

        final StringRequest stringRequest = new StringRequest(Request.Method.POST, AppCommonUrl.commonURLLogin + "Services", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("list", response);
                try {

                    JSONArray jsonArray = new JSONArray(response);
                    if (jsonArray.length() > 0) {

                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject info = (JSONObject) jsonArray.get(i);
                            servicenamess = info.getString("Service");
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {


            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                params.put("Category", "bike");
                return params;
            }

        };
        MainController.getInstance().addToRequestQueue(stringRequest);
        stringRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 200000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 200000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });
    }
    /**
     * POSTs Category "Bike" to the BrandLogo endpoint and reads each entry's "Brand" key into the
     * same shared field the service requests use.
     */
    private void bikemodel() {

        final StringRequest stringRequest = new StringRequest(Request.Method.POST, AppCommonUrl.commonURLLogin + "BrandLogo", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("list", response);
                try {

                    JSONArray jsonArray = new JSONArray(response);
                    if (jsonArray.length() > 0) {

                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject info = (JSONObject) jsonArray.get(i);
                            servicenamess = info.getString("Brand");
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {


            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                params.put("Category", "Bike");
                return params;
            }

        };

        MainController.getInstance().addToRequestQueue(stringRequest);
        stringRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 200000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 200000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });
    }

    /**
     * Car counterpart of bikemodel, with Category "Car"; the last brand in the array wins.
     */
    private void carmodel() {

        final StringRequest stringRequest = new StringRequest(Request.Method.POST, AppCommonUrl.commonURLLogin + "BrandLogo", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("list", response);
                try {

                    JSONArray jsonArray = new JSONArray(response);
                    if (jsonArray.length() > 0) {

                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject info = (JSONObject) jsonArray.get(i);
                            servicenamess = info.getString("Brand");
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {


            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                params.put("Category", "Car");
                return params;
            }

        };

        MainController.getInstance().addToRequestQueue(stringRequest);
        stringRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 200000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 200000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // After finishing on the home arrow, the item is still passed to super and its result is
        // returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the cropper with guidelines on and auto-zoom off. The result returns through
     * onActivityResult under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    private void BringImagePicker() {
        CropImage.activity()
                .setGuidelines(CropImageView.Guidelines.ON)
                .setAutoZoomEnabled(false)
                .start(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results with any other request code are ignored.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {

            // Read before resultCode is checked, because both the success branch and the error
            // branch use it.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);

            if (resultCode == RESULT_OK) {
                mainImageURI = result.getUri();
                // The preview updates at once, even if the bitmap load below fails.
                image_upload.setImageURI(mainImageURI);

                try {
                    Log.e("Response",""+mainImageURI.toString());

                    // Decodes the cropped file at full size into bitmap. An IOException leaves
                    // bitmap at its previous value, so otpdata uses the earlier image or the
                    // default drawable.
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), mainImageURI);

                } catch (IOException e) {

                    e.printStackTrace();
                }

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {

                Exception error = result.getError();

            }
        }
    }

    @Override
    public void onClick(View v) {
        // The opening-time field; the picker starts at the device's current hour and minute.
        if (v == edit_timer) {
            final Calendar c = Calendar.getInstance();
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int minute = c.get(Calendar.MINUTE);

            // Launch Time Picker Dialog
            TimePickerDialog timePickerDialog = new TimePickerDialog(this,
                    android.R.style.Theme_Holo_Dialog_NoActionBar,new TimePickerDialog.OnTimeSetListener() {

                @Override
                public void onTimeSet(TimePicker view, int hourOfDay,
                                      int minute) {

                    hoours=hourOfDay;
                    minutes=minute;

                    // No zero padding is applied: 9:05 is shown as "9:5". The picker runs in
                    // 12-hour mode (false), but hourOfDay is 0–23, so choosing 2:30 PM writes
                    // "14:30".
                    edit_timer.setText(hourOfDay + ":" + minute);

                }
            }, hour, minute, false);
            timePickerDialog.show();

        }
        // The closing-time field works the same way and writes the same shared hoours and minutes.
        if (v == edit_timer1) {
            final Calendar c = Calendar.getInstance();
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int minute = c.get(Calendar.MINUTE);

            // Launch Time Picker Dialog
            TimePickerDialog timePickerDialog = new TimePickerDialog(this,
                    android.R.style.Theme_Holo_Dialog_NoActionBar,new TimePickerDialog.OnTimeSetListener() {

                @Override
                public void onTimeSet(TimePicker view, int hourOfDay,
                                      int minute) {

                    hoours=hourOfDay;
                    minutes=minute;

                    edit_timer1.setText(hourOfDay + ":" + minute);

                }
            }, hour, minute, false);
            timePickerDialog.show();

        }

    }


    /**
     * Returns PNG bytes as a Base64 string with line breaks (Base64.DEFAULT). The quality of 50
     * has no effect, because PNG is lossless. The whole string is written to the debug log.
     */
    public static String encodeTobase64(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 50, baos);
        byte[] b = baos.toByteArray();
        String imageEncoded = Base64.encodeToString(b, Base64.DEFAULT);

        Log.d("Image Log:", imageEncoded);
        return imageEncoded;
    }

    public void otpdata() {

        // Eight fields are required: garage name, mobile, closing time, location, GST, password,
        // owner name and email. Each is tested only for exact emptiness, so whitespace-only input
        // passes.
        if (edit_garaname.getText().toString().equals("") || editmobile.getText().toString().equals("") || edit_timer1.getText().toString().equals("")|| edit_loaction.getText().toString().equals("")
                || edit_gst.getText().toString().equals("") || edit_pass.getText().toString().equals("") || edit_ownername.getText().toString().equals("")
                || edit_email.getText().toString().equals(""))
        {
            Toasty.error(this, "Enter Details...!", Toast.LENGTH_SHORT).show();


        } else if (!chk_sunday.isChecked() && !chk_monday.isChecked() && !chk_tuesday.isChecked() && !chk_wednesday.isChecked() && !chk_thuresday.isChecked() && !chk_friday.isChecked() && !chk_saturday.isChecked()) {
            // Reached only when every text field is filled but no working day is ticked.
            Toasty.error(this, "Please Select Working Days.....!", Toast.LENGTH_SHORT).show();

        }
        else {

            // This branch continues only when the form and at least one working day are present.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            Bitmap bits = bitmap != null ? bitmap : BitmapFactory.decodeResource(getApplicationContext().getResources(),
                    R.drawable.motocross);
            // JPEG at quality 100; if no crop succeeded, the bundled drawable is encoded in its
            // place.
            bits.compress(Bitmap.CompressFormat.JPEG, 100, baos);

            // Base64.DEFAULT inserts a line break every 76 characters; this exact string is what
            // gets stored under "img".
            String b = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);

            // Decoding the string and showing the result makes the preview match the stored image,
            // including the default drawable when none was picked.
            byte[] decodedBytes = Base64.decode(b, Base64.DEFAULT);
            Bitmap decodedBitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
            image_upload.setImageBitmap(decodedBitmap);


            // A full-screen transparent wait overlay; the back key can cancel it but an outside
            // touch cannot. Both SMS listeners dismiss it.
            final Dialog waitDialog = new Dialog(Register.this);
            waitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            waitDialog.setContentView(R.layout.waitscreen);
            waitDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            waitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            waitDialog.setCancelable(true);
            waitDialog.setCanceledOnTouchOutside(false);
            waitDialog.show();


            // Neither box ticked leaves wheelertype at whatever it held before.
            if (two_check.isChecked()) {
                wheelertype="BIKE";
            } else if (four_check.isChecked()) {
                wheelertype="CAR";
            }

            // every ticked box counts, in the order the form lists them
            fueltype = checkedNames(new CheckBox[]{chk_petrol, chk_deisel, chk_png, chk_cng, chk_electric},
                    "PETROL", "DIESEL", "PNG", "CNG", "ELECTRIC");
            // Ticking doorstep and self drop, for example, gives
            // "DoorStepService,SelfDropService", which differs from the onCreate labels.
            servicetype = checkedNames(new CheckBox[]{chk_breakdown, chk_doorstep, chk_pickndrop, chk_selfdrop},
                    "Breakdown", "DoorStepService", "PickAndDropService", "SelfDropService");
            // Never null at this point, because the else-if above already required one day;
            // ticking Monday and Friday gives "Monday,Friday".
            allday = checkedNames(new CheckBox[]{chk_sunday, chk_monday, chk_tuesday, chk_wednesday, chk_thuresday, chk_friday, chk_saturday},
                    "Sunday", "Monday", "Tuesday", "Wednesday", "Thuresday", "Friday", "Saturday");

            // The saved string sets are appended onto whatever arrayList and arrayList1 already
            // hold; when a key is absent, getStringSet returns null and nothing is added.
            SharedPreferences sp2 = getApplicationContext().getSharedPreferences("SelectedServicesWc", Context.MODE_PRIVATE);
            Set<String> set2 = sp2.getStringSet("service", null);

            if (set2 != null) {
                arrayList.addAll(set2);
            }

            SharedPreferences sp3 = getApplicationContext().getSharedPreferences("modelss", Context.MODE_PRIVATE);
            Set<String> set3 = sp3.getStringSet("mo", null);

            if (set3 != null) {
                arrayList1.addAll(set3);
            }


            // nextInt(10000) yields 0–9999, and %04d left-pads it to four digits, so 42 becomes
            // "0042".
            SecureRandom rnd = new SecureRandom();
            int n = rnd.nextInt(10000);
            final String otp = String.format("%04d", n);

            // A GET to the SMS service. The mobile number is Uri.encode'd, the code leads the
            // message text, and the rest of the message already has its spaces percent-encoded.
            StringRequest stringRequest = new StringRequest(Request.Method.GET, AppCommonUrl.smsURL + "?u=YOUR_USERNAME&p=YOUR_PASSWORD&m=" + Uri.encode(editmobile.getText().toString()) +
                    "&t=" + otp + "%20OTP%20for%20car%20bike%20service&sId=FHonda", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("OTP", "OTP" + response);
                    // Only a successful SMS response moves the flow on; everything below depends
                    // on it.
                    waitDialog.dismiss();
                    SharedPreferences prefs = getSharedPreferences("mob", MODE_PRIVATE);
                    SharedPreferences.Editor pf = prefs.edit();
                    pf.putString("mob", editmobile.getText().toString());
                    // commit writes synchronously, so the values are on disk before Otp_Activity
                    // starts and reads them.
                    pf.commit();

                    SharedPreferences prefs1 = getSharedPreferences("OTP", MODE_PRIVATE);
                    SharedPreferences.Editor prefuser = prefs1.edit();
                    // The generated code is stored next to every form value as entered. service
                    // and model are saved as empty strings, and img holds the Base64 JPEG from
                    // above.
                    prefuser.putString("OTP", otp);
                    prefuser.putString("gname",edit_garaname.getText().toString());
                    prefuser.putString("email",edit_email.getText().toString());
                    prefuser.putString("phone",editmobile.getText().toString());
                    prefuser.putString("password",edit_pass.getText().toString());
                    prefuser.putString("wheelertype",wheelertype);
                    prefuser.putString("ownername",edit_ownername.getText().toString());
                    prefuser.putString("gst",edit_gst.getText().toString());
                    prefuser.putString("location",edit_loaction.getText().toString());
                    prefuser.putString("weekdays",allday);
                    prefuser.putString("startday",edit_timer.getText().toString());
                    prefuser.putString("endday",edit_timer1.getText().toString());
                    prefuser.putString("servicetype",servicetype);
                    prefuser.putString("fueltype",fueltype);
                    prefuser.putString("service","");
                    prefuser.putString("model","");
                    prefuser.putString("img",b);
                    prefuser.commit();
                    Intent ins = new Intent(Register.this, Otp_Activity.class);
                    startActivity(ins);
                    // Finishing removes the form from the back stack, so going back from
                    // Otp_Activity does not return here.
                    finish();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The form stays open with its inputs intact, so the user can press register
                    // again, which generates a new code.
                    waitDialog.dismiss();
                    Toasty.error(Register.this, "" + error.toString(), Toast.LENGTH_SHORT).show();
                }
            });
            MainController.getInstance().addToRequestQueue(stringRequest);

            // Up to 50000 ms for each attempt; retry rethrows the error, so a timeout ends the
            // request without another try.
            stringRequest.setRetryPolicy(new RetryPolicy() {
                @Override
                public int getCurrentTimeout() {
                    return 50000;
                }

                @Override
                public int getCurrentRetryCount() {
                    return 50000;
                }

                @Override
                public void retry(VolleyError error) throws VolleyError {
                    throw error;
                }
            });

        }
    }
    /** The names of the ticked boxes, comma-separated; null when none is ticked. */
    private static String checkedNames(CheckBox[] boxes, String... names) {
        // names must line up index by index with boxes. A ticked box at an index with no matching
        // name throws ArrayIndexOutOfBoundsException.
        ArrayList<String> checked = new ArrayList<>();
        for (int i = 0; i < boxes.length; i++) {
            if (boxes[i].isChecked()) {
                checked.add(names[i]);
            }
        }
        // Ticking the first and third of the fuel boxes, for example, gives "PETROL,PNG".
        return checked.isEmpty() ? null : TextUtils.join(",", checked);
    }

    /**
     * For a BitmapDrawable that holds a bitmap, returns that same bitmap object rather than
     * drawing a new one.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {

        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if(bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }
        }

        Bitmap bitmap;
        // A drawable with no intrinsic size, such as a ColorDrawable, which reports -1, is drawn
        // into a 1×1 ARGB_8888 bitmap.
        if(drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        // setBounds changes the drawable's own bounds, and they stay changed after this method
        // returns.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

}
