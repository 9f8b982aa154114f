/*
 * Runs each time the service is started. It fetches the orders newly assigned to the saved partner
 * ID and toasts each order ID. It then sets a one-shot alarm that sends a broadcast to
 * BootReceiver one second later. Returning START_STICKY asks the system to recreate the service
 * after it is killed.
 */
package com.valriren.hondapartner;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.valriren.hondapartner.APIHelper.APIInterface;
import com.valriren.hondapartner.APIHelper.BASEURL;
import com.valriren.hondapartner.Pojo.PWONewAssignPojo;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BackgroundService extends Service {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses any attempt to bind.
        return null;
    }

    String number;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        getorderAccepted();
        callAPI();
        return START_STICKY;
    }


    void callAPI(){
        Intent alarmIntent = new Intent(this, BootReceiver.class);
        // Request code 0 and an equal intent yield the same PendingIntent each time, so a new
        // alarm replaces the pending one rather than adding another.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext() , 0, alarmIntent, 0);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // RTC_WAKEUP uses wall-clock time and wakes the device. On newer Android versions set is
        // inexact, so delivery may come later than the one second requested.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 1000, pendingIntent);
        Toast.makeText(this,"Alarm set in " + " seconds" ,Toast.LENGTH_LONG).show();

    }
    public void getorderAccepted() {
        HashMap<String, String> map = new HashMap<>();
        SharedPreferences sharedPreferences = getSharedPreferences("mobi", Context.MODE_PRIVATE);
        String Token = sharedPreferences.getString("Token", "");
        // The partner ID comes from clientId in the mobi preferences, the same store that holds
        // the token.
        String id = sharedPreferences.getString("clientId", "");

        map.put("PWOID",""+id);
        Log.e("signkk", map.toString());
        APIInterface apiInterface = BASEURL.getRetrofit().create(APIInterface.class);
        Call<List<PWONewAssignPojo>> call = apiInterface.getPWOnewAssignData("bearer " + Token, map);
        call.enqueue(new Callback<List<PWONewAssignPojo>>() {
            @Override
            public void onResponse(Call<List<PWONewAssignPojo>> call, Response<List<PWONewAssignPojo>> response) {
                List<PWONewAssignPojo> pwoMainPOJO = response.body();
                // A null body shows nothing; each order in the list gets its own toast.
                if (response.body() != null) {
                    String strResponse = new Gson().toJson(pwoMainPOJO);
                    Log.e("Response ", "Status r " + strResponse);
                    for (PWONewAssignPojo pojo : pwoMainPOJO) {
                        Toast.makeText(BackgroundService.this, ""+pojo.getOrderID(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<List<PWONewAssignPojo>> call, Throwable t) {
                Log.e("Response ", "Status e " + t.toString());
            }

        });
    }
}
