/*
 * Shows category tiles in a RecyclerView, each with a name plus a background and a tag image
 * chosen by the category code. addItems appends to the list and announces the inserted range.
 * Tapping a tile opens TypromotionListActivity through its start method, with that tile's code and
 * the adapter's activity.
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
import com.bs.traTwo.activity.safetypromotion.TypromotionListActivity;
import com.bs.traTwo.bean.SafeTypromotionBean;

import app.data.PrefsStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 交通安全宣传.
 */
public class SafeTypromotionAdapter  extends RecyclerView.Adapter<SafeTypromotionAdapter.MyViewHolder> {
    /**
     * Starts empty so addItems can append straight away.
     */
    public List<SafeTypromotionBean> items=new ArrayList<>();
    public LayoutInflater inflater;
    public Activity activity;
    /**
     * Keeps the activity so tile taps can start the list screen from it.
     */
    public SafeTypromotionAdapter(Activity activity) {
        this.activity=activity;
        inflater= LayoutInflater.from(activity);
        PrefsStore.getInstance(activity);
    }
    @Override
    public int getItemCount() {
        // A null list counts as no rows.
        if(items!=null){
            return items.size();
        }
        return 0;
    }
    /**
     * Throws if items is null. Rows added start at the old size; for example, 4 existing plus 2
     * new inserts rows 4 and 5.
     */
    public void  addItems(List<SafeTypromotionBean> items){
        this.items.addAll(items);
        this.notifyItemRangeInserted(this.items.size()-items.size(),items.size());
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(2131492973, parent, false);
        return new MyViewHolder(view);
    }
    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Any exception while binding is caught and discarded, and the later steps for that row
        // are skipped. This includes a null code reaching the String switch, which throws
        // NullPointerException.
        try {
            holder.tv_menu_name.setText(items.get(position).getNAME());
            // background and tag image depend on the category code
            switch (items.get(position).getCODE()){
                // Only codes 001 to 004 are matched; any other code leaves both backgrounds as
                // they were.
                case "001":
                    holder.rl_item.setBackgroundResource(2131230829);
                    holder.rl_tag.setBackgroundResource(2131230871);
                    break;
                case "002":
                    holder.rl_item.setBackgroundResource(2131230832);
                    holder.rl_tag.setBackgroundResource(2131230872);
                    break;
                case "003":
                    holder.rl_item.setBackgroundResource(2131230845);
                    holder.rl_tag.setBackgroundResource(2131230874);
                    break;
                case "004":
                    holder.rl_item.setBackgroundResource(2131230833);
                    holder.rl_tag.setBackgroundResource(2131230873);
                    break;
            }
            // The listener reads items.get(position) at tap time, using the position captured at
            // this bind.
            holder.rl_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TypromotionListActivity.start(items.get(position).getCODE(), activity);
                }
            });
        } catch (Exception e) {
        }
    }
    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_menu_name)
        public TextView tv_menu_name;
        @BindView(R.id.rl_item)
        public RelativeLayout rl_item;
        @BindView(R.id.rl_tag)
        public RelativeLayout rl_tag;
        public MyViewHolder(View view) {
            super(view);
            // Binds the three fields before onBindViewHolder uses them.
            ButterKnife.bind(this, view);
        }
    }

}
