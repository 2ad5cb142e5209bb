/*
 * Runs as a started service that downloads the file named by the intent's "apkName" extra from its
 * "url" extra into AppConfig.traDir. It reports progress through a single notification and then
 * opens the package installer on the result. onStartCommand creates the notification manager and
 * builder, and the download callbacks reuse them, so downloadApk depends on that setup having run
 * first. The save path is checked against the target directory before any request is made. Success
 * or failure updates the same notification and stops the service.
 */
package com.bs.tra.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;

import com.bs.tra.activity.LoginActivity;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import app.data.AppConfig;
import app.data.Logger;
import app.net.HttpHelper;

import java.io.File;
import java.io.IOException;

import com.bs.tra.R;

public class UpdateService extends Service {
  public NotificationManager notificationManager = null;
  public Notification notification = null;
  public NotificationCompat.Builder notificationBuilder = null;
  public PendingIntent contentIntent;

  @Override
  public void onCreate() {
    super.onCreate();

  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // A null intent reaches this point only when the system restarts a sticky service. With no
    // extras to read, the service stops and asks not to be restarted.
    if (intent == null) {
      stopSelf(startId);
      return START_NOT_STICKY;
    }
    notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    notificationBuilder = new NotificationCompat.Builder(this);
    String name = getResources().getString(R.string.app_name);
    notificationBuilder.setTicker(name).setSmallIcon(2131230984);
    notification = notificationBuilder.build();


    downloadApk(intent.getStringExtra("apkName"), intent.getStringExtra("url"));
    // Service's default return is START_STICKY, which is why the null-intent restart case above
    // has to be handled.
    return super.onStartCommand(intent, flags, startId);
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  /**
   * Canonical paths resolve ".." and symlinks before the comparison. The added separator stops a
   * sibling such as "/sd/tra2/x" from matching the base "/sd/tra". For example, with dir
   * "/sd/tra/" and path "/sd/tra/../x.apk", the path resolves to "/sd/x.apk", which fails the
   * prefix "/sd/tra/". If either path cannot be resolved, the result is false.
   */
  private static boolean isInsideDir(String dir, String path) {
    try {
      String base = new File(dir).getCanonicalPath();
      String target = new File(path).getCanonicalPath();
      String prefix = base.endsWith(File.separator) ? base : base + File.separator;
      return target.startsWith(prefix);
    } catch (IOException e) {
      return false;
    }
  }

  public final void downloadApk(String apkName, String url) {
    Logger.log(AppConfig.traDir);
    new File(AppConfig.traDir);
    // The name is appended with no separator, so traDir must end with one. For example, "/sd/tra"
    // plus "a.apk" gives "/sd/traa.apk", which the check below rejects as outside "/sd/tra/".
    String savePath = AppConfig.traDir + apkName;
    if (!isInsideDir(AppConfig.traDir, savePath)) {
      Logger.log("下载失败");
      stopSelf();
      return;
    }
    HttpHelper.getClient().download(url, savePath, new RequestCallBack<File>() {
      @Override
      public void onLoading(long total, long current, boolean isUploading) {
        super.onLoading(total, current, isUploading);
        Logger.log("正在下载" + current + "/" + total);

        // Integer long arithmetic gives whole percents; for example, current 512 of total 2048
        // shows "25%".
        notificationBuilder.setContentTitle("正在下载").setContentText(current * 100 / total + "%");
        notification = notificationBuilder.build();
        // Every update uses id 0, so progress, completion and failure all replace one notification
        // entry.
        notificationManager.notify(0, notification);
      }

      @Override
      public void onSuccess(ResponseInfo<File> responseInfo) {
        Logger.log("下载完成");
        Intent i = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= 24) {
          i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          Uri uri1 = FileProvider.getUriForFile(UpdateService.this, "com.bs.trass.fileprovider",
                  responseInfo.result);
          i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //添加这一句表示对目标应用临时授权该Uri所代表的文件

          i.setDataAndType(uri1, "application/vnd.android.package-archive");
        } else {
          i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          i.setDataAndType(Uri.fromFile(responseInfo.result), "application/vnd.android.package-archive");
        }

        // The installer intent is wrapped so that tapping the finished notification opens it
        // again.
        contentIntent = PendingIntent.getActivity(UpdateService.this, 0, i, 0);
        notificationBuilder.setContentTitle("下载完成,请点击安装").setContentText("100%").setContentIntent(contentIntent);
        notification = notificationBuilder.build();
        // Plain assignment replaces any existing flags, leaving only auto-cancel, so a tap
        // dismisses the notification.
        notification.flags = (notification.FLAG_AUTO_CANCEL);//自动取消
        notification.defaults = Notification.DEFAULT_SOUND;//默认提示音
        notificationManager.notify(0, notification);
        // FLAG_ACTIVITY_NEW_TASK, set in both branches, is what allows this launch from a Service
        // context.
        startActivity(i);
        stopSelf();


      }

      @Override
      public void onStart() {
        super.onStart();
        Logger.log("开始下载");
        notificationBuilder.setContentTitle("开始下载").setContentText("0%");
        notification = notificationBuilder.build();
        notificationManager.notify(0, notification);
      }

      @Override
      public void onFailure(HttpException e, String s) {
        Logger.log("下载失败");
        // On failure, tapping the notification leads to LoginActivity, where the user can check
        // for updates again.
        Intent intent = new Intent(UpdateService.this, LoginActivity.class);
        contentIntent = PendingIntent.getActivity(UpdateService.this, 0, intent, 0);
        notificationBuilder.setContentTitle("下载失败").setContentText("请重新检查更新");
        notification = notificationBuilder.build();
        notification.flags = (notification.FLAG_AUTO_CANCEL);//自动取消
        notification.defaults = Notification.DEFAULT_SOUND;//默认提示音
        notificationManager.notify(0, notification);
        // The service stops itself on failure just as on success, so each download start handles
        // one request.
        stopSelf();
      }
    });
  }
}
