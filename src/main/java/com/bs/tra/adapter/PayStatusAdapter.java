/*
 * Lists payment-status records in a RecyclerView under sticky headers that group rows by the first
 * six characters of VIODATE. Rows show the amount prefixed with ￥, the formatted date, and payment
 * and handling status texts mapped by CommonUtils. Tapping a row's layout hands the position and
 * the list to the listener. setRecords and addRecords manage the one records list read by both row
 * and header binding.
 */
package com.bs.tra.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bs.tra.R;
import com.bs.traTwo.bean.PayStatusBean;

import app.data.CommonUtils;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

public class PayStatusAdapter extends RecyclerView.Adapter<PayStatusAdapter.MyViewHolder>
        implements StickyRecyclerHeadersAdapter<PayStatusAdapter.MyHeaderViewHolder> {
    public List<PayStatusBean> records = new ArrayList<>();
    public LayoutInflater inflater;
    public PayStatusItemClickListener itemClickListener;

    public PayStatusAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list by reference without any change notification; a null list makes
     * getItemCount report 0.
     */
    public void setRecords(List<PayStatusBean> records) {
        this.records = records;
    }

    @Override
    public int getItemCount() {
        return (null != records ? records.size() : 0);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_payment_status, parent, false);
        return new MyViewHolder(view);
    }

    public void addRecords(List<PayStatusBean> data) {
        records.addAll(data);
        // Notifies only the appended block: 8 existing plus 4 added gives size 12, so positions 8
        // to 11 are inserted.
        notifyItemRangeInserted(records.size()-data.size(), data.size());
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        String logMessage = "onBindViewHolder:" + records.toString();

        // The amount is shown as the record returns it, with no number formatting beyond the ￥
        // prefix.
        holder.illegalMoney.setText("￥"+records.get(position).getVIOMONEY());

        // The date passed here is the same VIODATE whose first six characters decide the header
        // group.
        String time = CommonUtils.formatDateBounded(8, records.get(position).getVIODATE());
        holder.illegalTime.setText(time);

        String payStatus = CommonUtils.getPaymentStatusText(records.get(position).getVIOPAYSTATUS());
        holder.illegalPayStatus.setText(payStatus);

        String dealStatus = CommonUtils.getHandleStatusText(records.get(position).getVIOSTATE());
        holder.illegalDealStatus.setText(dealStatus);

        holder.lyIllegalRecordItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole row layout is the click target here, so a tap anywhere on the row
                // reports its bound position and the full list.
                if (itemClickListener != null)
                    itemClickListener.onItemClick(v, position, records);
            }
        });
    }

    // holder to show record head
    public static class MyHeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.record_head) public TextView recordHead;

        public MyHeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public long getHeaderId(int position) {
        // Records whose VIODATE shares its first six characters share a header id; a VIODATE
        // shorter than six characters makes substring throw.
        return records.get(position).getVIODATE().substring(0,6).hashCode();
    }

    @Override
    public MyHeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_record_head, parent, false);
        return new MyHeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(MyHeaderViewHolder holder, int position) {
        // Header text comes from the VIODATE of the row at position, with 6 given to the formatter
        // to match the grouping prefix.
        String date = CommonUtils.formatChineseYearMonth(6, records.get(position).getVIODATE());
        holder.recordHead.setText(date);
    }

    //点击监听回调接口
    public interface PayStatusItemClickListener {
        void onItemClick(View v, int postion, List<PayStatusBean> records);
    }

    public void setItemClickListener(PayStatusItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Inner class bound by ButterKnife in its constructor, which fills all five view fields.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ill_money)       public TextView illegalMoney;
        @BindView(R.id.ill_time)        public TextView illegalTime;
        @BindView(R.id.ill_pay_status)  public TextView illegalPayStatus;
        @BindView(R.id.ill_deal_status) public TextView illegalDealStatus;
        @BindView(R.id.lyIllegalRecordItem)     public LinearLayout lyIllegalRecordItem;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
