/*
 * Lists saved login accounts by phone number, each with a delete icon and a tappable row. Deleting
 * removes the account from UserInfoDao storage and from users, clears the stored login phone in
 * PrefsStore if it is the deleted one, and posts REFRESH_TRA_LOGIN events for other screens. Row
 * taps are passed to an OnUserClickListener with the row index and the whole list.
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

import com.blankj.utilcode.util.ObjectUtils;
import com.bs.traTwo.R;
import com.bs.traTwo.bean.UserInfo;

import app.data.MessageEvent;
import app.data.PrefKeys;
import app.data.PrefsStore;
import app.data.UserInfoDao;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.xutils.db.sqlite.WhereBuilder;

/**
 * 用于显示用户手机号和删除的按钮
 */
public class TraUserListAdapter extends RecyclerView.Adapter<TraUserListAdapter.MyViewHolder>{

    public List<UserInfo> users = new ArrayList<>();
    public LayoutInflater inflater;
    public OnUserClickListener listener;
    /**
     * Holds the login phone under PrefKeys.loginPhone; the delete handler compares each deleted
     * phone with it and removes it on a match.
     */
    public PrefsStore database;

    public TraUserListAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        database = PrefsStore.getInstance(context);
    }

    @Override
    public int getItemCount() {
        return users != null ? users.size() : 0;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_usr_list_view, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    public void setUsers(List<UserInfo> users) {
        this.users = users;
    }

    @Override
    public void onBindViewHolder(MyViewHolder ho, final int position) {
        ho.tvUserPhone.setText(users.get(position).getPhone());
        ho.imgDeleteUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //这里删除当前行，同时刷新列表

                /**当前登录的手机号*/
                String phoneInSP=database.get(PrefKeys.loginPhone);
                /**用户正在删除当前，而正好当前用户处于登录状态使用这个用户时*/
                if(users.get(position).getPhone().equals(phoneInSP)){
                    //清除SP 缓存
                    database.remove(PrefKeys.loginPhone);
                    /**清除了本地SP的存储后，通知界面刷新*/
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.EventType.REFRESH_TRA_LOGIN, "clean"));
                }
                // The database delete matches on phone, so every stored UserInfo with that phone
                // goes, while only the single list entry at position is removed from users.
                UserInfoDao userInfoDao=new UserInfoDao();
                userInfoDao.deleteUserInfo(WhereBuilder.b("phone","=",users.get(position).getPhone()));
                users.remove(position);
                // notifyDataSetChanged rebinds every visible row, so click listeners get fresh
                // indexes; e.g. after deleting index 1 of three, the former index 2 is bound again
                // as 1.
                notifyDataSetChanged();
                // After the last user is removed, a REFRESH_TRA_LOGIN with no payload is posted,
                // apart from the "clean" one sent when the logged-in phone was deleted; deleting
                // the only, logged-in account posts both.
                if(ObjectUtils.isEmpty(users)||users.size()==0){
                    /**当管理页面已经删除完成所有的用户时*/
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.EventType.REFRESH_TRA_LOGIN));
                }
            }
        });
        ho.lyUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v,position,users);
                }
            }
        });
    }




    /**
     * item viewHolder
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_user_phone)
        public TextView tvUserPhone;
        @BindView(R.id.img_delete_user)
        public ImageView imgDeleteUser;
        @BindView(R.id.ly_user)
        public LinearLayout lyUser;



        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * 处理点击后的事件，向外部暴露接口，使其点击后可以将数据进行传递
     */
    public interface OnUserClickListener {
        /**
         * Gets the tapped row view, the index captured at bind time and the adapter's live users
         * list.
         */
        public void onItemClick(View v, int position, List<UserInfo> users);
    }

    public void setListener(OnUserClickListener listener) {
        this.listener = listener;
    }
}
