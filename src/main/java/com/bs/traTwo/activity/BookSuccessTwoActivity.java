/*
 * Shows a second style of booking confirmation, filled from the string extras billno, billdate,
 * recordcount and undocount. initViews binds the views and sets the header. When both counts are
 * present, it builds a colored summary sentence from them. It always writes the formatted bill
 * date and the bill number. Header clicks come in through onViewClicked, where only the back arrow
 * acts.
 */
package com.bs.traTwo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.bs.tra.R;
import com.bs.tra.base.BaseActivity;

import app.data.CommonUtils;

public class BookSuccessTwoActivity extends BaseActivity {

    @BindView(R.id.head_left)
    public ImageView headLeft;
    @BindView(R.id.head_title)
    public TextView headTitle;
    @BindView(R.id.head_right)
    public ImageView headRight;
    @BindView(R.id.tv_apply_time)
    public TextView tvApplyTime;
    @BindView(R.id.tv_bill_no)
    public TextView tvBillNo;
    @BindView(R.id.tv_data)
    public TextView tvData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_success_two);
        ButterKnife.bind(this);
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        headLeft.setImageResource(R.drawable.iv_head_back);
        headTitle.setText("预约成功");
        Intent intent = getIntent();
        String billNo = intent.getStringExtra("billno");
        String billDate = intent.getStringExtra("billdate");
        String recordCount = intent.getStringExtra("recordcount");
        String undoCount = intent.getStringExtra("undocount");
        // Both counts must be non-empty before parsing. Text that is not an integer still makes
        // Integer.parseInt throw NumberFormatException, which nothing here catches.
        if (!TextUtils.isEmpty(recordCount) && !TextUtils.isEmpty(undoCount)) {
            // Reads the extras again instead of using the locals above; the values are the same.
            int count0 = Integer.parseInt(intent.getStringExtra("recordcount"));
            int count1 = Integer.parseInt(intent.getStringExtra("undocount"));
            if (ObjectUtils.isNotEmpty(count0) && ObjectUtils.isNotEmpty(count1)) {
                // The total combines both counts. For example, recordcount "2" and undocount "3"
                // give 5, so the text reads that the car has 5 unhandled violations, 2 booked now
                // and 3 to be handled at the violation window.
                int xxx = count0 + count1;
                // In SpanUtils, setForegroundColor styles the segment appended just before it, so
                // only the three numbers turn yellow.
                tvData.setText(new SpanUtils().append("本车共(")
                        .append("" + xxx).setForegroundColor(getResources().getColor(R.color.yellow))
                        .append(")起未处理违法行为,其中本次预约成功(").append("" + count0).setForegroundColor(getResources().getColor(R.color.yellow))
                        .append(")起,(").append("" + count1).setForegroundColor(getResources().getColor(R.color.yellow))
                        .append(")起需到“违法处理窗口”处理").create());
            }
        }
        // The date and bill number are set whether or not the count summary was built.
        tvApplyTime.setText(CommonUtils.formatCompactDate(billDate));
        tvBillNo.setText(billNo);
    }

    @Override
    public void initData() {

    }

    @Override
    public void handleClick(View view) {

    }

    @OnClick({R.id.head_left, R.id.head_right})
    public void onViewClicked(View view) {
        // head_right is bound to this method, but its case does nothing.
        switch (view.getId()) {
            case R.id.head_left:
                finish();
                break;
            case R.id.head_right:
                break;
        }
    }
}
