/*
 * Shows a list of active orders as cards, each with its order ID, registration number and model,
 * backed by the list passed to the constructor. RecyclerView inflates one card per holder and
 * binds a row by position. Each card's details button opens DetailActivity with that order's
 * fields as extras. The list is kept by reference, so changes to it appear only after the owner
 * notifies the adapter.
 */
package com.valriren.hondapartner;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valriren.hondapartner.Pojo.Pwoactivepojo;

import java.util.ArrayList;

public class ActiverecAdapter extends RecyclerView.Adapter<ActiverecAdapter.ViewHolder> {


    Context context;
    ArrayList<Pwoactivepojo> list;


    public ActiverecAdapter(Context context, ArrayList<Pwoactivepojo> list) {
        this.context = context;
        this.list = list;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // attachToRoot is false because RecyclerView adds the view itself; the parent only
        // supplies layout params.
        View view = layoutInflater.inflate(R.layout.order_card, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // order is final so the click listener keeps this row's data; rebinding a recycled holder
        // replaces the listener with one for the new row.
        final Pwoactivepojo order = list.get(position);

        holder.orderId.setText(order.getOrderID());
        holder.regNo.setText(order.getVehicleRegNo());
        holder.model.setText(order.getModel());
        holder.tvviewdetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extra keys must match the ones DetailActivity reads, which reads totalamount
                // with getString.
                Intent i = new Intent(context, DetailActivity.class);
                i.putExtra("orderid", order.getOrderID());
                i.putExtra("regno", order.getVehicleRegNo());
                i.putExtra("model", order.getModel());
                i.putExtra("address", order.getFullAddress());
                i.putExtra("totalamount", order.getServiceCost());
                i.putExtra("paymethod", order.getPaymentMode());
                context.startActivity(i);
            }
        });

    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;

        public TextView txtss;
        public TextView orderId;
        public LinearLayout layout1;
        public TextView registrationNumber;
        public TextView regNo;
        public TextView modelText;
        public TextView model;
        public TextView distanceText;
        public TextView distanceDigit;
        public Button tvviewdetails;

        /**
         * Each view is looked up once per holder, so binding does not search the card layout
         * again.
         */
        public ViewHolder(@NonNull View itemView) {

            super(itemView);
            this.rootView = itemView;
            txtss = rootView.findViewById(R.id.txtss);
            orderId = rootView.findViewById(R.id.orderId);
            layout1 = rootView.findViewById(R.id.layout1);
            registrationNumber = rootView.findViewById(R.id.registrationNumber);
            regNo = rootView.findViewById(R.id.regNo);
            modelText = rootView.findViewById(R.id.modelText);
            model = rootView.findViewById(R.id.model);
            distanceText = rootView.findViewById(R.id.distanceText);
            distanceDigit = rootView.findViewById(R.id.distanceDigit);
            tvviewdetails = rootView.findViewById(R.id.tvviewdetails);

        }
    }
}
