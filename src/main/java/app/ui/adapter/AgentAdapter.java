/*
 * Feeds a ListView from a caller-supplied list of BillSite entries, showing canton, bank name,
 * bank site and address in each row. Rows use the view-holder pattern: the layout is inflated only
 * when the list offers no recycled view, and the looked-up TextViews travel in the view's tag so
 * later binds skip findViewById.
 */
package app.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bs.tra.R;
import com.bs.tra.entity.BillSite;

import java.util.List;

public class AgentAdapter extends BaseAdapter {
	public List<BillSite> agents;
	public Activity context;

	/**
	 * The list is kept by reference, not copied; changes to it show only after
	 * notifyDataSetChanged is called.
	 */
	public AgentAdapter(Activity context, List<BillSite> agents) {
		this.context = context;
		this.agents = agents;
	}

	public class ViewHolder {
		public TextView cantonView;
		public TextView bankNameView;
		public TextView bankSiteView;
		public TextView addressView;
	}

	@Override
	public int getCount() {
		return agents.size();
	}

	@Override
	public Object getItem(int position) {
		return agents.get(position);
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
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.en_layout_agent, null);
			holder.cantonView = (TextView) convertView.findViewById(R.id.canton);
			holder.bankNameView = (TextView) convertView.findViewById(R.id.bankname);
			holder.bankSiteView = (TextView) convertView.findViewById(R.id.banksite);
			holder.addressView = (TextView) convertView.findViewById(R.id.address);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// All four fields are set on every bind because a recycled row still shows the previous
		// entry's text.
		BillSite agent = agents.get(position);
		holder.cantonView.setText(agent.getCanton());
		holder.bankNameView.setText(agent.getBankname());
		holder.bankSiteView.setText(agent.getBanksite());
		holder.addressView.setText(agent.getAddress());
		return convertView;
	}

}
