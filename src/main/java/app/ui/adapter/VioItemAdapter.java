/*
 * Lists VioItem violation records and lets the user tick items of type D for MainCastActivity.
 * Each checkbox click flips the item's own check flag and redraws the list. collectSelected then
 * rebuilds the shared selectedIds list from all flags and reports the count back to the activity.
 * The check state lives in the VioItem objects, not in the views, so it survives row recycling.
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

import com.blankj.utilcode.util.ObjectUtils;
import com.bs.tra.R;
import com.bs.tra.activity.MainCastActivity;
import com.bs.tra.entity.VioItem;

import app.data.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class VioItemAdapter extends BaseAdapter {
	public List<VioItem> items;
	public MainCastActivity activity;
	/**
	 * Passed in by the caller; collectSelected clears and refills this same instance, so the
	 * caller sees the current selection.
	 */
	public ArrayList<String> selectedIds;

	public VioItemAdapter(MainCastActivity activity, List<VioItem> items, ArrayList<String> selectedIds) {
		this.activity = activity;
		this.items = items;
		this.selectedIds = selectedIds;
	}

	public class ViewHolder {
		public TextView timeView;
		public TextView moneyView;
		public TextView addressView;
		public TextView infoView;
		public TextView statusView;
		public CheckBox checkBox;
		public TextView markView;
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater inflater = LayoutInflater.from(activity);
			convertView = inflater.inflate(R.layout.en_layout_vio, null);
			holder.timeView = (TextView) convertView.findViewById(R.id.time);
			holder.moneyView = (TextView) convertView.findViewById(R.id.vioMoney);
			holder.addressView = (TextView) convertView.findViewById(R.id.vioAddress);
			holder.infoView = (TextView) convertView.findViewById(R.id.information);
			holder.statusView = (TextView) convertView.findViewById(R.id.status);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.select);
			holder.markView = (TextView) convertView.findViewById(R.id.vioMark);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final VioItem item = items.get(position);
		holder.timeView.setText(CommonUtils.formatCompactDate(item.getVioTime()));
		holder.moneyView.setText("￥" + item.getVioMoney());
		holder.addressView.setText("违法地点：" + item.getVioAddress());
		holder.infoView.setText("违法内容：" + item.getVioInf());
		// INVISIBLE rather than GONE keeps the checkbox's space, so D and non-D rows keep the same
		// layout.
		if ("D".equals(item.getVioType())) {
			holder.checkBox.setVisibility(View.VISIBLE);
		} else {
			holder.checkBox.setVisibility(View.INVISIBLE);
		}
		// Both branches set the state, because a recycled checkbox keeps whatever the previous row
		// left in it.
		if (item.isCheck()) {
			holder.checkBox.setChecked(true);
		} else {
			holder.checkBox.setChecked(false);
		}
		// Types C and E show time and money in red, D and F in blue, and every other type,
		// including null, in rgb(58, 6, 98).
		if ("C".equals(item.getVioType()) || "E".equals(item.getVioType())) {
			holder.timeView.setTextColor(Color.RED);
			holder.moneyView.setTextColor(Color.RED);
		} else if ("D".equals(item.getVioType())) {
			holder.timeView.setTextColor(Color.BLUE);
			holder.moneyView.setTextColor(Color.BLUE);
		} else if ("F".equals(item.getVioType())) {
			holder.timeView.setTextColor(Color.BLUE);
			holder.moneyView.setTextColor(Color.BLUE);
		} else {
			int defColor = Color.rgb(58, 6, 98);
			holder.timeView.setTextColor(defColor);
			holder.moneyView.setTextColor(defColor);
		}
		holder.markView.setText("违法记分：" + item.getVioMark());
		// The text is cleared when there is no message, so a recycled row does not show another
		// item's status.
		if (!TextUtils.isEmpty(item.getVioMsg())) {
			holder.statusView.setText("违法状态：" + "(" + item.getVioMsg() + ")");
		} else {
			holder.statusView.setText("");
		}
		final String vioIntent = item.getIntent();
		if (ObjectUtils.isNotEmpty(vioIntent) && vioIntent.equals("case")) {
			final String vioType = item.getVioType();
		}
		
		// Replaced on every bind so the listener captures this row's item.
		holder.checkBox.setOnClickListener(new View.OnClickListener() {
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
		return convertView;
	}
	
	/**
	 * Walks items in order and counts every checked one, whatever its type. For flags true, false,
	 * true the list becomes the first and third vioIds and 2 is returned.
	 */
	public int collectSelected() {
		selectedIds.clear();
		int n = 0;
		for (VioItem item : items) {
			if (item.isCheck()) {
				selectedIds.add(item.getVioId());
				n += 1;
			}
		}
		return n;
	}

}
