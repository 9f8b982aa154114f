/*
 * Renders order history cards from a list of history records. Each bind turns the record's fields
 * into text, prefixes the cost with a rupee sign, fixes the fuel type to Petrol and hides the map
 * icon. The view type and the item id both equal the row position.
 */
package com.valriren.hondapartner;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valriren.hondapartner.Pojo.Pwohistorypojo;

import java.util.ArrayList;
import java.util.List;

public class Adapter_Orders2 extends RecyclerView.Adapter<Adapter_Orders2.ViewHolder> {

    private Context context;
    private ArrayList<Pwohistorypojo> list;
    private AdapterView.OnItemClickListener onItemClickListener;
    Adapter_Orders2 adapter_orders;
    Bitmap bitmap;
    ArrayList<Pwohistorypojo> players;

    ArrayList<String> checkedFriends = new ArrayList<String>();
    int i = 1;
    List<String> models = new ArrayList<>();

    public Adapter_Orders2(Context context, ArrayList<Pwohistorypojo> list) {
        this.context = context;
        this.list = list;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.orders_card, parent, false);

        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // The record ID is written to the error log on every bind.
        Pwohistorypojo pwohistorypojo = list.get(position);

        Log.e("orderkiid",String.valueOf(pwohistorypojo.getID()));

        // String.valueOf turns each field into text. A null reference becomes the literal text
        // null instead of throwing, and a number such as 450 becomes "450".
        String resOrder_id = String.valueOf(pwohistorypojo.getOrderID());
        String resReg_No = String.valueOf(pwohistorypojo.getVehicleRegNo());
        String resServiceType = String.valueOf(pwohistorypojo.getServiceType());
        String resServiceDate = String.valueOf(pwohistorypojo.getServiceCompleteTime());
        String resOrderCost = String.valueOf(pwohistorypojo.getServiceCost());
        String resOrderStatus = String.valueOf(pwohistorypojo.getOrderStatus());
        String resModel =String.valueOf(pwohistorypojo.getModel());

        holder.mOrderId.setText(resOrder_id);
        holder.mServiceType.setText(resServiceType);
        holder.mServiceDate.setText(resServiceDate);
        // With a cost of 450 the label reads ₹450; a null cost reads ₹null.
        holder.mOrderCost.setText("₹" + resOrderCost );
        holder.mOrderStatus.setText(resOrderStatus);
        // Fuel type is not taken from the record, so every card shows Petrol.
        holder.mFuelType.setText("Petrol");

        holder.mMakemodel.setText(resModel);

        holder.mViewMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        holder.mFeedbackkalayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        holder.mCallToCre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The map icon is hidden on every bind, so no history card shows it.
        holder.mOpenGoogleMap.setVisibility(View.GONE);
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        // Row ids equal positions, so an id identifies a row only until the list changes order or
        // size.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes each row its own view type. RecyclerView keeps a recycled
        // pool per view type, so a holder is reused only for the same position.
        return position;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView idac, mMakemodel;
        TextView mOrderId, mRegNo, mServiceType, mServiceDate, mServiceTimeSlot, mOrderStatus,
                mServicesList, mOrderCost, mFuelType;
        ImageView mImageVehicle;
        TextView mViewMore;
        LinearLayout mFeedbackkalayout;
        ImageView mCallToCre, mOpenGoogleMap;

        /**
         * Views are looked up once per holder. Fields that binding never sets keep the content the
         * layout gives them.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            idac = itemView.findViewById(R.id.acid);
            mOrderId = itemView.findViewById(R.id.orderId);
            mMakemodel = itemView.findViewById(R.id.maekmodel);
            mRegNo = itemView.findViewById(R.id.registrationNo);
            mServiceType = itemView.findViewById(R.id.serviceType);
            mServiceDate = itemView.findViewById(R.id.serviceDate);
            mServiceTimeSlot = itemView.findViewById(R.id.serviceTimeSlot);
            mOrderStatus = itemView.findViewById(R.id.orderStatus);
            mServicesList = itemView.findViewById(R.id.servicesList);
            mOrderCost = itemView.findViewById(R.id.costOrder);
            mFuelType = itemView.findViewById(R.id.fuelType);
            mImageVehicle = itemView.findViewById(R.id.vehicleImage);
            mViewMore = itemView.findViewById(R.id.viewMore);
            mFeedbackkalayout = itemView.findViewById(R.id.feedbackkalayout);
            mCallToCre = itemView.findViewById(R.id.callingToCre);
            mOpenGoogleMap = itemView.findViewById(R.id.opemMap);
        }
    }

}
