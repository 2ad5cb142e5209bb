/*
 * Lists saved Veh records read through xUtils DbUtils and lets the user delete them in an edit
 * mode. reload pulls every row from the database, replaces the in-memory list and announces over
 * EventBus whether the list is empty. enterEditMode and exitEditMode flip a flag that getView
 * reads to show or hide each row's delete button. A delete removes the record from the database
 * and the list, then posts a refresh event.
 */
package app.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bs.tra.R;
import com.bs.tra.entity.Veh;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import app.data.Logger;
import app.data.MessageEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class VehicleAdapter extends BaseAdapter {

	public Activity activity;
	public DbUtils dbUtils;
	public List<Veh> vehicles = new ArrayList<Veh>();
	/**
	 * getView reads this on each bind, so a change shows only after notifyDataSetChanged, which
	 * both mode methods call.
	 */
	public boolean editMode = false;

	public VehicleAdapter(Activity act) {
		this.activity = act;
		this.dbUtils = DbUtils.create(act);
	}

	public class ViewHolder {
		public TextView numView;
		public Button deleteButton;
	}

	/**
	 * A null result from findAll leaves the list, the events and the display unchanged; a
	 * DbException is only logged. The FINISH event carries "0" for an empty table and an empty
	 * string otherwise.
	 */
	public void reload() {
		try {
			List vehicles = dbUtils.findAll(Veh.class);
			if (vehicles != null) {
				this.vehicles = vehicles;
				if (this.vehicles.size() == 0) {
					EventBus.getDefault().post(new MessageEvent(MessageEvent.EventType.FINISH, "0"));
				} else {
					EventBus.getDefault().post(new MessageEvent(MessageEvent.EventType.FINISH, ""));
				}
				this.notifyDataSetChanged();
			}
		} catch (DbException e) {
			Logger.log(e.toString());
		}
	}

	public List<Veh> getVehicles() {
		return vehicles;
	}

	public void enterEditMode() {
		editMode = true;
		this.notifyDataSetChanged();
	}

	public void exitEditMode() {
		editMode = false;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return vehicles.size();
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
			convertView = inflater.inflate(R.layout.en_layout_vehitem, null);
			holder.numView = (TextView) convertView.findViewById(R.id.num);
			ImageView imageView = (ImageView) convertView.findViewById(R.id.icon);
			holder.deleteButton = (Button) convertView.findViewById(R.id.delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Veh vehicle = vehicles.get(position);
		holder.numView.setText(vehicle.getNum());
		if (editMode) {
			holder.deleteButton.setVisibility(View.VISIBLE);
			// Slides the button in from one parent width to the right over 500 ms; it runs each
			// time a row is bound while in edit mode.
			TranslateAnimation a = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT,
					0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
			a.setDuration(500);
			a.setInterpolator(AnimationUtils.loadInterpolator(activity,
					android.R.anim.accelerate_decelerate_interpolator));
			holder.deleteButton.startAnimation(a);
		} else {
			holder.deleteButton.setVisibility(View.GONE);
		}
		// A new listener is set on every bind so a recycled button captures this row's vehicle.
		// The database delete runs first, so if it throws, the list and the display keep the
		// record.
		holder.deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					dbUtils.delete(vehicle);
					vehicles.remove(vehicle);
					EventBus.getDefault().post(new MessageEvent(MessageEvent.EventType.REFRESHE));
					notifyDataSetChanged();
				} catch (DbException e) {
					Logger.log(e.toString());
				}
			}
		});
		return convertView;
	}

}
