/*
 * Lists review records in a RecyclerView, with sticky headers that group rows by the first six
 * characters of VIODATE. setRecords swaps in a new list without refreshing the view, while
 * appendRecords adds to the list and announces the inserted range. Each bind copies the number,
 * date, address, status, result text and two formatted times into the row. Taps go to the
 * itemClickListener field with the position and the whole list.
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

import com.bs.traTwo.R;
import com.bs.traTwo.bean.IllegaReviewStatueBean;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import app.data.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 0:未处理 1：已处理 2：处理失败
 */
public class IllegalReviewStatueAdapter extends RecyclerView.Adapter<IllegalReviewStatueAdapter.MyViewHolder> implements StickyRecyclerHeadersAdapter<IllegalReviewStatueAdapter.MyHeaderViewHolder> {
    /**
     * Starts empty so appendRecords can add before any setRecords. After setRecords the field
     * holds the caller's own list, which appendRecords then changes in place.
     */
    public List<IllegaReviewStatueBean> records = new ArrayList<>();

    public LayoutInflater inflater;

    public IllegalReviewStatueAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Does not notify the RecyclerView, so the caller must refresh it after replacing the list.
     */
    public void setRecords(List<IllegaReviewStatueBean> records) {
        this.records = records;
    }

    @Override
    public int getItemCount() {
        // A null list counts as no rows.
        if (records != null)
            return records.size();
        else
            return 0;
    }

    @Override
    public IllegalReviewStatueAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(2131492975, parent, false);
        return new MyViewHolder(view);
    }

    public void appendRecords(List<IllegaReviewStatueBean> records) {
        this.records.addAll(records);
        // The new rows start at the old size. For example, 10 existing rows plus 5 appended gives
        // size 15, so rows 10 to 14 are inserted.
        this.notifyItemRangeInserted(this.records.size() - records.size(), records.size());
    }

    @Override
    public void onBindViewHolder(final IllegalReviewStatueAdapter.MyViewHolder holder, final int position) {
        // The + "" concatenation always yields a String, so the CharSequence form of setText is
        // used whatever the getter returns.
        holder.tvIllegalNo.setText(records.get(position).getVIONO() + "");

        String date = records.get(position).getVIODATE();
        holder.tvIllegalDate.setText(CommonUtils.formatCompactDate(date));
        holder.tvIllegalAddress.setText(records.get(position).getVIOADDRESS() + "");
        int OPRSTATUS = records.get(position).getOPRSTATUS();
        // Any status other than 0, 1 or 2 sets no text, so the view keeps whatever it showed
        // before.
        if (OPRSTATUS == 0) {
            holder.tvIllegalDealStatue.setText("未处理");
        } else if (OPRSTATUS == 1) {
            holder.tvIllegalDealStatue.setText("已处理");
        } else if (OPRSTATUS == 2) {
            holder.tvIllegalDealStatue.setText("处理失败");
        }
        holder.tvIllegalDealInfo.setText(records.get(position).getOPRINFO() + "");

        // Date and time come as two fields and are joined before one formatting call.
        String fStr = records.get(position).getFDATE() + records.get(position).getFTIME();
        String applyTime = CommonUtils.formatDateTimeCompact(fStr);
        holder.tvIllegalApplyTime.setText(applyTime);

        String oprReturnStr = records.get(position).getOPRRESPDATE();
        String oprReturn = CommonUtils.formatDateTimeCompact(oprReturnStr);
        holder.tvIllegalDealTime.setText(oprReturn);


        // The listener captures position at bind time and hands over the live records list. When
        // itemClickListener is null the tap does nothing.
        holder.lyIllegalRecordItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position, records);
                }
            }
        });

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_illegal_no)
        public TextView tvIllegalNo;
        @BindView(R.id.tv_illegal_date)
        public TextView tvIllegalDate;
        @BindView(R.id.tv_illegal_address)
        public TextView tvIllegalAddress;
        @BindView(R.id.tv_illegal_deal_statue)
        public TextView tvIllegalDealStatue;
        @BindView(R.id.tv_illegal_deal_info)
        public TextView tvIllegalDealInfo;
        @BindView(R.id.tv_illegal_deal_time)
        public TextView tvIllegalDealTime;
        @BindView(R.id.ly_illegal_record_item)
        public LinearLayout lyIllegalRecordItem;
        @BindView(R.id.tv_illegal_apply_time)
        public TextView tvIllegalApplyTime;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Assigned directly by the caller; while it is null, row taps have no effect.
     */
    public ItemClickListener itemClickListener;

    public interface ItemClickListener {
        void onItemClick(View view, int position, List<IllegaReviewStatueBean> records);
    }

    /**
     * 悬浮栏
     */
    @Override
    public long getHeaderId(int position) {
        // Rows whose VIODATE values share the first six characters get equal ids and so sit under
        // one header. For example, 20190315 and 20190328 both give 201903.
        return records.get(position).getVIODATE().substring(0, 6).hashCode();
    }


    @Override
    public MyHeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = inflater.inflate(2131492961, parent, false);
        return new MyHeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(MyHeaderViewHolder holder, int position) {
        // The header library passes a row position from the group, so the label comes from that
        // row's VIODATE.
        String dateStr = CommonUtils.formatChineseYearMonth(6, records.get(position).getVIODATE());
        holder.recordHead.setText(dateStr);
    }

    public static class MyHeaderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.record_head)
        public TextView recordHead;

        /**
         * ButterKnife.bind fills recordHead through the header binding class, so it must run
         * before the field is read.
         */
        public MyHeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
