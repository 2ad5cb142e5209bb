/*
 * Shows booking records in a RecyclerView and groups them under sticky headers keyed by the first
 * six characters of each record's SUBDATE. The adapter reads one records list for rows and headers
 * alike: setRecords swaps it by reference and addRecords appends with a range notification. Each
 * row shows vehicle number, creation time, booking number, unit, status, address and booked date
 * with time. Its cancel button passes the tap to the registered listener together with the row
 * position and the whole list.
 */
package com.bs.tra.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bs.tra.R;
import com.bs.traTwo.bean.MyBookRecordBean;

import app.data.CommonUtils;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyBookRecordAdapter extends RecyclerView.Adapter<MyBookRecordAdapter.MyViewHolder>
        implements StickyRecyclerHeadersAdapter<MyBookRecordAdapter.MyHeaderViewHolder> {
    public List<MyBookRecordBean> records = new ArrayList<>();
    public LayoutInflater inflater;
    public BookRecordItemClickListener itemClickListener;

    public MyBookRecordAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * The list is taken by reference and no change is announced, so rows already on screen keep
     * their old content until something notifies the adapter; a null list makes getItemCount
     * report 0.
     */
    public void setRecords(List<MyBookRecordBean> records) {
        this.records = records;
    }

    @Override
    public int getItemCount() {
        return (null != records ? records.size() : 0);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_my_book_record, parent, false);
        return new MyViewHolder(view);
    }

    public void addRecords(List<MyBookRecordBean> data) {
        records.addAll(data);
        // The inserted range starts at the old size: with 10 records and 5 added, size becomes 15
        // and rows 10 to 14 are announced.
        notifyItemRangeInserted(records.size()-data.size(), data.size());
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        String logMessage = "onBindViewHolder:" + records.toString();

        holder.tvVehNum.setText(records.get(position).getNUM());

        String time = records.get(position).getCREATEDATE();
        holder.tvTime.setText(CommonUtils.formatCompactDate(time));

        holder.tvBookNo.setText(records.get(position).getNO());
        holder.tvUnit.setText(records.get(position).getF_NAME());

        // Only state "0" shows the cancel button; "1" and "3" hide it, and any other value changes
        // neither the status text nor the button.
        String OPRSTATE = records.get(position).getOPRSTATE();

        //办理状态
        if("0".equals(OPRSTATE)) {
            holder.tvBookStatue.setText("未办理");
            holder.btCancle.setVisibility(View.VISIBLE);
        } else if("1".equals(OPRSTATE)) {
            holder.tvBookStatue.setText("已办理");
            holder.btCancle.setVisibility(View.GONE);
        } else if("3".equals(OPRSTATE)) {
            holder.tvBookStatue.setText("取消");
            holder.btCancle.setVisibility(View.GONE);
        }

        holder.tvAddress.setText(records.get(position).getDEPTADDRESS());

        String stime = records.get(position).getSUBTIME();
        // SUBDATE goes through the compact-date formatter, while SUBTIME is appended unchanged
        // after a single space.
        holder.tvBookTime.setText(CommonUtils.formatCompactDate(records.get(position).getSUBDATE()) + " " + stime);

        //点击取消预约
        holder.btCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback gets the position captured when this row was bound, plus the full
                // list, so the listener looks up the record itself; with no listener set the tap
                // does nothing.
                if (itemClickListener != null)
                    itemClickListener.onItemClick(v, position, records);
            }
        });
    }

    // holder to show record head
    public static class MyHeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.record_head) public TextView recordHead;

        /**
         * ButterKnife.bind fills recordHead through the matching header binding class.
         */
        public MyHeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public long getHeaderId(int position) {
        // Rows whose SUBDATE shares its first six characters get the same id and share one header,
        // e.g. "20180501" and "20180515" both hash "201805"; a SUBDATE shorter than six characters
        // makes substring throw.
        return records.get(position).getSUBDATE().substring(0,6).hashCode();
    }

    @Override
    public MyHeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_record_head, parent, false);
        return new MyHeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(MyHeaderViewHolder holder, int position) {
        // The header text is built from the SUBDATE of the row at position, with 6 passed to the
        // formatter, the same prefix length getHeaderId groups by.
        String date = CommonUtils.formatChineseYearMonth(6, records.get(position).getSUBDATE());
        holder.recordHead.setText(date);
    }

    //点击监听回调接口
    public interface BookRecordItemClickListener {
        /**
         * postion is the adapter position the tapped row was bound with; records is the adapter's
         * current list, not a copy.
         */
        void onItemClick(View v, int postion, List<MyBookRecordBean> records);
    }

    public void setItemClickListener(BookRecordItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * A non-static inner class, so each holder also keeps a reference to its adapter; the
     * constructor binds all nine views at once.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvVehNum)    public TextView tvVehNum;
        @BindView(R.id.tvBookNo)    public TextView tvBookNo;
        @BindView(R.id.tvUnit)     public TextView tvUnit;
        @BindView(R.id.tvBookStatue)    public TextView tvBookStatue;
        @BindView(R.id.tvAddress)   public TextView tvAddress;
        @BindView(R.id.tvTime)      public TextView tvTime;
        @BindView(R.id.tvBookTime)  public TextView tvBookTime;
        @BindView(R.id.btCancle)    public Button btCancle;
        @BindView(R.id.lyMyIllegalRecord)   public LinearLayout lyMyIllegalRecord;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
