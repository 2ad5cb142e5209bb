/*
 * Lists violation records, each row showing amount, type, formatted date, address and detail. Rows
 * are grouped under sticky headers keyed by the first six characters of VIODATE. Records enter
 * either through setRecords, which replaces the list, or through appendRecords, which adds to the
 * held list and announces only the inserted range. Row taps go to an optional
 * OnRecordClickListener. The reupload text, shown only when ISREUPLOAD is "1", opens one of two
 * activities chosen by OWNERSTYLES. The sticky-header library calls getHeaderId and the header
 * create and bind methods alongside the normal adapter methods.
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
import com.bs.traTwo.activity.ReuploadpriActivity;
import com.bs.traTwo.activity.ReuploadpubActivity;
import com.bs.traTwo.bean.IllegalBookStatueBean;

import app.data.CommonUtils;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Violation records adapter that also provides grouped headers through the
 * StickyRecyclerHeadersAdapter interface: a header id, a header holder and header binding.
 */
public class IllegalBookStatueAdapter extends RecyclerView.Adapter<IllegalBookStatueAdapter.MyViewHolder> implements StickyRecyclerHeadersAdapter<IllegalBookStatueAdapter.MyHeaderViewHolder>{
    /**
     * appendRecords adds into whatever list is held here, which after setRecords is the caller's
     * own list.
     */
    public List<IllegalBookStatueBean> records;
    public LayoutInflater inflater;
    public OnRecordClickListener recordClickListener;
    /**
     * Kept so that tapping the reupload text can start an activity.
     */
    public Context context;

    public IllegalBookStatueAdapter(Context context) {
        this.records = new ArrayList<>();
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // Guarded because setRecords accepts any reference. A null or empty list shows no rows.
        if (records != null)
            return records.size();
        return 0;
    }

    public void setRecords(List<IllegalBookStatueBean> records) {
        // Neither copies the list nor notifies the RecyclerView, so the caller triggers the
        // refresh.
        this.records = records;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.item_illegal_record, viewGroup, false);
        return new MyViewHolder(view);
    }

    /**
     * Items are added at the end, so the start index is the old size. For example, 10 old items
     * plus 5 new ones gives start 10 and count 5.
     */
    public void appendRecords(List<IllegalBookStatueBean> records) {
        // An empty argument gives a zero-length range at the end, which changes nothing on screen.
        this.records.addAll(records);
        // 通知数据已更新
        notifyItemRangeInserted(this.records.size() - records.size(), records.size());
    }

    /**
     * Fills one record row. The time text comes from VIODATE formatted with bound 8, while the
     * header formats the same field with 6.
     */
    @Override
    public void onBindViewHolder(IllegalBookStatueAdapter.MyViewHolder myViewHolder, final int position) {
        String message = "onBindViewHolder:"+records.toString();
        String illegalRecordTime = CommonUtils.formatDateBounded(8,records.get(position).getVIODATE());
        // The currency sign is added only when isDigits accepts VIOMONEY. Otherwise the value is
        // shown unchanged.
        if (CommonUtils.isDigits(records.get(position).getVIOMONEY())){
            myViewHolder.tvIllegalBill.setText("￥"+records.get(position).getVIOMONEY());
        }else {
            myViewHolder.tvIllegalBill.setText(records.get(position).getVIOMONEY());
        }
        myViewHolder.tvIllegalType.setText(records.get(position).getVIOMSG());
        // Both branches set visibility because holders are reused: a row that showed the reupload
        // text must hide it for a record without "1".
        if ("1".equals(records.get(position).getISREUPLOAD())){
            myViewHolder.tv_updown.setVisibility(View.VISIBLE);
        }else {
            myViewHolder.tv_updown.setVisibility(View.GONE);
        }
        myViewHolder.tvIllegalTime.setText(illegalRecordTime);
        myViewHolder.tvIllegalAddress.setText(records.get(position).getVIOADDRESS());
        myViewHolder.tvIllegalDetail.setText(records.get(position).getVIOINF());

        // The listeners are replaced on each bind and read the record at the position captured
        // then.
        myViewHolder.lyIllegalRecordItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recordClickListener != null) {
                    recordClickListener.onRecordClick(v, position, records);
                }
            }
        });
        myViewHolder.tv_updown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OWNERSTYLES "1" opens ReuploadpubActivity and "2" opens ReuploadpriActivity,
                // each with the record's BILLNOID, MAC and VIOID. Any other value makes the tap do
                // nothing.
                if ("1".equals(records.get(position).getOWNERSTYLES())){
                    ReuploadpubActivity.launch(context,records.get(position).getBILLNOID(),records.get(position).getMAC(),records.get(position).getVIOID());
                }
                if ("2".equals(records.get(position).getOWNERSTYLES())){
                    ReuploadpriActivity.start(context,records.get(position).getBILLNOID(),records.get(position).getMAC(),records.get(position).getVIOID());
                }
            }
        });

    }

    // 按违章日期的前六位分组
    @Override
    public long getHeaderId(int position) {
        // Rows whose VIODATE shares its first six characters get the same id and so sit under one
        // header. For example, "20190315" and "20190328" both yield the hash of "201903". VIODATE
        // must have at least six characters, or substring throws.
        return records.get(position).getVIODATE().substring(0,6).hashCode();
    }

    @Override
    public MyHeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // Header views come from their own layout and are not bound through MyViewHolder.
        View view = inflater.inflate(R.layout.item_record_head, parent, false);
        return new MyHeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(MyHeaderViewHolder holder, int position) {
        // Every row in a group shares the six-character prefix, so the header text is built from
        // the same leading characters whichever row's position the library passes in.
        String recordHead = CommonUtils.formatChineseYearMonth(6,records.get(position).getVIODATE());
        holder.recordHead.setText(recordHead);
    }

    /**************************************自定义内部类***************************************************************/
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
        @BindView(R.id.tv_updown)
        public TextView tv_updown;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Static, unlike MyViewHolder, so it holds no reference to the adapter.
     */
    public static class MyHeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.record_head)
        public TextView recordHead;

        public MyHeaderViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**************************************set方法************************************************************/
    public void setRecordClickListener(OnRecordClickListener recordClickListener) {
        // Null is accepted and turns row-tap forwarding off; the reupload tap does not use this
        // listener.
        this.recordClickListener = recordClickListener;
    }

    /**************************************接口封装************************************************************/
    public interface OnRecordClickListener {
        /**
         * Receives the tapped view, the position captured at bind time and the adapter's current
         * list.
         */
        void onRecordClick(View view, int position, List<IllegalBookStatueBean> records);
    }
}
