/*
 * Shows violation records in a RecyclerView whose rows are grouped under sticky headers by the
 * year and month of each record's violation date. The records list is the one state that the row,
 * header and click code share: setRecords swaps it, addRecords appends to it, and every bind and
 * header call indexes it by adapter position. Row clicks go to the OnItemClickListener set through
 * setOnItemClickListener, if there is one.
 */
package com.bs.tra.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.data.CommonUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bs.traTwo.bean.IllegalRecordBean;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 违法记录列表（有粘性标题）
 */
public class IllegalRecordAdapter extends RecyclerView.Adapter<IllegalRecordAdapter.MyViewHolder> implements StickyRecyclerHeadersAdapter<IllegalRecordAdapter.MyHeaderViewHolder> {

    /**
     * Starts empty rather than null; setRecords may still put null here, which getItemCount
     * reports as zero rows, but addRecords and the bind methods need a non-null list.
     */
    public List<IllegalRecordBean> records = new ArrayList<>();
    public LayoutInflater inflater;
    public OnItemClickListener listener;

    public IllegalRecordAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list object itself and sends no change notification of its own.
     */
    public void setRecords(List<IllegalRecordBean> records) {
        this.records = records;
    }

    public List<IllegalRecordBean> getRecords() {
        return records;
    }

    @Override
    public int getItemCount() {
        return records != null ? records.size() : 0;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        String debugText = "onBindViewHolder:" + records.toString();
        String d = CommonUtils.formatDateBounded(8, records.get(position).getVIODATE());
        holder.tvIllegalBill.setText("￥" + records.get(position).getVIOMONEY());
        holder.tvIllegalType.setText("违法记分:" + records.get(position).getVIOMARK() + " (未处理)");
        holder.tvIllegalTime.setText(d);
        holder.tvIllegalAddress.setText(records.get(position).getVIOADDRESS());
        holder.tvIllegalDetail.setText(records.get(position).getVIOINF());
        // The handler keeps the position from this bind and passes the whole records list so the
        // listener can look the row up.
        holder.lyIllegalRecordItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(view, position, records);
                }
            }
        });
    }

    // 按违法日期的年月分组
    @Override
    public long getHeaderId(int position) {
        // Rows whose VIODATE shares its first six characters get the same id and so one header;
        // for a date such as "20190315" the key is "201903". The date needs at least six
        // characters, or substring throws.
        return records.get(position).getVIODATE().substring(0, 6).hashCode();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = inflater.inflate(2131492972, parent, false);
        return new MyViewHolder(inflate);
    }

    @Override
    public MyHeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View inflate = inflater.inflate(2131492961, parent, false);
        return new MyHeaderViewHolder(inflate);
    }

    @Override
    public void onBindHeaderViewHolder(MyHeaderViewHolder viewHolder, int position) {
        String d = CommonUtils.formatChineseYearMonth(6, records.get(position).getVIODATE());
        viewHolder.recordHead.setText(d);
    }


    /**
     * Not static, so each row holder keeps a reference to its adapter.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(2131297037)
        public TextView tvIllegalBill;
        @BindView(2131297053)
        public TextView tvIllegalType;
        @BindView(2131297052)
        public TextView tvIllegalTime;
        @BindView(2131297035)
        public TextView tvIllegalAddress;
        @BindView(2131297046)
        public TextView tvIllegalDetail;
        @BindView(2131296707)
        public LinearLayout lyIllegalRecordItem;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class MyHeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(2131296851)
        public TextView recordHead;

        public MyHeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, List<IllegalRecordBean> records);
    }

    /**
     * Appends and notifies only the new range: with 10 records and 5 added, the size becomes 15
     * and items 10 to 14 are reported inserted.
     */
    public void addRecords(List<IllegalRecordBean> item) {
        records.addAll(item);
        notifyItemRangeInserted(records.size() - item.size(), item.size());
    }


}
