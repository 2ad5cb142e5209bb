/*
 * Lists other cars with the same row layout and binding as TraMyCarAdapter but without sticky
 * headers, reusing its OnCarClickListener type. A delete-icon tap is handled by the standalone
 * OtherCarDeleteClickListener, which reads cars, activity and the bound position from this adapter
 * to build its confirm sheet and UNBING_VEH event. setCars and setDeleteMode only store values;
 * the rows change when the adapter is next rebound.
 */
package com.bs.traTwo.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bs.traTwo.R;
import com.bs.traTwo.bean.GetVehBean;

import java.util.ArrayList;
import java.util.List;

public class TraOtherCarAdapter extends RecyclerView.Adapter<TraOtherCarAdapter.MyViewHolder> {

    /**
     * Public because OtherCarDeleteClickListener and OtherCarConfirmDeleteListener read it
     * directly; null counts as zero rows.
     */
    public List<GetVehBean> cars = new ArrayList<>();
    public Activity activity;
    public LayoutInflater inflater;
    public TraMyCarAdapter.OnCarClickListener listener;
    public boolean deleteMode = false;

    public TraOtherCarAdapter(Activity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getItemCount() {
        return cars != null ? cars.size() : 0;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.tra_mycar_item, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    public void setDeleteMode(boolean mode) {
        this.deleteMode = mode;
    }

    public void setCars(List<GetVehBean> cars) {
        this.cars = cars;
    }

    @Override
    public void onBindViewHolder(MyViewHolder ho, final int position) {
        // STATE 1 shows the imgDefautCar icon and other values hide it; the delete icon follows
        // deleteMode as read at bind time.
        if (cars.get(position).getSTATE() == 1) {
            ho.imgDefautCar.setVisibility(View.VISIBLE);
        } else {
            ho.imgDefautCar.setVisibility(View.GONE);
        }

        if (deleteMode) {
            ho.imgDelete.setVisibility(View.VISIBLE);
        } else {
            ho.imgDelete.setVisibility(View.GONE);
        }
        ho.tvMyCarNum.setText(cars.get(position).getNUM());
        ho.lyMyCarNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position, cars);
                }
            }
        });
        // Each bind installs a listener holding this adapter and the current position, replacing
        // the recycled holder's old one.
        ho.imgDelete.setOnClickListener(new OtherCarDeleteClickListener(this, position));
    }


    /**
     * item viewHolder
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_myCarNum)
        public TextView tvMyCarNum;
        @BindView(R.id.ly_myCarNum)
        public LinearLayout lyMyCarNum;
        @BindView(R.id.imgDelete)
        public ImageView imgDelete;
        @BindView(R.id.imgDefaultCar)
        public ImageView imgDefautCar;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void setListener(TraMyCarAdapter.OnCarClickListener listener) {
        this.listener = listener;
    }
}
