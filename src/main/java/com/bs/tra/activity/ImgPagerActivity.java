/*
 * Shows three image paths, passed as the link0 to link2 intent extras, in a swipeable pager with a
 * position caption. Before building the pager, initViews sets up the global image loader with the
 * shared HTTP client's current cookies, so displayOptions already exists when pages load. Each
 * page first looks for a local copy under AppConfig.traDir. Otherwise it downloads the image from
 * a server endpoint and saves the result to that same path, so later visits read it from disk.
 * Page changes rewrite the caption.
 */
package com.bs.tra.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.bs.tra.base.BaseActivity;

import app.data.AppConfig;
import app.data.CommonUtils;
import app.data.Logger;
import app.data.ToastUtils2;
import app.net.CookieUrlConnector;
import app.net.HttpHelper;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import com.bs.tra.R;

import uk.co.senab.photoview.PhotoView;

/**
 * 图片预览页
 */
public class ImgPagerActivity extends BaseActivity implements ViewPager.OnPageChangeListener{

	/**
	 * Shared singleton; initImageLoader must run before any displayImage call, which initViews
	 * ensures by calling it before it sets the adapter.
	 */
	public ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Built once in initImageLoader and reused for every page, including the cookie map passed on
	 * to the downloader.
	 */
	public DisplayImageOptions displayOptions;

	public ViewPager viewPager;

	@Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.img_pager);
    }

	@Override
	public void initViews() {
		// The caption starts at image 1 of 3 because the pager opens on its first page;
		// onPageSelected rewrites it after each swipe.
		setButtonTexts("第1张,共3张", "返回", "");
		initImageLoader(this);
		Intent intent = getIntent();
		String link0 = intent.getStringExtra("link0");
		String link1 = intent.getStringExtra("link1");
		String link2 = intent.getStringExtra("link2");
		// 创建图片路径列表
		List<String> imagePaths = new ArrayList<String>();
		// Each extra is added even when it is missing, so getCount always returns 3; blank paths
		// are handled per page in instantiateItem.
		imagePaths.add(link0);
		imagePaths.add(link1);
		imagePaths.add(link2);

		viewPager = (ViewPager) findViewById(R.id.mediumPager_view);
		viewPager.setAdapter(new ImagePagerAdapter(imagePaths, this));
	}

	@Override
	public void initData() {
		// Relies on initViews having already assigned viewPager.
		viewPager.setOnPageChangeListener(this);
	}

	public final void initImageLoader(Context context) {
		// Copies the shared client's cookies into a name-to-value map, which reaches the
		// downloader through extraForDownloader.
		Map<String, String> imageCookies = new HashMap<>();
		List<Cookie> cookies = ((DefaultHttpClient) HttpHelper.getClient().getHttpClient()).getCookieStore()
				.getCookies();
		if (cookies != null) {
			for (Cookie cookie : cookies) {
				imageCookies.put(cookie.getName(), cookie.getValue());
			}
		}
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
		config.threadPriority(4).denyCacheImageMultipleSizesInMemory();
		config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
		config.imageDownloader(new CookieUrlConnector(context));
		// LIFO loads the most recently requested image first, which favours the page just swiped
		// to.
		config.tasksProcessingOrder(QueueProcessingType.LIFO);
		// Both the LRU cache and the size limit are 2 * 1024 * 1024 = 2,097,152 bytes.
		config.memoryCache(new LruMemoryCache(2 * 1024 * 1024));
		config.memoryCacheSize(2 * 1024 * 1024);
		config.writeDebugLogs();
		ImageLoader.getInstance().init(config.build());

		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		// The same drawable is used for both the empty-URI and failure images; RGB_565 uses 2 bytes
		// per pixel instead of 4.
		builder.showImageForEmptyUri(R.drawable.img_error).showImageOnFail(R.drawable.img_error)
				.cacheOnDisk(true).extraForDownloader(imageCookies).resetViewBeforeLoading(false)
				.cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(300));
		displayOptions = builder.build();
	}

	// 使用ImagePagerAdapter来实现多个图片的切换浏览
	public class ImagePagerAdapter extends PagerAdapter {
		public List<String> imagePaths;
		public Activity activity;

		public ImagePagerAdapter(List<String> imagePaths, Activity activity) {
			this.imagePaths = imagePaths;
			this.activity = activity;
		}

		@Override
		public int getCount() {
			return this.imagePaths.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page object is the inflated view that instantiateItem returns, so plain
			// identity comparison matches them.
			return view.equals(object);
		}

		/**
		 * 初始化view对象，将其加入到ViewPager中 即为ViewPager布局中图片设置Url
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			// Inflated without a parent; addView below attaches it to the pager.
			View view = LayoutInflater.from(activity).inflate(R.layout.medium_pager, null);
			PhotoView image = (PhotoView)view.findViewById(R.id.imgview);
			final ProgressBar progressBar = (ProgressBar)view.findViewById(R.id.loading);
			String imgpath = this.imagePaths.get(position);
			if (CommonUtils.isBlank(imgpath)){
				image.setImageResource(R.drawable.img_error);
			} else {
				// Local path is AppConfig.traDir plus the image path; loadImage saves downloads to
				// this same path, so a second visit finds the file.
				String fullPath = AppConfig.traDir + imgpath;
				if(CommonUtils.fileExists(fullPath)) {
					imageLoader.displayImage("file://" + fullPath, image, displayOptions);
				} else {
					loadImage(imgpath, image, progressBar);
				}
			}
			((ViewPager)container).addView(view, 0);
			return view;
		}

		/**
		 * 移除view
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager)container).removeView((View)object);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public Parcelable saveState() {
			// Nothing is saved, because every page is rebuilt from imagePaths.
			return null;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public void startUpdate(View container) {
		}

		public final void loadImage(String imgPath, PhotoView image, final ProgressBar progressBar) {
			final String imgpath = imgPath;
			final String fullPath = AppConfig.traDir + imgpath;
			// Request URL carries the image path and AppConfig.selectedPlate as query parameters.
			StringBuffer buffer = new StringBuffer("http://203.0.113.10:8082/124/fapp/buzz/vioqrymgr/getVioImgStream.json");
			buffer.append("?imgPath=" + imgpath);
			buffer.append("&tt2=" + AppConfig.selectedPlate);
			// The progress bar is shown when loading starts and hidden on both success and
			// failure.
			imageLoader.displayImage(buffer.toString(), image, displayOptions, new SimpleImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {
					progressBar.setVisibility(View.VISIBLE);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					ToastUtils2.showLongToast(ImgPagerActivity.this, "网络连接不稳定！");
					progressBar.setVisibility(View.GONE);
					// The toast tells the user about the failure, while the log records the
					// specific failure type.
					Logger.log(
							failReason.getType() == FailReason.FailType.IO_ERROR ? "存储错误！"
							: failReason.getType() == FailReason.FailType.DECODING_ERROR ? "图片无法解码！"
							: failReason.getType() == FailReason.FailType.NETWORK_DENIED ? "无法加载！"
							: failReason.getType() == FailReason.FailType.OUT_OF_MEMORY ? "图片加载出错！"
							: failReason.getType() == FailReason.FailType.UNKNOWN ? "未知错误！"
							: null);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					// Saving the bitmap to fullPath lets instantiateItem load it from disk on a
					// later visit.
					progressBar.setVisibility(View.GONE);
					//存储图片
					CommonUtils.saveBitmapToFile(loadedImage, fullPath);
				}
			});
		}

	}

	@Override
	public void onPageScrollStateChanged(int index) {

	}

	@Override
	public void onPageScrolled(int index, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int index) {
		// index is zero-based, so page 0 reads 1 of 3; the total stays at 3 to match the three
		// paths added in initViews.
		tv_content.setText("第"+(index+1)+"张,共3张");

	}

	@Override
	public void handleClick(View v) {
		// Only the left header button is handled, and it closes the preview.
		if(R.id.btn_left == v.getId()){
			onBackPressed();
		}
	}
}
