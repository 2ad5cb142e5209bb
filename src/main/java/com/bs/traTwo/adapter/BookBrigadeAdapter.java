/*
 * Adapter for a list of BookBrigadeBean. Each row shows DEPTNAME, drawn blue on check_shape when
 * CANSUB is 1 and black on check_none_shape otherwise. A tap on a row forwards the view, the row
 * position and the whole list to an ItemClickListener. setBrigades only swaps the list reference,
 * so the caller must notify the adapter afterwards.
 */
package com.bs.traTwo.adapter;

import com.bs.tra.R;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ObjectUtils;
import com.bs.traTwo.bean.BookBrigadeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 预约大队列表适配器
 *
 */
public
class BookBrigadeAdapter extends RecyclerView.Adapter<BookBrigadeAdapter.MyViewHolder> {

    public Context context;
    public LayoutInflater inflater;
    /**
     * Can become null through setBrigades; getItemCount then reports 0 rows.
     */
    public List<BookBrigadeBean> brigades = new ArrayList<>();

    public BookBrigadeAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public
    int getItemCount() {
        return brigades != null ? brigades.size() : 0;
    }

    public
    void setBrigades(List<BookBrigadeBean> brigades) {
        // Stores the reference without copying it or calling notify, so the rows refresh only when
        // the caller notifies.
        this.brigades = brigades;
    }

    @Override
    public
    BookBrigadeAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View view = inflater.inflate(R.layout.item_book_brigade, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public
    void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.tvBrigadeName.setText(brigades.get(position).getDEPTNAME());
        // CANSUB is read into a primitive int. The boxed value passed to isNotEmpty is never null,
        // so the == 1 test alone picks the style: 1 gives blue on check_shape, and 0 or any other
        // value gives black on check_none_shape.
        int cansub = brigades.get(position).getCANSUB();
        if (ObjectUtils.isNotEmpty(cansub) && cansub == 1) {
            holder.tvBrigadeName.setTextColor(context.getResources().getColor(R.color.blue));
            holder.lyBrigade.setBackgroundResource(R.drawable.check_shape);
        } else {
            holder.tvBrigadeName.setTextColor(context.getResources().getColor(R.color.black));
            holder.lyBrigade.setBackgroundResource(R.drawable.check_none_shape);
        }
        // The listener field is read at click time, so a listener set after binding still receives
        // clicks; position is the index captured at bind time.
        holder.lyBrigade.setOnClickListener(new View.OnClickListener() {
            @Override
            public
            void onClick(View v) {
                // Without a listener, clicks are ignored.
                if (listener != null) {
                    listener.onItemClick(v, position, brigades);
                }
            }
        });
    }

    // 定义内部类
    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ly_brigade)
        public LinearLayout lyBrigade;
        @BindView(R.id.tv_brigade_name)
        public TextView tvBrigadeName;

        public
        MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public
    ItemClickListener listener;

    public
    void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public
    interface ItemClickListener {
        void onItemClick(View view, int position, List<BookBrigadeBean> brigades);
    }
}
