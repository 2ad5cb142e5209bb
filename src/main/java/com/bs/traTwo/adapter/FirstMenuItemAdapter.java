/*
 * Shows a list of SubmenusBean entries as rows with a name and an icon, and reports taps to an
 * optional listener. The caller supplies the list with setMenuItems and the listener with
 * setListener; RecyclerView then calls getItemCount, onCreateViewHolder and onBindViewHolder. Each
 * bind fills views that ButterKnife looked up in the holder and attaches a click handler that
 * passes the whole list back.
 */
package com.bs.traTwo.adapter;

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
import com.bs.traTwo.bean.SubmenusBean;

import app.data.ImageLoader;
import app.data.DebouncedClickListener;

import java.util.ArrayList;
import java.util.List;

public class FirstMenuItemAdapter extends RecyclerView.Adapter<FirstMenuItemAdapter.MyViewHolder> {
    public OnItemClickListener listener;
    /**
     * Replaced wholesale by setMenuItems rather than copied; a null list is shown as zero rows by
     * getItemCount.
     */
    public List<SubmenusBean> menuItems = new ArrayList<>();
    public Context context;
    public LayoutInflater inflater;

    public FirstMenuItemAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Does not notify the adapter, so rows change only after the caller triggers a refresh.
     */
    public void setMenuItems(List<SubmenusBean> menuItems) {
        this.menuItems = menuItems;
    }

    @Override
    public int getItemCount() {
        if (menuItems != null) {
            return menuItems.size();
        }
        return 0;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(2131492966, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Any exception while binding, such as an index past the list end, is caught and dropped,
        // leaving the row only partly filled.
        try {
            holder.tvMenuName.setText(menuItems.get(position).getName());
            // A new ImageLoader is created on every bind to load the icon URL into the image view.
            new ImageLoader().loadImage(context, menuItems.get(position).getIconurl(), holder.imgMenuImg);
            // Only onDebouncedClick reports to the listener; onRapidClick is empty, so taps routed
            // there are ignored.
            holder.lyMenu.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    if (listener != null) {
                        // The position is the one captured when this row was bound; the listener
                        // receives the full list to look the entry up.
                        listener.onItemClick(v, position, menuItems);
                    }
                }

                @Override
                public void onRapidClick() {
                }
            });
        } catch (Exception e) {

        }
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, List<SubmenusBean> submenus);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ly_menu)
        public LinearLayout lyMenu;
        @BindView(R.id.img_menu_img)
        public ImageView imgMenuImg;
        @BindView(R.id.tv_menu_name)
        public TextView tvMenuName;


        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
