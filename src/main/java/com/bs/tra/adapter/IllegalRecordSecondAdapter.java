/*
 * Lists violation records under sticky year-and-month headers like IllegalRecordAdapter, and adds
 * a check box on rows whose VIOTYPE is "D" plus review and reservation status texts. Checked state
 * lives in two places that the check box listener keeps in step: each record's own check flag,
 * which binding reads back, and checkedPositions, keyed by adapter position. The check box tag
 * carries the position from onBindViewHolder to that listener. Row clicks go to the
 * OnSecondItemClickListener, if one is set.
 */
package com.bs.tra.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.data.CommonUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bs.tra.R;
import com.bs.tra.view.AnimCheckBox;
import com.bs.traTwo.bean.IllegalRecordBean;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 违法记录列表（有粘性标题，带复选）
 */
public class IllegalRecordSecondAdapter extends RecyclerView.Adapter<IllegalRecordSecondAdapter.MyViewHolder> implements StickyRecyclerHeadersAdapter<IllegalRecordSecondAdapter.MyHeaderViewHolder> {

    public List<IllegalRecordBean> records = new ArrayList<>();
    public LayoutInflater inflater;
    /**
     * Kept for resource lookups of the status text colors.
     */
    public Context context;
    public OnSecondItemClickListener listener;
    /**
     * Keys are adapter positions; an unchecked row's key is deleted rather than stored as false.
     */
    public SparseBooleanArray checkedPositions=new SparseBooleanArray();

    public IllegalRecordSecondAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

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
        // Type "D" rows show the mark alone and every other type adds the "(未处理)" suffix; the same
        // test below decides whether the check box is shown.
        if("D".equals(records.get(position).getVIOTYPE())){
            holder.tvIllegalType.setText("违法记分:" +records.get(position).getVIOMARK());
        }else {
            holder.tvIllegalType.setText("违法记分:" +records.get(position).getVIOMARK() + "(未处理)");
        }

        holder.tvIllegalTime.setText(d);
        holder.tvIllegalAddress.setText(records.get(position).getVIOADDRESS());
        holder.tvIllegalDetail.setText(records.get(position).getVIOINF());
        // The handler keeps this bind's position and hands over the whole list.
        holder.lyIllegalRecordItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(view, position, records);
                }
            }
        });

        //设置审核状态
        String result = CommonUtils.getHandleStatusText(records.get(position).getVIOSTATE());
         // Only this status text is shown in the warning color; any other goes back to the text
         // color, as a holder may be recycled from a row with this status.
         if ("未审核通过".equals(result)){
             holder.tvIllegalStatus.setTextColor(context.getResources().getColor(2131099844));
         } else {
             holder.tvIllegalStatus.setTextColor(context.getResources().getColor(R.color.textColor));
         }
        holder.tvIllegalStatus.setText(result);

        //设置预约状态
        holder.tvIllegalBookStatus.setText(CommonUtils.getReservationText(records.get(position).getSUBOPR()));

        // The tag carries the position into the listener, so a listener left over from the
        // holder's previous bind updates the record now bound, not the one bound before.
        holder.isCheck.setTag(position);
        //设置当前是否能对该项进行复选
        if("D".equals(records.get(position).getVIOTYPE())){
            holder.isCheck.setVisibility(View.VISIBLE);
        }else {
            holder.isCheck.setVisibility(View.GONE);
        }

        //记录是否已经复选
        if(records.get(position).isCheck()){
            // This runs before the new listener is attached, so it may fire the listener left over
            // from the holder's previous bind, which records this row's state in checkedPositions.
            holder.isCheck.setChecked(true);
        }else {
            // Unchecking can fire the leftover listener in the same way, which deletes this row's
            // key and clears its record flag.
            holder.isCheck.setChecked(false);
        }

        //是否被复选
        holder.isCheck.setOnCheckedChangeListener(new AnimCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(AnimCheckBox checkbox, boolean checked) {

                // The tag was set to this row's position before the listener was attached, so it
                // always holds an Integer here.
                int adapterPosition = (int) checkbox.getTag();
                // Both stores change together: the record flag is what the next bind of this row
                // reads, and checkedPositions is the position set kept in the adapter.
                if (checked) {
                    checkedPositions.put(adapterPosition, true);
                    records.get(adapterPosition).setCheck(true);
                } else {
                    checkedPositions.delete(adapterPosition);
                    records.get(adapterPosition).setCheck(false);
                }
            }
        });

           //按记录的复选标记设置复选状态
        holder.isCheck.setChecked(records.get(position).isCheck());

    }

    // 按违法日期的年月分组
    @Override
    public long getHeaderId(int position) {
        // Same grouping as IllegalRecordAdapter: the first six characters of VIODATE give the
        // header id, so "20190315" and "20190301" both use "201903", and dates shorter than six
        // characters make substring throw.
        return records.get(position).getVIODATE().substring(0, 6).hashCode();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row layout differs from IllegalRecordAdapter's, while the header layout below is the
        // same one.
        View inflate = inflater.inflate(2131492974, parent, false);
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
     * Inner class, so each holder keeps a reference to the adapter.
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
        @BindView(2131296626)
        public AnimCheckBox isCheck;
        @BindView(2131297051)
        public TextView tvIllegalStatus;
        @BindView(2131297039)
        public TextView tvIllegalBookStatus;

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

    public void setOnItemClickListener(OnSecondItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnSecondItemClickListener {
        void onItemClick(View view, int position, List<IllegalRecordBean> records);
    }

    /**
     * Appending leaves earlier positions unchanged, so existing checkedPositions keys still name
     * the same records. With 8 records and 4 added, items 8 to 11 are reported inserted.
     */
    public void addRecords(List<IllegalRecordBean> item) {
        records.addAll(item);
        notifyItemRangeInserted(records.size() - item.size(), item.size());
    }


}
