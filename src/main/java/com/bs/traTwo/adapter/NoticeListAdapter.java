/*
 * Lists notices in a RecyclerView; each row has a date, a time, an optional title, HTML content
 * and a timeline dot. The holder remembers the content view's padding from the layout, so a row
 * with a title can restore it after a row without one changed it. The dot depends on whether a
 * row's first eight date characters equal those of the previous row. setNotices replaces the list
 * without notifying the view.
 */
package com.bs.traTwo.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bs.traTwo.R;
import com.bs.traTwo.bean.NoticeBean;

import app.data.PrefsStore;

import java.util.ArrayList;
import java.util.List;

/**公告列表**/
public class NoticeListAdapter extends RecyclerView.Adapter<NoticeListAdapter.MyViewHolder> {
    public List<NoticeBean> notices=new ArrayList<>();
    public LayoutInflater inflater;
    public NoticeListAdapter(Activity activity) {
        inflater= LayoutInflater.from(activity);
        PrefsStore.getInstance(activity);
    }
    public void  setNotices(List<NoticeBean> notices){
        this.notices=notices;
    }

    @Override
    public int getItemCount() {
        // A null list counts as no rows.
        if(notices!=null){
            return notices.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Every step runs inside a try whose catch discards any exception, so for that row the
        // steps after a failing one are skipped.
        try {
            // The date needs at least 14 characters; for example, 20190315083000 shows as
            // 2019/03/15 and 08:30. A shorter or null date leaves both views unchanged.
            if(notices.get(position).getCRTDATE()!=null && notices.get(position).getCRTDATE().length()>=14) {
                holder.tv_date.setText(notices.get(position).getCRTDATE().substring(0,4)+"/"+notices.get(position).getCRTDATE().substring(4,6)+"/"+notices.get(position).getCRTDATE().substring(6,8));
                holder.tv_time.setText(notices.get(position).getCRTDATE().substring(8,10)+":"+notices.get(position).getCRTDATE().substring(10,12));
            }
            // Content is parsed as HTML with no image getter or tag handler.
            holder.tv_content.setText(Html.fromHtml(notices.get(position).getCONTENT(),null,null));
            if (!TextUtils.isEmpty(notices.get(position).getTITLE())) {
                holder.tv_title.setText(notices.get(position).getTITLE());
                holder.tv_title.setVisibility(View.VISIBLE);
                holder.tv_content.setPadding(holder.contentPaddingLeft,holder.contentPaddingTop,holder.contentPaddingRight,holder.contentPaddingBottom);
            }else{
                // Rows with a title show it again and restore the content padding on rebind.
                holder.tv_title.setVisibility(View.GONE);
                // Without a title, the content gets a fixed 5 pixel left padding and none on the
                // other sides.
                holder.tv_content.setPadding(5,0,0,0);
            }
            // The first row always gets this dot, since it has no row before it.
            if(position==0){
                holder.img_dot.setBackgroundResource(2131230925);
            }else{
                if(notices.get(position).getCRTDATE()!=null && notices.get(position).getCRTDATE().length()>=8) {
                    // If the first eight characters match the row above, the other dot is picked.
                    // For example, 20190315 after 20190315 picks it, and 20190316 after 20190315
                    // does not.
                    if (notices.get(position).getCRTDATE().substring(0,8).equals(notices.get(position - 1).getCRTDATE().substring(0,8))) {
                        holder.img_dot.setBackgroundResource(2131230924);
                    } else {
                        holder.img_dot.setBackgroundResource(2131230925);
                    }
                }

            }
        }catch (Exception e) {

        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(2131492970, parent, false);
        return new MyViewHolder(view);
    }
    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_dot)
        public ImageView img_dot;
        @BindView(R.id.tv_date)
        public TextView tv_date;
        @BindView(R.id.tv_time)
        public TextView tv_time;
        @BindView(R.id.tv_content)
        public TextView tv_content;
        @BindView(R.id.tv_title)
        public TextView tv_title;
        private int contentPaddingLeft;
        private int contentPaddingTop;
        private int contentPaddingRight;
        private int contentPaddingBottom;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Read after ButterKnife.bind, since tv_content is null before that. These are the
            // layout's own padding values, kept so they can be restored later.
            contentPaddingLeft=tv_content.getPaddingLeft();
            contentPaddingTop=tv_content.getPaddingTop();
            contentPaddingRight=tv_content.getPaddingRight();
            contentPaddingBottom=tv_content.getPaddingBottom();
        }
    }

}
