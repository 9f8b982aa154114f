/*
 * Shows an active order's detail screen. It has an up arrow that closes the screen and a button
 * that opens a map app at a fixed point through a geo intent. initView only looks up the views and
 * registers the button, and nothing in this code fills in the text fields.
 */
package com.valriren.hondapartner;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

public class OrderActiveMoreDetails extends AppCompatActivity implements View.OnClickListener {
    private TextView orderId,bookingDate,serviceDate,serviceType,pickUpSlot,pickUpAddress,dropAddress,doorstepAdd,selfDropAdd,garageName,txtss;
    private LinearLayout layout1,linear2,selfDropLayout,pickAddressLayout,dropAddressLayout,doorStepLayout;
    private Button navigateButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_active_more_details);
        initView();
        // The up arrow sends android.R.id.home, which onOptionsItemSelected answers by finishing
        // the screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initView() {
        txtss=findViewById(R.id.txtss);
        orderId=findViewById(R.id.orderId);
        layout1=findViewById(R.id.layout1);
        linear2=findViewById(R.id.linear2);
        bookingDate=findViewById(R.id.bookingDate);
        serviceDate=findViewById(R.id.serviceDate);
        serviceType=findViewById(R.id.serviceType);
        pickUpSlot=findViewById(R.id.pickUpSlot);
        pickUpAddress=findViewById(R.id.pickUpAddress);
        pickAddressLayout=findViewById(R.id.pickAddressLayout);
        dropAddress=findViewById(R.id.dropAddress);
        dropAddressLayout=findViewById(R.id.dropAddressLayout);
        doorstepAdd=findViewById(R.id.doorstepAdd);
        doorStepLayout=findViewById(R.id.doorStepLayout);
        selfDropAdd=findViewById(R.id.selfDropAdd);
        selfDropLayout=findViewById(R.id.selfDropLayout);
        garageName=findViewById(R.id.garageName);
        navigateButton=findViewById(R.id.nevigatButtonClick);
        navigateButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.nevigatButtonClick:
                // The source and the destination use the same fixed coordinate strings. The source
                // becomes the map centre, and the destination is the searched point labelled
                // Destination.
                float SourceLatitude=Float.parseFloat("26.92207");
                float SourceLongitude=Float.parseFloat("75.778885");
                float DestLatitude=Float.parseFloat("26.92207");
                float DestLongitude=Float.parseFloat("75.778885");
                int Zoom=10;
                // Locale.ENGLISH keeps a dot as the decimal separator, so the coordinates still
                // parse on devices whose locale writes commas. %f prints six decimals, and z
                // carries the zoom of 10.
                String uri = String.format(Locale.ENGLISH,
                        "geo:%f,%f?z=%d&q=%f,%f (%s)", SourceLatitude, SourceLongitude, Zoom, DestLatitude, DestLongitude,"Destination");
                // A geo URI with ACTION_VIEW goes to whichever installed app handles geo links. If
                // no such app is installed, startActivity throws ActivityNotFoundException.
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
                startActivity(intent);
                break;
        }
    }
}
