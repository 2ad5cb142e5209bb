/*
 * Collects six kinds of document photo (the prompts name licence pages, ID card faces, a portrait
 * and a unit letter) and uploads each one as Base64 as soon as it is captured, then submits a
 * booking. A click sets photoType and opens an action sheet that starts the TakePhoto camera.
 * takeSuccess turns photoType into a fileStyle code, a local path field, a thumbnail view and a
 * preference key, then calls uploadFile. uploadFile writes the returned server URL into the field
 * for the fileStyle it sent, and the commit button waits until five of those URL fields are
 * filled. After the agreement popup, an AGREE_AGREEMENT EventBus message runs commitBooking, which
 * posts those URLs together with identity values received through the Intent.
 */
package com.bs.traTwo.activity;

import com.bs.tra.R;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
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
import com.bs.tra.popUpWindow.ShowAgreementPop;
import com.bs.tra.popUpWindow.ShowExamplePop;
import com.bs.tra.popUpWindow.ShowPreviewPop;
import com.bs.traTwo.bean.UpFileSuccessBean;

import app.net.HttpHelper;
import app.net.ProgressJsonCallback;
import app.data.AppConfig;
import app.data.CommonUtils;
import app.data.ImageLoader;
import app.data.MessageEvent;
import app.data.PrefKeys;
import app.data.PrefsStore;
import app.data.ToastUtils2;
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

public class IllegalIdCertActivity extends TakePhotoActivity {

    /**
     * Preferences store set in onCreate. It supplies the violation ids and mac for both requests
     * and receives local photo paths, server URLs and the returned check code.
     */
    public PrefsStore dataStore;

    @BindView(R.id.head_left)
    public ImageView headLeft;//返回
    @BindView(R.id.head_right)
    public ImageView headRight;
    @BindView(R.id.head_title)
    public TextView headTitle;//标题

    @BindView(R.id.img_illeagal_business_license)
    public ImageView imgIlleagalBusinessLicense;//驾驶证副页照片
    /**
     * Read from the "tongyixinyong" Intent extra and sent by commitBooking as "xinyonCode".
     */
    public String creditCode;

    @BindView(R.id.ly_example_back)
    public LinearLayout lyExampleBack;//驾驶证副页示例图
    @BindView(R.id.ly_preview_back)
    public LinearLayout lyPreviewBack;//驾驶证副页预览图

    @BindView(R.id.img_unit_letter)
    public ImageView imgUnitLetter;  //单位介绍信的照片
    /**
     * Filled by uploadFile after a fileStyle "1" upload succeeds. The commit button does not check
     * this field.
     */
    public String unitLetterUrl;//单位介绍信的URl
    public String unitLetterPath;//单位介绍信的路径

    @BindView(R.id.img_illeagal_idcard_pos)
    public ImageView imgIlleagalIdcardPos;//证件照正面
    /**
     * Server URL for the fileStyle "3" slot, blank until that upload succeeds, which keeps the
     * commit button from going on. driverFrontPath is the compressed local file, used by the
     * preview check.
     */
    public String driverFrontUrl;
    public String driverFrontPath;

    @BindView(R.id.ly_example_pos)
    public LinearLayout lyExamplePos;//证件照正面示例图
    @BindView(R.id.ly_preview_pos)
    public LinearLayout lyPreviewPos;//证件照正面预览图

    @BindView(R.id.img_id_num_card)
    public ImageView imgIdNumCard;//身份证正面照
    /**
     * Server URL for the fileStyle "6" slot. idNumFrontPath holds the local compressed file that
     * the preview check looks at.
     */
    public String ownerIdFrontUrl;
    public String idNumFrontPath;

    @BindView(R.id.ly_example_id_num_card)
    public LinearLayout lyExampleIdNumCard;//身份证正面示例图
    @BindView(R.id.ly_preview_id_num_card)
    public LinearLayout lyPreviewIdNumCard;//身份证正面预览图

    /**
     * Server URL for the fileStyle "4" slot, which is the licence sub-page view, not a separate
     * back-of-card view.
     */
    public String driverBackUrl;//证件照背面URl
    public String driverBackPath;//证件照背面路径

    @BindView(R.id.img_id_num_card_back)
    public ImageView imgIdNumCardBack;//身份证背面照
    /**
     * Server URL for fileStyle "7", required by the commit button and sent as fileUrl7.
     */
    public String ownerIdBackUrl;//身份证背面截图的URL
    public String idNumBackPath;//身份证背面的路径

    @BindView(R.id.ly_example_id_num_card_back)
    public LinearLayout lyExampleIdNumCardBack;//身份证背面示例图
    @BindView(R.id.ly_preview_id_num_card_back)
    public LinearLayout lyPreviewIdNumCardBack;//身份证背面预览图

    @BindView(R.id.img_user_pos)
    public ImageView imgUserPos;
    /**
     * Local path and server URL for the fileStyle "5" portrait slot. The path gates the preview
     * and the URL gates the commit.
     */
    public String headPath;//个人头像照片的本地路径
    public String headUrl;//个人头像照片的URL

    @BindView(R.id.ly_example_user_pos)
    public LinearLayout lyExampleUserPos;//个人头像示例图
    @BindView(R.id.ly_preview_user_pos)
    public LinearLayout lyPreviewUserPos;//个人头像预览图

    @BindView(R.id.btn_illegal_commit)
    public Button btnIllegalCommit;//提交预约


    /**
     * Values handed over by the previous screen in onCreate and passed unchanged into the
     * commitBooking request.
     */
    public String managerName;
    public String identifyNum;
    public String phone;
    public String smsCode;
    /**
     * The empty default only lasts until onCreate, where getStringExtra replaces it and gives null
     * if the "codemac" extra is absent.
     */
    public String macCode = "";



    private static final String TYPE_UNIT_LETTER = "unit_letter";//单位介绍信的照片类型
    private static final String TYPE_IDCARD_POS = "idcard_pos";//证件照正面的照片类型
    private static final String TYPE_IDCARD_BACK = "idcard_back";//证件照背面的照片类型
    private static final String TYPE_IDNUM_POS = "id_num_pos";//身份证件正面的照片类型
    private static final String TYPE_IDNUM_BACK = "id_num_back";//身份证件背面的照片类型
    private static final String TYPE_USER_POS = "user_pos";//车主个人头像的照片类型
    /**
     * Slot picked by the last click on a photo view. It is set before the action sheet appears, so
     * cancelling the sheet still leaves it changed, and takeSuccess reads it to decide where the
     * next captured image goes.
     */
    public String photoType;
    /**
     * Server code for the slot being uploaded ("1", or "3" to "7"). takeSuccess writes it just
     * before calling uploadFile, which reads it.
     */
    public String fileStyle;
    /**
     * Camera output file, rebuilt with a fresh millisecond name on every confirmed capture, so
     * earlier captures are never overwritten.
     */
    public String photoPath;//照片的本地路径
    

    /**
     * Crop ratio 856:540, about 1.585 to 1 (width over height). setWithOwnCrop(true) selects
     * TakePhoto's own crop screen.
     */
    private CropOptions cropOptions = new CropOptions.Builder().setAspectX(856).setAspectY(540).setWithOwnCrop(true).create();//裁剪比例
    /**
     * Limits work out to 231120 × 2 = 462240 for size and 1600 × 32 = 51200 for pixels. They take
     * effect through onEnableCompress, which every capture listener calls before starting the
     * camera.
     */
    public CompressConfig compressConfig = new CompressConfig.Builder().setMaxSize(231120 * 2).setMaxPixel(1600 * 32).create();



    @Override
    public void onCreate(Bundle savedInstanceState) {
        // TakePhoto restores its own saved state before the activity's super.onCreate runs, so a
        // capture that was pending when the process was recreated can still deliver to
        // takeSuccess.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_illegal_idcert);
        // Binding must come before any use of the @BindView fields, such as headLeft and headTitle
        // just below.
        ButterKnife.bind(this);
        //注册EventBus
        EventBus.getDefault().register(this);

        // Shared preference store; all later reads of violation ids and mac go through this
        // instance.
        dataStore = PrefsStore.getInstance(this);

        headLeft.setImageResource(R.mipmap.icon_back_black_head);
        headTitle.setText("上传管理人驾驶证");

        // Any extra that is missing comes back as null, and commitBooking sends it that way.
        Intent intent = getIntent();
        creditCode = intent.getStringExtra("tongyixinyong");
        managerName = intent.getStringExtra("managerName");
        identifyNum = intent.getStringExtra("identifyNum");
        phone = intent.getStringExtra("phone");
        smsCode = intent.getStringExtra("smsCode");
        macCode = intent.getStringExtra("codemac");
    }

    @Override
    public void onDestroy() {
        // EventBus unregistration follows, so the bus stops holding and calling this destroyed
        // activity.
        super.onDestroy();
        //取消EventBus注册
        EventBus.getDefault().unregister(this);
    }

    /**
     * 通过EventBus处理事件
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEventMainThread(MessageEvent event) {
        // With ThreadMode.POSTING, this runs on whichever thread posted the event, whatever the
        // method name says, and commitBooking starts its request from that thread.
        switch (event.getType()) {
            // The only event type handled. Every other MessageEvent type falls through to default
            // and is ignored.
            case AGREE_AGREEMENT:
                //确认预约，同意协议
                commitBooking();
                break;
            default:
                break;
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // TakePhoto saves its pending capture state next to the activity's own state. photoType
        // and photoPath are not written here.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @OnClick({R.id.img_illeagal_idcard_pos, R.id.ly_example_pos, R.id.ly_preview_pos, R.id.btn_illegal_commit, R.id.ly_example_back, R.id.head_left,
            R.id.head_right, R.id.img_unit_letter, R.id.img_illeagal_business_license, R.id.img_id_num_card, R.id.img_id_num_card_back, R.id.img_user_pos,
            R.id.ly_preview_user_pos, R.id.ly_example_user_pos, R.id.ly_preview_back, R.id.ly_example_id_num_card, R.id.ly_preview_id_num_card, R.id.ly_example_id_num_card_back, R.id.ly_preview_id_num_card_back})
    public void onViewClicked(View view) {
        // Photo views open a capture sheet, ly_example_* views show a sample popup, ly_preview_*
        // views show the taken photo, and the commit button checks uploads before showing the
        // agreement.
        switch (view.getId()) {

            //驾驶证副页，照片来源选择
            case R.id.img_illeagal_business_license:
                // This view is the licence sub-page, yet it uses TYPE_IDCARD_BACK, which
                // takeSuccess turns into fileStyle "4" and driverBackPath.
                photoType = TYPE_IDCARD_BACK;
                //从相机选择照片来源
                ActionSheet backDialog = DialogHelper.showConfirmDialog(this, "请选择图片来源", true);
                backDialog.setCancelText("取消");
                backDialog.setConfirmText("拍照");
                backDialog.setCancelListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onClick(ActionSheet actionSheet) {
                        actionSheet.dismiss();
                    }
                });
                backDialog.setConfirmListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onClick(ActionSheet actionSheet) {
                        // Each capture writes to a new file named with the current millisecond in
                        // the app's external cache folder. The "back.PNG" suffix is shared by every
                        // type and does not identify the slot.
                        photoPath = IllegalIdCertActivity.this.getExternalCacheDir().getPath() + "/" + System.currentTimeMillis() + "back.PNG";
                        // Compression must be on before the capture starts, because takeSuccess
                        // reads getCompressPath() from the result image.
                        getTakePhoto().onEnableCompress(compressConfig, true);
                        // TUriParse turns the file into a content Uri that the camera can write
                        // to. DL_NEGATIVE picks the overlay drawn over the camera preview for this
                        // slot.
                        getTakePhoto().onPickFromCapture(TUriParse.getUriForFile(IllegalIdCertActivity.this, new File(photoPath)), CameraActivity.MongolianLayerType.DL_NEGATIVE);
                        actionSheet.dismiss();
                    }
                });
                break;

            case R.id.ly_example_back:
                //驾驶证副页例图
                ShowExamplePop exampleOneDialog = new ShowExamplePop(this, "back");
                // The popup needs any attached view for its window token; it is centred on screen
                // whatever the anchor is.
                exampleOneDialog.showAtLocation(imgIlleagalIdcardPos, android.view.Gravity.CENTER, 0, 0);
                break;

            case R.id.ly_preview_back:
                //预览驾驶证副页照片
                if (ObjectUtils.isEmpty(driverBackPath)) {
                    ToastUtils2.showShortToast(IllegalIdCertActivity.this, "请先拍照");
                } else {
                    ShowPreviewPop previewOneDialog = new ShowPreviewPop(this, "back");
                    previewOneDialog.showAtLocation(imgIlleagalIdcardPos, android.view.Gravity.CENTER, 0, 0);
                }

                break;

            case R.id.img_unit_letter:
                //单位介绍信，照片来源选择
                photoType = TYPE_UNIT_LETTER;
                // This sheet passes false as the third argument, unlike the other slots.
                ActionSheet unitLetterDialog = DialogHelper.showConfirmDialog(this, "请选择图片来源", false);
                unitLetterDialog.setCancelText("取消");
                unitLetterDialog.setConfirmText("拍照");
                unitLetterDialog.setCancelListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onClick(ActionSheet actionSheet) {
                        // The cancel button here shows a toast and does not dismiss the sheet
                        // itself.
                        ToastUtils2.showShortToast(IllegalIdCertActivity.this, "拍照");
                    }
                });
                unitLetterDialog.setConfirmListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onClick(ActionSheet actionSheet) {
                        photoPath = IllegalIdCertActivity.this.getExternalCacheDir().getPath() + "/" + System.currentTimeMillis() + "back.PNG";
                        getTakePhoto().onEnableCompress(compressConfig, true);
                        // The two-argument capture call passes no overlay type, and this listener
                        // does not dismiss the sheet.
                        getTakePhoto().onPickFromCapture(TUriParse.getUriForFile(IllegalIdCertActivity.this, new File(photoPath)));
                    }
                });
                break;


            //证件照正面，照片来源选择
            case R.id.img_illeagal_idcard_pos:

                // Front licence slot: takeSuccess turns TYPE_IDCARD_POS into fileStyle "3" and
                // driverFrontPath, shown in imgIlleagalIdcardPos.
                photoType = TYPE_IDCARD_POS;
                //从相机选择照片来源
                ActionSheet posDialog = DialogHelper.showConfirmDialog(this, "请选择图片来源", true);
                posDialog.setCancelText("取消");
                posDialog.setConfirmText("拍照");
                posDialog.setCancelListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onClick(ActionSheet actionSheet) {
                        actionSheet.dismiss();
                    }
                });
                posDialog.setConfirmListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onClick(ActionSheet actionSheet) {
                        photoPath = IllegalIdCertActivity.this.getExternalCacheDir().getPath() + "/" + System.currentTimeMillis() + "back.PNG";
                        getTakePhoto().onEnableCompress(compressConfig, true);
                        // DL_POSITIVE overlay for this slot. The rest of the capture setup matches
                        // the other slots.
                        getTakePhoto().onPickFromCapture(TUriParse.getUriForFile(IllegalIdCertActivity.this, new File(photoPath)), CameraActivity.MongolianLayerType.DL_POSITIVE);
                        actionSheet.dismiss();
                    }
                });


                break;

            case R.id.ly_preview_pos:
                //预览驾驶证正面照
                if (ObjectUtils.isEmpty(driverFrontPath)) {
                    ToastUtils2.showShortToast(IllegalIdCertActivity.this, "请先拍照");
                } else {
                    ShowPreviewPop previewTwoDialog = new ShowPreviewPop(this, "pos");
                    previewTwoDialog.showAtLocation(imgIlleagalIdcardPos, android.view.Gravity.CENTER, 0, 0);
                }
                break;

            case R.id.ly_example_pos:
                //驾驶证正面例图
                ShowExamplePop exampleTwoDialog = new ShowExamplePop(this, "pos");
                exampleTwoDialog.showAtLocation(imgIlleagalIdcardPos, android.view.Gravity.CENTER, 0, 0);
                break;

            case R.id.img_id_num_card_back:
                //身份证国徽照
                photoType = TYPE_IDNUM_BACK;
                // TYPE_IDNUM_BACK turns into fileStyle "7" and the IDCARD_NEGATIVE overlay.
                ActionSheet idNumCardDialog = DialogHelper.showConfirmDialog(this, "请选择车主身份证国徽面照来源", true);
                idNumCardDialog.setCancelText("取消");
                idNumCardDialog.setConfirmText("拍照");
                idNumCardDialog.setCancelListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onClick(ActionSheet actionSheet) {
                        actionSheet.dismiss();
                    }
                });
                idNumCardDialog.setConfirmListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onClick(ActionSheet actionSheet) {
                        photoPath = IllegalIdCertActivity.this.getExternalCacheDir().getPath() + "/" + System.currentTimeMillis() + "back.PNG";
                        getTakePhoto().onEnableCompress(compressConfig, true);
                        getTakePhoto().onPickFromCapture(TUriParse.getUriForFile(IllegalIdCertActivity.this, new File(photoPath)), CameraActivity.MongolianLayerType.IDCARD_NEGATIVE);
                        actionSheet.dismiss();
                    }
                });



                break;

            case R.id.img_id_num_card:
                //身份证正面照,照片来源选择
                photoType = TYPE_IDNUM_POS;
                // TYPE_IDNUM_POS turns into fileStyle "6" and the IDCARD_POSITIVE overlay.
                ActionSheet idNumPosDialog = DialogHelper.showConfirmDialog(this, "请选择车主身份证正面照来源", true);
                idNumPosDialog.setCancelText("取消");
                idNumPosDialog.setConfirmText("拍照");
                idNumPosDialog.setCancelListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onClick(ActionSheet actionSheet) {
                        actionSheet.dismiss();
                    }
                });
                idNumPosDialog.setConfirmListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onClick(ActionSheet actionSheet) {
                        photoPath = IllegalIdCertActivity.this.getExternalCacheDir().getPath() + "/" + System.currentTimeMillis() + "back.PNG";
                        getTakePhoto().onEnableCompress(compressConfig, true);
                        getTakePhoto().onPickFromCapture(TUriParse.getUriForFile(IllegalIdCertActivity.this, new File(photoPath)), CameraActivity.MongolianLayerType.IDCARD_POSITIVE);
                        actionSheet.dismiss();
                    }
                });


                break;

            case R.id.img_user_pos:
                //车主个人头像，照片来源选择
                photoType = TYPE_USER_POS;
                // TYPE_USER_POS turns into fileStyle "5" and the PERSON_HEAD overlay.
                ActionSheet drivePosDialog = DialogHelper.showConfirmDialog(this, "请选择车主正面照来源", true);
                drivePosDialog.setCancelText("取消");
                drivePosDialog.setConfirmText("拍照");
                drivePosDialog.setCancelListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onClick(ActionSheet actionSheet) {
                        actionSheet.dismiss();
                    }
                });
                drivePosDialog.setConfirmListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onClick(ActionSheet actionSheet) {
                        photoPath = IllegalIdCertActivity.this.getExternalCacheDir().getPath() + "/" + System.currentTimeMillis() + "back.PNG";
                        getTakePhoto().onEnableCompress(compressConfig, true);
                        getTakePhoto().onPickFromCapture(TUriParse.getUriForFile(IllegalIdCertActivity.this, new File(photoPath)), CameraActivity.MongolianLayerType.PERSON_HEAD);
                        actionSheet.dismiss();
                    }
                });


                break;

            case R.id.ly_preview_user_pos:
                //预览车主个人头像照片
                if (ObjectUtils.isEmpty(headPath)) {
                    ToastUtils2.showShortToast(IllegalIdCertActivity.this, "请先拍照");
                } else {
                    ShowPreviewPop previewUserPosDialog = new ShowPreviewPop(this, "user_pos");
                    previewUserPosDialog.showAtLocation(imgIlleagalIdcardPos, android.view.Gravity.CENTER, 0, 0);
                }

                break;

            case R.id.ly_example_user_pos:
                //车主个人头像照片示例图
                ShowExamplePop exampleUserPosDialog = new ShowExamplePop(this, "user_pos");
                exampleUserPosDialog.showAtLocation(imgIlleagalIdcardPos, android.view.Gravity.CENTER, 0, 0);
                break;

            case R.id.ly_example_id_num_card_back:
                //车主身份证国徽面照片示例图
                ShowExamplePop exampleIdNumBackDialog = new ShowExamplePop(this, "id_num_back");
                exampleIdNumBackDialog.showAtLocation(imgIlleagalIdcardPos, android.view.Gravity.CENTER, 0, 0);
                break;

            case R.id.ly_preview_id_num_card_back:
                //预览车主身份证国徽照
                if (ObjectUtils.isEmpty(idNumBackPath)) {
                    ToastUtils2.showShortToast(IllegalIdCertActivity.this, "请先拍照");
                } else {
                    ShowPreviewPop previewIdNumBackDialog = new ShowPreviewPop(this, "id_num_back");
                    previewIdNumBackDialog.showAtLocation(imgIlleagalIdcardPos, android.view.Gravity.CENTER, 0, 0);
                }

                break;

            case R.id.ly_example_id_num_card:
                //车主身份证正面示例图
                ShowExamplePop exampleIdNumDialog = new ShowExamplePop(this, "id_num_pos");
                exampleIdNumDialog.showAtLocation(imgIlleagalIdcardPos, android.view.Gravity.CENTER, 0, 0);
                break;




            case R.id.ly_preview_id_num_card:
                //预览车主身份证正面照
                if (ObjectUtils.isEmpty(idNumFrontPath)) {
                    ToastUtils2.showShortToast(IllegalIdCertActivity.this, "请先拍照");
                } else {
                    ShowPreviewPop previewIdNumPosDialog = new ShowPreviewPop(this, "id_num_pos");
                    previewIdNumPosDialog.showAtLocation(imgIlleagalIdcardPos, android.view.Gravity.CENTER, 0, 0);
                }

                break;

            case R.id.head_left:
                // Closes the screen without submitting. Uploads already made stay on the server
                // and their paths stay in preferences.
                finish();
                break;

            // The right header icon has no action.
            case R.id.head_right:

                break;
            //确认并提交预约
            case R.id.btn_illegal_commit:
                // Checks run in a fixed order (fileStyle 3, 4, 5, 6, 7), and only the first
                // missing URL is reported. The unit letter URL is not required.
                if (CommonUtils.isBlank(driverFrontUrl)) {
                    ToastUtils2.showShortToast(IllegalIdCertActivity.this, "请上传驾驶证正面照");
                } else if (CommonUtils.isBlank(driverBackUrl)) {
                    ToastUtils2.showShortToast(IllegalIdCertActivity.this, "请上传驾驶证副页照");
                } else if (CommonUtils.isBlank(headUrl)) {
                    ToastUtils2.showShortToast(IllegalIdCertActivity.this, "请上传车主个人头像照片");
                } else if (CommonUtils.isBlank(ownerIdFrontUrl)) {
                    ToastUtils2.showShortToast(IllegalIdCertActivity.this, "请上传车主身份证人像面");
                } else if (CommonUtils.isBlank(ownerIdBackUrl)) {
                    ToastUtils2.showShortToast(IllegalIdCertActivity.this, "请上传车主身份证国徽面");
                } else {

                    //弹出同意协议
                    ShowAgreementPop agreementDialog = new ShowAgreementPop(this);
                    // The booking is not sent from here. It is sent when an AGREE_AGREEMENT event
                    // reaches onEventMainThread.
                    agreementDialog.showAtLocation(btnIllegalCommit, android.view.Gravity.CENTER, 0, 0);

                }

                break;
            default:
                break;
        }
    }


    @Override
    public void takeFail(TResult result, String msg) {
        // TakePhoto's failure message is shown as is, and no slot fields change.
        ToastUtils2.showShortToast(this, msg);
    }
    /**
     * Cancelling the camera leaves photoType set, but nothing else changes, because only
     * takeSuccess acts on it.
     */
    @Override
    public void takeCancel() {
    }



    @Override
    public void takeSuccess(TResult result) {
        // Skips the whole result if the activity is already finishing, so no view loads or uploads
        // start for a closing screen.
        if (!isFinishing()) {
            // Every branch uses only the first image of the result.
            List<TImage> images = result.getImages();

            // The if/else chain is keyed on photoType. A null or unknown value matches no branch,
            // and the result is dropped without an upload.
            if (ObjectUtils.isNotEmpty(this) && TYPE_UNIT_LETTER.equals(photoType)) {
                // Unit letter slot sends fileStyle "1" and, unlike the other slots, does not store
                // its local path in preferences.
                fileStyle = "1";
                unitLetterPath = images.get(0).getCompressPath();
                // The thumbnail is loaded before the upload, so it shows the new photo even if the
                // upload then fails.
                ImageLoader.loadImage(this, unitLetterPath, imgUnitLetter);
                //编码后上传
                String netImgStr = ImageLoader.readFileToBase64(new File(unitLetterPath));
                // Violation ids are read fresh from preferences for each upload and sent as
                // vioIDS.
                String vioIds = dataStore.get(PrefKeys.violationIds);
                uploadFile(netImgStr, vioIds);
            } else if (ObjectUtils.isNotEmpty(this) && TYPE_IDCARD_POS.equals(photoType)) {
                // Example: a front-slot capture sets fileStyle "3". uploadFile then fills
                // driverFrontUrl and preference key fileUrl1 on a "000" reply.
                fileStyle = "3";
                driverFrontPath = images.get(0).getCompressPath();
                ImageLoader.loadImage(this, driverFrontPath, imgIlleagalIdcardPos);
                //编码后上传
                String netImgStr = ImageLoader.readFileToBase64(new File(driverFrontPath));
                String vioIds = dataStore.get(PrefKeys.violationIds);
                //存数据到本地preference
                dataStore.put(PrefKeys.idCardFront, driverFrontPath);
                uploadFile(netImgStr, vioIds);
            } else if (ObjectUtils.isNotEmpty(this) && TYPE_IDCARD_BACK.equals(photoType)) {
                // Licence sub-page capture: fileStyle "4". Its path goes to idCardBack, and its
                // URL later goes to fileUrl2.
                fileStyle = "4";
                driverBackPath = images.get(0).getCompressPath();
                ImageLoader.loadImage(this, driverBackPath, imgIlleagalBusinessLicense);
                //编码后上传
                String netImgStr = ImageLoader.readFileToBase64(new File(driverBackPath));
                String vioIds = dataStore.get(PrefKeys.violationIds);
                //存数据到本地preference
                dataStore.put(PrefKeys.idCardBack, driverBackPath);
                uploadFile(netImgStr, vioIds);
            } else if (ObjectUtils.isNotEmpty(this) && TYPE_USER_POS.equals(photoType)) {
                // Portrait capture: fileStyle "5". The path is stored under userPosition, and only
                // the headUrl field receives the returned URL.
                fileStyle = "5";
                headPath = images.get(0).getCompressPath();
                ImageLoader.loadImage(this, headPath, imgUserPos);
                //编码后上传
                String netImgStr = ImageLoader.readFileToBase64(new File(headPath));
                String vioIds = dataStore.get(PrefKeys.violationIds);
                //存数据到本地preference
                dataStore.put(PrefKeys.userPosition, headPath);
                uploadFile(netImgStr, vioIds);
            } else if (ObjectUtils.isNotEmpty(this) && TYPE_IDNUM_POS.equals(photoType)) {
                // ID portrait-side capture: fileStyle "6". The path is stored under
                // idNumberCardFront.
                fileStyle = "6";
                idNumFrontPath = images.get(0).getCompressPath();
                ImageLoader.loadImage(this, idNumFrontPath, imgIdNumCard);
                //编码后上传
                String netImgStr = ImageLoader.readFileToBase64(new File(idNumFrontPath));
                String vioIds = dataStore.get(PrefKeys.violationIds);
                //存数据到本地preference
                dataStore.put(PrefKeys.idNumberCardFront, idNumFrontPath);
                uploadFile(netImgStr, vioIds);
            } else if (ObjectUtils.isNotEmpty(this) && TYPE_IDNUM_BACK.equals(photoType)) {
                // ID emblem-side capture: fileStyle "7". The path is stored under
                // idNumberCardBack.
                fileStyle = "7";
                idNumBackPath = images.get(0).getCompressPath();
                ImageLoader.loadImage(this, idNumBackPath, imgIdNumCardBack);
                //编码后上传
                String netImgStr = ImageLoader.readFileToBase64(new File(idNumBackPath));
                String vioIds = dataStore.get(PrefKeys.violationIds);
                //存数据到本地preference
                dataStore.put(PrefKeys.idNumberCardBack, idNumBackPath);
                uploadFile(netImgStr, vioIds);
            }


        }
    }

    /**
     * 提交预约订单数据
     */
    public final void commitBooking() {
        // Violation ids and mac come from preferences at call time, not from the values the
        // uploads used.
        String vioIds = dataStore.get(PrefKeys.violationIds);
        String mac = dataStore.get(PrefKeys.mac);
        Map<String, Object> params = new HashMap<>();
        params.put("vioIDS", vioIds);
        params.put("mac", mac);
        // Plate number is read from the shared AppConfig field, as in uploadFile.
        params.put("tt2", AppConfig.plateNumber);
        // fileUrl3 to fileUrl7 carry the server URLs for fileStyle 3 to 7. The commit button
        // checked that each is non-blank before the agreement popup.
        params.put("fileUrl3", driverFrontUrl);//证件照正面
        params.put("fileUrl4", driverBackUrl);//证件照背面
        params.put("fileUrl5", headUrl);//车主个人照片
        params.put("fileUrl6", ownerIdFrontUrl);//车主身份证正面照
        params.put("fileUrl7", ownerIdBackUrl);//车主身份证国徽照
        params.put("xinyonCode", creditCode);
        params.put("vehMgrName", managerName);
        params.put("idNumKey", identifyNum);
        params.put("jsPhone", phone);
        params.put("jsSmsCode", smsCode);
        // Null if the "codemac" extra was absent, since onCreate overwrote the empty default.
        params.put("jsCodemsg", macCode);

        //调用网络请求
        HttpHelper.post(AppConfig.dwSubmitUrl, params, new ProgressJsonCallback(this, "预约中...") {

            // The reply is judged only by RETURNCODE: "000" means success, and any other value or
            // a missing code counts as failure.
            @Override
            public void handleSuccess(JSONObject responseJson) {
                String returnCode = responseJson.getString("RETURNCODE");
                if ("000".equals(returnCode)) {
                    ToastUtils2.showShortToast(IllegalIdCertActivity.this, "预约成功");
                    // Booking details from the reply go to the success screen as strings; any
                    // field missing from the reply arrives as null.
                    Intent intent = new Intent(IllegalIdCertActivity.this, BookSuccessTwoActivity.class);
                    intent.putExtra("billdate", responseJson.getString("BILLDATE"));
                    intent.putExtra("billno", responseJson.getString("BILLNO"));
                    intent.putExtra("recordcount", responseJson.getString("RECORDCOUNT"));
                    intent.putExtra("undocount", responseJson.getString("UNDOCOUNT"));
                    IllegalIdCertActivity.this.startActivity(intent);
                    //发送预约成功的消息
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.EventType.ILLEGAL_BOOK_SUCCESS));
                    // The success event is posted before finishing, so other subscribers are told
                    // while this screen is still closing.
                    IllegalIdCertActivity.this.finish();
                } else {
                    //信息错误信息解码
                    String errmsg = Base64Util.decodeToString(responseJson.getString("ERRORMSG"));
                    // ERRORMSG is Base64-decoded first, and a toast appears only if the decoded
                    // text is non-empty.
                    if (ObjectUtils.isNotEmpty(errmsg)) {
                        ToastUtils2.showShortToast(IllegalIdCertActivity.this, errmsg);
                    }
                    // The screen also closes on failure, so the captured photos and URLs held in
                    // fields are lost and the user must start again.
                    IllegalIdCertActivity.this.finish();
                }
            }

            @Override
            public void handleError(JSONObject responseJson) {
            }
        });
    }

    /**
     * 上传文件到服务器
     */
    public final void uploadFile(String fileBase64, String dgId) {


        // The image goes in the form as a Base64 string under fileStyle, together with the same
        // violation ids and plate number that commitBooking sends.
        Map<String, Object> params = new HashMap<>();
        params.put("vioIDS", dgId);
        // The "checkCode" sent here is the stored mac value, not the check code saved from earlier
        // replies.
        params.put("checkCode", dataStore.get(PrefKeys.mac));
        params.put("tt2", AppConfig.plateNumber);
        params.put("fileStyle", fileStyle);
        params.put("fileStr", fileBase64);

        // Another capture can overwrite the fileStyle field before this reply arrives, so the
        // value sent is kept for matching the URL to its slot.
        final String sentFileStyle = fileStyle;
        HttpHelper.post(AppConfig.upFileUrl, params, new ProgressJsonCallback(this, "上传中...") {
            @Override
            public void handleSuccess(JSONObject response) {
                //把返回的数据转换为javabean
                Gson gson = new Gson();
                // Gson rebuilds the typed bean from the fastjson object's text so the fields can
                // be read through getters.
                UpFileSuccessBean bean = gson.fromJson(response.toString(), UpFileSuccessBean.class);

                String returnCode = bean.getRETURNCODE();
                // Only on "000" are the check code and URL saved. On any other code, no field or
                // preference changes.
                if ("000".equals(returnCode)) {//根据RETURNCODE的值决定业务的处理流程
                    // The check code from every successful upload replaces the one before it in
                    // preferences.
                    dataStore.put(PrefKeys.checkCode, bean.getCHECKCODE());

                    // Matching uses the fileStyle sent with this request, captured before the post.
                    if ("1".equals(sentFileStyle)) {
                        //单位介绍信
                        unitLetterUrl = bean.getFILEURL().toString();
                        // Unit letter URL is stored under preference key fileUrl3.
                        dataStore.put(PrefKeys.fileUrl3, bean.getFILEURL());
                    } else if ("3".equals(sentFileStyle)) {
                        //证件照正面
                        driverFrontUrl = bean.getFILEURL().toString();
                        // Front URL is stored under preference key fileUrl1.
                        dataStore.put(PrefKeys.fileUrl1, bean.getFILEURL());
                    } else if ("4".equals(sentFileStyle)) {
                        //证件照背面
                        driverBackUrl = bean.getFILEURL().toString();
                        // Sub-page URL is stored under fileUrl2. Styles 5 to 7 below update only
                        // their fields, not preferences.
                        dataStore.put(PrefKeys.fileUrl2, bean.getFILEURL());
                    } else if ("5".equals(sentFileStyle)) {
                        //车主个人头像照片
                        headUrl = bean.getFILEURL().toString();
                    } else if ("6".equals(sentFileStyle)) {
                        //车主身份证人像面
                        ownerIdFrontUrl = bean.getFILEURL().toString();
                    } else if ("7".equals(sentFileStyle)) {
                        //车主身份证国徽面
                        ownerIdBackUrl = bean.getFILEURL().toString();
                    }

                    // The success toast appears for any "000" reply, even if sentFileStyle matched
                    // no branch.
                    ToastUtils2.showShortToast(IllegalIdCertActivity.this, "上传成功");
                } else {
                    // Same decoding as in commitBooking, but a failed upload keeps the screen open
                    // so the user can capture again.
                    String errmsg = Base64Util.decodeToString(response.getString("ERRORMSG"));
                    if (ObjectUtils.isNotEmpty(errmsg)) {
                        ToastUtils2.showShortToast(IllegalIdCertActivity.this, errmsg);
                    }
                }
            }

            @Override
            public void handleError(JSONObject response) {
            }
        });
    }
}
