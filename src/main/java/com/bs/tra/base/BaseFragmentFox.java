/*
 * Fragment base that defers data loading: lazyLoad runs only once the view has been inflated and
 * the fragment has been reported visible, whichever of the two comes last. onCreateView inflates
 * getLayoutId, runs xUtils injection on the host activity and ButterKnife binding on the root
 * view. onViewCreated then calls both initView hooks and initListener, and onDestroyView releases
 * the binding.
 */
package com.bs.tra.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.ui.popup.PopupLifecycle;

import org.xutils.x;

/**
 * 懒加载Fragment：View已创建且对用户可见时才加载数据
 */
public abstract class BaseFragmentFox extends Fragment implements PopupLifecycle {

    public View rootView;
    public Unbinder unbinder;
    public boolean viewCreated;//标记View是否已经创建完成
    public boolean visibleToUser;//记录用户是否可见当前Fragment

    public abstract void lazyLoad();//加载我们数据

    public final void tryLazyLoad() {
        if (viewCreated && visibleToUser) {
            lazyLoad();
            // Both flags are cleared after loading, so lazyLoad runs once per created view: a
            // later visible hint alone cannot trigger it again until onCreateView sets
            // viewCreated.
            viewCreated = false;
            visibleToUser = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        x.view().inject(getActivity());
        unbinder = ButterKnife.bind(this, rootView);
        viewCreated = true;//标记View已经创建完成
        tryLazyLoad();//尝试一下是否可以加载我们数据了
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initView();
        initListener();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A visible hint that arrives before the view exists only records visibility; onCreateView
        // then completes the pair and loads.
        if (isVisibleToUser) {
            visibleToUser = true;
            tryLazyLoad();
        } else {
            visibleToUser = false;
        }

    }

    //初始化控件
    public void initView(View view) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) unbinder.unbind();
    }


}
