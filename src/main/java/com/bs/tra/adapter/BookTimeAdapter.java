/*
 * Shows bookable time slots, one row per BookTimeTimeBean, and tracks a single selected slot. Each
 * row shows the slot's interval text and either a check image or a status image, chosen by
 * TIMESTATE. The check image draws selected or unselect from the bean's check flag. selectPosition
 * moves that flag between beans and redraws the list. Row taps only forward the position and the
 * list to an optional OnTimeClickListener, because the adapter never calls selectPosition on its
 * own.
 */
package com.bs.tra.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bs.tra.R;
import com.bs.traTwo.bean.BookTimeTimeBean;

import java.util.ArrayList;
import java.util.List;

public class BookTimeAdapter extends RecyclerView.Adapter<BookTimeAdapter.MyViewHolder> {
    /**
     * Shared with callers. setBookTimes stores the given reference, and getBookTimes and the click
     * callback hand out this same list.
     */
    public List<BookTimeTimeBean> bookTimes;
    public LayoutInflater inflater;
    public OnTimeClickListener itemClickListener;

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Index of the checked row. It starts at 0 although no bean is flagged there, and only
     * selectPosition changes it.
     */
    public int selectedPosition;

    public BookTimeAdapter(Context context) {
        this.bookTimes = new ArrayList<>();
        this.selectedPosition = 0;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // Guarded because setBookTimes accepts any reference. A null or empty list shows no rows.
        if (bookTimes != null)
            return bookTimes.size();
        return 0;
    }

    public void setBookTimes(List<BookTimeTimeBean> bookTimes) {
        // Stores the reference without copying it, without notifying the RecyclerView and without
        // resetting selectedPosition, so the caller must trigger the refresh.
        this.bookTimes = bookTimes;
    }

    /**
     * Order matters: the old slot is unchecked before the new one is checked, so choosing the same
     * position leaves it checked. The new position must be inside the current list, otherwise get
     * throws; an old index beyond a replaced, shorter list is skipped.
     */
    public void selectPosition(int position) {
        if (selectedPosition < bookTimes.size()) {
            bookTimes.get(selectedPosition).setCheck(false);
        }
        bookTimes.get(position).setCheck(true);
        this.selectedPosition = position;
        // 通知数据已更新
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView attaches rows itself; the parent still
        // supplies the layout params.
        View view = inflater.inflate(R.layout.item_book_time, viewGroup, false);
        return new MyViewHolder(view);
    }

    /**
     * A TIMESTATE of exactly "1" shows the check image and hides the status image. Any other
     * value, including null, does the reverse. Both branches set visibility because holders are
     * reused across rows.
     */
    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, final int position) {
        //设置周期
        myViewHolder.tvBookTime.setText(bookTimes.get(position).getTIMEINTERVAL());

        //设置时间段状态
        if ("1".equals(bookTimes.get(position).getTIMESTATE())){
            myViewHolder.imgBookCheck.setVisibility(View.VISIBLE);

            myViewHolder.imgBookStatue.setVisibility(View.GONE);
        }else {
            myViewHolder.imgBookCheck.setVisibility(View.GONE);

            myViewHolder.imgBookStatue.setVisibility(View.VISIBLE);
        }

        //是否选中
        if (bookTimes.get(position).isCheck()){
            // Selection changes only the drawable. Whether the check image is visible at all was
            // already decided from TIMESTATE.
            myViewHolder.imgBookCheck.setImageResource(R.drawable.selected);
        }else{
            myViewHolder.imgBookCheck.setImageResource(R.drawable.unselect);
        }

        // A new listener replaces the old one on every bind. It passes the position captured at
        // bind time together with the whole list.
        myViewHolder.lyBookTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position, bookTimes);
                }
            }
        });
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvBookTime)
        public TextView tvBookTime;
        @BindView(R.id.imgBookStatue)
        public ImageView imgBookStatue;
        @BindView(R.id.lyBookTime)
        public LinearLayout lyBookTime;
        @BindView(R.id.imgBookCheck)
        public ImageView imgBookCheck;
        public MyViewHolder(View view) {
            super(view);
            // Fills the four @BindView fields through BookTimeAdapter$MyViewHolder_ViewBinding.
            ButterKnife.bind(this, view);
        }
    }

    /**************************************get和set方法************************************************************/
    public List<BookTimeTimeBean> getBookTimes() {
        return bookTimes;
    }



    /**
     * Null is accepted and turns tap forwarding off.
     */
    public void setItemClickListener(OnTimeClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
    /**************************************接口封装************************************************************/
    public interface OnTimeClickListener {
        void onItemClick(View view, int position, List<BookTimeTimeBean> bookTimes);
    }

}
