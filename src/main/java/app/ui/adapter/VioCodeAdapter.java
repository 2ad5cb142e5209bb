/*
 * Shows a caller-supplied list of VioCode entries, one row each with code, name, a type label and
 * the dut value, and reuses inflated rows through a ViewHolder kept in the view tag.
 */
package app.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bs.tra.R;
import com.bs.tra.entity.VioCode;

import java.util.List;

public class VioCodeAdapter extends BaseAdapter {
	public List<VioCode> codes;
	public Activity activity;

	public VioCodeAdapter(Activity act, List<VioCode> codes) {
		this.activity = act;
		this.codes = codes;
	}

	@Override
	public int getCount() {
		return codes.size();
	}

	@Override
	public Object getItem(int position) {
		return codes.get(position);
	}

	public class ViewHolder {
		public TextView codeView;
		public TextView nameView;
		public TextView typeView;
		public TextView dutView;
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
			convertView = inflater.inflate(R.layout.en_layout_vio_items, null);
			holder.codeView = (TextView) convertView.findViewById(R.id.code);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.typeView = (TextView) convertView.findViewById(R.id.type);
			holder.dutView = (TextView) convertView.findViewById(R.id.dut);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The entry is looked up by position on every bind because recycled views still hold an
		// earlier entry.
		VioCode code = codes.get(position);
		holder.codeView.setText(code.getCode());
		holder.nameView.setText(code.getName());
		// Only a type of exactly "0" gets the first label; any other value, including null, gets
		// the second.
		holder.typeView.setText("0".equals(code.getType()) ? "罚款" : "警告");
		// getDut must not return null here, since toString is called on it directly.
		holder.dutView.setText(code.getDut().toString());
		return convertView;
	}

}
