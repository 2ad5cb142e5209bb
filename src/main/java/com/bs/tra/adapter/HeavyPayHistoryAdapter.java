/*
 * Displays HeavyPayHistoryEntity objects, one row per entity, copying seven entity values into
 * seven text views. The adapter keeps the list reference passed to its constructor and has no
 * setter. Changes must therefore be made to that same list, followed by a notify call from
 * outside. Rows are inflated from the heavypayhistoryadapter layout and bound through ButterKnife
 * in the holder.
 */
package com.bs.tra.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bs.tra.R;
import com.bs.tra.entity.HeavyPayHistoryEntity;

import java.util.ArrayList;
import java.util.List;

public class HeavyPayHistoryAdapter extends RecyclerView.Adapter<HeavyPayHistoryAdapter.MyViewHolder> {

    /**
     * This empty list is replaced by the constructor argument before the adapter is used.
     */
    public List<HeavyPayHistoryEntity> entities = new ArrayList<>();
    public LayoutInflater inflater;

    public HeavyPayHistoryAdapter(Context context, List<HeavyPayHistoryEntity> entities) {
        this.entities = entities;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The entity is read once per bind, and each of its seven values goes straight into the
        // matching view.
        HeavyPayHistoryEntity entity = entities.get(position);
        holder.tv_num.setText(entity.getNum());
        holder.tv_cast_no.setText(entity.getCastNo());
        holder.tv_vio_datetime.setText(entity.getVioDateTime());
        holder.tv_order_no.setText(entity.getOrdNo());
        holder.tv_platform.setText(entity.getPlatform());
        holder.tv_tran_date.setText(entity.getTranDate());
        holder.tv_order_price.setText(entity.getPayMoney());
    }


    @Override
    public int getItemCount() {
        // Counts the constructor's list, so that list must be non-null.
        return entities.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView can attach the row itself.
        View view = inflater.inflate(R.layout.heavypayhistoryadapter, parent, false);
        return new MyViewHolder(view);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_num)
        public TextView tv_num;
        @BindView(R.id.tv_cast_no)
        public TextView tv_cast_no;
        @BindView(R.id.tv_vio_datetime)
        public TextView tv_vio_datetime;
        @BindView(R.id.tv_order_no)
        public TextView tv_order_no;
        @BindView(R.id.tv_platform)
        public TextView tv_platform;
        @BindView(R.id.tv_tran_date)
        public TextView tv_tran_date;
        @BindView(R.id.tv_order_price)
        public TextView tv_order_price;

        public MyViewHolder(View itemView) {
            super(itemView);
            // Fills the seven fields through HeavyPayHistoryAdapter$MyViewHolder_ViewBinding.
            ButterKnife.bind(this, itemView);
        }
    }
}
