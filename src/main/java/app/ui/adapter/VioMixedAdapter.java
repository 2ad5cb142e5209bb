/*
 * Shows violation records mixed with month header rows for MainVehActivity. A VioItem flagged
 * isGroup becomes a header built from its vioTime. Every other item becomes a violation row, with
 * a checkbox shown for type D. Ticking a box flips the item's check flag, redraws the list and
 * rebuilds the shared selectedIds list through collectSelected, whose count goes back to the
 * activity.
 */
package app.ui.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bs.tra.R;
import com.bs.tra.activity.MainVehActivity;
import com.bs.tra.entity.VioItem;

import app.data.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class VioMixedAdapter extends BaseAdapter {
	public List<VioItem> items;
	public MainVehActivity activity;
	public ArrayList<String> selectedIds;

	public VioMixedAdapter(MainVehActivity activity, List<VioItem> items, ArrayList<String> selectedIds) {
		this.activity = activity;
		this.items = items;
		this.selectedIds = selectedIds;
	}

	public class ItemHolder {
		public TextView timeView;
		public TextView moneyView;
		public TextView addressView;
		public TextView infoView;
		public TextView statusView;
		public CheckBox checkBox;
		public TextView markView;
	}

	public class GroupHolder {
		public TextView titleView;
	}
	
	/**
	 * With two view types, ListView recycles headers only into headers and violation rows only
	 * into violation rows, and the tag casts in getView depend on that.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		VioItem item = items.get(position);
		if(item.isGroup()){
			return 0;
		}
		else{
			return 1;
		}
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The type is worked out once and drives inflation, tag lookup and binding, so exactly one
		// of the two holders is non-null below.
		final int type = getItemViewType(position);
		ItemHolder itemHolder = null;
		GroupHolder groupHolder = null;
		if (convertView == null) {
			if (type == 0) {
				groupHolder = new GroupHolder();
				LayoutInflater inflater = LayoutInflater.from(activity);
				convertView = inflater.inflate(R.layout.en_layout_group, null);
				groupHolder.titleView = (TextView) convertView.findViewById(R.id.title);
				convertView.setTag(groupHolder);
			}
			else if (type == 1) {
				itemHolder = new ItemHolder();
				LayoutInflater inflater = LayoutInflater.from(activity);
				convertView = inflater.inflate(R.layout.en_layout_vio, null);
				itemHolder.timeView = (TextView) convertView.findViewById(R.id.time);
				itemHolder.moneyView = (TextView) convertView.findViewById(R.id.vioMoney);
				itemHolder.addressView = (TextView) convertView.findViewById(R.id.vioAddress);
				itemHolder.markView = (TextView) convertView.findViewById(R.id.vioMark);
				itemHolder.infoView = (TextView) convertView.findViewById(R.id.information);
				itemHolder.checkBox = (CheckBox) convertView.findViewById(R.id.select);
				itemHolder.statusView = (TextView) convertView.findViewById(R.id.status);
				convertView.setTag(itemHolder);
			}
		} else {
			if (type == 0) {
				groupHolder = (GroupHolder) convertView.getTag();
			}
			else if (type == 1) {
				itemHolder = (ItemHolder) convertView.getTag();
			}
		}

		final VioItem item = items.get(position);
		if (type == 0) {
			// vioTime must hold at least six characters in yyyyMM order. The first four become the
			// year and the next two the month, so the header reads yyyy年MM月.
			groupHolder.titleView.setText(String.format("%s年%s月", item.getVioTime().substring(0, 4), item.getVioTime().substring(4, 6)));
		} else {
			itemHolder.timeView.setText(CommonUtils.formatCompactDate(item.getVioTime()));
			itemHolder.moneyView.setText("￥" + item.getVioMoney());
			itemHolder.addressView.setText("违法地点：" + item.getVioAddress());
			itemHolder.infoView.setText("违法内容：" + item.getVioInf());
			// For any type but D the checkbox stays INVISIBLE and keeps its space.
			if ("D".equals(item.getVioType())) {
				itemHolder.checkBox.setVisibility(View.VISIBLE);
			} else {
				itemHolder.checkBox.setVisibility(View.INVISIBLE);
			}
			// Set in both branches because a recycled checkbox keeps the last row's state.
			if (item.isCheck()) {
				itemHolder.checkBox.setChecked(true);
			} else {
				itemHolder.checkBox.setChecked(false);
			}
			// C and E are red, D is blue, and every other type, F included, gets rgb(58, 6, 98).
			if ("C".equals(item.getVioType()) || "E".equals(item.getVioType())) {
				itemHolder.timeView.setTextColor(Color.RED);
				itemHolder.moneyView.setTextColor(Color.RED);
			} else if ("D".equals(item.getVioType())) {
				itemHolder.timeView.setTextColor(Color.BLUE);
				itemHolder.moneyView.setTextColor(Color.BLUE);
			} else {
				int defColor = Color.rgb(58, 6, 98);
				itemHolder.timeView.setTextColor(defColor);
				itemHolder.moneyView.setTextColor(defColor);
			}
			
			itemHolder.markView.setText("违法记分：" + item.getVioMark());
			// Cleared when empty so a recycled row drops the previous item's status.
			if (!TextUtils.isEmpty(item.getVioMsg())) {
				itemHolder.statusView.setText("违法状态：" + "(" + item.getVioMsg() + ")");
			} else {
				itemHolder.statusView.setText("");
			}
			// Re-set on every bind so the listener captures this row's item.
			itemHolder.checkBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (item.isCheck()) {
						item.setCheck(false);
					} else {
						item.setCheck(true);
					}
					notifyDataSetChanged();
					activity.updateSelectedCount(collectSelected());
				}
			});
		}

		return convertView;
	}
	
	/**
	 * Header rows are skipped even if their check flag is set. For header, checked, unchecked,
	 * checked the list holds the two checked vioIds in order and 2 is returned.
	 */
	public int collectSelected() {
		selectedIds.clear();
		int n = 0;
		for (VioItem item : items) {
			if (!item.isGroup() && item.isCheck()) {
				selectedIds.add(item.getVioId());
				n += 1;
			}
		}
		return n;
	}

}
