/*
 * Shows menu tiles in the same way as HomeMenu2Adapter and maps a tap on each tile to a screen by
 * the entry's code. Codes "1" and "4" open local activities, while "2" and "3" open WebActivity
 * with a fixed url, an empty urlparams extra and a title. Names, colors and backgrounds come from
 * each MenuBean set through setMenus; the list is not copied, and nothing refreshes the view when
 * it changes.
 */
package com.bs.traTwo.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bs.tra.R;
import com.bs.tra.activity.VioCodeActivity;
import com.bs.tra.activity.WebActivity;
import com.bs.traTwo.activity.safetypromotion.SafeTypromotionActivity;
import com.bs.traTwo.bean.MenuBean;

import app.data.PrefsStore;

import java.util.ArrayList;
import java.util.List;

public class HomeMenu3Adapter extends RecyclerView.Adapter<HomeMenu3Adapter.MyViewHolder> {
    public List<MenuBean> menus = new ArrayList<>();
    public Context context;
    public LayoutInflater inflater;


    public HomeMenu3Adapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // The returned store instance is discarded; this adapter never reads it.
        PrefsStore.getInstance(context);
    }

    public void setMenus(List<MenuBean> menus) {
        this.menus = menus;
    }

    @Override
    public int getItemCount() {
        if (menus != null) {
            return menus.size();
        }
        return 0;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the same layout resource number as HomeMenu2Adapter, so both holders bind the
        // same two ids.
        View view = inflater.inflate(2131492965, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Exceptions while binding, such as a malformed color string or a bad index, are caught
        // and dropped.
        try {
            holder.tv_menu_name.setText(menus.get(position).getName());
            if (!TextUtils.isEmpty(menus.get(position).getTextcolor()))
                holder.tv_menu_name.setTextColor(Color.parseColor(menus.get(position).getTextcolor()));
            holder.ll_item.setBackgroundResource(menus.get(position).getResourceId());

            holder.ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Codes outside "1" to "4" do nothing; the position is the one captured when
                    // the tile was bound.
                    String code = menus.get(position).getCode();
                    switch (code) {
                        //安全宣传
                        case "1":
                            context.startActivity(new Intent(context, SafeTypromotionActivity.class));
                            break;
                        //电子票据查询
                        case "2":
                            // This intent variable is reused by cases "3" and "4", because all
                            // cases of a switch share one scope.
                            Intent intent = new Intent();
                            intent.setClass(context, WebActivity.class);
                            // WebActivity receives the page as a url extra plus a separate
                            // urlparams string, left empty here, and a title extra.
                            intent.putExtra("url", "https://czpj.czt.fujian.gov.cn:57001/static/nontax4-check/index.html?q=0.0.2#/ebillNo");
                            intent.putExtra("urlparams", "");
                            intent.putExtra("title", "电子票据查询");
                            context.startActivity(intent);
                            break;
                        //智能客服
                        case "3":
                            intent = new Intent();
                            intent.setClass(context, WebActivity.class);
                            // Same three extras as the ticket query, pointing at the chat page.
                            intent.putExtra("url", "https://chat.example/im_client/?web_plugin_id=WEB_PLUGIN_ID&group_id=GROUP_ID");
                            intent.putExtra("urlparams", "");
                            intent.putExtra("title", "智能客服");
                            context.startActivity(intent);
                            break;
                        //违法编码查询
                        case "4":
                            // Reassigns the shared variable to an explicit intent for the code
                            // lookup screen.
                            intent = new Intent(context, VioCodeActivity.class);
                            context.startActivity(intent);
                            break;

                    }

                }
            });
        } catch (Exception e) {

        }

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_menu_name)
        public TextView tv_menu_name;
        @BindView(R.id.ll_item)
        public LinearLayout ll_item;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
