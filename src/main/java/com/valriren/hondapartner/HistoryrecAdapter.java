package com.valriren.hondapartner;

import android.content.Context;

import com.valriren.hondapartner.Pojo.Pwohistorypojo;

import java.util.ArrayList;

/**
 * The empty history list shown until rows arrive.
 */
public class HistoryrecAdapter extends Adapter_Orders2 {

    public HistoryrecAdapter(Context context) {
        super(context, new ArrayList<Pwohistorypojo>());
    }
}
