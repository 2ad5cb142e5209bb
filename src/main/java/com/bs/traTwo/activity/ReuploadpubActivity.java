/*
 * Lets the user photograph several licence and ID documents, upload each photo, and then submit a
 * reupload request that refers to the uploaded files. Tapping a photo slot records which document
 * is being taken in pickType and starts the TakePhoto camera with compression enabled. takeSuccess
 * maps that pickType to a fileStyle code, shows the compressed image, and sends it as Base64
 * through uploadFile. The upload callback stores the returned URL in the field for that style. The
 * commit button checks those URLs and opens an agreement popup, and an AGREE_AGREEMENT event then
 * triggers submitReupload, which sends the URLs along with the ids that launch passed in the
 * Intent.
 */
package com.bs.traTwo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ObjectUtils;
import com.bs.tra.R;
import com.bs.tra.popUpWindow.ShowAgreementPop;
import com.bs.tra.popUpWindow.ShowExamplePop;
import com.bs.tra.popUpWindow.ShowPreviewPop;
import com.bs.traTwo.bean.UpFileSuccessBean;

import app.net.ProgressJsonCallback;
import app.net.HttpHelper;
import app.data.PrefsStore;
import app.data.PrefKeys;
import app.data.MessageEvent;
import app.data.ImageLoader;
import app.data.AppConfig;
import app.data.ToastUtils2;
import app.data.CommonUtils;
import app.ui.ActionSheet;
import app.ui.DialogHelper;
import app.codec.Base64Util;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.devio.takephoto.app.TakePhotoActivity;
import org.devio.takephoto.camera.CameraActivity;
import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.uitl.TUriParse;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * TakePhotoActivity supplies getTakePhoto() and calls back into takeSuccess, takeFail or
 * takeCancel after each capture started by onViewClicked.
 */
public class ReuploadpubActivity extends TakePhotoActivity {

    @BindView(R.id.head_left)
    public ImageView headLeft;
    @BindView(R.id.head_title)
    public TextView headTitle;
    @BindView(R.id.head_right)
    public ImageView headRight;
    @BindView(R.id.img_illeagal_idcard_pos)
    public ImageView imgIlleagalIdcardPos;
    @BindView(R.id.ly_example_pos)
    public LinearLayout lyExamplePos;
    @BindView(R.id.ly_preview_pos)
    public LinearLayout lyPreviewPos;
    @BindView(R.id.img_illeagal_business_license)
    public ImageView imgIlleagalBusinessLicense;
    @BindView(R.id.ly_example_back)
    public LinearLayout lyExampleBack;
    @BindView(R.id.ly_preview_back)
    public LinearLayout lyPreviewBack;
    @BindView(R.id.btn_illegal_commit)
    public Button btnIllegalCommit;
    @BindView(R.id.img_user_pos)
    public ImageView imgUserPos;
    @BindView(R.id.ly_preview_user_pos)
    public LinearLayout lyPreviewUserPos;
    @BindView(R.id.ly_example_user_pos)
    public LinearLayout lyExampleUserPos;
    @BindView(R.id.img_unit_letter)
    public ImageView imgUnitLetter;
    @BindView(R.id.img_id_num_card)
    public ImageView imgIdNumCard;
    @BindView(R.id.ly_example_id_num_card)
    public LinearLayout lyExampleIdNumCard;
    @BindView(R.id.ly_preview_id_num_card)
    public LinearLayout lyPreviewIdNumCard;
    @BindView(R.id.img_id_num_card_back)
    public ImageView imgIdNumCardBack;
    @BindView(R.id.ly_example_id_num_card_back)
    public LinearLayout lyExampleIdNumCardBack;
    @BindView(R.id.ly_preview_id_num_card_back)
    public LinearLayout lyPreviewIdNumCardBack;

    /**
     * Preferences store set in onCreate; photo paths, returned file URLs and the server check code
     * are written to it.
     */
    public PrefsStore localStore;
    /**
     * Shared by every capture: each confirm listener passes it to onEnableCompress just before
     * starting the camera.
     */
    public CompressConfig compressConfig;
    /**
     * Path of the file the camera writes to; a new value is built on every capture.
     */
    public String tempPhotoPath;
    /**
     * Set when a photo slot is tapped, before the user confirms the action sheet, and read later
     * in takeSuccess to decide which document the result belongs to. It stays at its last value if
     * the sheet is cancelled.
     */
    public String pickType;
    /**
     * Local compressed-image paths, one per document. They are set in takeSuccess, and the preview
     * buttons use them to check that a photo exists.
     */
    public String unitLetterPath;
    public String driverFrontPath;
    public String driverBackPath;
    public String headPhotoPath;
    public String idCardFrontPath;
    public String idCardBackPath;
    /**
     * Style code sent with each upload: "1" unit letter, "3" and "4" driving licence front and
     * back, "5" head photo, "6" and "7" ID card front and back. takeSuccess sets it immediately
     * before calling uploadFile.
     */
    public String fileStyle;
    /**
     * Server URLs returned by successful uploads. The commit button requires five of them, all
     * except unitLetterUrl, and submitReupload sends the same five.
     */
    public String unitLetterUrl;
    public String driverFrontUrl;
    public String driverBackUrl;
    public String headPhotoUrl;
    public String idCardFrontUrl;
    public String idCardBackUrl;
    /**
     * Intent extras read in onCreate under the keys written by launch ("billnoid", "MAC",
     * "VIOID"). billNoId goes to the reupload request, and the other two go to every file upload.
     */
    public String billNoId;
    public String checkCode;
    public String vioId;

    //obtain CompressConfig's Builder
    {
        new CropOptions.Builder().setAspectX(856).setAspectY(540).setWithOwnCrop(true).create();
        // Compression limits for every captured photo: a size limit of 462240 and a pixel bound of
        // 800 * 64 = 51200. The compressed output is what takeSuccess reads through
        // getCompressPath.
        compressConfig = new CompressConfig.Builder()
                .setMaxSize(462240)
                .setMaxPixel(800 * 64)
                .create();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The TakePhoto helper gets the saved bundle before the activity itself is created;
        // onSaveInstanceState writes to that bundle on the helper's behalf.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reupload);
        // Binding must happen after setContentView so the @BindView fields point at views in this
        // layout; the views are used straight after.
        ButterKnife.bind(this);
        // Registered for the whole life of the activity and unregistered in onDestroy. Without the
        // unregister call, the bus would keep a reference to a destroyed activity.
        EventBus.getDefault().register(this);
        localStore = PrefsStore.getInstance(this);
        headLeft.setImageResource(R.drawable.vector_drawable_headback);
        headTitle.setText("上传管理人驾驶证");
        billNoId = getIntent().getStringExtra("billnoid");
        checkCode = getIntent().getStringExtra("MAC");
        vioId = getIntent().getStringExtra("VIOID");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * With POSTING the handler runs on the thread that posted the event. The commit button only
     * opens the agreement popup, and the actual request is sent when an AGREE_AGREEMENT event
     * arrives here. All other event types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEventMainThread(MessageEvent messageEvent) {
        switch (messageEvent.getType()) {
            case AGREE_AGREEMENT:
                this.submitReupload();
                break;
            default:
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Lets the TakePhoto helper save its own capture state into the same bundle that onCreate
        // later hands back to it.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void takeSuccess(TResult result) {
        // Results that arrive while the activity is finishing are dropped, so no image is loaded
        // or upload started for a closing screen.
        if (!isFinishing()) {
            //相机回调
            List<TImage> list = result.getImages();
            // Each branch follows the same order: set fileStyle, keep the compressed path, show it
            // in the slot's ImageView, Base64-encode the file, then upload. fileStyle must be set
            // before uploadFile runs because uploadFile reads it. For example, tapping
            // img_id_num_card sets pickType "id_num_pos", so this chain picks fileStyle "6" and
            // idCardFrontPath, and the upload callback then fills idCardFrontUrl.
            if (ObjectUtils.isNotEmpty(this) && "unit_letter".equals(pickType)) {
                fileStyle = "1";
                // Unlike the other document types, the unit-letter path is kept only in the field
                // and is not written to the preferences store.
                unitLetterPath = list.get(0).getCompressPath();
                ImageLoader.loadImage(this, unitLetterPath, imgUnitLetter);
                // The whole compressed file is read into one Base64 string and sent as the
                // "fileStr" value of the upload body.
                String img1 = ImageLoader.readFileToBase64(new File(unitLetterPath));
                String sessionKey = localStore.get(PrefKeys.sessionToken);
                //上传文件
                uploadFile(img1, sessionKey);
            } else if (ObjectUtils.isNotEmpty(this) && "idcard_pos".equals(pickType)) {
                fileStyle = "3";
                driverFrontPath = list.get(0).getCompressPath();
                ImageLoader.loadImage(this, driverFrontPath, imgIlleagalIdcardPos);
                String img3 = ImageLoader.readFileToBase64(new File(driverFrontPath));
                String sessionKey = localStore.get(PrefKeys.sessionToken);
                // The driving-licence front path is also saved in preferences under
                // PrefKeys.idCardFront; the back, head and ID-card branches below do the same with
                // their own keys.
                localStore.put(PrefKeys.idCardFront, driverFrontPath);
                //上传文件
                uploadFile(img3, sessionKey);
            } else if (ObjectUtils.isNotEmpty(this) && "idcard_back".equals(pickType)) {
                fileStyle = "4";
                driverBackPath = list.get(0).getCompressPath();
                ImageLoader.loadImage(this, driverBackPath, imgIlleagalBusinessLicense);
                String img3 = ImageLoader.readFileToBase64(new File(driverBackPath));
                String sessionKey = localStore.get(PrefKeys.sessionToken);
                localStore.put(PrefKeys.idCardBack, driverBackPath);
                //上传文件
                uploadFile(img3, sessionKey);
            } else if (ObjectUtils.isNotEmpty(this) && "user_pos".equals(pickType)) {
                fileStyle = "5";
                headPhotoPath = list.get(0).getCompressPath();
                ImageLoader.loadImage(this, headPhotoPath, imgUserPos);
                String img3 = ImageLoader.readFileToBase64(new File(headPhotoPath));
                String sessionKey = localStore.get(PrefKeys.sessionToken);
                localStore.put(PrefKeys.userPosition, headPhotoPath);
                //上传文件
                uploadFile(img3, sessionKey);
            } else if (ObjectUtils.isNotEmpty(this) && "id_num_pos".equals(pickType)) {
                fileStyle = "6";
                idCardFrontPath = list.get(0).getCompressPath();
                ImageLoader.loadImage(this, idCardFrontPath, imgIdNumCard);
                String img3 = ImageLoader.readFileToBase64(new File(idCardFrontPath));
                String sessionKey = localStore.get(PrefKeys.sessionToken);
                localStore.put(PrefKeys.idNumberCardFront, idCardFrontPath);
                //上传文件
                uploadFile(img3, sessionKey);
            } else if (ObjectUtils.isNotEmpty(this) && "id_num_back".equals(pickType)) {
                fileStyle = "7";
                idCardBackPath = list.get(0).getCompressPath();
                ImageLoader.loadImage(this, idCardBackPath, imgIdNumCardBack);
                String img3 = ImageLoader.readFileToBase64(new File(idCardBackPath));
                String sessionKey = localStore.get(PrefKeys.sessionToken);
                localStore.put(PrefKeys.idNumberCardBack, idCardBackPath);
                //上传文件
                uploadFile(img3, sessionKey);
            }
        }
    }

    @Override
    public void takeFail(TResult result, String msg) {
        // Shows the failure message from TakePhoto. No path, fileStyle or URL is changed, so the
        // previous photo for that slot stays in effect.
        ToastUtils2.showShortToast(this, msg);
    }

    @Override
    public void takeCancel() {

    }

    @OnClick({R.id.ly_preview_pos, R.id.ly_example_pos, R.id.ly_preview_back, R.id.ly_example_back, R.id.head_left, R.id.head_right,
            R.id.img_unit_letter, R.id.img_illeagal_idcard_pos, R.id.img_illeagal_business_license, R.id.btn_illegal_commit,
            R.id.img_user_pos, R.id.ly_preview_user_pos, R.id.ly_example_user_pos, R.id.img_id_num_card, R.id.ly_preview_id_num_card,
            R.id.ly_example_id_num_card, R.id.img_id_num_card_back, R.id.ly_preview_id_num_card_back, R.id.ly_example_id_num_card_back})
    public void onViewClicked(View view) {
        // Photo slots set pickType and open a two-button action sheet, and only its confirm button
        // starts the camera. Example and preview buttons open popups, head_left closes the screen,
        // and head_right does nothing.
        switch (view.getId()) {
            case R.id.head_right:
                break;
            case R.id.img_unit_letter:
                pickType = "unit_letter";
                // This sheet passes false as the third argument, while every other photo slot
                // passes true.
                ActionSheet actionSheetdverify = DialogHelper.showConfirmDialog(this, "请选择图片来源", false);
                actionSheetdverify.setCancelText("取消");
                actionSheetdverify.setConfirmText("拍照");
                // In this sheet, the cancel button shows a toast and does not dismiss the sheet,
                // unlike the other slots' cancel handlers.
                actionSheetdverify.setCancelListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onClick(ActionSheet sheet) {
                        ToastUtils2.showShortToast(ReuploadpubActivity.this, "拍照");
                    }
                });
                // This confirm handler starts a plain capture with no overlay type and does not
                // dismiss the sheet, while the other slots pass a MongolianLayerType and call
                // sheet.dismiss().
                actionSheetdverify.setConfirmListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onClick(ActionSheet sheet) {
                        // Each capture goes to a new file in the app's external cache folder, named
                        // by the current millisecond, for example "1700000000000back.PNG". Every
                        // image type uses the same "back.PNG" suffix.
                        tempPhotoPath = ReuploadpubActivity.this.getExternalCacheDir().getPath() + "/" + System.currentTimeMillis() + "back.PNG";
                        // 开启压缩上传
                        getTakePhoto().onEnableCompress(compressConfig, true);
                        // TUriParse turns the temp file into a Uri the camera can write to.
                        // TakePhoto then compresses the image with the settings enabled just
                        // above, before calling takeSuccess.
                        getTakePhoto().onPickFromCapture(TUriParse.getUriForFile(ReuploadpubActivity.this, new File(tempPhotoPath)));
                    }
                });
                break;
            case R.id.btn_illegal_commit:
                // The URLs are checked in a fixed order, and only the first missing one produces a
                // toast. For example, with both licence sides uploaded but no head photo, the
                // toast asks for the head photo and nothing is submitted. unitLetterUrl is not
                // checked. The URLs are set only after a successful upload, so a photo whose
                // upload failed still counts as missing.
                if (CommonUtils.isBlank(driverFrontUrl)) {
                    ToastUtils2.showShortToast(ReuploadpubActivity.this, "请上传驾驶证正面照");
                } else if (CommonUtils.isBlank(driverBackUrl)) {
                    ToastUtils2.showShortToast(ReuploadpubActivity.this, "请上传驾驶证副页照");
                } else if (CommonUtils.isBlank(headPhotoUrl)) {
                    ToastUtils2.showShortToast(ReuploadpubActivity.this, "请上传车主个人头像照片");
                } else if (CommonUtils.isBlank(idCardFrontUrl)) {
                    ToastUtils2.showShortToast(ReuploadpubActivity.this, "请上传车主身份证人像面");
                } else if (CommonUtils.isBlank(idCardBackUrl)) {
                    ToastUtils2.showShortToast(ReuploadpubActivity.this, "请上传车主身份证国徽面");
                } else {
                    // Passing all five checks only shows the agreement popup; submitReupload runs
                    // later, from the event handler.
                    new ShowAgreementPop(ReuploadpubActivity.this).showAtLocation(btnIllegalCommit, Gravity.CENTER, 0, 0);
                }
                break;
            case R.id.img_illeagal_idcard_pos:
                // This slot's capture fills driverFrontPath and driverFrontUrl (style "3") even
                // though its view and pickType names mention an ID card. The DL_POSITIVE overlay
                // is passed to the camera.
                pickType = "idcard_pos";
                ActionSheet actionSheetdverifyo = DialogHelper.showConfirmDialog(this, "请选择图片来源", true);
                actionSheetdverifyo.setCancelText("取消");
                actionSheetdverifyo.setConfirmText("拍照");
                actionSheetdverifyo.setCancelListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onClick(ActionSheet sheet) {
                        sheet.dismiss();
                    }
                });
                actionSheetdverifyo.setConfirmListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onClick(ActionSheet sheet) {
                        tempPhotoPath = ReuploadpubActivity.this.getExternalCacheDir().getPath() + "/" + System.currentTimeMillis() + "back.PNG";
                        // 开启压缩上传
                        getTakePhoto().onEnableCompress(compressConfig, true);
                        getTakePhoto().onPickFromCapture(TUriParse.getUriForFile(ReuploadpubActivity.this, new File(tempPhotoPath)), CameraActivity.MongolianLayerType.DL_POSITIVE);
                        // The sheet is dismissed after the capture has been started, so the camera
                        // launch does not depend on the sheet still being open.
                        sheet.dismiss();
                    }
                });
                break;
            case R.id.img_illeagal_business_license:
                // This slot fills driverBackPath and driverBackUrl (style "4"), and the camera is
                // given the DL_NEGATIVE overlay.
                pickType = "idcard_back";
                ActionSheet actionSheetdverif = DialogHelper.showConfirmDialog(this, "请选择图片来源", true);
                actionSheetdverif.setCancelText("取消");
                actionSheetdverif.setConfirmText("拍照");
                actionSheetdverif.setCancelListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onClick(ActionSheet sheet) {
                        sheet.dismiss();
                    }
                });
                actionSheetdverif.setConfirmListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onClick(ActionSheet sheet) {
                        tempPhotoPath = ReuploadpubActivity.this.getExternalCacheDir().getPath() + "/" + System.currentTimeMillis() + "back.PNG";
                        // 开启压缩上传
                        getTakePhoto().onEnableCompress(compressConfig, true);
                        getTakePhoto().onPickFromCapture(TUriParse.getUriForFile(ReuploadpubActivity.this, new File(tempPhotoPath)), CameraActivity.MongolianLayerType.DL_NEGATIVE);
                        sheet.dismiss();
                    }
                });
                break;
            case R.id.img_user_pos:
                // Head photo slot: style "5", camera overlay PERSON_HEAD.
                pickType = "user_pos";
                ActionSheet actionSheetdverifyu = DialogHelper.showConfirmDialog(this, "请选择车主正面照来源", true);
                actionSheetdverifyu.setCancelText("取消");
                actionSheetdverifyu.setConfirmText("拍照");
                actionSheetdverifyu.setCancelListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onClick(ActionSheet sheet) {
                        sheet.dismiss();
                    }
                });
                actionSheetdverifyu.setConfirmListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onClick(ActionSheet sheet) {
                        tempPhotoPath = ReuploadpubActivity.this.getExternalCacheDir().getPath() + "/" + System.currentTimeMillis() + "back.PNG";
                        // 开启压缩上传
                        getTakePhoto().onEnableCompress(compressConfig, true);
                        getTakePhoto().onPickFromCapture(TUriParse.getUriForFile(ReuploadpubActivity.this, new File(tempPhotoPath)), CameraActivity.MongolianLayerType.PERSON_HEAD);
                        sheet.dismiss();
                    }
                });
                break;
            case R.id.ly_example_pos:
                // Each example and preview popup is anchored on imgIlleagalIdcardPos. With
                // Gravity.CENTER and zero offsets the popup is centred in the window, so the
                // anchor view only provides the window to attach to.
                ShowExamplePop showExamplePop = new ShowExamplePop(ReuploadpubActivity.this, "pos");
                showExamplePop.showAtLocation(imgIlleagalIdcardPos, Gravity.CENTER, 0, 0);
                break;
            case R.id.ly_preview_pos:
                // Preview is allowed only after a capture has succeeded in this activity instance,
                // because only takeSuccess sets these path fields. The popup is given a type key
                // such as "pos", not the path itself.
                if (ObjectUtils.isEmpty(driverFrontPath)) {
                    ToastUtils2.showShortToast(ReuploadpubActivity.this, "请先拍照");
                } else {
                    ShowPreviewPop showPreviewPop = new ShowPreviewPop(ReuploadpubActivity.this, "pos");
                    showPreviewPop.showAtLocation(imgIlleagalIdcardPos, Gravity.CENTER, 0, 0);
                }
                break;
            case R.id.ly_preview_back:
                if (ObjectUtils.isEmpty(driverBackPath)) {
                    ToastUtils2.showShortToast(ReuploadpubActivity.this, "请先拍照");
                } else {
                    ShowPreviewPop showPreviewPop = new ShowPreviewPop(ReuploadpubActivity.this, "back");
                    showPreviewPop.showAtLocation(imgIlleagalIdcardPos, Gravity.CENTER, 0, 0);
                }
                break;
            case R.id.ly_example_back:
                ShowExamplePop showExamplePopo = new ShowExamplePop(ReuploadpubActivity.this, "back");
                showExamplePopo.showAtLocation(imgIlleagalIdcardPos, Gravity.CENTER, 0, 0);
                break;
            case R.id.head_left:
                finish();
                break;
            case R.id.ly_preview_user_pos:
                if (ObjectUtils.isEmpty(headPhotoPath)) {
                    ToastUtils2.showShortToast(ReuploadpubActivity.this, "请先拍照");
                } else {
                    ShowPreviewPop showPreviewPop = new ShowPreviewPop(ReuploadpubActivity.this, "user_pos");
                    showPreviewPop.showAtLocation(imgIlleagalIdcardPos, Gravity.CENTER, 0, 0);
                }
                break;
            case R.id.ly_example_user_pos:
                ShowExamplePop showExamplePopu = new ShowExamplePop(ReuploadpubActivity.this, "user_pos");
                showExamplePopu.showAtLocation(imgIlleagalIdcardPos, Gravity.CENTER, 0, 0);
                break;
            case R.id.img_id_num_card:
                // ID card front slot: style "6", camera overlay IDCARD_POSITIVE.
                pickType = "id_num_pos";
                ActionSheet actionSheetdveriui = DialogHelper.showConfirmDialog(this, "请选择车主身份证正面照来源", true);
                actionSheetdveriui.setCancelText("取消");
                actionSheetdveriui.setConfirmText("拍照");
                actionSheetdveriui.setCancelListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onClick(ActionSheet sheet) {
                        sheet.dismiss();
                    }
                });
                actionSheetdveriui.setConfirmListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onClick(ActionSheet sheet) {
                        tempPhotoPath = ReuploadpubActivity.this.getExternalCacheDir().getPath() + "/" + System.currentTimeMillis() + "back.PNG";
                        // 开启压缩上传
                        getTakePhoto().onEnableCompress(compressConfig, true);
                        getTakePhoto().onPickFromCapture(TUriParse.getUriForFile(ReuploadpubActivity.this, new File(tempPhotoPath)), CameraActivity.MongolianLayerType.IDCARD_POSITIVE);
                        sheet.dismiss();
                    }
                });
                break;
            case R.id.img_id_num_card_back:
                // ID card back slot: style "7", camera overlay IDCARD_NEGATIVE.
                pickType = "id_num_back";
                ActionSheet actionSheetdveriuiw = DialogHelper.showConfirmDialog(this, "请选择车主身份证国徽面照来源", true);
                actionSheetdveriuiw.setCancelText("取消");
                actionSheetdveriuiw.setConfirmText("拍照");
                actionSheetdveriuiw.setCancelListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onClick(ActionSheet sheet) {
                        sheet.dismiss();
                    }
                });
                actionSheetdveriuiw.setConfirmListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onClick(ActionSheet sheet) {
                        tempPhotoPath = ReuploadpubActivity.this.getExternalCacheDir().getPath() + "/" + System.currentTimeMillis() + "back.PNG";
                        // 开启压缩上传
                        getTakePhoto().onEnableCompress(compressConfig, true);
                        getTakePhoto().onPickFromCapture(TUriParse.getUriForFile(ReuploadpubActivity.this, new File(tempPhotoPath)), CameraActivity.MongolianLayerType.IDCARD_NEGATIVE);
                        sheet.dismiss();
                    }
                });
                break;
            case R.id.ly_preview_id_num_card:
                if (ObjectUtils.isEmpty(idCardFrontPath)) {
                    ToastUtils2.showShortToast(ReuploadpubActivity.this, "请先拍照");
                } else {
                    ShowPreviewPop showPreviewPop = new ShowPreviewPop(ReuploadpubActivity.this, "id_num_pos");
                    showPreviewPop.showAtLocation(imgIlleagalIdcardPos, Gravity.CENTER, 0, 0);
                }
                break;
            case R.id.ly_example_id_num_card:
                ShowExamplePop showExamplePopids = new ShowExamplePop(ReuploadpubActivity.this, "id_num_pos");
                showExamplePopids.showAtLocation(imgIlleagalIdcardPos, Gravity.CENTER, 0, 0);
                break;
            case R.id.ly_preview_id_num_card_back:
                if (ObjectUtils.isEmpty(idCardBackPath)) {
                    ToastUtils2.showShortToast(ReuploadpubActivity.this, "请先拍照");
                } else {
                    ShowPreviewPop showPreviewPop = new ShowPreviewPop(ReuploadpubActivity.this, "id_num_back");
                    showPreviewPop.showAtLocation(imgIlleagalIdcardPos, Gravity.CENTER, 0, 0);
                }
                break;
            case R.id.ly_example_id_num_card_back:
                ShowExamplePop showExamplePopidb = new ShowExamplePop(ReuploadpubActivity.this, "id_num_back");
                showExamplePopidb.showAtLocation(imgIlleagalIdcardPos, Gravity.CENTER, 0, 0);
                break;
            default:
                break;
        }
    }

    /**
     * 重新预约
     */
    public static void launch(Context context, String billNoId, String checkCode, String vioId) {
        // The extra keys here must match the getStringExtra calls in onCreate; a mismatch would
        // leave billNoId, checkCode or vioId null.
        Intent intent = new Intent(context, ReuploadpubActivity.class);
        intent.putExtra("billnoid", billNoId);
        intent.putExtra("MAC", checkCode);
        intent.putExtra("VIOID", vioId);
        context.startActivity(intent);
    }

    /**
     * Sends the five uploaded URLs under keys fileUrl3 to fileUrl7, which match the fileStyle
     * codes that produced them. The bill id and the plate number from AppConfig are sent with
     * them, and the unit-letter URL is not sent. This runs only after the agreement event, which
     * follows the commit button's URL checks.
     */
    public final void submitReupload() {
        Map<String, Object> map = new HashMap<>();
        map.put("billnoid", billNoId);
        map.put("tt2", AppConfig.plateNumber);
        map.put("fileUrl3", driverFrontUrl);
        map.put("fileUrl4", driverBackUrl);
        map.put("fileUrl5", headPhotoUrl);
        map.put("fileUrl6", idCardFrontUrl);
        map.put("fileUrl7", idCardBackUrl);
        HttpHelper.post(AppConfig.reuploadPubUrl, map, new ProgressJsonCallback(ReuploadpubActivity.this, "预约中...") {
            @Override
            public void handleError(JSONObject jsonObject) {
                final String response = "failure:" + jsonObject.toString();
            }

            @Override
            public void handleSuccess(JSONObject jsonObject) {
                final String response = "success:" + jsonObject.toString();
                // RETURNCODE "000" means success. The success branch opens BookSuccessTwoActivity
                // with the returned BILLDATE and BILLNO, tells other subscribers through
                // ILLEGAL_BOOK_SUCCESS, and closes this screen.
                if ("000".equals(jsonObject.getString("RETURNCODE"))) {
                    ToastUtils2.showShortToast(ReuploadpubActivity.this, "预约成功");
                    Intent intent = new Intent(ReuploadpubActivity.this, BookSuccessTwoActivity.class);
                    intent.putExtra("billdate", jsonObject.getString("BILLDATE"));
                    intent.putExtra("billno", jsonObject.getString("BILLNO"));
                    ReuploadpubActivity.this.startActivity(intent);
                    // Posting happens before finish() while this activity is still registered; the
                    // event type is ILLEGAL_BOOK_SUCCESS, not AGREE_AGREEMENT, so this screen's
                    // own handler ignores it.
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.EventType.ILLEGAL_BOOK_SUCCESS));
                    ReuploadpubActivity.this.finish();
                } else {
                    // ERRORMSG arrives Base64-encoded and is decoded before display, and an empty
                    // result produces no toast. The screen is closed on this path too, so the
                    // captured photos and URLs are discarded.
                    String errorMessage = Base64Util.decodeToString(jsonObject.getString("ERRORMSG"));
                    if (ObjectUtils.isNotEmpty(errorMessage)) {
                        ToastUtils2.showShortToast(ReuploadpubActivity.this, errorMessage);
                    }
                    ReuploadpubActivity.this.finish();
                }
            }
        });
    }

    /**
     * Posts one Base64 image together with the violation id and check code from the Intent, the
     * plate number and the current fileStyle. The result is handled in the callback below; the
     * activity is not blocked while the request runs.
     */
    public final void uploadFile(String fileStr, String sessionkey) {
        Map<String, Object> map = new HashMap<>();
        map.put("vioIDS", vioId);
        map.put("checkCode", checkCode);
        map.put("tt2", AppConfig.plateNumber);
        map.put("fileStyle", fileStyle);
        map.put("fileStr", fileStr);
        final String md5Url = "UpFile:" + map.toString();
        final String sentFileStyle = fileStyle;
        // The request is asynchronous. The success callback uses the fileStyle captured when the
        // request was sent, so each returned URL is stored under the style of its own photo.
        HttpHelper.post(AppConfig.upFileUrl, map, new ProgressJsonCallback(ReuploadpubActivity.this, "上传中...") {
            @Override
            public void handleError(JSONObject jsonObject) {
            }

            @Override
            public void handleSuccess(JSONObject jsonObject) {
                final String response = "success:" + jsonObject.toString();
                Gson jsonParser = new Gson();
                UpFileSuccessBean upFileSuccessBean = jsonParser.fromJson(jsonObject.toString(), UpFileSuccessBean.class);
                if ("000".equals(upFileSuccessBean.getRETURNCODE())) {
                    // A successful upload saves the CHECKCODE returned by the server in
                    // preferences. Later uploads from this screen still send the checkCode field
                    // read from the Intent.
                    ReuploadpubActivity.getLocalStore(ReuploadpubActivity.this).put(PrefKeys.checkCode, upFileSuccessBean.getCHECKCODE());
                    // The returned URL is routed by style code. Styles "1", "3" and "4" also save
                    // it in preferences, under fileUrl3, fileUrl1 and fileUrl2 respectively, while
                    // styles "5" to "7" set only the field. Another code sets nothing but still
                    // shows the success toast.
                    if ("1".equals(sentFileStyle)) {
                        ReuploadpubActivity.setUnitLetterUrl(ReuploadpubActivity.this, upFileSuccessBean.getFILEURL().toString());
                        ReuploadpubActivity.getLocalStore(ReuploadpubActivity.this).put(PrefKeys.fileUrl3, upFileSuccessBean.getFILEURL());
                    } else if ("3".equals(sentFileStyle)) {
                        ReuploadpubActivity.setDriverFrontUrl(ReuploadpubActivity.this, upFileSuccessBean.getFILEURL().toString());
                        ReuploadpubActivity.getLocalStore(ReuploadpubActivity.this).put(PrefKeys.fileUrl1, upFileSuccessBean.getFILEURL());
                    } else if ("4".equals(sentFileStyle)) {
                        ReuploadpubActivity.setDriverBackUrl(ReuploadpubActivity.this, upFileSuccessBean.getFILEURL().toString());
                        ReuploadpubActivity.getLocalStore(ReuploadpubActivity.this).put(PrefKeys.fileUrl2, upFileSuccessBean.getFILEURL());
                    } else if ("5".equals(sentFileStyle)) {
                        ReuploadpubActivity.setHeadPhotoUrl(ReuploadpubActivity.this, upFileSuccessBean.getFILEURL().toString());
                    } else if ("6".equals(sentFileStyle)) {
                        ReuploadpubActivity.setIdCardFrontUrl(ReuploadpubActivity.this, upFileSuccessBean.getFILEURL().toString());
                    } else if ("7".equals(sentFileStyle)) {
                        ReuploadpubActivity.setIdCardBackUrl(ReuploadpubActivity.this, upFileSuccessBean.getFILEURL().toString());
                    }
                    ToastUtils2.showShortToast(ReuploadpubActivity.this, "上传成功");
                } else {
                    // The error path matches submitReupload's: decode the Base64 ERRORMSG and
                    // toast it if it is not empty. The URL for that style stays unset, so the
                    // commit check still reports it missing.
                    String errorMessage = Base64Util.decodeToString(jsonObject.getString("ERRORMSG"));
                    if (ObjectUtils.isNotEmpty(errorMessage)) {
                        ToastUtils2.showShortToast(ReuploadpubActivity.this, errorMessage);
                    }
                }
            }
        });

    }

    /**
     * The static accessors below take the activity explicitly, which is how the upload callback
     * sets the URL fields and reads the store. Each setter returns the value it was given.
     */
    public static String getTempPhotoPath(ReuploadpubActivity bookReuploadActivity) {
        return bookReuploadActivity.tempPhotoPath;
    }

    public static String setTempPhotoPath(ReuploadpubActivity bookReuploadActivity, String tempPhotoPath) {
        bookReuploadActivity.tempPhotoPath = tempPhotoPath;
        return tempPhotoPath;
    }

    public static String setUnitLetterUrl(ReuploadpubActivity bookReuploadActivity, String unitLetterUrl) {
        bookReuploadActivity.unitLetterUrl = unitLetterUrl;
        return unitLetterUrl;
    }

    public static String setDriverFrontUrl(ReuploadpubActivity bookReuploadActivity, String driverFrontUrl) {
        bookReuploadActivity.driverFrontUrl = driverFrontUrl;
        return driverFrontUrl;
    }

    public static String setDriverBackUrl(ReuploadpubActivity bookReuploadActivity, String driverBackUrl) {
        bookReuploadActivity.driverBackUrl = driverBackUrl;
        return driverBackUrl;
    }

    public static String setHeadPhotoUrl(ReuploadpubActivity bookReuploadActivity, String headPhotoUrl) {
        bookReuploadActivity.headPhotoUrl = headPhotoUrl;
        return headPhotoUrl;
    }

    public static String setIdCardFrontUrl(ReuploadpubActivity bookReuploadActivity, String idCardFrontUrl) {
        bookReuploadActivity.idCardFrontUrl = idCardFrontUrl;
        return idCardFrontUrl;
    }

    public static String setIdCardBackUrl(ReuploadpubActivity bookReuploadActivity, String idCardBackUrl) {
        bookReuploadActivity.idCardBackUrl = idCardBackUrl;
        return idCardBackUrl;
    }

    /**
     * Returns the style code of the most recent capture, which can differ from the code of an
     * upload still in flight.
     */
    public static String getFileStyle(ReuploadpubActivity bookReuploadActivity) {
        return bookReuploadActivity.fileStyle;
    }

    /**
     * Returns null if called before onCreate has set the store.
     */
    public static PrefsStore getLocalStore(ReuploadpubActivity bookReuploadActivity) {
        return bookReuploadActivity.localStore;
    }

    public static CompressConfig getCompressConfig(ReuploadpubActivity bookReuploadActivity) {
        return bookReuploadActivity.compressConfig;
    }
}
