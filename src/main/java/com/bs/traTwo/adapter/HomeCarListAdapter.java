/*
 * Lists GetVehBean vehicles by their NUM value and shows a marker image on those whose STATE is 1.
 * The vehicle list and the listener are set from outside, and RecyclerView drives row creation and
 * binding. A tap on a row calls the listener with the bound position and the whole vehicle list.
 */
package com.bs.traTwo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bs.tra.R;
import com.bs.traTwo.bean.GetVehBean;

import app.data.PrefsStore;

import java.util.ArrayList;
import java.util.List;

public class HomeCarListAdapter extends RecyclerView.Adapter<HomeCarListAdapter.MyViewHolder> {
    public OnItemClickListener listener;
    /**
     * Assigned directly by setVehicles and not copied; a null list counts as zero rows.
     */
    public List<GetVehBean> vehicles = new ArrayList<>();
    public LayoutInflater inflater;

    public HomeCarListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        // The store instance returned here is discarded; nothing in this adapter reads it.
        PrefsStore.getInstance(context);
    }

    public void setVehicles(List<GetVehBean> vehicles) {
        this.vehicles = vehicles;
    }

    @Override
    public int getItemCount() {
        if (vehicles != null) {
            return vehicles.size();
        }
        return 0;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(2131492963, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Exceptions during binding, such as an out-of-range position, are caught and dropped
        // silently.
        try {
            holder.tv_car_name.setText(vehicles.get(position).getNUM());
            // STATE 1 shows img_select and any other value sets it to GONE; both branches are
            // needed because a recycled holder keeps the visibility of its previous row.
            if (vehicles.get(position).getSTATE() == 1) {
                holder.img_select.setVisibility(View.VISIBLE);
            } else {
                holder.img_select.setVisibility(View.GONE);
            }
            holder.ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Uses the position captured at bind time; the listener gets the full list
                        // to read the chosen vehicle.
                        listener.onItemClick(v, position, vehicles);
                    }
                }
            });
        } catch (Exception e) {
        }

    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, List<GetVehBean> vehicles);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_car_name)
        public TextView tv_car_name;
        @BindView(R.id.ll_item)
        public LinearLayout ll_item;
        @BindView(R.id.img_select)
        public ImageView img_select;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
