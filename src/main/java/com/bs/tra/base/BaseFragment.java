/*
 * Base fragment whose onCreateView builds the view through createView and then calls initViews.
 * Clicks pass the same 500 ms debounce as in BaseActivity before handleClick runs, and navigateTo
 * starts another activity, with optional extras, from the host activity.
 */
package com.bs.tra.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    public long lastClickTime;// 上次点击,判断连续点击

    @Override
    public void onClick(View v) {
        // Rejected taps leave lastClickTime unchanged, so a tap 400 ms after the last accepted one
        // is dropped and a tap at 501 ms is handled.
        long curClickTime = System.currentTimeMillis();// 防止过速点击
        if ((curClickTime - lastClickTime) <= 500) {// 点击间隔不超过500毫秒视为无效点击，不处理
            return;
        } else {
            lastClickTime = curClickTime;
        }
        handleClick(v);
    }

    /**
     * 处理点击事件
     *
     * @param v 当前触发点击事件的view
     */
    public abstract void handleClick(View v);

    /**
     * 创建当前的fragment界面
     */
    public abstract View createView(LayoutInflater inflater, ViewGroup container);

    /**
     * 初始化View
     */
    public abstract void initViews();

    /**
     * 跳转到另外的页面
     */
    public void navigateTo(Class<?> cls) {
        navigateTo(cls, null);
    }

    public void navigateTo(Class<?> cls, Bundle b) {
        Intent intent = new Intent();
        // Uses the host activity as context, so call this only while the fragment is attached.
        intent.setClass(getActivity(), cls);
        if (b != null) {
            intent.putExtras(b);
        }
        startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createView(inflater, container);
        initViews();
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
