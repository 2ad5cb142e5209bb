/*
 * Full-screen bottom sheet that lets the user take a photo or pick one from the gallery, launching
 * either through startActivityForResult on the host activity with request code 101. Because both
 * choices share that code, the caller reads getAction to learn which choice closed the popup and
 * getFilePath to find where the camera was told to write.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bs.tra.R;

import app.data.AppConfig;
import app.data.PathUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PhotoPickerPopup extends PopupWindow {
	public static final String TAG = PhotoPickerPopup.class.getSimpleName();
	/**
	 * Records the last choice: "cancel", "medear" for the camera, or "select" for the gallery. It
	 * starts as "cancel", so closing by back or by an outside touch reads as cancel.
	 */
	public String action = "cancel";
	public Activity activity;
	/**
	 * Starts as the constructor argument and is replaced with a new path only when the camera is
	 * chosen; the gallery leaves it unchanged.
	 */
	public String filePath = null;

	public View outsideView;
	public TextView cameraButton, albumButton, cancelButton;

	public PhotoPickerPopup(Activity activity, String filePath) {
		super(activity);
		this.activity = activity;
		this.filePath = filePath;

		LayoutInflater inflater = LayoutInflater.from(activity);
		View v = inflater.inflate(R.layout.layout_bottom_dialog, null);
		setContentView(v);

		outsideView = v.findViewById(R.id.outside_view);
		cameraButton = v.findViewById(R.id.camera_button);
		albumButton = v.findViewById(R.id.album_button);
		cancelButton = v.findViewById(R.id.bottom_cancel_button);

		/**
		 * init
		 */
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.shape_popup_transparent));
		//为按钮绑定事件
		bindListeners();
	}

	public final void bindListeners() {
		outsideView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//点击取消
				action = "cancel";
				dismiss();
			}
		});

		cameraButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				action = "medear";
				// A new name under AppConfig.appRootDir every time, built from a 14-digit
				// timestamp to the second plus _APPEAL.jpg.
				filePath = AppConfig.appRootDir + "/" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + "_APPEAL.jpg";
				if (Build.VERSION.SDK_INT > 8) {
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					LogUtils.i(TAG, (new StringBuilder()).append("filePath==>").append(filePath).toString());
					// Parent folders and an empty file are created first so the Uri handed to the
					// camera points at an existing file.
					File dir = new File(PathUtil.getParentPath(filePath));
					if (!dir.exists()) {
						dir.mkdirs();
					}
					File f = new File(filePath);
					try {
						if (!f.exists()) {
							f.createNewFile();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
					intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 101);
					// The camera is started only if some app handles the intent; otherwise the
					// popup just closes with action still "medear".
					if (intent.resolveActivity(activity.getPackageManager()) != null) {
						activity.startActivityForResult(intent, 101);
					}
				}
				dismiss();
			}
		});

		albumButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				action = "select";
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				try {
					activity.startActivityForResult(
							Intent.createChooser(intent, "Select a File to Upload"),
							101);
				} catch (ActivityNotFoundException ex) {
					ToastUtils.showShort("Please install a File Manager");
				}
				dismiss();
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				action = "cancel";
				dismiss();
			}
		});
	}

	public String getAction() {
		return action;
	}

	public String getFilePath() {
		return filePath;
	}

}
