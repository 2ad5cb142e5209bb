/*
 * Collects three photos of a vehicle owner, a head photo and the front and back of an ID card,
 * uploads each one, and then submits the returned server URLs against an existing booking. Tapping
 * a photo view sets photoType and launches the TakePhoto camera. takeSuccess then maps photoType
 * to an upload code (5, 6 or 7), shows and stores the compressed image, and passes it to
 * uploadFile as Base64. uploadFile records the returned URL in the field for that code, and the
 * commit button checks all three URLs before showing an agreement popup. An AGREE_AGREEMENT event
 * received through EventBus triggers submitIllegalBook, and a LOOK_PERSUADE_FINISH event closes
 * the wait popup shown at startup.
 */
package com.bs.traTwo.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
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

import app.net.HttpHelper;
import app.net.ProgressJsonCallback;
import app.data.AppConfig;
import app.data.ImageLoader;
import app.data.MessageEvent;
import app.data.PrefKeys;
import app.data.PrefsStore;
import app.data.ToastUtils2;
import app.codec.Base64Util;
import app.ui.ActionSheet;
import app.ui.DialogHelper;
import app.ui.NoticePopupWindow;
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
 * Inherits from TakePhotoActivity, which supplies getTakePhoto() and calls back takeSuccess,
 * takeFail or takeCancel after a capture; those callbacks are where each photo enters this screen.
 */
public class ReuploadpriActivity extends TakePhotoActivity {
    @BindView(R.id.head_left)
    ImageView headLeft;
    @BindView(R.id.head_right)
    ImageView headRight;
    @BindView(R.id.head_title)
    TextView headTitle;
    @BindView(R.id.img_illeagal_idcard_pos)
    ImageView imgIlleagalIdcardPos;
    @BindView(R.id.img_illeagal_business_license)
    ImageView imgIlleagalBusinessLicense;
    @BindView(R.id.img_id_num_card_back)
    ImageView imgIdNumCardBack;
    @BindView(R.id.ly_example_pos)
    LinearLayout lyExamplePos;
    @BindView(R.id.ly_preview_pos)
    LinearLayout lyPreviewPos;
    @BindView(R.id.ly_example_id_num_card_back)
    LinearLayout lyExampleIdNumCardBack;
    @BindView(R.id.ly_preview_id_num_card_back)
    LinearLayout lyPreviewIdNumCardBack;
    @BindView(R.id.ly_example_back)
    LinearLayout lyExampleBack;
    @BindView(R.id.ly_preview_back)
    LinearLayout lyPreviewBack;
    @BindView(R.id.bt_commit)
    Button btCommit;

    /**
     * Built once in the constructor and reapplied through onEnableCompress before every capture,
     * so each result carries the compressed file path that takeSuccess reads.
     */
    private CompressConfig compressConfig;
     /**
      * Target file for the current capture; each tap on the camera option gives it a new name from
      * the current time in milliseconds, inside the external cache directory.
      */
     private String capturePath;

    private PrefsStore prefs;
    /**
     * Identifiers read from the launching Intent; vioId and macAddress go into every upload, while
     * billNoId is sent only with the final submission.
     */
    private String billNoId;
    private String vioId;
    /**
     * Server URLs returned by successful uploads for styles 5, 6 and 7; all three must be
     * non-empty before the commit button proceeds, and they are submitted as fileUrl5, fileUrl6
     * and fileUrl7.
     */
    private String driverHeadUrl;
    private String idCardFaceUrl;
    private String idCardNationalUrl;
    /**
     * Slot picked by the last tapped photo view: "user_pos", "id_num_pos" or "id_num_back". It
     * must be set before the capture returns, because takeSuccess reads it to decide where the
     * image belongs.
     */
    private String photoType;
    private String macAddress;
    /**
     * Local compressed files of the three photos, set in takeSuccess; each preview link refuses to
     * open until its matching path exists.
     */
    private String userPosPath;
    private String idNumPosPath;
    private String idNumBackPath;
    /**
     * Upload code for the photo being sent ("5", "6" or "7"); takeSuccess sets it just before
     * calling uploadFile, which reads it.
     */
    private String fileStyle;

    /**
     * Compression settings are created at construction, so they exist before any click listener
     * hands them to getTakePhoto().
     */
    public ReuploadpriActivity() {
        new CropOptions.Builder().setAspectX(856).setAspectY(540).setWithOwnCrop(true).create();
        compressConfig = new CompressConfig.Builder()
                .setMaxSize(462240)
                .setMaxPixel(51200)
                .create();
    }

    /**
     * Starts this screen; the extra keys "billnoid", "MAC" and "VIOID" must match the ones
     * onCreate reads, or those fields arrive null.
     */
    public static void start(Context context, String billNoId,String macAddress,String vioId) {
        Intent starter = new Intent(context, ReuploadpriActivity.class);
        starter.putExtra("billnoid", billNoId);
        starter.putExtra("MAC", macAddress);
        starter.putExtra("VIOID", vioId);
        context.startActivity(starter);
    }

    /**
     * Created by showWaitPopup and closed only when a LOOK_PERSUADE_FINISH event arrives.
     */
    private NoticePopupWindow waitPopup;
    @BindView(R.id.ll_content)
    LinearLayout ll_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reuploadpri);
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy; without it neither the agreement confirmation
        // nor the wait-popup dismissal reaches this screen.
        EventBus.getDefault().register(this);
        prefs = PrefsStore.getInstance(this);

        billNoId = getIntent().getStringExtra("billnoid");
        macAddress = getIntent().getStringExtra("MAC");
        vioId = getIntent().getStringExtra("VIOID");
        headLeft.setImageResource(R.drawable.icon_back);
        headTitle.setText("网上预约处理违法");
        // Posting with a 100 ms delay runs showWaitPopup after onCreate has returned, so the popup
        // is anchored to ll_content outside onCreate itself.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //等待界面
                showWaitPopup();

            }
        }, 100);
    }

    /**
     * Because of the null check, the popup is built and shown at most once per activity; a later
     * call after dismissal does nothing.
     */
    private void showWaitPopup() {
        if (waitPopup == null) {
            waitPopup = new NoticePopupWindow(this);
            waitPopup.setAnimationStyle(R.style.NoticePopupWindow);
            waitPopup.showAtLocation(ll_content, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Runs when TakePhoto delivers a capture, and only the first image's compressed path is used.
     * For example, after a tap on the ID-card front view photoType is "id_num_pos", so fileStyle
     * becomes "6", the image shows in imgIlleagalBusinessLicense, its path is stored under
     * PrefKeys.idNumberCardFront, and the Base64 content is uploaded. An unset or unknown
     * photoType changes nothing.
     */
    @Override
    public void takeSuccess(TResult result) {
        // Skips all work while the activity is finishing, since each branch binds an image into a
        // view and starts a request whose progress dialog uses this activity.
        if (!isFinishing()) {
            List<TImage> images = result.getImages();
            if (ObjectUtils.isNotEmpty(this) && "user_pos".equals(photoType)) {
                fileStyle = "5";
                userPosPath = images.get(0).getCompressPath();
                ImageLoader.loadImage(this, userPosPath, imgIlleagalIdcardPos);
                String base64List = ImageLoader.readFileToBase64(new File(userPosPath));
                String sessionToken = prefs.get(PrefKeys.sessionToken);
                // The local path is saved to preferences before the upload starts, so it is kept
                // even when the upload later fails.
                prefs.put(PrefKeys.userPosition, userPosPath);
                uploadFile(base64List, sessionToken);

            } else if (ObjectUtils.isNotEmpty(this) && "id_num_pos".equals(photoType)) {
                fileStyle = "6";
                idNumPosPath = images.get(0).getCompressPath();
                ImageLoader.loadImage(this, idNumPosPath, imgIlleagalBusinessLicense);
                String base64List = ImageLoader.readFileToBase64(new File(idNumPosPath));
                String sessionToken = prefs.get(PrefKeys.sessionToken);
                prefs.put(PrefKeys.idNumberCardFront, idNumPosPath);
                uploadFile(base64List, sessionToken);
            } else if (ObjectUtils.isNotEmpty(this) && "id_num_back".equals(photoType)) {
                fileStyle = "7";
                idNumBackPath = images.get(0).getCompressPath();
                ImageLoader.loadImage(this, idNumBackPath, imgIdNumCardBack);
                String base64List = ImageLoader.readFileToBase64(new File(idNumBackPath));
                String sessionToken = prefs.get(PrefKeys.sessionToken);
                prefs.put(PrefKeys.idNumberCardBack, idNumBackPath);
                uploadFile(base64List, sessionToken);

            }
        }
    }

    /**
     * Shows the library's failure message as a short toast; the slot keeps its previous photo,
     * path and URL.
     */
    @Override
    public void takeFail(TResult result, String msg) {
        ToastUtils2.showShortToast(this, msg);
    }

    /**
     * Cancelling a capture leaves photoType and every path and URL as they were.
     */
    @Override
    public void takeCancel() {
    }

    /**
     * Lets TakePhoto write its own state into the bundle, so it can be restored if the activity is
     * recreated while the camera is open.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * One handler serves the header, the commit button, the three photo views and their example
     * and preview links, dispatching on the clicked view's id.
     */
    @OnClick({R.id.head_left, R.id.head_right, R.id.bt_commit, R.id.ly_example_pos, R.id.ly_preview_pos, R.id.ly_preview_back, R.id.ly_preview_id_num_card_back,R.id.ly_example_back,R.id.img_illeagal_idcard_pos, R.id.img_illeagal_business_license, R.id.img_id_num_card_back, R.id.ly_example_id_num_card_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.head_left:
                finish();
                break;

            // Checks the server URLs rather than the local paths, in the order head photo, ID
            // front, ID back, and toasts only the first one missing; a photo that was taken but
            // failed to upload still blocks submission.
            case R.id.bt_commit:
                if (ObjectUtils.isEmpty(driverHeadUrl)) {
                    ToastUtils2.showShortToast(this, "请上传车主个人头像照片");
                } else if (ObjectUtils.isEmpty(idCardFaceUrl)) {
                    ToastUtils2.showShortToast(this, "请上传车主身份证人像面");

                } else if (ObjectUtils.isEmpty(idCardNationalUrl)) {
                    ToastUtils2.showShortToast(this, "请上传车主身份证国徽面");

                } else {

                    // The agreement popup does not submit by itself; submission continues only
                    // when an AGREE_AGREEMENT event reaches onEventMainThread.
                    ShowAgreementPop showAgreementPop = new ShowAgreementPop(ReuploadpriActivity.this);
                    showAgreementPop.showAtLocation(btCommit, Gravity.CENTER, 0, 0);
                }

                break;

            case R.id.img_illeagal_idcard_pos://车主个人头像照片
                // Set before the action sheet opens, so the capture result is routed to the
                // head-photo branch of takeSuccess; cancelling the sheet leaves it set.
                photoType = "user_pos";
                final ActionSheet userPicActionSheet = DialogHelper.showConfirmDialog(this, "请选择图片来源", true);
                userPicActionSheet.setCancelText("取消");
                userPicActionSheet.setConfirmText("拍照");
                userPicActionSheet.setCancelListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onClick(ActionSheet actionSheet) {
                        actionSheet.dismiss();
                    }
                });
                userPicActionSheet.setConfirmListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onClick(ActionSheet actionSheet) {
                        //拍照
                        ReuploadpriActivity.this.capturePath = ReuploadpriActivity.this.getExternalCacheDir().getPath() + "/" + System.currentTimeMillis() + "back.PNG";
                        // Compression is enabled before each capture because takeSuccess reads
                        // getCompressPath from the result.
                        ReuploadpriActivity.this.getTakePhoto().onEnableCompress(compressConfig, true);
                        File fileFace = new File(capturePath);
                        Uri imageUriFace = TUriParse.getUriForFile(ReuploadpriActivity.this, fileFace);

                        // PERSON_HEAD selects the camera overlay for this slot; the two ID-card
                        // cases below use IDCARD_POSITIVE and IDCARD_NEGATIVE.
                        ReuploadpriActivity.this.getTakePhoto().onPickFromCapture(imageUriFace, CameraActivity.MongolianLayerType.PERSON_HEAD);
                        actionSheet.dismiss();
                    }
                });

                break;
            case R.id.img_illeagal_business_license://车主身份证人像面
                // Routes the next capture to the ID-card front branch, which uploads with style
                // "6".
                photoType = "id_num_pos";
                final ActionSheet idNumPosActionSheet = DialogHelper.showConfirmDialog(this, "请选择图片来源", true);
                idNumPosActionSheet.setCancelText("取消");
                idNumPosActionSheet.setConfirmText("拍照");
                idNumPosActionSheet.setCancelListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onClick(ActionSheet actionSheet) {
                        actionSheet.dismiss();
                    }
                });
                idNumPosActionSheet.setConfirmListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onClick(ActionSheet actionSheet) {
                        //拍照
                        ReuploadpriActivity.this.capturePath = ReuploadpriActivity.this.getExternalCacheDir().getPath() + "/" + System.currentTimeMillis() + "back.PNG";
                        ReuploadpriActivity.this.getTakePhoto().onEnableCompress(compressConfig, true);
                        File fileFace = new File(capturePath);
                        Uri imageUriFace = TUriParse.getUriForFile(ReuploadpriActivity.this, fileFace);

                        ReuploadpriActivity.this.getTakePhoto().onPickFromCapture(imageUriFace, CameraActivity.MongolianLayerType.IDCARD_POSITIVE);
                        actionSheet.dismiss();
                    }
                });
                break;
            case R.id.img_id_num_card_back://车主身份证国徽面
                // Routes the next capture to the ID-card back branch, which uploads with style
                // "7".
                photoType = "id_num_back";
                final ActionSheet idNumBackActionSheet = DialogHelper.showConfirmDialog(this, "请选择车主身份证国徽面照来源", true);
                idNumBackActionSheet.setCancelText("取消");
                idNumBackActionSheet.setConfirmText("拍照");
                idNumBackActionSheet.setCancelListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onClick(ActionSheet actionSheet) {
                        actionSheet.dismiss();
                    }
                });
                idNumBackActionSheet.setConfirmListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onClick(ActionSheet actionSheet) {
                        //拍照
                        ReuploadpriActivity.this.capturePath = ReuploadpriActivity.this.getExternalCacheDir().getPath() + "/" + System.currentTimeMillis() + "back.PNG";
                        ReuploadpriActivity.this.getTakePhoto().onEnableCompress(compressConfig, true);
                        File fileFace = new File(capturePath);
                        Uri imageUriFace = TUriParse.getUriForFile(ReuploadpriActivity.this, fileFace);

                        ReuploadpriActivity.this.getTakePhoto().onPickFromCapture(imageUriFace, CameraActivity.MongolianLayerType.IDCARD_NEGATIVE);
                        actionSheet.dismiss();
                    }
                });
                break;
            // Example popups need no photo, while each preview case below first requires its
            // matching local path.
            case R.id.ly_example_pos:
                ShowExamplePop exampleUserPosPop = new ShowExamplePop(ReuploadpriActivity.this, "user_pos");
                exampleUserPosPop.showAtLocation(imgIlleagalIdcardPos, Gravity.CENTER, 0, 0);

                break;
            case R.id.ly_preview_pos:
                // Only the local path is checked, so a preview opens as soon as the photo is
                // taken, even before its upload succeeds.
                if (ObjectUtils.isEmpty(userPosPath)) {
                    ToastUtils2.showShortToast(this, "请先拍照");

                } else {
                    ShowPreviewPop userPreviewPop = new ShowPreviewPop(ReuploadpriActivity.this, "user_pos");
                    userPreviewPop.showAtLocation(imgIlleagalIdcardPos, Gravity.CENTER, 0, 0);
                }


                break;
            case R.id.ly_example_back:
                ShowExamplePop exampleIdNumPosPop = new ShowExamplePop(ReuploadpriActivity.this, "id_num_pos");
                exampleIdNumPosPop.showAtLocation(imgIlleagalIdcardPos, Gravity.CENTER, 0, 0);

                break;
            case R.id.ly_preview_back:
                if (ObjectUtils.isEmpty(idNumPosPath)) {
                    ToastUtils2.showShortToast(this, "请先拍照");

                } else {
                    ShowPreviewPop paviewPop = new ShowPreviewPop(ReuploadpriActivity.this, "id_num_pos");
                    paviewPop.showAtLocation(imgIlleagalIdcardPos, Gravity.CENTER, 0, 0);
                }

                break;
            case R.id.ly_example_id_num_card_back:
                ShowExamplePop exampleIdNumBackPop = new ShowExamplePop(ReuploadpriActivity.this, "id_num_back");
                exampleIdNumBackPop.showAtLocation(imgIlleagalIdcardPos, Gravity.CENTER, 0, 0);

                break;
            case R.id.ly_preview_id_num_card_back:
                if (ObjectUtils.isEmpty(idNumBackPath)) {
                    ToastUtils2.showShortToast(this, "请先拍照");

                } else {
                    ShowPreviewPop paviewPop = new ShowPreviewPop(ReuploadpriActivity.this, "id_num_back");
                    paviewPop.showAtLocation(imgIlleagalIdcardPos, Gravity.CENTER, 0, 0);
                }

                break;
        }

    }

    /**
     * Uploads one Base64-encoded photo. Which slot the response fills is decided by the
     * fileStyle sent with the request.
     */
    private void uploadFile(String base64List, String sessionToken) {
        // The request carries vioIDS and checkCode from the Intent, tt2 from
        // AppConfig.plateNumber, the current fileStyle, and the Base64 image as fileStr.
        Map<String, Object> params = new HashMap<>();
        params.put("vioIDS", vioId);
        params.put("checkCode",macAddress);
        params.put("tt2", AppConfig.plateNumber);
        params.put("fileStyle", fileStyle);
        params.put("fileStr",base64List);

        String jsonString = "UpFile:" + params.toString();
        // Copying fileStyle into a final local fixes the slot for this request. If the user takes
        // the head photo ("5") and then the ID-card front ("6") before the first response arrives,
        // that first response still fills driverHeadUrl and not idCardFaceUrl.
        final String sentFileStyle = fileStyle;
        HttpHelper.post(AppConfig.upFileUrl, params, new ProgressJsonCallback(this, "上传中...") {


            @Override
            public void handleSuccess(JSONObject jsonObject) {
                String result = "success:" + jsonObject.toString();
                UpFileSuccessBean upFileSuccessBean = new Gson().fromJson(jsonObject.toString(), UpFileSuccessBean.class);

                // "000" marks success and any other code goes to the error branch; each success
                // overwrites PrefKeys.checkCode with the value from this response.
                if ("000".equals(upFileSuccessBean.getRETURNCODE())) {
                    prefs.put(PrefKeys.checkCode, upFileSuccessBean.getCHECKCODE());
                    // Style "5" fills driverHeadUrl and preference fileUrl3, style "6" fills
                    // idCardFaceUrl and fileUrl1, and style "7" fills idCardNationalUrl.
                    if ("5".equals(sentFileStyle)) {
                        driverHeadUrl = upFileSuccessBean.getFILEURL().toString();
                        prefs.put(PrefKeys.fileUrl3, upFileSuccessBean.getFILEURL());
                    } else if ("6".equals(sentFileStyle)) {
                        idCardFaceUrl = upFileSuccessBean.getFILEURL().toString();
                        prefs.put(PrefKeys.fileUrl1, upFileSuccessBean.getFILEURL());


                    } else if ("7".equals(sentFileStyle)) {
                        idCardNationalUrl = upFileSuccessBean.getFILEURL().toString();

                    }
                    ToastUtils2.showShortToast(ReuploadpriActivity.this, "上传成功");

                } else {
                    // ERRORMSG arrives Base64-encoded and is decoded before display; when the
                    // decoded message is empty, no toast appears.
                    final String msg1 = Base64Util.decodeToString(jsonObject.getString("ERRORMSG"));
                    if (ObjectUtils.isNotEmpty(msg1)) {
                        ToastUtils2.showShortToast(ReuploadpriActivity.this, msg1);
                    }
                }


            }

            @Override
            public void handleError(JSONObject errorObject) {
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the subscriber registered in onCreate, so EventBus keeps no reference to the
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * With ThreadMode.POSTING the handler runs on whichever thread posts the event, whatever the
     * method name says; event types other than the two handled are ignored.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEventMainThread(MessageEvent messageEvent) {
        switch (messageEvent.getType()) {

            case AGREE_AGREEMENT:
                // Submission starts here, after the user accepts the agreement that the commit
                // button showed.
                submitIllegalBook();
                break;

            case LOOK_PERSUADE_FINISH:
                // The null check covers an event that arrives before the delayed showWaitPopup has
                // run.
                if (waitPopup != null) {
                    waitPopup.dismiss();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Sends the three uploaded URLs under fileUrl5 to fileUrl7, matching upload styles 5 to 7,
     * with the plate number and billNoId; the URLs are not rechecked here, since the commit
     * button's check runs before the agreement popup appears.
     */
    private void submitIllegalBook() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("tt2", AppConfig.plateNumber);
        params.put("billnoid", billNoId);
        params.put("fileUrl5", driverHeadUrl);
        params.put("fileUrl6", idCardFaceUrl);
        params.put("fileUrl7", idCardNationalUrl);

        HttpHelper.post(AppConfig.reuploadPriUrl, params, new ProgressJsonCallback<String>(this, "加载中...") {

            @Override
            public void handleSuccess(JSONObject jsonObject) {
                // On "000", the response's BILLNO and BILLDATE are forwarded to
                // BookSuccessTwoActivity, ILLEGAL_BOOK_SUCCESS is broadcast, and this screen
                // finishes after the success screen has been started.
                boolean success = "000".equals(jsonObject.getString("RETURNCODE"));
                if (success) {
                    final String billNo = jsonObject.getString("BILLNO");
                    final String billDate = jsonObject.getString("BILLDATE");

                    Intent intent = new Intent(ReuploadpriActivity.this, BookSuccessTwoActivity.class);
                    intent.putExtra("billno", billNo);
                    intent.putExtra("billdate", billDate);
                    startActivity(intent);
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.EventType.ILLEGAL_BOOK_SUCCESS));
                    finish();


                } else {
                    // Failure is handled like a failed upload: ERRORMSG is decoded from Base64 and
                    // shown only when the result is not empty.
                    final String msg = Base64Util.decodeToString(jsonObject.getString("ERRORMSG"));
                    if (ObjectUtils.isNotEmpty(msg)) {
                        ToastUtils2.showShortToast(ReuploadpriActivity.this, msg);
                    }


                }

            }

            @Override
            public void handleError(JSONObject errorObject) {
            }


        });
    }
}
