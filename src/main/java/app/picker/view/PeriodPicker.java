/*
 * Shows a two-column NumberPicker dialog whose columns are filled from string lists by fill. When
 * linkage is on, the second column is refilled from options2Items whenever the first changes.
 * setPicker must come before show or setSelectedOptions, since it installs the lists. The two
 * pickers are built once and moved into a new layout each time show runs, and the positive button
 * reports the two picker values with a fixed 0.
 */
package app.picker.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * 两列选择对话框：第一列选项，第二列为第一列当前项对应的子选项(联动)
 */
public class PeriodPicker {

    /**
     * 确定选择后回调，参数为各列选中的下标(第三列固定为0)
     */
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    public Context context;
    /**
     * Built once in the constructor and reused by every show, so their values carry over between
     * dialogs.
     */
    public NumberPicker picker1, picker2;
    public ArrayList<String> options1Items;
    public ArrayList<ArrayList<String>> options2Items;
    /**
     * Read by the value-change listener and by fillSecond; when it is false, the second column
     * always shows options2Items.get(0).
     */
    public boolean linkage;
    public String title;
    public OnOptionsSelectListener listener;

    public PeriodPicker(Context context) {
        this.context = context;
        picker1 = new NumberPicker(context);
        picker2 = new NumberPicker(context);
        picker1.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker2.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Only user scrolling reaches this listener, because a programmatic setValue does not call
        // it. That is why setSelectedOptions refills the second column itself.
        picker1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (linkage) {
                    fillSecond(newVal);
                }
            }
        });
    }

    /**
     * 设置数据，linkage为true时第二列随第一列切换
     */
    public void setPicker(ArrayList<String> options1Items, ArrayList<ArrayList<String>> options2Items, boolean linkage) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.linkage = linkage;
        fill(picker1, options1Items);
        // The second column starts at group 0, whatever picker1 showed before.
        fillSecond(0);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 各列是否循环滚动
     */
    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        picker1.setWrapSelectorWheel(cyclic1);
        picker2.setWrapSelectorWheel(cyclic2);
    }

    public void setSelectedOptions(int option1, int option2) {
        // The order matters: picker1 takes its value, the second column is refilled for it, then
        // picker2's value is set within the new range. For example, with groups of sizes 3 and 5,
        // choosing (1, 4) first widens picker2 to 0..4 and then selects 4.
        picker1.setValue(option1);
        fillSecond(option1);
        picker2.setValue(option2);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        // A view can have only one parent, so on a second show both pickers are taken out of the
        // previous dialog's layout first.
        if (picker1.getParent() != null) {
            ((LinearLayout) picker1.getParent()).removeAllViews();
        }
        // A width of 0 with weight 1 splits the row evenly between the two columns.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        layout.addView(picker1, lp);
        layout.addView(picker2, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(layout)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            // The third index is always 0, as there is no third column.
                            listener.onOptionsSelect(picker1.getValue(), picker2.getValue(), 0);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public final void fillSecond(int index1) {
        // With no second-column data, picker2 keeps whatever range it had before.
        if (options2Items == null || options2Items.isEmpty()) {
            return;
        }
        // Linkage needs one group per first-column item; an index1 past the last group throws
        // IndexOutOfBoundsException.
        fill(picker2, options2Items.get(linkage ? index1 : 0));
    }

    public static void fill(NumberPicker picker, List<String> items) {
        // 先清空显示值再改范围，避免新范围超出旧显示值数组
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        // The range is 0..size-1, so three items give 0..2. An empty list gives 0..0 with no
        // labels, and the picker shows a bare 0.
        picker.setMaxValue(Math.max(items.size() - 1, 0));
        if (!items.isEmpty()) {
            picker.setDisplayedValues(items.toArray(new String[0]));
        }
    }
}
