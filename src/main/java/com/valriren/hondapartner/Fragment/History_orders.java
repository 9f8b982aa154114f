/*
 * Shows the partner's past orders, fetched with Retrofit's getHistoryOrderList using the stored
 * partner id and a bearer token. The view starts with a HistoryrecAdapter. When a non-empty reply
 * arrives, its rows are appended to orders and a new Adapter_Orders2 over that list replaces it. A
 * reply counts as empty when its Gson serialization is exactly "[{}]". That is the output Gson
 * gives, by default, for a one-element list whose fields are all null.
 */
package com.valriren.hondapartner.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.valriren.hondapartner.APIHelper.APIInterface;
import com.valriren.hondapartner.APIHelper.BASEURL;
import com.valriren.hondapartner.Adapter_Orders2;
import com.valriren.hondapartner.HistoryrecAdapter;
import com.valriren.hondapartner.Pojo.Pwohistorypojo;
import com.valriren.hondapartner.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class History_orders extends Fragment {
    RecyclerView mRecyclerView;
     private LinearLayoutManager linearLayoutManager;
    private ArrayList<Pwohistorypojo> orders = new ArrayList<>();
    Adapter_Orders2 adapter_orders;
    ProgressDialog mProgress;
    String mobile,tokens,clientid;

    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
       View view =  inflater.inflate(R.layout.fragment_history_orders, container, false);
        mRecyclerView = view.findViewById(R.id.hisrec);
        // Fresh list per view creation, so history from an earlier view is not carried over.
        orders = new ArrayList<>();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter_orders = new Adapter_Orders2(getActivity(), orders);
        linearLayoutManager = new GridLayoutManager(getActivity(), 1);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // This local adapter is separate from the field of the same name. It stays on the view
        // until a non-empty response installs an Adapter_Orders2 over orders.
        HistoryrecAdapter adapter_orders = new HistoryrecAdapter(getActivity());
        mRecyclerView.setAdapter(adapter_orders);
        adapter_orders.notifyDataSetChanged();
        data();
        return view;
    }
    public void data() {
        SharedPreferences prefs = getActivity().getSharedPreferences("mobi", Context.MODE_PRIVATE);
        mobile = prefs.getString("mob", "");
        tokens = prefs.getString("Token", "");
        clientid = prefs.getString("clientId", "");

        mProgress = new ProgressDialog(getActivity());
        mProgress.setMessage("Loading....");
        mProgress.show();
        // A new service proxy is created from the shared Retrofit instance on each call.
        APIInterface apiInterface = BASEURL.getRetrofit().create(APIInterface.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("PWOID", clientid);
        String token = "bearer "+tokens;
        Log.e("paramofer", params.toString());
        Call<List<Pwohistorypojo>> dataPojoCall = apiInterface.getHistoryOrderList(token,params);
        // The call runs asynchronously, and on Android Retrofit delivers both callbacks on the
        // main thread.
        dataPojoCall.enqueue(new Callback<List<Pwohistorypojo>>() {
            @Override
            public void onResponse(Call<List<Pwohistorypojo>> call, Response<List<Pwohistorypojo>> response) {
                // For a non-2xx reply the body is null and serializes to "null". That does not
                // match "[{}]", so control takes the else branch. Iterating the null body then
                // throws and is caught, after the dialog has already been dismissed.
                String json = new Gson().toJson(response.body());
                Log.e("goodresponse",json);
                if (json.equals("[{}]")) {
                    mProgress.dismiss();
                } else {

                    try {
                        mProgress.dismiss();
                        List<Pwohistorypojo> body = response.body();
                        // Rows are appended without clearing, so calling data() again repeats
                        // them.
                        for (Pwohistorypojo model : body) {
                            orders.add(model);
                            Log.e("offerpojo", model.toString());

                        }
                        // A new adapter is installed on each successful reply, replacing whichever
                        // adapter the view held.
                        adapter_orders = new Adapter_Orders2(getActivity(), orders);
                        mRecyclerView.setAdapter(adapter_orders);
                        adapter_orders.notifyDataSetChanged();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(Call<List<Pwohistorypojo>> call, Throwable t) {
                // Reached only for network or conversion failures. HTTP error statuses go to
                // onResponse instead.
                mProgress.dismiss();
                Toast.makeText(mRecyclerView.getContext(), "" + t.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
