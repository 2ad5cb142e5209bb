/*
 * Shows a two-page pager with tabs titled appointment processing and audit status, each page a
 * separate fragment. The header title shows the "numberPlate" intent extra when it is present.
 * Tapping the title stores a vehicle mode flag in PrefsStore, opens TraVehTwoActivity and closes
 * this screen. Tab selection and pager position are linked by setupWithViewPager, and an extra
 * listener also moves the pager without animation.
 */
package com.bs.traTwo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ObjectUtils;
import com.bs.tra.R;
import com.bs.traTwo.adapter.MyPagerAdapter;
import com.bs.traTwo.fragment.AppointmentProcessingFragment;
import com.bs.traTwo.fragment.AuditSituationFragment;

import app.data.PrefKeys;
import app.data.PrefsStore;

import java.util.ArrayList;

/**
 * 违法预约记录
 */

public class IllegalBookActivity extends FragmentActivity {
    @BindView(R.id.id_tb_illegal_tab)
    public TabLayout idTbIllegalTab;
    @BindView(R.id.vp_illegal)
    public ViewPager vpIllegal;
    @BindView(R.id.head_left)
    public ImageView headLeft;
    @BindView(R.id.head_title)
    public TextView headTitle;
    @BindView(R.id.head_right)
    public ImageView headRight;
    /**
     * Used only when the title is tapped, to record the vehicle mode before leaving.
     */
    public PrefsStore storage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.illegal_activity);
        ButterKnife.bind(this);
        storage = PrefsStore.getInstance(this);
        // If the extra is absent or empty, the title keeps whatever text the layout gives it.
        String plateHead = getIntent().getStringExtra("numberPlate");
        if (ObjectUtils.isNotEmpty(plateHead)) {
            headTitle.setText(plateHead);
        }
        headLeft.setImageResource(R.drawable.main_head_back);
        initTabs();

    }

    /**
     * 页卡初始化
     */
    public final void initTabs() {
        // List order sets page order: index 0 is AppointmentProcessingFragment and index 1 is
        // AuditSituationFragment, matching the tab texts set below.
        ArrayList<Fragment> fragmentList=new ArrayList<>();
        fragmentList.add(new AppointmentProcessingFragment());
        fragmentList.add(new AuditSituationFragment());
        MyPagerAdapter adapter=new MyPagerAdapter(getSupportFragmentManager());
        adapter.setFragmentList(fragmentList);
        vpIllegal.setAdapter(adapter);
        idTbIllegalTab.addTab(idTbIllegalTab.newTab());
        idTbIllegalTab.addTab(idTbIllegalTab.newTab());
        // setupWithViewPager rebuilds the tab list from the adapter, so the tab texts are set
        // afterwards on the tabs it creates.
        idTbIllegalTab.setupWithViewPager(vpIllegal);
        idTbIllegalTab.getTabAt(0).setText("预约处理");
        idTbIllegalTab.getTabAt(1).setText("审核情况");
        // Fixed mode spreads the two tabs across the full width instead of scrolling.
        idTbIllegalTab.setTabMode(TabLayout.MODE_FIXED);
        vpIllegal.setOffscreenPageLimit(0);
        // This listener replaces any listener set earlier with setOnTabSelectedListener; it
        // switches the page directly with smooth scrolling turned off.
        idTbIllegalTab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()){

                }
                vpIllegal.setCurrentItem(tab.getPosition(),false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @OnClick({R.id.head_left, R.id.head_title, R.id.head_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.head_left:
                finish();
                break;
            case R.id.head_title:
                // The mode flag is written before TraVehTwoActivity starts, so the value is
                // already stored when that screen is created.
                storage.put(PrefKeys.vehicleMode, PrefKeys.flowReupPub);
                startActivity(new Intent(this, TraVehTwoActivity.class));
                finish();
                break;
            case R.id.head_right:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
