/*
 * Lists VioItem records for MainWaitActivity, split by header rows. Items flagged isGroup show
 * their vioDate unchanged. Other items show a formatted vioDate, the amount, and two status lines
 * that CommonUtils derives from the vioAddress and vioInf fields. There are no checkboxes, so the
 * adapter only reads the items.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bs.tra.R;
import com.bs.tra.activity.MainWaitActivity;
import com.bs.tra.entity.VioItem;

import app.data.CommonUtils;

import java.util.List;

public class WaitVioAdapter extends BaseAdapter {
	public MainWaitActivity activity;
	public List<VioItem> items;

	public WaitVioAdapter(MainWaitActivity activity, List<VioItem> items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * With two view types, ListView only hands back a recycled view of the same type, so the
	 * holder cast from its tag in getView matches.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		VioItem item = items.get(position);
		if (item.isGroup()) {
			return 0;
		} else {
			return 1;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The type is computed once per call and picks the layout, the holder and the binding, so
		// exactly one holder is non-null.
		final int type = getItemViewType(position);
		ItemHolder itemHolder = null;
		GroupHolder groupHolder = null;
		if (convertView == null) {
			if (type == 0) {
				groupHolder = new GroupHolder();
				LayoutInflater inflater = LayoutInflater.from(activity);
				convertView = inflater.inflate(R.layout.en_layout_group, null);
				groupHolder.dateView = (TextView) convertView.findViewById(R.id.title);
				convertView.setTag(groupHolder);
			} else if (type == 1) {
				itemHolder = new ItemHolder();
				LayoutInflater inflater = LayoutInflater.from(activity);
				convertView = inflater.inflate(R.layout.en_layout_wait, null);
				itemHolder.dateView = (TextView) convertView.findViewById(R.id.date);
				itemHolder.moneyView = (TextView) convertView.findViewById(R.id.money);
				itemHolder.paymentView = (TextView) convertView.findViewById(R.id.payment);
				itemHolder.processView = (TextView) convertView.findViewById(R.id.process);
				convertView.setTag(itemHolder);
			}
		} else {
			if (type == 0) {
				groupHolder = (GroupHolder) convertView.getTag();
			} else if (type == 1) {
				itemHolder = (ItemHolder) convertView.getTag();
			}
		}

		final VioItem item = items.get(position);
		if (type == 0) {
			// Headers show vioDate as stored, while item rows pass it through
			// CommonUtils.formatCompactDate.
			groupHolder.dateView.setText(item.getVioDate());
		} else {
			itemHolder.dateView.setText(CommonUtils.formatCompactDate(item.getVioDate()));
			itemHolder.moneyView.setText("￥" + item.getVioMoney());
			// The payment line is built from getVioAddress and the handling line from getVioInf,
			// each mapped to text by CommonUtils.
			itemHolder.paymentView.setText("缴款状态：" + CommonUtils.describePaymentStatus(item.getVioAddress()));
			itemHolder.processView.setText("处理状态：" + CommonUtils.describeHandleStatus(item.getVioInf()));
		}

		return convertView;
	}

	public class ItemHolder {
		public TextView dateView;
		public TextView moneyView;
		public TextView paymentView;
		public TextView processView;
	}

	public class GroupHolder {
		public TextView dateView;
	}
}
