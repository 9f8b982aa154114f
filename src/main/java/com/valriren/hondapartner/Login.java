/*
 * Signs a user in with a mobile number and password in three network steps, or goes straight to
 * MainActivity when a session was saved before. A click on the login button first posts the
 * credentials as an OAuth-style password grant to AppCommonUrl.tokenURL. The token from that reply
 * is kept in tokens and sent as a bearer header on two follow-up posts, ClientName and PWOLogin,
 * which are queued together. Either follow-up whose reply contains "Login Success" stores the
 * mobile number, firm name, token and client ID in the "mobi" preferences and opens MainActivity.
 * The screen also links to OTP login and registration, and asks for runtime permissions on start.
 */
package com.valriren.hondapartner;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.textfield.TextInputEditText;

import es.dmoral.toasty.Toasty;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Login extends AppCompatActivity implements View.OnClickListener {
    /**
     * Receives the permission request from askForPermissions and the system's answer from
     * onRequestPermissionsResult.
     */
    private RequestPermissionHandler mRequestPermissionHandler;
    private ImageView images;
    private TextView txt;
    /**
     * login_mobile and login_password feed every request body; numbers is read only by submit.
     */
    private TextInputEditText numbers, login_mobile, login_password;
    private TextView forgot_password, register_here, txt2;
    private Button main_login, btn_login_otp;

    /**
     * Bound to the same main_login view as main_login; the listener set on it later in onCreate
     * replaces the one initView sets.
     */
    Button mLogin;
    /**
     * Shown once the token arrives, and dismissed by whichever follow-up reply or error comes
     * back.
     */
    private ProgressDialog mProgress;
    /**
     * Shared between the callbacks: tokens is filled from the token reply and read by the
     * follow-up requests' getHeaders when they are sent, and the customer fields hold the last
     * array element parsed.
     */
    String mCustomerName, mCustomerId, tokens;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The handler must exist before askForPermissions uses it and before any permission result
        // comes back.
        mRequestPermissionHandler = new RequestPermissionHandler();
        askForPermissions();
        // initView runs before the login listener below is set, so that later listener is the one
        // that stays on the button.
        initView();

        mLogin = findViewById(R.id.main_login);
        mProgress = new ProgressDialog(this);

        // A "mobi" file holding a "pass" key means an earlier login committed its session, so the
        // user goes straight to MainActivity. finish() does not end onCreate, so the listener
        // below is still attached.
        SharedPreferences mPreferencess = getSharedPreferences("mobi", Context.MODE_PRIVATE);
        if (mPreferencess != null) {
          if (mPreferencess.contains("pass")){
              Intent mIntent = new Intent(Login.this, MainActivity.class);
              startActivity(mIntent);
              finish();
          }
        }

        mLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // First step: a form-encoded password grant whose body comes from getParams below;
                // nothing else is sent until it answers.
                StringRequest stringRequest = new StringRequest(Request.Method.POST, AppCommonUrl.tokenURL,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response1) {
                                // Only a body exactly equal to this text counts as an unknown
                                // number; every other successful body is parsed as a token reply.
                                if(response1.equals("\"error\": \"invalid_grant\"")) {
                                    Toasty.error(Login.this, "Mobile no. not registered...!", Toast.LENGTH_SHORT).show();
                                }else{
                                    // Takes the text after the first colon up to the next comma,
                                    // then drops the quotes. For a reply such as
                                    // {"access_token":"abc","token_type":"bearer"} this gives
                                    // "abc","token_type"..., then "abc", then abc. A reply with no
                                    // comma after the colon makes substring throw.
                                    String temp1 = response1.substring(response1.indexOf(":") + 1);
                                    String temp2 = temp1.substring(0, temp1.indexOf(","));

                                    tokens = temp2.replaceAll("\"", "");


                                    // Second step, part one: asks ClientName for the firm behind
                                    // the mobile number, authorised with the token just parsed.
                                    StringRequest stringRequest2 = new StringRequest(Request.Method.POST, AppCommonUrl.commonURLLogin+"ClientName",
                                            new Response.Listener<String>() {
                                                @Override
                                                public void onResponse(String response) {
                                                    Log.e("custom", response);
                                                    try {
                                                        JSONArray jsonArray = new JSONArray(response);

                                                        // With several elements the loop keeps the ID and
                                                        // FirmName of the last one. An empty array does
                                                        // nothing further here and stores nothing.
                                                        if(jsonArray.length() > 0){
                                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                                //creating a json object
                                                                JSONObject info = (JSONObject) jsonArray.get(i);
                                                                // getString throws when ID or FirmName is missing,
                                                                // which sends the whole reply to the catch below.
                                                                String ID = info.getString("ID");
                                                                String FirmName = info.getString("FirmName");
                                                                mCustomerId = ID;
                                                                mCustomerName = FirmName;

                                                                Log.e("custom", mCustomerName+mCustomerId);
                                                            }


                                                            // An absent "email" key in the "OTP" preferences
                                                            // gives an empty string.
                                                            SharedPreferences mPreferences = getSharedPreferences("OTP", Context.MODE_PRIVATE);
                                                            final String email = mPreferences.getString("email", "");

                                                            SharedPreferences mPreferencess = getSharedPreferences("mobi", Context.MODE_PRIVATE);
                                                            final SharedPreferences.Editor editor = mPreferencess.edit();
                                                            editor.putString("mob", login_mobile.getText().toString());
                                                            editor.putString("name", mCustomerName);
                                                            editor.putString("email", email);
                                                            // "pass" only marks the saved session that onCreate looks for; the password is not kept
                                                            editor.putString("pass", "");
                                                            editor.putString("Token", tokens);
                                                            editor.putString("clientId", mCustomerId);

                                                            // The success test runs on the raw reply text, not
                                                            // on a parsed field. Without commit the edits above
                                                            // are never applied, so a failed check leaves no
                                                            // session for onCreate to find.
                                                            if (response.contains("Login Success")){
                                                                // commit writes synchronously, so the "pass" key is
                                                                // in place before MainActivity starts and on the
                                                                // next launch.
                                                                editor.commit();
                                                                mProgress.dismiss();
                                                                Intent mIntent = new Intent(Login.this, MainActivity.class);
                                                                startActivity(mIntent);
                                                                finish();
                                                                Toasty.success(Login.this, "Login Successful",Toast.LENGTH_SHORT).show();
                                                            }else {
                                                                Toasty.error(Login.this, "Wrong login credentials", Toast.LENGTH_SHORT).show();
                                                                mProgress.dismiss();
                                                            }
                                                        }
                                                    } catch (JSONException e) {
                                                        // A body that is not a JSON array ends here, with
                                                        // only the dialog dismissed.
                                                        mProgress.dismiss();
                                                        e.printStackTrace();
                                                    }
                                                }

                                            }, new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                            mProgress.dismiss();
                                            Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                    }) {
                                        @Override
                                        protected Map<String, String> getParams() throws AuthFailureError {
                                            Map<String, String> params = new HashMap<String, String>();
                                            // Sent as a form body, because getBodyContentType
                                            // keeps Volley's form-encoded default here.
                                            params.put("ClientMobileNo", login_mobile.getText().toString());
                                            Log.e("clientName", params.toString());
                                            return params;
                                        }

                                        @Override
                                        public Map<String, String> getHeaders() throws AuthFailureError {
                                            HashMap<String, String> params = new HashMap<String, String>();

                                            // tokens is read when the request is sent, which is
                                            // after the token reply has set it.
                                            params.put("Authorization", "bearer " + tokens);
                                            return params;
                                        }

                                    };


                                    // Queued before its retry policy is set below. ClientName and
                                    // PWOLogin then run with no set order between them.
                                    MainController.getInstance().addToRequestQueue(stringRequest2);

                                    // RETRY POLICY
                                    stringRequest2.setRetryPolicy(new RetryPolicy() {
                                        @Override
                                        public int getCurrentTimeout() {
                                            // 200000 ms, which is 200 seconds, per attempt.
                                            return 200000;
                                        }

                                        @Override
                                        public int getCurrentRetryCount() {
                                            return 200000;
                                        }

                                        @Override
                                        public void retry(VolleyError error) throws VolleyError {
                                            // Rethrowing ends the request at its first failure, so
                                            // no second attempt is made and the error listener
                                            // runs at once.
                                            throw error;
                                        }
                                    });

                                    // The dialog appears only after the token step succeeds, so a
                                    // failed token request never shows it.
                                    mProgress.setMessage("Signing in...");
                                    mProgress.show();

                                    // Second step, part two: checks the number and password
                                    // against PWOLogin with the same bearer token.
                                    StringRequest stringRequest1 = new StringRequest(Request.Method.POST, AppCommonUrl.commonURLLogin + "PWOLogin",
                                            new Response.Listener<String>() {
                                                @Override
                                                public void onResponse(String response) {
                                                    Log.e("list1", response);

                                                    // If parsing fails, jsonArray stays null and the
                                                    // check below skips the rest, leaving only the
                                                    // dismissed dialog.
                                                    JSONArray jsonArray = null;
                                                    try {
                                                        jsonArray = new JSONArray( response);
                                                    } catch (JSONException e) {
                                                        mProgress.dismiss();
                                                        e.printStackTrace();
                                                    }

                                                    if (jsonArray != null && jsonArray.length() > 0) {
                                                        for (int i = 0; i < jsonArray.length(); i++) {
                                                            //creating a json object
                                                            JSONObject info = null;
                                                            String ID = null, FirmName = null;
                                                            // Each field is read in its own try, so a missing ID
                                                            // or FirmName leaves only that value null while the
                                                            // other is still read.
                                                            try {
                                                                info = (JSONObject) jsonArray.get(i);
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                            }
                                                            try {
                                                                ID = info.getString("ID");
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                            }
                                                            try {
                                                                FirmName = info.getString("FirmName");
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                            }

                                                            mCustomerId = ID;
                                                            mCustomerName = FirmName;

                                                            Log.e("custom", mCustomerName + mCustomerId);
                                                        }
                                                        // This is the same session write as in the
                                                        // ClientName reply. Both replies can reach this
                                                        // point, and each one that succeeds commits the
                                                        // session and opens MainActivity.
                                                        SharedPreferences mPreferences = getSharedPreferences("OTP", Context.MODE_PRIVATE);
                                                        final String email = mPreferences.getString("email", "");

                                                        SharedPreferences mPreferencess = getSharedPreferences("mobi", Context.MODE_PRIVATE);
                                                        final SharedPreferences.Editor editor = mPreferencess.edit();
                                                        editor.putString("mob", login_mobile.getText().toString());
                                                        editor.putString("name", mCustomerName);
                                                        editor.putString("email", email);
                                                        // "pass" only marks the saved session that onCreate looks for; the password is not kept
                                                        editor.putString("pass", "");
                                                        editor.putString("Token", tokens);
                                                        editor.putString("clientId", mCustomerId);

                                                        if (response.contains("Login Success")) {
                                                            editor.commit();
                                                            mProgress.dismiss();
                                                            Intent mIntent = new Intent(Login.this, MainActivity.class);
                                                            startActivity(mIntent);
                                                            finish();
                                                            Toasty.success(Login.this, "Login Successful", Toast.LENGTH_SHORT).show();
                                                        } else {
                                                            Toasty.error(Login.this, "Wrong login credentials", Toast.LENGTH_SHORT).show();
                                                            mProgress.dismiss();
                                                        }
                                                    }
                                                }

                                            }, new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                            mProgress.dismiss();
                                            Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                    }) {
                                        @Override
                                        protected Map<String, String> getParams() throws AuthFailureError {
                                            // The plain mobile number and password, sent as a form
                                            // body for this credential check.
                                            Map<String, String> params = new HashMap<String, String>();
                                            params.put("MobileNo", login_mobile.getText().toString());
                                            params.put("Password", login_password.getText().toString());
                                            return params;
                                        }

                                        @Override
                                        public Map<String, String> getHeaders() throws AuthFailureError {
                                            HashMap<String, String> params = new HashMap<String, String>();

                                            params.put("Authorization", "bearer " + tokens);
                                            return params;
                                        }

                                    };

                                    // Queued right after ClientName, with the same 200-second,
                                    // no-retry policy.
                                    MainController.getInstance().addToRequestQueue(stringRequest1);
                                    // RETRY POLICY
                                    stringRequest1.setRetryPolicy(new RetryPolicy() {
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
                                    }
                                }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError volleyError) {
                                        // Any HTTP or network failure of the token step ends here;
                                        // no dialog is showing yet, so there is none to dismiss.
                                        VolleyLog.d("volley", "Error: " + volleyError.getMessage());
                                        volleyError.printStackTrace();
                                        Toasty.error(Login.this, "Mobile no. not registered...!"+ "error", Toast.LENGTH_SHORT).show();
                                    }
                                }) {
                                    @Override
                                    protected Map<String, String> getParams() throws AuthFailureError {
                                        Map<String, String> stringMap = new HashMap<String, String>();
                                        // username, password and grant_type=password are the
                                        // fields of an OAuth 2 password grant. Volley form-encodes
                                        // them to match the content type below.
                                        stringMap.put("username", login_mobile.getText().toString());
                                        stringMap.put("password", login_password.getText().toString());
                                        stringMap.put("grant_type", "password");
                                        return stringMap;


                                    }

                                    @Override
                                    public String getBodyContentType() {
                                        return "application/x-www-form-urlencoded; charset=UTF-8";
                                    }
                                };

                        // Adding request to request queue
                        MainController.getInstance().addToRequestQueue(stringRequest);

                        // Empties Volley's response cache on every click, right after the token
                        // request is queued.
                        MainController.getInstance().getRequestQueue().getCache().clear();

                        // RETRY POLICY
                        stringRequest.setRetryPolicy(new RetryPolicy() {
                            @Override
                            public int getCurrentTimeout() {
                                // 20000 ms, which is 20 seconds, for the token request. retry
                                // below rethrows, so the request gets one attempt.
                                return 20000;
                            }

                            @Override
                            public int getCurrentRetryCount() {
                                return 20000;
                            }

                            @Override
                            public void retry(VolleyError error) throws VolleyError {
                                throw error;
                            }
                        });
            }
        });

    }


    /**
     * Binds the views and routes the text links. The listener this method gives main_login is
     * later replaced by the one set in onCreate.
     */
    private void initView() {
        images = findViewById(R.id.images);
        txt = findViewById(R.id.txt);
        numbers = findViewById(R.id.numbers);
        login_mobile = findViewById(R.id.login_mobile);
        login_password = findViewById(R.id.login_password);
        forgot_password = findViewById(R.id.forgot_password);
        register_here = findViewById(R.id.register_here);
        main_login = findViewById(R.id.main_login);
        txt2 = findViewById(R.id.txt2);
        btn_login_otp = findViewById(R.id.btn_login_otp);

        main_login.setOnClickListener(this);
        btn_login_otp.setOnClickListener(this);

        forgot_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forgot password leads to OTP login and closes this screen, so Back does not
                // return here.
                startActivity(new Intent(Login.this, LoginWithOtp.class));
                finish();
            }
        });

        register_here.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Registration works the same way: Register replaces this screen.
                startActivity(new Intent(Login.this, Register.class));
                finish();
            }
        });

    }


    /**
     * Only btn_login_otp reaches this method, because main_login's listener is replaced in
     * onCreate. Unlike the forgot-password link, it keeps Login on the back stack.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_login_otp) {
            startActivity(new Intent(Login.this, LoginWithOtp.class));
        }
    }


    /**
     * Checks numbers, then mobile, then password, and stops with a toast at the first empty one;
     * when all three are filled it does nothing else. Values are trimmed, so a field of spaces
     * counts as empty.
     */
    private void submit() {
        // validate
        String numbersString = numbers.getText().toString().trim();
        if (TextUtils.isEmpty(numbersString)) {
            Toast.makeText(this, "numbersString不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        // validate
        String login_mobileString = login_mobile.getText().toString().trim();
        if (TextUtils.isEmpty(login_mobileString)) {
            Toast.makeText(this, " Mobile Number", Toast.LENGTH_SHORT).show();
            return;
        }

        // validate
        String login_passwordString = login_password.getText().toString().trim();
        if (TextUtils.isEmpty(login_passwordString)) {
            Toast.makeText(this, " Password", Toast.LENGTH_SHORT).show();
            return;
        }

    }

    // REQUEST PERMISSION HANDLER
    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        // Passing the result on lets mRequestPermissionHandler answer the request made in
        // askForPermissions.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mRequestPermissionHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void askForPermissions() {
        // Asks for seven permissions at once under request code 123. onSuccess shows a toast and
        // onFailed does nothing.
        mRequestPermissionHandler.requestPermission(Login.this, new String[]{
                Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CALL_PHONE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA,}, 123, new RequestPermissionHandler.RequestPermissionListener() {
            @Override
            public void onSuccess() {
                Toasty.success(Login.this, "request permission success", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailed() {

            }
        });
    }
}
