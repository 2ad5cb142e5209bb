/*
 * Shows a notice page whose title and HTML body come from the launching intent. It keeps the
 * company and personal booking buttons disabled until a countdown of the given seconds ends, then
 * saves the chosen flag, posts LOOK_PERSUADE_FINISH and closes. The timer created in initData is
 * the only state shared with onDestroy, which cancels it.
 */
package com.bs.traTwo.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bs.tra.R;
import com.bs.tra.base.BaseActivity;

import app.data.MessageEvent;
import app.data.PrefKeys;
import app.data.PrefsStore;

import org.greenrobot.eventbus.EventBus;

/**
 * 安全劝导须知：阅读满规定秒数后选择单位或个人预约，记下选择并通知预约处理页
 * extras: title, type, time(秒), content(HTML)
 */
public class SafePersuadeActivity extends BaseActivity {

    public ImageView headLeft;
    public TextView headTitle;
    public TextView tvPersuadeTitle;
    public TextView tvPersuadeTime;
    public WebView wvPersuade;
    public Button btCompany;
    public Button btPerson;
    /**
     * Null when no reading time was given; otherwise it is cancelled in onDestroy so onFinish
     * never runs against a closed page.
     */
    public CountDownTimer timer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_persuade);
    }

    @Override
    public void initViews() {
        headLeft = findViewById(R.id.head_left);
        headTitle = findViewById(R.id.head_title);
        tvPersuadeTitle = findViewById(R.id.tv_persuade_title);
        tvPersuadeTime = findViewById(R.id.tv_persuade_time);
        wvPersuade = findViewById(R.id.wv_persuade);
        btCompany = findViewById(R.id.bt_persuade_company);
        btPerson = findViewById(R.id.bt_persuade_person);
        headLeft.setImageResource(R.drawable.main_head_back);
        headTitle.setText("安全劝导");
        headLeft.setOnClickListener(this);
        btCompany.setOnClickListener(this);
        btPerson.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Uses views bound in initViews, so it depends on that having run first.
        tvPersuadeTitle.setText(getIntent().getStringExtra("title"));
        String content = getIntent().getStringExtra("content");
        // A missing content extra loads an empty page instead of passing null to the WebView.
        wvPersuade.loadDataWithBaseURL(null, content == null ? "" : content, "text/html", "utf-8", null);
        int time = getIntent().getIntExtra("time", 0);
        if (time > 0) {
            // 阅读时间未到前不能选择预约方式
            setChoiceEnabled(false);
            // Seconds become milliseconds as a long, ticking once per second; e.g. time 10 gives
            // 10000 ms.
            timer = new CountDownTimer(time * 1000L, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Adding 999 before dividing rounds the remainder up, so 9400 ms left shows 10
                    // and 1 ms left shows 1, never 0.
                    tvPersuadeTime.setText("请认真阅读，" + (millisUntilFinished + 999) / 1000 + "秒后可继续");
                }

                @Override
                public void onFinish() {
                    setChoiceEnabled(true);
                }
            }.start();
        } else {
            // Zero, negative or missing time enables the choice at once and shows the finished
            // text.
            setChoiceEnabled(true);
        }
    }

    public final void setChoiceEnabled(boolean enabled) {
        btCompany.setEnabled(enabled);
        btPerson.setEnabled(enabled);
        // Text changes only on enabling; while disabled, the countdown ticks supply the text.
        if (enabled) {
            tvPersuadeTime.setText("已阅读，请选择预约方式");
        }
    }

    @Override
    public void handleClick(View v) {
        switch (v.getId()) {
            case R.id.head_left:
                finish();
                break;
            case R.id.bt_persuade_company:
                finishPersuade("1");
                break;
            case R.id.bt_persuade_person:
                finishPersuade("0");
                break;
        }
    }

    /**
     * 记下单位("1")或个人，预约处理页收到 LOOK_PERSUADE_FINISH 后按此打开对应的预约页
     */
    public final void finishPersuade(String legalPersonFlag) {
        // Stored before the event is posted, so the receiver of LOOK_PERSUADE_FINISH can read the
        // choice saved here.
        PrefsStore.getInstance(this).put(PrefKeys.legalPersonFlag, legalPersonFlag);
        EventBus.getDefault().post(new MessageEvent(MessageEvent.EventType.LOOK_PERSUADE_FINISH));
        finish();
    }

    @Override
    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
