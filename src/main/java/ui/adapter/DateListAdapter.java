/*
 * Supplies booking dates to an AdapterView, showing each one as CommonUtils.formatCompactDate text
 * in the single txt1_1 field of the str_item layout. The constructor replaces the initial empty
 * list with the caller's list by reference, so the count and the rows follow whatever that list
 * holds when the view asks.
 */
package ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bs.traTwo.R;
import com.bs.traTwo.bean.BookTimeDateBean;

import app.data.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class DateListAdapter extends BaseAdapter {
    public List<BookTimeDateBean> dates = new ArrayList<BookTimeDateBean>();
    public Context context;

    public DateListAdapter(Context context, List<BookTimeDateBean> dateList) {
        this.context = context;
        this.dates = dateList;
    }

    @Override
    public int getCount() {
        return this.dates.size();
    }

    @Override
    public Object getItem(int position) {
        return this.dates.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so an id belongs to a slot rather than to a particular
        // date.
        return (long) position;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused, so every visible row
        // costs one inflation.
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.str_item, null);
        if (itemView != null) {
            ((TextView) itemView.findViewById(R.id.txt1_1)).setText(CommonUtils.formatCompactDate(this.dates.get(index).getDATE()));
        }
        return itemView;
    }
}
