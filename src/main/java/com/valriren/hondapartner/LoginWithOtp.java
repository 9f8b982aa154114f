package com.valriren.hondapartner;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;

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
        texta = (TextView) findViewById(R.id.texta);
        numbers = (TextInputEditText) findViewById(R.id.numbers);
        username = (TextInputEditText) findViewById(R.id.username);
        btn_get_otp = (Button) findViewById(R.id.btn_get_otp);
        text2 = (TextView) findViewById(R.id.text2);
        reg_here = (TextView) findViewById(R.id.reg_here);

        btn_get_otp.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_get_otp:
                getdata();
                break;
        }
    }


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


    public void getdata() {
    }
}
