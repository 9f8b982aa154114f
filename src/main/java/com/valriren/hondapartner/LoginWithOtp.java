/*
 * Sends a one-time code by SMS to the mobile number the user types, then hands over to
 * Otp_Activity. The only wired button calls sendOtp, which builds the code and sends it with a GET
 * to the SMS gateway URL. Only when a response arrives does it store the code and number in the
 * "OTP" preferences, open Otp_Activity and close this screen.
 */
package com.valriren.hondapartner;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.textfield.TextInputEditText;

import java.security.SecureRandom;

public class LoginWithOtp extends AppCompatActivity implements View.OnClickListener {
    private TextView texta;
    private TextInputEditText numbers, username;
    private Button btn_get_otp;
    private TextView text2, reg_here;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_with_otp);
        initView();

    }

    private void initView() {
        texta = findViewById(R.id.texta);
        numbers = findViewById(R.id.numbers);
        username = findViewById(R.id.username);
        btn_get_otp = findViewById(R.id.btn_get_otp);
        text2 = findViewById(R.id.text2);
        reg_here = findViewById(R.id.reg_here);

        btn_get_otp.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {

        // btn_get_otp is the only view registered with this listener.
        switch (v.getId()) {

            case R.id.btn_get_otp:
                sendOtp();
                break;
        }
    }


    /**
     * Checks numbers, then username, and stops with a toast at the first empty trimmed value; it
     * sends nothing itself.
     */
    private void submit() {
        // validate
        String numbersString = numbers.getText().toString().trim();
        if (TextUtils.isEmpty(numbersString)) {
            Toast.makeText(this, "numbersString不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        // validate
        String usernameString = username.getText().toString().trim();
        if (TextUtils.isEmpty(usernameString)) {
            Toast.makeText(this, " Mobile Number", Toast.LENGTH_SHORT).show();
            return;
        }

    }


    /**
     * Texts a 4-digit OTP to the number typed in username, the way Register does, then keeps it
     * with the phone in the "OTP" preferences for Otp_Activity.
     */
    public void sendOtp() {
        SecureRandom rnd = new SecureRandom();
        // nextInt(10000) gives 0 to 9999, and %04d pads that to four digits, so 42 becomes 0042.
        final String otp = String.format("%04d", rnd.nextInt(10000));
        final String phone = username.getText().toString();

        // Only the phone needs Uri.encode, because the code is all digits and the spaces in the
        // message are already written as %20.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, AppCommonUrl.smsURL + "?u=YOUR_USERNAME&p=YOUR_PASSWORD&m=" + Uri.encode(phone) +
                "&t=" + otp + "%20OTP%20for%20car%20bike%20service&sId=FHonda", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // These values are written only when a response arrives, so a failed send keeps
                // this screen open and leaves the stored OTP unchanged.
                SharedPreferences.Editor prefuser = getSharedPreferences("OTP", MODE_PRIVATE).edit();
                prefuser.putString("OTP", otp);
                prefuser.putString("phone", phone);
                prefuser.commit();
                startActivity(new Intent(LoginWithOtp.this, Otp_Activity.class));
                finish();
            }
        }, null);
        MainController.getInstance().addToRequestQueue(stringRequest);
    }
}
