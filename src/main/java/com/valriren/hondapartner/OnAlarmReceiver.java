/*
 * Activity that sets no layout and only shows a short "service" toast when it is created.
 */
package com.valriren.hondapartner;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class OnAlarmReceiver extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Toast.makeText(this,"service",Toast.LENGTH_SHORT).show();
        super.onCreate(savedInstanceState);

    }
}
