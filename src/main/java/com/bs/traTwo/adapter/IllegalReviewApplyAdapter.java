/*
 * Lists violation records for a review request, grouped under sticky headers. Each row shows the
 * record's amount, score, date, address and description. A tap on a row is passed, with its
 * position and the whole list, to the registered ItemClickListener. Records whose VIODATE starts
 * with the same six characters share a header id, and the header text is built by
 * CommonUtils.formatChineseYearMonth. setRecords replaces the list without notifying, while
 * appendRecords extends it and reports the inserted range.
 */
package com.bs.traTwo.adapter;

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
import com.bs.traTwo.bean.ApplyIllegalReviewBean;

import app.data.CommonUtils;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请违法复核的适配器
 */
public class IllegalReviewApplyAdapter extends RecyclerView.Adapter<IllegalReviewApplyAdapter.MyViewHolder> implements StickyRecyclerHeadersAdapter<IllegalReviewApplyAdapter.MyHeaderViewHolder> {

    public LayoutInflater inflater;
    /**
     * Shared by reference with whoever last called setRecords, so appendRecords also grows that
     * caller's list.
     */
    public List<ApplyIllegalReviewBean> records = new ArrayList<>();

    public IllegalReviewApplyAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setRecords(List<ApplyIllegalReviewBean> records) {
        this.records = records;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows; appendRecords on a null list would still throw.
        if (records != null) {
            return records.size();
        } else {
            return 0;
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_illegal_review_item, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * With 10 records shown and 5 appended, the list grows to 15 and positions 10 to 14 are
     * reported as inserted.
     */
    public void appendRecords(List<ApplyIllegalReviewBean> records){
        this.records.addAll(records);
        // The inserted range covers only the new tail positions, which were not shown before.
        notifyItemRangeInserted(this.records.size() - records.size(), records.size());
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        String viodate = records.get(position).getVIODATE();
        viodate = CommonUtils.formatDateBounded(8, viodate);

        // The amount is prefixed with a yuan sign, and the score line is always labelled as
        // unprocessed.
        holder.tvIllegalBill.setText("￥" + records.get(position).getVIOMONEY());
        holder.tvIllegalType.setText("违法记分:" + records.get(position).getVIOMARK() + " (未处理)");
        holder.tvIllegalTime.setText(viodate);
        holder.tvIllegalAddress.setText(records.get(position).getVIOADDRESS());
        holder.tvIllegalDetail.setText(records.get(position).getVIOINF());

        holder.lyIllegalRecordItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a registered listener, taps are ignored.
                if(itemClickListener != null){
                    itemClickListener.onItemClick(v, position, records);
                }
            }
        });
    }


    /**
     * VIODATE must have at least six characters, or substring throws. Two records whose dates
     * begin with the same six characters get equal ids and fall under one header.
     */
    @Override
    public long getHeaderId(int position) {
        String viodate = records.get(position).getVIODATE();
        return viodate.substring(0, 6).hashCode();
    }

    @Override
    public MyHeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.adapter_illegal_query_record_head, parent, false);
        return new MyHeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(MyHeaderViewHolder holder, int position) {
        // The header text is taken from the record at the given position, so every record under
        // one header must give the same label.
        String viodate = records.get(position).getVIODATE();
        viodate = CommonUtils.formatChineseYearMonth(6, viodate);
        holder.recordHead.setText(viodate);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_illegal_bill)
        public TextView tvIllegalBill;
        @BindView(R.id.tv_illegal_type)
        public TextView tvIllegalType;
        @BindView(R.id.tv_illegal_time)
        public TextView tvIllegalTime;
        @BindView(R.id.tv_illegal_address)
        public TextView tvIllegalAddress;
        @BindView(R.id.tv_illegal_detail)
        public TextView tvIllegalDetail;
        @BindView(R.id.ly_illegal_record_item)
        public LinearLayout lyIllegalRecordItem;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class MyHeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.record_head)
        public TextView recordHead;
        public MyHeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Set through setItemClickListener and checked for null on every tap.
     */
    public ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    /**
     * Receives the full list with the position, so the handler can read the tapped record or its
     * neighbours.
     */
    public interface ItemClickListener{
        void onItemClick(View view, int position, List<ApplyIllegalReviewBean> list);
    }
}
