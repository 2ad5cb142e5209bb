/*
 * Lists vehicles in the veh_popupwindow_item layout, with each row showing a bean's NUM and
 * NUMSTYLE in two text fields. It reads the list given to the constructor directly, and, like the
 * other adapters, inflates a new row on every getView call instead of reusing convertView.
 */
package ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bs.traTwo.R;
import com.bs.traTwo.bean.GetVehBean;

import java.util.ArrayList;
import java.util.List;

public class VehicleListAdapter extends BaseAdapter {

    public Context context;
    public List<GetVehBean> vehicles = new ArrayList<>();

    public VehicleListAdapter(Context context, List<GetVehBean> vlist) {
        this.context = context;
        this.vehicles = vlist;
    }

    public int getCount() {
        return this.vehicles.size();
    }

    public Object getItem(int position) {
        return this.vehicles.get(position);
    }

    /**
     * The returned id is just the position that was passed in.
     */
    public long getItemId(int id) {
        return (long) id;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.veh_popupwindow_item, null);

        if (itemView != null) {
            TextView stylenumTextView = (TextView) itemView.findViewById(R.id.lbl_NUM);
            TextView numstyleTextView = (TextView) itemView.findViewById(R.id.lbl_NAME);

            // numstyleTextView is the lbl_NAME view and stylenumTextView is the lbl_NUM view, so
            // NUMSTYLE goes in the name slot and NUM in the number slot.
            numstyleTextView.setText(this.vehicles.get(position).getNUMSTYLE());
            stylenumTextView.setText(this.vehicles.get(position).getNUM());
        }
        return itemView;
    }
}
