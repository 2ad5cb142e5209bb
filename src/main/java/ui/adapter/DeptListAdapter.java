/*
 * Adapter over brigade beans that shows each entry's DEPTNAME in the txt1_1 field of the str_item
 * layout, the same row layout DateListAdapter uses. The caller's list is kept by reference; counts
 * and items read it directly, and ids are just row positions.
 */
package ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bs.traTwo.R;
import com.bs.traTwo.bean.BookBrigadeBean;

import java.util.ArrayList;
import java.util.List;

public class DeptListAdapter extends BaseAdapter {
    /**
     * The constructor overwrites this empty list, so passing a null deptList makes getCount throw.
     */
    public List<BookBrigadeBean> depts = new ArrayList();
    public Context context;

    public DeptListAdapter(Context context, List<BookBrigadeBean> deptList) {
        this.context = context;
        this.depts = deptList;
    }

    @Override
    public int getCount() {
        return this.depts.size();
    }

    @Override
    public Object getItem(int position) {
        return this.depts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        // A fresh row is inflated for every position; convertView is not reused.
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.str_item, null);
        if (itemView != null) {
            ((TextView) itemView.findViewById(R.id.txt1_1)).setText(this.depts.get(index).getDEPTNAME());
        }
        return itemView;
    }
}
