/*
 * Counts down on a button: it stays unclickable while the seconds tick, then becomes clickable
 * again with the resend label.
 */
package app.data;

import android.os.CountDownTimer;
import android.widget.Button;

// 验证码按钮倒计时
public class ResendButtonTimer extends CountDownTimer {
    public Button button;

    public ResendButtonTimer(Button button, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.button = button;
    }

    public void onFinish() {
        // 0点时执行的方法
        button.setText("重新获取");
        button.setClickable(true);
    }

    public void onTick(long millisUntilFinished) {
        // 每次间隔执行的方法
        //设置按钮不可点击
        button.setClickable(false);
        // Integer division truncates, so 59,600 ms left shows "59 s". The last tick can therefore
        // read "0 s".
        button.setText(millisUntilFinished / 1000 + " s " );
    }
}
