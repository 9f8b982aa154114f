/*
 * Shows one order's ID, registration, model, address, total and payment mode, taken from String
 * extras on the launching intent.
 */
package com.valriren.hondapartner;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class DetailActivity extends AppCompatActivity {
TextView orderid, regtext, modeltext, addresstext, totalamttext, paytext;
    String oid, regno, model, address, totalamount,payment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        orderid = findViewById(R.id.orderId);
        regtext = findViewById(R.id.regNo);
        modeltext = findViewById(R.id.model);
        // The address is shown in the view whose id is distanceDigit.
        addresstext = findViewById(R.id.distanceDigit);
        totalamttext = findViewById(R.id.totalamt);
        paytext = findViewById(R.id.paymtmethod);

        Bundle extras = getIntent().getExtras();
        // Without extras every field stays null, and setText(null) shows empty text, so the screen
        // opens blank rather than failing.
        if(extras != null)
        {
            oid= extras.getString("orderid");
            regno=extras.getString("regno");
            address=extras.getString("address");
            model=extras.getString("model");
            // getString returns null if totalamount was put as a non-String type, which leaves
            // that view empty.
            totalamount=extras.getString("totalamount");
            payment=extras.getString("paymethod");
        }
        orderid.setText(oid);
        regtext.setText(regno);
        modeltext.setText(model);
        addresstext.setText(address);
        totalamttext.setText(totalamount);
        paytext.setText(payment);
    }

}
