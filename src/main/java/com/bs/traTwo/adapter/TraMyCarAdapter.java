/*
 * Shows the user's cars in a RecyclerView under sticky headers, titled as own or others' cars by
 * each car's NEXUS value. setCars replaces the list that binding, headers and the delete listeners
 * all read, and setDeleteMode switches the per-row delete icon. A row tap goes to an
 * OnCarClickListener; a delete tap goes through MyCarDeleteClickListener, then
 * MyCarConfirmDeleteListener, which posts an UNBING_VEH event rather than editing the list.
 * Neither setter notifies the adapter, so their effect shows only on the next rebind.
 */
package com.bs.traTwo.adapter;

import android.app.Activity;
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
import com.bs.traTwo.bean.GetVehBean;

import app.data.MessageEvent;
import app.ui.ActionSheet;
import app.ui.DialogHelper;

import org.greenrobot.eventbus.EventBus;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

public class TraMyCarAdapter extends RecyclerView.Adapter<TraMyCarAdapter.MyViewHolder> implements StickyRecyclerHeadersAdapter<TraMyCarAdapter.MyHeaderViewHolder>  {

    /**
     * Starts empty; setCars may swap in another list or null, and getItemCount treats null as zero
     * rows.
     */
    public List<GetVehBean> cars = new ArrayList<>();
    public Activity activity;
    public LayoutInflater inflater;
    public OnCarClickListener listener;
    /**
     * Read only in onBindViewHolder, so it affects rows bound after it changes.
     */
    public boolean deleteMode = false;

    public TraMyCarAdapter(Activity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getItemCount() {
        return cars != null ? cars.size() : 0;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.tra_mycar_item, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    public void setDeleteMode(boolean mode) {
        this.deleteMode = mode;
    }

    public void setCars(List<GetVehBean> cars) {
        this.cars = cars;
    }

    @Override
    public void onBindViewHolder(MyViewHolder ho, final int position) {
        // STATE 1 shows the imgDefautCar icon; any other value sets it GONE, which also resets a
        // recycled holder that showed it for an earlier car.
        if (cars.get(position).getSTATE() == 1) {
            ho.imgDefautCar.setVisibility(View.VISIBLE);
        } else {
            ho.imgDefautCar.setVisibility(View.GONE);
        }

        if (deleteMode) {
            ho.imgDelete.setVisibility(View.VISIBLE);
        } else {
            ho.imgDelete.setVisibility(View.GONE);
        }
        ho.tvMyCarNum.setText(cars.get(position).getNUM());
        // The listener field is read at click time, so one set after binding still gets clicks;
        // position is the index captured at bind time.
        ho.lyMyCarNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position, cars);
                }
            }
        });
        // A fresh MyCarDeleteClickListener per bind replaces the one left from the holder's
        // previous row, so a recycled icon refers to the car now shown.
        ho.imgDelete.setOnClickListener(new MyCarDeleteClickListener(this, position));
    }

    /**
     * 确认删除
     */
    public static class MyCarDeleteClickListener implements View.OnClickListener {
        public final TraMyCarAdapter adapter;
        public final int position;

        public MyCarDeleteClickListener(TraMyCarAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The prompt shows the car's NUM; cancel only dismisses the sheet, and confirm gets
            // this listener so it reads the same adapter and position.
            String number = adapter.cars.get(position).getNUM();
            ActionSheet actionSheet = DialogHelper.showWarningDialog(adapter.activity, "您是否确定删除" + number + "?", true);
            actionSheet.setCancelText("取消");
            actionSheet.setConfirmText("确定");
            actionSheet.setCancelListener(new ActionSheet.ActionSheetListener() {
                @Override
                public void onClick(ActionSheet actionSheet) {
                    actionSheet.dismiss();
                }
            });
            actionSheet.setConfirmListener(new MyCarConfirmDeleteListener(MyCarDeleteClickListener.this));
        }
    }

    /**
     * 确认按钮
     */
    public static class MyCarConfirmDeleteListener implements ActionSheet.ActionSheetListener {
        public final MyCarDeleteClickListener deleteListener;

        public MyCarConfirmDeleteListener(MyCarDeleteClickListener listener) {
            deleteListener = listener;
        }

        @Override
        public void onClick(ActionSheet actionSheet) {
            // Removal is left to whoever handles UNBING_VEH: the car object at the saved index is
            // posted and the adapter's list is not touched here.
            EventBus.getDefault().post(new MessageEvent(MessageEvent.EventType.UNBING_VEH, deleteListener.adapter.cars.get(deleteListener.position)));
            actionSheet.dismiss();
        }
    }

    /**
     * Header id is the hash code of the car's NEXUS string, so equal NEXUS strings give equal ids;
     * e.g. NEXUS "1" gives "1".hashCode() = 49, and parsing its decimal text yields 49 as a long.
     */
    @Override
    public long getHeaderId(int position) {
        return Long.parseLong(cars.get(position).getNEXUS().hashCode()+"");
    }


    @Override
    public MyHeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.tra_listdapter_head_view, parent, false);
        MyHeaderViewHolder myViewHolder = new MyHeaderViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindHeaderViewHolder(MyHeaderViewHolder ho, final int position) {
        // Only the exact string "1" gives the own-car title; any other NEXUS value gives the
        // others'-car title.
        if ("1".equals(cars.get(position).getNEXUS())) {
            ho.tvCarType.setText("本人车辆");
        } else {
            ho.tvCarType.setText("他人车辆");
        }
    }

    /***
     * Header ViewHolder
     */
    static public class MyHeaderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_carType)
        public TextView tvCarType;


        public MyHeaderViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * item viewHolder
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_myCarNum)
        public TextView tvMyCarNum;
        @BindView(R.id.ly_myCarNum)
        public LinearLayout lyMyCarNum;
        @BindView(R.id.imgDelete)
        public ImageView imgDelete;
        @BindView(R.id.imgDefaultCar)
        public ImageView imgDefautCar;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * 处理点击后的事件，向外部暴露接口，使其点击后可以将数据进行传递
     */
    public interface OnCarClickListener {
        /**
         * Receives the tapped row view, its bound index and the adapter's whole current list, so
         * the handler looks the car up itself.
         */
        public void onItemClick(View v, int position, List<GetVehBean> cars);
    }

    public void setListener(OnCarClickListener listener) {
        this.listener = listener;
    }
}
