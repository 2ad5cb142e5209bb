/*
 * Turns finger movement over a three-by-three grid into a digit string of touched point indexes,
 * then acts on it by mode. It can set a gesture drawn twice, check it against the password in the
 * local UserInfo row, or check the old one before a new one is set. Touch events build pointTrace,
 * and finishDraw judges it on release. ok or error then report through the listeners and schedule
 * clearPath to wipe the trace. The page drives the lock by calling setIsPanelLocked(true) before
 * setLockTime, and countDown unlocks at zero.
 */
package com.bs.traTwo.gestruelock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.blankj.utilcode.util.ObjectUtils;
import com.bs.traTwo.bean.UserInfo;

import app.data.PrefKeys;
import app.data.PrefsStore;
import app.data.UserInfoDao;

import java.util.ArrayList;
import java.util.List;

import org.xutils.db.sqlite.WhereBuilder;

/**
 * 九宫格手势锁:手指划过的点按顺序连成密码(点序号 0-8 拼成的字符串)。
 * 模式 0 设置手势(绘制两次一致后提交);1 校验手势(与本机保存的手势比对,"no_check" 时直接交给页面校验);
 * 2 修改手势(先比对旧手势,再绘制两次新手势)。本地连续错误 5 次通知页面锁定面板,锁定期间不能绘制。
 */
public class ExpandLockView extends View {

    public static final int MIN_POINTS = 4;// 最少连接点数
    public static final int MAX_TRIES = 5;// 本地校验最多错误次数
    public static final String NO_CHECK = "no_check";

    public int actionMode;
    public String phone;
    /**
     * Only NO_CHECK changes behaviour, and only in mode 1; the default empty string means compare
     * locally.
     */
    public String checkMode = "";
    public boolean showError;
    public boolean isPanelLocked;
    public int lockTime;// 剩余锁定秒数
    /**
     * Set on every finished trace of at least MIN_POINTS points, even a wrong one; shorter traces
     * leave the previous value.
     */
    public String password = "";// 最近一次绘制的密码
    public String firstPassword;// 设置时第一次绘制的密码
    public boolean oldChecked;// 修改模式:旧手势已比对通过
    public int failCount;

    /**
     * Grid indexes 0-8 in touch order, row by row, each at most once; e.g. 0,4,8 is the top-left
     * to bottom-right diagonal.
     */
    public List<Integer> pointTrace = new ArrayList<>();
    public boolean drawing;
    public boolean errorState;
    public float touchX, touchY;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Handler handler = new Handler(Looper.getMainLooper());

    public OnLockPanelListener onLockPanelListener;
    public OnUpdateIndicatorListener onUpdateIndicatorListener;
    public OnUpdateMessageListener onUpdateMessageListener;
    public OnFinishDrawPasswordListener onFinishDrawPasswordListener;

    /** 本地错误次数过多,页面决定锁定多久 */
    public interface OnLockPanelListener {
        void onLockPanel();
    }

    /** 轨迹更新,页面可把 getPointTrace() 显示到小指示器上 */
    public interface OnUpdateIndicatorListener {
        void onUpdatePath();
    }

    /** 提示文字与振动("long" 出错 / "short" 正常) */
    public interface OnUpdateMessageListener {
        void showMessage(String message);

        void vibrateFeedback(String type);
    }

    /** 设置完成(两次一致)提交,或校验模式下绘制完成 */
    public interface OnFinishDrawPasswordListener {
        void submitGesturePassword(String password);

        void verifyGesturePassword(String password);
    }

    public ExpandLockView(Context context) {
        this(context, null);
    }

    public ExpandLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void initActionMode(int mode, String phone) {
        initActionModeWithCheck(mode, phone, "");
    }

    public void initActionModeWithCheck(int mode, String phone, String check) {
        this.phone = phone;
        this.checkMode = check;
        setActionMode(mode);
    }

    /**
     * Resets everything tied to a drawing sequence, so a half-finished set or change is abandoned;
     * the lock state and the last password are kept.
     */
    public void setActionMode(int mode) {
        actionMode = mode;
        firstPassword = null;
        oldChecked = false;
        failCount = 0;
        pointTrace.clear();
        invalidate();
    }

    public void setShowError(boolean showError) {
        this.showError = showError;
    }

    public void setIsPanelLocked(boolean locked) {
        isPanelLocked = locked;
    }

    /** 锁定秒数,面板锁定时每秒递减,到 0 解锁 */
    public void setLockTime(int seconds) {
        // Cancels any running countdown first so two chains never decrement together.
        handler.removeCallbacks(countDown);
        lockTime = seconds;
        // Counting starts only if the panel is already locked, so setIsPanelLocked(true) must come
        // first. Otherwise the seconds are stored but never count down.
        if (isPanelLocked && seconds > 0) {
            handler.postDelayed(countDown, 1000);
        }
    }

    public String getPassword() {
        return password;
    }

    public List<Integer> getPointTrace() {
        return pointTrace;
    }

    public void setOnLockPanelListener(OnLockPanelListener l) {
        onLockPanelListener = l;
    }

    public void setOnUpdateIndicatorListener(OnUpdateIndicatorListener l) {
        onUpdateIndicatorListener = l;
    }

    public void setOnUpdateMessageListener(OnUpdateMessageListener l) {
        onUpdateMessageListener = l;
    }

    public void setOnFinishDrawPasswordListener(OnFinishDrawPasswordListener l) {
        onFinishDrawPasswordListener = l;
    }

    public Runnable countDown = new Runnable() {
        @Override
        public void run() {
            // Counts down one per second; e.g. 3 unlocks after three runs. Unlocking also clears
            // failCount, giving a fresh set of tries.
            lockTime--;
            if (lockTime > 0) {
                handler.postDelayed(this, 1000);
            } else {
                lockTime = 0;
                isPanelLocked = false;
                failCount = 0;
            }
        }
    };

    public Runnable clearPath = new Runnable() {
        @Override
        public void run() {
            // Posted 500 ms after success or 1000 ms after an error to wipe the drawn path and the
            // error color.
            pointTrace.clear();
            errorState = false;
            invalidate();
        }
    };

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        // Keeps the view square; with no height limit, as inside a scrolling parent, the width
        // alone sets the size.
        int size = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? w : Math.min(w, h);
        setMeasuredDimension(size, size);
    }

    public float cell() {
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    public float centerX(int index) {
        // Column is index % 3 and row is index / 3; e.g. in a 300 px square, cell 100, index 4 is
        // at (150, 150).
        return (getWidth() - cell() * 3) / 2 + (index % 3 + 0.5f) * cell();
    }

    public float centerY(int index) {
        return (getHeight() - cell() * 3) / 2 + (index / 3 + 0.5f) * cell();
    }

    /** 落在哪个点的圆内,没有返回 -1 */
    public int hitIndex(float x, float y) {
        // Hit radius is 0.3 cell, the same as the drawn ring. E.g. cell 100 gives r 30, so a touch
        // at (160, 140) is about 14 px from point 4 and hits it. Touches in the gaps between rings
        // hit nothing.
        float r = cell() * 0.3f;
        for (int i = 0; i < 9; i++) {
            float dx = x - centerX(i), dy = y - centerY(i);
            if (dx * dx + dy * dy <= r * r) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isPanelLocked) {
                    // Returning false refuses the whole gesture, so no MOVE or UP follows until
                    // the next DOWN.
                    message(lockTime > 0 ? "手势已锁定，请" + lockTime + "秒后再试" : "手势已锁定");
                    return false;
                }
                // Drops a clear still pending from the last attempt so it cannot wipe the trace
                // now being drawn.
                handler.removeCallbacks(clearPath);
                pointTrace.clear();
                errorState = false;
                drawing = true;
                addPoint(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (drawing) {
                    addPoint(event.getX(), event.getY());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (drawing) {
                    drawing = false;
                    finishDraw();
                    invalidate();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    public void addPoint(float x, float y) {
        touchX = x;
        touchY = y;
        int index = hitIndex(x, y);
        if (index >= 0 && !pointTrace.contains(index)) {
            pointTrace.add(index);
        }
        invalidate();
    }

    public void finishDraw() {
        // A touch that hit no point ends silently, without message, count or clear.
        if (pointTrace.isEmpty()) {
            return;
        }
        // Too short a trace counts as neither a wrong try nor a first drawing, and leaves password
        // and firstPassword unchanged.
        if (pointTrace.size() < MIN_POINTS) {
            error("至少连接" + MIN_POINTS + "个点，请重新绘制");
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (Integer i : pointTrace) {
            sb.append(i);
        }
        // Single digits are joined, so the length equals the point count; e.g. trace 2,4,6,7 gives
        // "2467".
        password = sb.toString();

        // Check branch: always taken in mode 1, and in mode 2 until the old gesture has matched.
        // Mode 2 with no stored gesture goes straight to setting, and mode 0 always does.
        if (actionMode == 1 || (actionMode == 2 && !oldChecked && hasSavedPassword())) {
            if (actionMode == 1 && NO_CHECK.equals(checkMode)) {
                // NO_CHECK hands the trace to the page with no local compare and no fail counting.
                ok(null);
                if (onFinishDrawPasswordListener != null) {
                    onFinishDrawPasswordListener.verifyGesturePassword(password);
                }
            } else if (password.equals(savedPassword())) {
                failCount = 0;
                if (actionMode == 1) {
                    ok("图案正确");
                    if (onFinishDrawPasswordListener != null) {
                        onFinishDrawPasswordListener.verifyGesturePassword(password);
                    }
                } else {
                    oldChecked = true;
                    ok("请绘制新图案");
                }
            } else {
                failCount++;
                // On the fifth wrong try the count restarts at 0 and the page is told to lock;
                // e.g. after 3 misses the message offers 2 more.
                if (failCount >= MAX_TRIES) {
                    failCount = 0;
                    error("错误次数过多，手势已锁定");
                    if (onLockPanelListener != null) {
                        onLockPanelListener.onLockPanel();
                    }
                } else {
                    error("图案错误，还可以绘制" + (MAX_TRIES - failCount) + "次");
                }
            }
            return;
        }

        // 设置 / 修改:绘制两次一致
        if (firstPassword == null) {
            firstPassword = password;
            if (onUpdateIndicatorListener != null) {
                onUpdateIndicatorListener.onUpdatePath();
            }
            ok("请再次绘制图案");
        } else if (firstPassword.equals(password)) {
            firstPassword = null;
            ok("图案已设置");
            if (onFinishDrawPasswordListener != null) {
                onFinishDrawPasswordListener.submitGesturePassword(password);
            }
        } else {
            // A mismatch discards both drawings, so the user starts over with a new first drawing.
            firstPassword = null;
            error("与上次绘制不一致，请重新绘制");
        }
    }

    public boolean hasSavedPassword() {
        return ObjectUtils.isNotEmpty(savedPassword());
    }

    /** 本机保存的手势(设置成功时写入 UserInfo.password) */
    public String savedPassword() {
        // Falls back to the stored login phone when none was passed; with neither, or with no
        // matching row, there is no stored gesture.
        String p = phone;
        if (ObjectUtils.isEmpty(p)) {
            p = PrefsStore.getInstance(getContext()).get(PrefKeys.loginPhone);
        }
        if (ObjectUtils.isEmpty(p)) {
            return null;
        }
        List<UserInfo> users = new UserInfoDao().findUserInfoWhere(UserInfo.class, WhereBuilder.b("phone", "=", p));
        if (ObjectUtils.isEmpty(users)) {
            return null;
        }
        return users.get(0).getPassword();
    }

    public void ok(String msg) {
        if (msg != null) {
            message(msg);
        }
        if (onUpdateMessageListener != null) {
            onUpdateMessageListener.vibrateFeedback("short");
        }
        handler.postDelayed(clearPath, 500);
    }

    public void error(String msg) {
        // The error color is used only if showError was turned on; text and vibration happen
        // either way.
        errorState = showError;
        message(msg);
        if (onUpdateMessageListener != null) {
            onUpdateMessageListener.vibrateFeedback("long");
        }
        handler.postDelayed(clearPath, 1000);
    }

    public void message(String msg) {
        if (onUpdateMessageListener != null) {
            onUpdateMessageListener.showMessage(msg);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = cell();
        // errorState picks the error color for lines and selected rings; unselected rings use a
        // fixed neutral color.
        int color = errorState ? 0xffe44d4d : 0xff2f80ed;
        // 连线
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(cell * 0.04f);
        paint.setColor(color);
        for (int i = 1; i < pointTrace.size(); i++) {
            canvas.drawLine(centerX(pointTrace.get(i - 1)), centerY(pointTrace.get(i - 1)),
                    centerX(pointTrace.get(i)), centerY(pointTrace.get(i)), paint);
        }
        if (drawing && !pointTrace.isEmpty()) {
            int last = pointTrace.get(pointTrace.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), touchX, touchY, paint);
        }
        // 九个点
        for (int i = 0; i < 9; i++) {
            boolean selected = pointTrace.contains(i);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(cell * 0.02f);
            paint.setColor(selected ? color : 0xffbbbbbb);
            canvas.drawCircle(centerX(i), centerY(i), cell * 0.3f, paint);
            if (selected) {
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(centerX(i), centerY(i), cell * 0.1f, paint);
            }
        }
    }
}
