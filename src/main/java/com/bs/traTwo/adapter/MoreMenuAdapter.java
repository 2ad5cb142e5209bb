/*
 * Shows a list of menus in a RecyclerView, each row with a name and an icon loaded from its URL.
 * setMenus replaces the list without refreshing the view. Row taps reach the listener given to
 * setItemClickListener, together with the position and the full list.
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

import com.bs.traTwo.R;
import com.bs.traTwo.bean.MenuBean;

import app.data.PrefsStore;
import app.data.DebouncedClickListener;
import app.data.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
* 展示所有菜单.
*/
public class MoreMenuAdapter extends RecyclerView.Adapter<MoreMenuAdapter.MyViewHolder> {
    public List<MenuBean> menus = new ArrayList<>();

    public LayoutInflater inflater;

    public Context context;

    public MoreMenuAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        PrefsStore.getInstance(context);
    }

    @Override
    public int getItemCount() {
        // A null list counts as no rows.
        if (menus != null)
            return menus.size();
        else
            return 0;
    }

    public void setMenus(List<MenuBean> menus) {
        // Keeps the caller's list and does not notify the RecyclerView, so the caller refreshes it
        // afterwards.
        this.menus = menus;
    }

    @Override
    public MoreMenuAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(2131492969, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MoreMenuAdapter.MyViewHolder holder, final int position) {
        // Any exception from loading the icon, reading the menu or setting the listener is caught
        // and discarded, and binding stops at the failing step.
        try {
            // A new ImageLoader is made for each bind and loads the icon URL into the row's
            // ImageView.
            ImageLoader imageLoader = new ImageLoader();
            imageLoader.loadImage(context, menus.get(position).getIconurl(), holder.imgMoreMenu);
            holder.tvMoreMenu.setText(menus.get(position).getName());
            // DebouncedClickListener separates repeated taps. Repeats fall through to onRapidClick,
            // which does nothing here.
            holder.lyMoreMenu.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    // Taps are dropped while no listener is set; position is the one captured at
                    // bind time.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, position, menus);
                    }
                }

                @Override
                public void onRapidClick() {

                }
            });
        } catch (Exception e) {
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_more_menu)
        public ImageView imgMoreMenu;
        @BindView(R.id.tv_more_menu)
        public TextView tvMoreMenu;
        @BindView(R.id.ly_more_menu)
        public LinearLayout lyMoreMenu;

        public MyViewHolder(View view) {
            super(view);
            // Fills the three view fields before the holder is used in onBindViewHolder.
            ButterKnife.bind(this, view);
        }
    }

    public MenuItemClickListener itemClickListener;

    public interface MenuItemClickListener {
        void onItemClick(View view, int position, List<MenuBean> menus);
    }

    /**
     * Must be called before row taps do anything; passing null turns them off again.
     */
    public void setItemClickListener(MenuItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
