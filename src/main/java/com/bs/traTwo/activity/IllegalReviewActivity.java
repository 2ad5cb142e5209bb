/*
 * Shows two pages, the review application and the review status, in a ViewPager linked to a
 * TabLayout, under a header built in onCreate. tracker is fetched in onCreate and used later by
 * the click handler when the title is tapped. That tap records a mode value in preferences, opens
 * TraVehTwoActivity and closes this screen. The left header image only closes the screen, and
 * initTabs must run after ButterKnife has bound the pager and tab views.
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
import com.bs.traTwo.R;
import com.bs.traTwo.adapter.MyPagerAdapter;
import com.bs.traTwo.fragment.ApplyIllegalReviewFragment;
import com.bs.traTwo.fragment.IllegalReviewStatueFragment;

import app.data.PrefKeys;
import app.data.PrefsStore;

import java.util.ArrayList;

public class IllegalReviewActivity extends FragmentActivity {

  @BindView(R.id.vp_illegal) public ViewPager vpIllegal;
  @BindView(R.id.id_tb_illegal_tab) public TabLayout idTbIllegalTab;
  @BindView(R.id.head_left) public ImageView headLeft;
  @BindView(R.id.head_title) public TextView headTitle;
  @BindView(R.id.head_right) public ImageView headRight;
  /**
   * Set in onCreate; the title click handler depends on it being non-null.
   */
  public PrefsStore tracker;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(2131492924);
    ButterKnife.bind(this);
    tracker = PrefsStore.getInstance(IllegalReviewActivity.this);
    String title = getIntent().getStringExtra("numberPlate");
    // ObjectUtils.isNotEmpty is false for a null or zero-length string, so in that case the
    // layout's own title text stays.
    if (ObjectUtils.isNotEmpty(title)) {
      headTitle.setText("" + title);
    }
    headLeft.setImageResource(2131230816);

    //设置viewPager适配器
    initTabs();
  }

  @OnClick({ R.id.head_left, R.id.head_title, R.id.head_right }) public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.head_left:
        finish();
        break;
      case R.id.head_title:
        // The mode value is stored before the next activity starts.
        tracker.put(PrefKeys.vehicleMode, PrefKeys.flowRePri);
        startActivity(new Intent(IllegalReviewActivity.this, TraVehTwoActivity.class));
        // Finishing after the start removes this screen, so going back from TraVehTwoActivity does
        // not return here.
        finish();
        break;
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  /**
   * Page order in the list must match the label indexes 0 and 1 set after setupWithViewPager.
   */
  public final void initTabs() {
    ArrayList<Fragment> mFragments = new ArrayList<>();
    ApplyIllegalReviewFragment afFragment = new ApplyIllegalReviewFragment();
    IllegalReviewStatueFragment scFragment = new IllegalReviewStatueFragment();
    mFragments.add(afFragment);
    mFragments.add(scFragment);

    MyPagerAdapter myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
    myPagerAdapter.setFragmentList(mFragments);
    vpIllegal.setAdapter(myPagerAdapter);

    //设置标签
    idTbIllegalTab.addTab(idTbIllegalTab.newTab());
    idTbIllegalTab.addTab(idTbIllegalTab.newTab());
    // setupWithViewPager rebuilds the tabs from the adapter's pages, so the labels must be set
    // after it, and getTabAt(1) needs at least two pages.
    idTbIllegalTab.setupWithViewPager(vpIllegal);
    idTbIllegalTab.getTabAt(0).setText("违法复核");
    idTbIllegalTab.getTabAt(1).setText("复核情况");
    idTbIllegalTab.setTabMode(TabLayout.MODE_FIXED);
    // ViewPager treats any limit below 1 as 1.
    vpIllegal.setOffscreenPageLimit(0);
    idTbIllegalTab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override public void onTabSelected(TabLayout.Tab tab) {
        tab.getPosition();
        // Jumps to the page at the tab's position without animation, relying on tab i matching
        // page i.
        vpIllegal.setCurrentItem(tab.getPosition(), false);
      }

      @Override public void onTabUnselected(TabLayout.Tab tab) {

      }

      @Override public void onTabReselected(TabLayout.Tab tab) {

      }
    });
  }
}
