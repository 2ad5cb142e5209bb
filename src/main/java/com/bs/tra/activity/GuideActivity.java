/*
 * Shows six full-screen guide images in a ViewPager, with a row of dots marking the current page;
 * the skip button appears only on the last page. initViews builds the image list and the dot list
 * in the same order. initData hands the images to GuideAdapter and registers this class as the
 * page listener, and onPageSelected keeps dot highlighting and button visibility in step. Tapping
 * skip records in shared preferences that the guide was seen, then opens the login screen and
 * finishes this one.
 */
package com.bs.tra.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bs.tra.R;
import com.bs.tra.base.BaseActivity;
import com.bs.traTwo.activity.TraLoginActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户端引导界面
 *
 */
public class GuideActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener {
	public ViewPager viewPager;
	public List<ImageView> pageImages;
	public List<ImageView> dotViews;
	public LinearLayout dotContainer;
	public Button skipButton;

	@Override
	public void handleClick(View v) {
		switch (v.getId()) {
		case R.id.skip_btn: {
			// The flag is written before navigating and finishing.
			markGuideShown();
			navigateTo(TraLoginActivity.class);
			finish();
			break;
		}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_activity);
	}

	@Override
	public void initViews() {
		viewPager = (ViewPager) findViewById(R.id.page_view_pager);
		dotContainer = (LinearLayout) findViewById(R.id.dot_container);
		skipButton = (Button) findViewById(R.id.skip_btn);

		int[] imageResIds = { R.drawable.helpshow_page1, R.drawable.helpshow_page2,
				R.drawable.helpshow_page3, R.drawable.helpshow_page4,
				R.drawable.helpshow_page5, R.drawable.helpshow_page6 };
		// 引导页图片
		pageImages = new ArrayList<>();
		for (int i = 0; i < imageResIds.length; i++) {
			ImageView pageImage = new ImageView(this);
			pageImage.setImageResource(imageResIds[i]);
			pageImage.setScaleType(ImageView.ScaleType.FIT_XY);
			pageImages.add(pageImage);
		}
		// dot view
		dotViews = new ArrayList<>();
		// One dot per image; index 0 starts focused to match the pager's first page.
		for (int i = 0; i < imageResIds.length; i++) {
			ImageView dotView = new ImageView(this);
			dotView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			dotView.setPadding(0, 0, 0, 0);
			if (i == 0) {
				dotView.setBackgroundResource(R.drawable.ic_guide_spot_focused);
			} else {
				dotView.setBackgroundResource(R.drawable.ic_guide_spot_normal);
			}
			// 加入到ViewGroup中
			dotContainer.addView(dotView);
			dotViews.add(dotView);
		}
	}

	@Override
	public void initData() {
		skipButton.setOnClickListener(this);
		GuideAdapter adapter = new GuideAdapter(pageImages);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(this);
	}

	public final void markGuideShown() {
		// Mode 0 is private; the key holds the string "false" rather than a boolean, and commit
		// writes synchronously.
		SharedPreferences pref = getSharedPreferences("my_pref", 0x0000);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("guide_activity", "false");

		editor.commit();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// With six images only position 5 shows skip. Because the first page is never reported as
		// selected here, the button's starting visibility comes from the layout.
		if (position == pageImages.size() - 1) {
			skipButton.setVisibility(View.VISIBLE);
		} else {
			skipButton.setVisibility(View.GONE);
		}
		for (int i = 0; i < dotViews.size(); i++) {
			if (position == i) {
				dotViews.get(i)
						.setBackgroundResource(R.drawable.ic_guide_spot_focused);

			} else {
				dotViews.get(i).setBackgroundResource(
						R.drawable.ic_guide_spot_normal);
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * Serves the prebuilt ImageViews directly: each page object is the view itself, so
	 * isViewFromObject compares by identity, and destroyItem removes the view from the pager while
	 * the list keeps it for reuse.
	 */
	public class GuideAdapter extends PagerAdapter {

		public List<ImageView> images;

		public GuideAdapter(List<ImageView> images) {
			this.images = images;
		}

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(images.get(position));
			return images.get(position);
		}

	}
}
