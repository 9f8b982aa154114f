/*
 * Shows the partner's active orders. onCreateView asks for the CALL_PHONE permission, binds a
 * one-column list to orders and then calls data(). data() POSTs the stored partner id, with a
 * bearer token, as a form field. It parses the JSON array reply field by field into Pwoactivepojo
 * rows. A progress dialog opened in data() is dismissed by both the success listener and the error
 * listener. Permission results reach the listener registered in askForPermissions only because
 * onRequestPermissionsResult forwards them to the same handler instance.
 */
package com.valriren.hondapartner.Fragment;

import android.Manifest;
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

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valriren.hondapartner.ActiverecAdapter;
import com.valriren.hondapartner.AppCommonUrl;
import com.valriren.hondapartner.MainController;
import com.valriren.hondapartner.Pojo.Pwoactivepojo;
import com.valriren.hondapartner.R;
import com.valriren.hondapartner.RequestPermissionHandler;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the partner's active orders, fetched with Volley from PwoOrderActive. Rows are appended to
 * orders, which the adapter holds by reference.
 */
public class Active_orders extends Fragment {
    RecyclerView mRecyclerView;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Replaced in onCreateView before the adapter is built, so the adapter holds that later list.
     */
    private ArrayList<Pwoactivepojo> orders = new ArrayList<>();
    ActiverecAdapter adapter_orders;
    ProgressDialog mProgress;
    private RequestPermissionHandler mRequestPermissionHandler;
    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_active_orders, container, false);
        // Must be created before askForPermissions and before any permission result is forwarded
        // to it.
        mRequestPermissionHandler = new RequestPermissionHandler();
        askForPermissions();
        mRecyclerView = view.findViewById(R.id.orderRecycler);
        // A fresh list on each view creation keeps rows from an earlier view out of the new one.
        // It must precede the adapter construction, since the adapter keeps this exact reference.
        orders = new ArrayList<>();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A GridLayoutManager with a span of 1 lays rows out like a vertical list. It replaces the
        // LinearLayoutManager set just above.
        linearLayoutManager = new GridLayoutManager(getActivity(), 1);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        adapter_orders = new ActiverecAdapter(getActivity(), orders);
        mRecyclerView.setAdapter(adapter_orders);
        // The list is still empty here. Rows appear only after the data() response arrives.
        adapter_orders.notifyDataSetChanged();
        data();
        return view;
    }
    public void data() {

        SharedPreferences prefs = getActivity().getSharedPreferences("mobi", Context.MODE_PRIVATE);
        // Both values are final so the anonymous request's getParams and getHeaders can capture
        // them.
        final String tokens = prefs.getString("Token", "");
        final String clientid = prefs.getString("clientId", "");

        mProgress = new ProgressDialog(getActivity());
        mProgress.setMessage("Loading....");
        mProgress.show();
        // Volley delivers both listeners on the main thread, so they can touch the dialog and the
        // adapter directly.
        StringRequest request = new StringRequest(Request.Method.POST, AppCommonUrl.commonURLLogin+"PwoOrderActive", new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                mProgress.dismiss();
                        JSONArray jsonArray;
                        Log.e("apidata",response);
                        try{

                            // The reply must be a top-level array. A non-array reply, or any row
                            // missing one of the keys read below, throws JSONException, which is
                            // caught. Rows added before the failing one stay. For example, if row
                            // 2 of 3 lacks "Model", row 1 is shown and rows 2 and 3 are not.
                            jsonArray = new JSONArray(response);
                            if(jsonArray.length()>0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject c = (JSONObject) jsonArray.get(i);
                                    String ID = c.getString("ID");
                                    String OrderID = c.getString("OrderID");
                                    String VehicleRegNo = c.getString("VehicleRegNo");
                                    String ServiceType = c.getString("ServiceType");
                                    String OrderStatus = c.getString("OrderStatus");
                                    String Model = c.getString("Model");
                                    String ServiceCost = c.getString("ServiceCost");
                                    String ClientAddress_Lat = c.getString("ClientAddress_Lat");
                                    String ClientAddress_Log= c.getString("ClientAddress_Log");
                                    String FullAddress = c.getString("FullAddress");
                                    String PaymentMode = c.getString("PaymentMode");
                                    String AddressType = c.getString("AddressType");
                                    String PwoID = c.getString("PwoID");
                                    String DealerCode = c.getString("DealerCode");
                                    String MobileNo = c.getString("MobileNo");

                                    Pwoactivepojo model = new Pwoactivepojo();
                                    model.setID(ID);
                                    model.setOrderID(OrderID);
                                    model.setVehicleRegNo(VehicleRegNo);
                                    model.setServiceType(ServiceType);
                                    model.setServiceCost(ServiceCost);
                                    model.setOrderStatus(OrderStatus);
                                    model.setModel(Model);
                                    model.setFullAddress(FullAddress);
                                    model.setPaymentMode(PaymentMode);
                                    model.setClientAddressLat(ClientAddress_Lat);
                                    model.setClientAddressLog(ClientAddress_Log);
                                    model.setAddressType(AddressType);
                                    model.setPwoID(PwoID);
                                    model.setDealerCode(DealerCode);
                                    model.setMobileNo(MobileNo);

                                     // Rows are appended and never cleared, so a second call to
                                     // data() on the same list adds the same orders again.
                                     orders.add(model);
                                    adapter_orders.notifyDataSetChanged();
                                }

                            }
                        }catch (JSONException e) {
                            e.printStackTrace();
                        }

            }

        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mProgress.dismiss();
                // The toast uses the RecyclerView's context rather than getActivity().
                Toast.makeText(mRecyclerView.getContext(), "" + error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<>();
                params.put("PWOID", clientid);
                Log.e("activeorderparam", params.toString());


                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                HashMap<String, String> header = new HashMap<>();
                // Produces "bearer <token>", the same form History_orders passes to Retrofit.
                header.put("Authorization", "bearer " + tokens);

                return header;
            }
        };

        MainController.getInstance().addToRequestQueue(request);
        // The policy allows 20000 ms per attempt. Because retry() rethrows every error, no second
        // attempt is made and the error listener receives the first failure. The value returned as
        // the retry count does not change that.
        request.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 20000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 20000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });


    }
    /**
     * Forwards the result to the handler, so the listener registered in askForPermissions gets
     * called.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mRequestPermissionHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Request code 123 ties the system result back to this request inside the handler. On success
     * a toast is shown. On failure nothing happens, and the fragment carries on either way.
     */
    private void askForPermissions() {

        mRequestPermissionHandler.requestPermission(getActivity(), new String[] {
                Manifest.permission.CALL_PHONE
        }, 123, new RequestPermissionHandler.RequestPermissionListener() {
            @Override
            public void onSuccess() {
                Toasty.success(getActivity(), "request permission success", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onFailed() {

            }
        });
    }
}
