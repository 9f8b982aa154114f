/*
 * Shows a finished order's details and asks the partner for a four-digit code that this screen
 * generates and sends by SMS to the customer's mobile number. onCreate reads "orderid" from the
 * intent and calls getorderStatus. That call marks the order ORDERCOMPLETED with the bearer token
 * from the "mobi" preferences, then fills the views from each returned record and calls getOTP.
 * getOTP stores the code in the otp field, which onClick compares with the typed value before
 * opening MainActivity. Pressing back goes to AfterOrderAccept.
 */
package com.valriren.hondapartner;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.valriren.hondapartner.APIHelper.APIInterface;
import com.valriren.hondapartner.APIHelper.BASEURL;
import com.valriren.hondapartner.Pojo.OrderCompletePojo;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentActivity extends AppCompatActivity implements View.OnClickListener {


    private LinearLayout layout1;
    private EditText etpaymtamt;
    private EditText etpaymtotp;
    private Button tvpayment;
    private Button tvviewdetails;
    private TextView infotv;
    private TextView txtss;
    private TextView regNo;
    private TextView orderId;
    private TextView model;
    private TextView modelText;
    private TextView registrationNumber;
    /**
     * info is built once from this default amount at construction, then rebuilt in getorderStatus
     * once the service cost arrives.
     */
    String amt = "1000";
    String info = "Collect Rs. " + amt + "\n" +
            "from ";
    String orderid;
    /**
     * This stays null until getOTP runs, so before the order reply arrives no entry can match it.
     */
    String otp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        initView();

        orderid = getIntent().getStringExtra("orderid");
        // The status sent is always ORDERCOMPLETED for the order id taken from the intent.
        getorderStatus(orderid, "ORDERCOMPLETED");
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes this activity; AfterOrderAccept is then started
        // explicitly in its place.
        super.onBackPressed();
        startActivity(new Intent(this, AfterOrderAccept.class));
        finish();
    }

    private void initView() {
        txtss = findViewById(R.id.txtss);
        infotv = findViewById(R.id.infotv);
        orderId = findViewById(R.id.orderId);
        layout1 = findViewById(R.id.layout1);
        registrationNumber = findViewById(R.id.registrationNumber);
        regNo = findViewById(R.id.regNo);
        modelText = findViewById(R.id.modelText);
        model = findViewById(R.id.model);
        etpaymtotp = findViewById(R.id.etpaymtotp);
        tvpayment = findViewById(R.id.tvpaymentcomplete);
        tvpayment.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvpaymentcomplete:
                // An empty entry and a wrong entry both show the same field error. The comparison
                // is exact, with no trimming, so " 0042" does not match "0042".
                if (!etpaymtotp.getText().toString().equals("")) {
                    if (!etpaymtotp.getText().toString().equals(otp)) {
                        etpaymtotp.setError("Enter vailid Client OTP");
                        etpaymtotp.requestFocus();
                    } else {
                        startActivity(new Intent(PaymentActivity.this, MainActivity.class));
                        finish();
                    }
                } else {
                    etpaymtotp.setError("Enter vailid Client OTP");
                    etpaymtotp.requestFocus();
                }
                break;
        }
    }


    private void submit() {
        // validate
        String etpaymtamtString = etpaymtamt.getText().toString().trim();
        if (TextUtils.isEmpty(etpaymtamtString)) {
            Toast.makeText(this, "etpaymtamtString不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        String etpaymtotpString = etpaymtotp.getText().toString().trim();
        if (TextUtils.isEmpty(etpaymtotpString)) {
            Toast.makeText(this, "etpaymtotpString不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

    }

    public void getorderStatus(String orderId, String status) {
        HashMap<String, String> map = new HashMap<>();
        // If no token is saved, the header is sent as "bearer " with nothing after it.
        SharedPreferences preferences = this.getSharedPreferences("mobi", MODE_PRIVATE);
        String token = preferences.getString("Token", "");
        map.put("OrderId", "" + orderId);
        map.put("Status", "" + status);
        Log.e("signkk", map.toString());
        APIInterface apiInterface = BASEURL.getRetrofit().create(APIInterface.class);
        apiInterface.getPWOOrderCompletedStatus("bearer " + token, map).enqueue(new Callback<List<OrderCompletePojo>>() {
            @Override
            public void onResponse(Call<List<OrderCompletePojo>> call, Response<List<OrderCompletePojo>> response) {
                if (response.body() != null) {
                    Log.e("Response ", "Statusrk " + new Gson().toJson(response.body()));
                    List<OrderCompletePojo> data = response.body();

                    // Each record overwrites the views and triggers a new code by SMS. With two
                    // records, two messages are sent and otp keeps only the second code, so only
                    // that one is accepted.
                    for (OrderCompletePojo completePojo : data) {
                        regNo.setText("" + completePojo.getVehicleRegNo());
                        model.setText("" + completePojo.getModel());
                        PaymentActivity.this.orderId.setText(" #" + completePojo.getOrderID());
                        getOTP(completePojo.getMobileNo());
                        amt = completePojo.getServiceCost();
                        info = "Collect Rs. " + amt + "\n" +
                                "from ";

                        // A fixed name is appended after "from " in place of a customer name.
                        infotv.setText(info + "Alex");
                    }

                }


            }

            @Override
            public void onFailure(Call<List<OrderCompletePojo>> call, Throwable t) {
                Log.e("Response ", "Status " + t.toString());
                Toast.makeText(PaymentActivity.this, "" + t.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void getOTP(String phone) {
        SecureRandom rand = new SecureRandom();

        // nextInt(10000) yields a number from 0 to 9999, and %04d left-pads it with zeros, so 42
        // becomes "0042" and the code always has four digits.
        otp = String.format("%04d", rand.nextInt(10000));

        // The phone number from the order record goes into the gateway query by concatenation,
        // with no encoding step.
        StringRequest postreq = new StringRequest(Request.Method.GET,
                AppCommonUrl.smsURL + "?u=SMS_USER&p=SMS_PASSWORD&m=" + phone + "&t=" + otp + "%20OTP%20for%20bike%20service&sId=FHonda",

                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("OTP", "OTP|" + response);

                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(PaymentActivity.this, "" + error.toString(), Toast.LENGTH_SHORT).show();
                    }
                }
        );
        // Adding request to request queue
        MainController.getInstance().addToRequestQueue(postreq);

        // Same policy as the other SMS request: 50-second timeout, and since retry rethrows, there
        // is no second attempt.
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
}
