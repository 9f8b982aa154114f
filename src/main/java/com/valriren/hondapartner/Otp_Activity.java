/*
 * Reads a four-character code and a set of sign-up details from the "OTP" preferences, shows the
 * stored phone number, and asks the user to type the code into four single-character fields. When
 * an SMS containing a standalone four-digit number arrives, the fields are filled in
 * automatically. If the typed characters match the stored code, the details are sent to the
 * sign-up API and the Login screen opens. onCreate copies every stored value into instance fields,
 * and getSignUpData and postSignUpMultipart read those fields later, so both depend on onCreate
 * having run first. The SMS catcher follows the activity lifecycle through onStart, onStop and the
 * permission-result callback.
 */
package com.valriren.hondapartner;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.valriren.hondapartner.APIHelper.APIInterface;
import com.valriren.hondapartner.APIHelper.BASEURL;
import com.valriren.hondapartner.Pojo.PartnerSignUpPojo;
import com.stfalcon.smsverifycatcher.OnSmsCatchListener;
import com.stfalcon.smsverifycatcher.SmsVerifyCatcher;

import es.dmoral.toasty.Toasty;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;

public class Otp_Activity extends AppCompatActivity {
    /**
     * Filled once in onCreate from preferences, with "" for any missing key. Both request builders
     * read these as their form values.
     */
    String garname,email,phone,password,wheelt,ownname,loacti,ggst;
    String wedays,starday,enday,sertype,ftype,servname,mname,images;
    private final String boundary = "apiclient-" + System.currentTimeMillis();
    /**
     * These stay 0.0 until geocoding in getSignUpData finds a match, so without a match the server
     * receives "0.0" for both.
     */
    double lati;
    double longti;
    Bitmap img;
    Button mLoginOtp;
    EditText mOtp1, mOtp2, mOtp3, mOtp4;
    TextView mCustPhone,mResend,txt_number;
    TextView txt, txt1, txt3,mHereReg;
    ImageButton editnum;
    Button otp_number;
    SmsVerifyCatcher smsVerifyCatcher;

    /**
     * When this is null, the multipart request's getHeaders falls back to the superclass headers.
     */
    private Map<String, String> mHeaders;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_);
        // The code and every sign-up field come from this one "OTP" preferences file.
        SharedPreferences prefs = getSharedPreferences("OTP", MODE_PRIVATE);
        String otp = prefs.getString("OTP", "");
        // The code is split into single characters for the later per-field comparison, so the
        // stored value needs at least four characters. With the "" default, substring throws
        // StringIndexOutOfBoundsException. Example: "4821" gives "4", "8", "2", "1".
        String otpp1 = otp.substring(0, 1);
        String otpp2 = otp.substring(1, 2);
        String otpp3 = otp.substring(2, 3);
        String otpp4 = otp.substring(3, 4);

        otpp1.replace("/","");
        otpp2.replace("/","");
        otpp3.replace("/","");
        otpp4.replace("/","");

        garname = prefs.getString("gname", "");
        email = prefs.getString("email", "");
        phone = prefs.getString("phone", "");
        password = prefs.getString("password", "");
        wheelt = prefs.getString("wheelertype", "");
        ownname = prefs.getString("ownername", "");
        ggst = prefs.getString("gst", "");
        loacti = prefs.getString("location", "");
        wedays = prefs.getString("weekdays", "");
        starday = prefs.getString("startday", "");
        enday = prefs.getString("endday", "");
        sertype = prefs.getString("servicetype", "");
        // replace strips each literal "[" and replaceAll strips each "]" (a lone "]" is a literal
        // in Java regex), so a stored list such as "[Oil, Brake]" becomes "Oil, Brake".
        sertype   = sertype.replace("[","");
        sertype   = sertype.replaceAll("]","");
        ftype = prefs.getString("fueltype", "");
        servname = prefs.getString("service", "");
        servname  = servname.replace("[","");
        servname = servname.replaceAll("]","");
        mname = prefs.getString("model", "");
        mname  = mname.replace("[","");
        mname = mname.replaceAll("]","");
        images = prefs.getString("img", "");


        mLoginOtp = findViewById(R.id.loginotp);

        mCustPhone = findViewById(R.id.otpnumber);
        mOtp1 = findViewById(R.id.otp1);
        mOtp2 = findViewById(R.id.otp2);
        mOtp3 = findViewById(R.id.otp3);
        mOtp4 = findViewById(R.id.otp4);

        mResend = findViewById(R.id.txt3);

        // The number shown is the stored phone, which is also where the resend request sends the
        // code.
        mCustPhone.setText(phone);


        // For each caught SMS, parseCode extracts the last standalone four-digit number. An empty
        // result means no code was found, and the message is ignored.
        smsVerifyCatcher = new SmsVerifyCatcher(this, new OnSmsCatchListener<String>() {
            @Override
            public void onSmsCatch(String message) {

                String code = parseCode(message);//Parse verification code
                if (code.isEmpty()) {
                    return;
                }

                // These substrings cannot go out of range because parseCode only returns exactly
                // four digits. These locals are separate from the onCreate values of the same
                // names that the login check uses.
                String otpp1 = code.substring(0, 1);
                String otpp2 = code.substring(1, 2);
                String otpp3 = code.substring(2, 3);
                String otpp4 = code.substring(3, 4);

                mOtp1.setText(otpp1);
                mOtp2.setText(otpp2);
                mOtp3.setText(otpp3);
                mOtp4.setText(otpp4);
            }
        });

        mResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the code read from preferences, not a newly generated one, to the stored
                // phone through the SMS gateway URL. The query is built by plain concatenation,
                // and the message text is already percent-encoded with %20 for its spaces.
                StringRequest postreq = new StringRequest(Request.Method.GET,
                        AppCommonUrl.smsURL + "?u=SMS_USER&p=SMS_PASSWORD&m=" + phone + "&t=" + otp + "%20OTP%20for%20car%20bike%20service&sId=FHonda",

                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                // The gateway reply is only logged; the user gets feedback only
                                // when the request fails.
                                Log.e("OTP", "OTP" + response);
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Toast.makeText(Otp_Activity.this, "" + error.toString(), Toast.LENGTH_SHORT).show();
                            }
                        });
                // Adding request to request queue
                MainController.getInstance().addToRequestQueue(postreq);

                // Each attempt gets a 50-second timeout. Because retry rethrows the error it
                // receives, Volley gives up after the first failure whatever retry count is
                // reported.
                postreq.setRetryPolicy(new RetryPolicy() {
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
        });

        //Setting up the events on EditText
        mOtp1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Focus moves forward one field each time a field reaches one character. The
                // watcher for the next field is attached inside this callback, so a further
                // watcher is added each time it fires. The chain only runs forward from the first
                // field.
                if (mOtp1.getText().toString().length() == 1)     //size as per your requirement
                {
                    mOtp2.requestFocus();
                    mOtp2.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            if (mOtp2.getText().toString().length() == 1)     //size as per your requirement
                            {
                                mOtp3.requestFocus();
                                mOtp3.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                    }

                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                                        if (mOtp3.getText().toString().length() == 1)     //size as per your requirement
                                        {
                                            mOtp4.requestFocus();
                                            mOtp4.addTextChangedListener(new TextWatcher() {
                                                @Override
                                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                                }

                                                @Override
                                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                                    // After the fourth character, focus leaves the
                                                    // fields and moves to the login button.
                                                    if (mOtp4.getText().toString().length() == 1)     //size as per your requirement
                                                    {
                                                        mOtp4.clearFocus();
                                                        mLoginOtp.requestFocus();
                                                    }
                                                }

                                                @Override
                                                public void afterTextChanged(Editable s) {
                                                }
                                            });
                                        }
                                    }

                                    @Override
                                    public void afterTextChanged(Editable s) {
                                    }
                                });
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                        }
                    });
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mLoginOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares each field with the matching character of the stored code, using the
                // onCreate locals captured here. On a mismatch nothing happens and no message is
                // shown.
                if (mOtp1.getText().toString().equals(otpp1) && mOtp2.getText().toString().equals(otpp2)
                        && mOtp3.getText().toString().equals(otpp3) && mOtp4.getText().toString().equals(otpp4)) {

                    final Dialog dialog = new Dialog(Otp_Activity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.waitscreen);
                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(false);

                    // getSignUpData only queues an asynchronous request. The success toast and the
                    // move to Login happen straight away, without waiting for the server, and
                    // finish removes this screen from the back stack.
                    getSignUpData();
                    Toasty.success(Otp_Activity.this, "Success..(:", Toast.LENGTH_SHORT).show();

                    Intent intent = new Intent(Otp_Activity.this, Login.class);
                    startActivity(intent);
                    finish();

                }

            }


            // Compresses the bitmap to JPEG at quality 50 and returns the encoded bytes.
            public byte[] getFileDataFromDrawable(Bitmap bitmap) {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
                return byteArrayOutputStream.toByteArray();
            }


        });

    }
    /**
     * \b\d{4}\b matches only runs of exactly four digits with a word boundary on each side, so
     * "12345" does not match. The loop keeps the last match: "Use 1234 ref 5678" gives "5678". If
     * nothing matches, it returns "".
     */
    public String parseCode(String message) {
        Pattern p = Pattern.compile("\\b\\d{4}\\b");
        Matcher m = p.matcher(message);
        String code = "";
        while (m.find()) {
            code = m.group(0);
        }
        return code;
    }
    @Override
    protected void onStart() {
        super.onStart();
        // The catcher is started and stopped with the activity's visibility, so SMS messages are
        // only caught while the screen is in the foreground.
        smsVerifyCatcher.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        smsVerifyCatcher.onStop();
    }

    /**
     * Forwards permission results to the SMS catcher.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        smsVerifyCatcher.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Base64.decode throws IllegalArgumentException on malformed input, and BitmapFactory returns
     * null when the decoded bytes are not an image.
     */
    public static Bitmap decodeBase64(String input)
    {
        byte[] decodedBytes = Base64.decode(input, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
    }

    /**
     * Looks up coordinates for the stored location, builds the form map from the fields set in
     * onCreate, and sends it through Retrofit. The reply is only logged.
     */
    public void getSignUpData() {
        HashMap<String, String> map = new HashMap<>();

        if (loacti != null && !loacti.equals("")) {
            Geocoder coder = new Geocoder(this);
            List<Address> address;
            try {
                // Asks for up to 50 matches but uses only the first, because of the break. The
                // lookup blocks the calling thread, which is the click handler's thread here. An
                // IOException leaves the coordinates at their previous values.
                address = coder.getFromLocationName("" + loacti, 50);
                if (address != null) {
                    for (Address location : address) {
                        longti = location.getLongitude();
                        lati = location.getLatitude();
                        break;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Both PWOName and OwnerName carry the owner name. DealerCode is a fixed value sent with
        // every sign-up.
        map.put("PWOName", "" + ownname);
        map.put("Password", password);
        map.put("MobileNo", phone);
        map.put("Email", email);
        map.put("Location", loacti);
        map.put("GSTN", ggst);
        map.put("WheelerType", wheelt);
        map.put("OpeningTiming", starday);
        map.put("ClosingTiming", enday);
        map.put("WorkingDays", wedays);
        map.put("Services", servname);
        map.put("Model", mname);
        map.put("OwnerName", ownname);
        map.put("Fuel", ftype);
        // String concatenation turns the double into text, for example 12.97 becomes "12.97" and
        // the default becomes "0.0".
        map.put("Logitude", "" + longti);
        map.put("Latitude", "" + lati);
        map.put("DealerCode", "DL0001");
        map.put("ServiceCategory", sertype);

        Log.e("signkk11", map.keySet().toString());
        APIInterface apiInterface = BASEURL.getRetrofit().create(APIInterface.class);
        // enqueue runs the call in the background. With the usual Android Retrofit setup, the
        // callbacks are delivered on the main thread.
        apiInterface.getSignupdata(map).enqueue(new Callback<List<PartnerSignUpPojo>>() {
            @Override
            public void onResponse(Call<List<PartnerSignUpPojo>> call, retrofit2.Response<List<PartnerSignUpPojo>> response) {
                if (response.body() != null) {
                    Log.e("Responsekk ", "Signup " + new Gson().toJson(response.body()));

                }
            }
            @Override
            public void onFailure(Call<List<PartnerSignUpPojo>> call, Throwable t) {
                Log.e("Response ", "Signup " + t.toString());
            }
        });
    }

    /**
     * Builds a multipart POST to the PWOSignUp endpoint with the same form fields as
     * getSignUpData. getByteData returns an empty map, so the request carries no file parts.
     */
    public void postSignUpMultipart() {

        VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(Request.Method.POST, AppCommonUrl.commonURLLogin + "PWOSignUp",
                new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        // Decodes the body with the platform default charset before checking it
                        // for the profile-image text.
                        String jsonString = new String(response.data);
                        Log.e("multipart ", "" + response.toString());

                        // A body containing "Profile Image Updated" shows a fixed toast; any other
                        // body is shown to the user as-is.
                        if (jsonString.contains("Profile Image Updated")) {
                            Toast.makeText(Otp_Activity.this, "Profile Picture Added", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(Otp_Activity.this, jsonString, Toast.LENGTH_SHORT).show();
                        }
                        Log.e("Response", jsonString);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(Otp_Activity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();

                map.put("PWOName", "" + ownname);
                map.put("Password", password);
                map.put("MobileNo", phone);
                map.put("Email", email);
                map.put("Location", loacti);
                map.put("GSTN", ggst);
                map.put("WheelerType", wheelt);
                map.put("OpeningTiming", starday);
                map.put("ClosingTiming", enday);
                map.put("WorkingDays", wedays);
                map.put("Services", servname);
                map.put("Model", mname);
                map.put("OwnerName", ownname);
                map.put("Fuel", ftype);
                map.put("Logitude", "" + longti);
                map.put("Latitude", "" + lati);
                map.put("DealerCode", "DL0001");
                map.put("ServiceCategory", sertype);

                Log.e("signkk11", map.keySet().toString());
                return map;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                if (mHeaders != null) return mHeaders;
                else return super.getHeaders();
            }

            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();

                return params;
            }

        };

        MainController.getInstance().addToRequestQueue(multipartRequest);
    }
}
