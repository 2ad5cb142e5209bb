/*
 * Shows safety-promotion items as a growing list of titles; tapping a row opens
 * TypromotionDetailActivity for that item's id. Items arrive in batches through addItems, which
 * appends and reports only the inserted range.
 */
package com.bs.traTwo.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bs.traTwo.R;
import com.bs.traTwo.activity.safetypromotion.TypromotionDetailActivity;
import com.bs.traTwo.bean.SafeTypromotionBean;

import app.data.PrefsStore;

import java.util.ArrayList;
import java.util.List;

public class TypromotionListAdapter extends RecyclerView.Adapter<TypromotionListAdapter.MyViewHolder>{
    public List<SafeTypromotionBean> items = new ArrayList<>();
    public Activity activity;
    public LayoutInflater inflater;

    public TypromotionListAdapter(Activity activity){
        this.activity=activity;
        this.inflater= LayoutInflater.from(activity);
        PrefsStore.getInstance(activity);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * Appends after the existing items and notifies just that range: e.g. with 10 items, adding 5
     * gives size 15, so the insert starts at 15 - 5 = 10 for 5 rows. An empty batch reports a
     * range of zero.
     */
    public void addItems(List<SafeTypromotionBean> items) {
        this.items.addAll(items);
        notifyItemRangeInserted(this.items.size()-items.size(), items.size());
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_tyoromotion_list, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }


    @Override
    public void onBindViewHolder(MyViewHolder ho, final int position) {
        // Any exception while reading the item or setting up the row is caught and dropped,
        // leaving the row as it was.
        try {
            ho.tv_menu_name.setText(items.get(position).getTitle());
            items.get(position).getCODE();


            ho.rl_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id is read when the row is clicked, from the item then at the bound
                    // position.
                    TypromotionDetailActivity.start(items.get(position).getId(), activity);
                }
            });
        }catch (Exception e){

        }


    }


    /**
     * item viewHolder
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_menu_name)
        public TextView tv_menu_name;
        @BindView(R.id.rl_item)
        public RelativeLayout rl_item;


        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }



    }
}
