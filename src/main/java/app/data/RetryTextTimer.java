/*
 * Counts down on a text view: it is unclickable and shows the remaining seconds in red, then is
 * cleared and made clickable.
 */
package app.data;

import android.os.CountDownTimer;
import android.widget.TextView;

// 验证码倒计时
public class RetryTextTimer extends CountDownTimer {
    public TextView textView;

    public RetryTextTimer(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
    }

    public void onFinish() {
        // 0点时执行的方法
        textView.setText("");
        textView.setClickable(true);
    }

    public void onTick(long millisUntilFinished) {
        // 每次间隔执行的方法
        //设置控件不可点击
        textView.setClickable(false);
        // The red colour is set on every tick and is not restored in onFinish. The cleared text
        // therefore keeps that colour.
        textView.setTextColor(0xffe44d4d);
        textView.setText(millisUntilFinished / 1000 + " s 后再试");
    }
}
