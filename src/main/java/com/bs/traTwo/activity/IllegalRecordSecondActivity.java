/*
 * Shows three pages for one vehicle's records in a ViewPager linked to a TabLayout: reservation
 * processing, processing status and payment status. The header title shows the "numberPlate"
 * intent extra. onCreate sets the layout and binds views with ButterKnife before calling initTabs,
 * because initTabs uses the bound vpIllegal and idTbIllegalTab. Of the three header views, only
 * the left image has an action: it closes the screen.
 */
package com.bs.traTwo.activity;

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

import com.bs.traTwo.R;
import com.bs.traTwo.adapter.MyPagerAdapter;
import com.bs.traTwo.fragment.PaymentStatusFragment;
import com.bs.traTwo.fragment.ReservationProcessingFragment;
import com.bs.traTwo.fragment.SituationProcessingFragment;

import app.data.PrefsStore;

import java.util.ArrayList;

public class IllegalRecordSecondActivity extends FragmentActivity {

  @BindView(R.id.vp_illegal) public ViewPager vpIllegal;
  @BindView(R.id.id_tb_illegal_tab) public TabLayout idTbIllegalTab;
  @BindView(R.id.head_left) public ImageView headLeft;
  @BindView(R.id.head_title) public TextView headTitle;
  @BindView(R.id.head_right) public ImageView headRight;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(2131492923);
    ButterKnife.bind(this);
    PrefsStore.getInstance(this);
    String title = getIntent().getStringExtra("numberPlate");
    headTitle.setText(title);
    headLeft.setImageResource(2131230816);

    //设置viewPager适配器
    initTabs();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  /**
   * The order of the fragments in the list sets the page order, and the tab labels below are set
   * by the same indexes 0 to 2, so the two must be changed together.
   */
  public final void initTabs() {
    ArrayList<Fragment> mFragments = new ArrayList<>();

    ReservationProcessingFragment afFragment = new ReservationProcessingFragment();
    SituationProcessingFragment scFragment = new SituationProcessingFragment();
    PaymentStatusFragment wrFragment = new PaymentStatusFragment();
    mFragments.add(afFragment);
    mFragments.add(scFragment);
    mFragments.add(wrFragment);

    MyPagerAdapter myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
    myPagerAdapter.setFragmentList(mFragments);
    vpIllegal.setAdapter(myPagerAdapter);

    //设置标签
    idTbIllegalTab.addTab(idTbIllegalTab.newTab());
    idTbIllegalTab.addTab(idTbIllegalTab.newTab());
    idTbIllegalTab.addTab(idTbIllegalTab.newTab());
    // setupWithViewPager rebuilds the tab list from the adapter's pages, which is why the labels
    // are set only after this call. getTabAt(2) needs the adapter to report at least three pages,
    // or it returns null.
    idTbIllegalTab.setupWithViewPager(vpIllegal);
    idTbIllegalTab.getTabAt(0).setText("预约处理");
    idTbIllegalTab.getTabAt(1).setText("处理情况");
    idTbIllegalTab.getTabAt(2).setText("缴款情况");
    idTbIllegalTab.setTabMode(TabLayout.MODE_FIXED);
    // ViewPager raises any limit below 1 to 1, so the page on each side of the current one stays
    // alive.
    vpIllegal.setOffscreenPageLimit(0);
    // The tab position is used directly as the page index, which relies on tab i matching page i.
    idTbIllegalTab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override public void onTabSelected(TabLayout.Tab tab) {
        tab.getPosition();
        vpIllegal.setCurrentItem(tab.getPosition(), false);
        // Called again with the default smooth-scroll setting after the instant jump.
        vpIllegal.setCurrentItem(tab.getPosition());
      }

      @Override public void onTabUnselected(TabLayout.Tab tab) {

      }

      @Override public void onTabReselected(TabLayout.Tab tab) {

      }
    });
  }

  /**
   * Clicks on the title and the right image also arrive here but match no case, so they do
   * nothing.
   */
  @OnClick({ R.id.head_left, R.id.head_title, R.id.head_right }) public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.head_left:
        finish();
        break;
    }
  }
}
