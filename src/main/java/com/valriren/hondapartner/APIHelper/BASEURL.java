package com.valriren.hondapartner.APIHelper;

import android.os.Handler;
import android.os.Looper;

import com.valriren.hondapartner.AppCommonUrl;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client for the partner API on AppCommonUrl.commonURLLogin. Callbacks run on
 * the main thread, so they may touch views.
 */
public class BASEURL {

    public static Retrofit getRetrofit() {
        return new Retrofit.Builder()
                .baseUrl(AppCommonUrl.commonURLLogin)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }
}
