/*
 * This activity has the user photograph four documents with a camera overlay. It uploads each
 * compressed photo as Base64, then sends the four returned file URLs in one booking request. A tap
 * on an image view sets imageType and starts a capture. takeSuccess turns imageType into a numeric
 * fileType, previews the photo and calls uploadFile. A successful upload puts the returned URL in
 * the field for the fileType that was sent and replaces the checkCode kept in PrefsStore, so each
 * later request carries the code from the previous reply.
 */
package com.bs.traTwo.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ObjectUtils;
import com.bs.traTwo.R;
import com.bs.traTwo.bean.UpFileSuccessBean;
import com.google.gson.Gson;

import app.net.HttpHelper;
import app.net.ProgressJsonCallback;
import app.data.AppConfig;
import app.data.ImageLoader;
import app.data.PrefKeys;
import app.data.PrefsStore;
import app.data.CommonUtils;
import app.data.ToastUtils2;
import app.codec.Base64Util;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.devio.takephoto.app.TakePhotoActivity;
import org.devio.takephoto.camera.CameraActivity;
import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.uitl.TUriParse;

public class IllegalIdCardCertActivity extends TakePhotoActivity {

    @BindView(R.id.head_left)
    public ImageView headLeft;
    @BindView(R.id.head_title)
    public TextView headTitle;
    @BindView(R.id.head_right)
    public ImageView headRight;
    @BindView(R.id.img_illegal_idcard_positive)
    public ImageView imgIllegalIdcardPositive;
    @BindView(R.id.img_illeagal_idcard_back)
    public ImageView imgIlleagalIdcardBack;
    @BindView(R.id.img_illeagal_driver_cert)
    public ImageView imgIlleagalDriverCert;
    @BindView(R.id.img_id_num_card_back)
    public ImageView imgIdNumCardBack;
    @BindView(R.id.btn_illegal_commit)
    public Button btnIllegalCommit;
    public PrefsStore prefs;
    /**
     * Set by a tap just before the capture starts, and read in takeSuccess to choose the preview
     * view and fileType; holds "positive", "back", "driver" or "id_num_back".
     */
    public String imageType;
    /**
     * The four URL fields stay null until their upload returns "000"; the commit button checks
     * each one with isBlank before submitting.
     */
    public String positiveUrl;
    public String backUrl;
    public String driverUrl;
    public String idNumBackUrl;
    //照片地址的参数
    public String imagePath;
    /**
     * Set by takeSuccess to "1", "2", "3" or "7" just before uploadFile reads it as the fileStyle
     * parameter.
     */
    public String fileType;
    public CompressConfig compressConfig;

    {
        // Applied to every capture through onEnableCompress, so takeSuccess can read the
        // compressed file path.
        compressConfig = new CompressConfig.Builder().setMaxSize(462240).setMaxPixel(800 * 64).create();
        new CropOptions.Builder().setAspectX(856).setAspectY(540).setWithOwnCrop(true).create();
    }

    /**
     * These static accessors let the anonymous upload callback reach the activity's fields; each
     * setter returns the value it stored.
     */
    public static PrefsStore getPrefs(IllegalIdCardCertActivity activity) {
        return activity.prefs;
    }

    public static String getFileType(IllegalIdCardCertActivity activity) {
        return activity.fileType;
    }

    public static String setPositiveUrl(IllegalIdCardCertActivity activity, String positiveUrl) {
        activity.positiveUrl = positiveUrl;
        return positiveUrl;
    }

    public static String setBackUrl(IllegalIdCardCertActivity activity, String backUrl) {
        activity.backUrl = backUrl;
        return backUrl;
    }

    public static String setDriverUrl(IllegalIdCardCertActivity activity, String driverUrl) {
        activity.driverUrl = driverUrl;
        return driverUrl;
    }

    public static String setIdNumBackUrl(IllegalIdCardCertActivity activity, String idNumBackUrl) {
        activity.idNumBackUrl = idNumBackUrl;
        return idNumBackUrl;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Gives the TakePhoto helper the saved bundle; onSaveInstanceState below writes the
        // helper's state into the same bundle.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_illegal_idcard_cert);
        // Must follow setContentView, because binding looks up the views in the inflated layout
        // and also wires the clicks to onViewClicked.
        ButterKnife.bind(this);

        // takeSuccess and submitBooking read prefs, so it is set here before any tap can start a
        // capture.
        prefs = PrefsStore.getInstance(this);

        headLeft.setImageResource(R.mipmap.head_back);
        headTitle.setText("上传身份证");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @OnClick({R.id.head_left, R.id.head_right, R.id.img_illegal_idcard_positive, R.id.img_illeagal_idcard_back, R.id.img_illeagal_driver_cert, R.id.btn_illegal_commit, R.id.img_id_num_card_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.head_left:
                finish();
                break;
            case R.id.head_right:
                // The right header icon is bound and clickable, but it does nothing.
                break;
            // Each image case sets imageType, builds a unique file name in the app's external cache
            // folder from a millisecond timestamp, and starts a camera capture with the overlay for
            // that document. The id_num_back case reuses the IDCARD_NEGATIVE overlay.
            case R.id.img_illegal_idcard_positive:
                imageType = "positive";
                // The file name is the current time in milliseconds plus a suffix, for example
                // <cache>/<millis>positive.PNG, so repeated captures do not reuse a name.
                imagePath = IllegalIdCardCertActivity.this.getExternalCacheDir().getPath() + "/" + String.valueOf(System.currentTimeMillis()) + "positive.PNG";
                Uri positiveUri = TUriParse.getUriForFile(IllegalIdCardCertActivity.this, new File(imagePath));
                getTakePhoto().onEnableCompress(compressConfig, true);
                // The photo is delivered later to takeSuccess, takeFail or takeCancel; imageType
                // must already be set when that happens.
                getTakePhoto().onPickFromCapture(positiveUri, CameraActivity.MongolianLayerType.IDCARD_POSITIVE);
                break;
            case R.id.img_illeagal_idcard_back:
                imageType = "back";
                imagePath = IllegalIdCardCertActivity.this.getExternalCacheDir().getPath() + "/" + String.valueOf(System.currentTimeMillis()) + "back.PNG";
                Uri backUri = TUriParse.getUriForFile(IllegalIdCardCertActivity.this, new File(imagePath));
                getTakePhoto().onEnableCompress(compressConfig, true);
                getTakePhoto().onPickFromCapture(backUri, CameraActivity.MongolianLayerType.IDCARD_NEGATIVE);
                break;
            case R.id.img_illeagal_driver_cert:
                imageType = "driver";
                imagePath = IllegalIdCardCertActivity.this.getExternalCacheDir().getPath() + "/" + String.valueOf(System.currentTimeMillis()) + "driver.PNG";
                Uri driverUri = TUriParse.getUriForFile(IllegalIdCardCertActivity.this, new File(imagePath));
                getTakePhoto().onEnableCompress(compressConfig, true);
                getTakePhoto().onPickFromCapture(driverUri, CameraActivity.MongolianLayerType.DL_POSITIVE);
                break;

            case R.id.img_id_num_card_back:
                imageType = "id_num_back";
                imagePath = IllegalIdCardCertActivity.this.getExternalCacheDir().getPath() + "/" + String.valueOf(System.currentTimeMillis()) + "idnumback.PNG";
                Uri idNumBackUri = TUriParse.getUriForFile(IllegalIdCardCertActivity.this, new File(imagePath));
                getTakePhoto().onEnableCompress(compressConfig, true);
                getTakePhoto().onPickFromCapture(idNumBackUri, CameraActivity.MongolianLayerType.IDCARD_NEGATIVE);
                break;

            case R.id.btn_illegal_commit:
                // Checks run in a fixed order, so only the first missing photo is reported per
                // tap; isBlank also covers slots that are still null.
                if (CommonUtils.isBlank(positiveUrl)) {
                    ToastUtils2.showShortToast(this, "请上传身份证正面照");
                } else if (CommonUtils.isBlank(backUrl)) {
                    ToastUtils2.showShortToast(this, "请上传身份证反面照");
                } else if (CommonUtils.isBlank(driverUrl)) {
                    ToastUtils2.showShortToast(this, "请上传行驶证");
                } else if (CommonUtils.isBlank(idNumBackUrl)) {
                    ToastUtils2.showShortToast(this, "请上传车主身份证国徽面");
                } else {
                    submitBooking();
                }
                break;
        }
    }

    @Override
    public void takeSuccess(TResult result) {
        // Only the first image of the result is used, and its compressed path is taken because
        // compression was turned on before the capture.
        String image_url = result.getImages().get(0).getCompressPath();
        // If imageType matches none of the four values, nothing is previewed or uploaded.
        if ("positive".equals(imageType)) {
            fileType = "1";
            ImageLoader.loadImage(IllegalIdCardCertActivity.this, image_url, imgIllegalIdcardPositive);
            String image = ImageLoader.readFileToBase64(new File(image_url));
            // Sends the stored violation ids and the latest checkCode, which an earlier successful
            // upload may have replaced.
            uploadFile(image, prefs.get(PrefKeys.violationIds), prefs.get(PrefKeys.checkCode));
        } else if ("back".equals(imageType)) {
            fileType = "2";
            ImageLoader.loadImage(IllegalIdCardCertActivity.this, image_url, imgIlleagalIdcardBack);
            String image = ImageLoader.readFileToBase64(new File(image_url));
            uploadFile(image, prefs.get(PrefKeys.violationIds), prefs.get(PrefKeys.checkCode));
        } else if ("driver".equals(imageType)) {
            fileType = "3";
            ImageLoader.loadImage(IllegalIdCardCertActivity.this, image_url, imgIlleagalDriverCert);
            String image = ImageLoader.readFileToBase64(new File(image_url));
            uploadFile(image, prefs.get(PrefKeys.violationIds), prefs.get(PrefKeys.checkCode));
        } else if ("id_num_back".equals(imageType)) {
            fileType = "7";
            ImageLoader.loadImage(IllegalIdCardCertActivity.this, image_url, imgIdNumCardBack);
            String image = ImageLoader.readFileToBase64(new File(image_url));
            uploadFile(image, prefs.get(PrefKeys.violationIds), prefs.get(PrefKeys.checkCode));
        }
    }

    @Override
    public void takeFail(TResult result, String msg) {
        // Shows the library's failure message; the slot's earlier URL, if any, is kept.
        ToastUtils2.showShortToast(this, msg);
    }

    @Override
    public void takeCancel() {

    }

    /**
     * Reads the four preference values at call time, so the checkCode sent is the one saved by the
     * last successful upload.
     */
    public final void submitBooking() {
        String vioIds = prefs.get(PrefKeys.violationIds);
        String oprPhone = prefs.get(PrefKeys.operatorPhone);
        String idNumKey = prefs.get(PrefKeys.idNumberKey);
        String checkCode = prefs.get(PrefKeys.checkCode);
        Map<String, Object> params = new HashMap<>();
        params.put("vioIDS", vioIds);
        params.put("oprPhone", oprPhone);
        params.put("idNumKey", idNumKey);
        // The keys fileUrl1, 2, 3 and 7 carry the same numbers as the fileType each URL was
        // uploaded under.
        params.put("fileUrl1", positiveUrl);
        params.put("fileUrl2", backUrl);
        params.put("fileUrl3", driverUrl);
        params.put("fileUrl7", idNumBackUrl);
        params.put("checkCode", checkCode);
        params.put("tt2", AppConfig.plateNumber);
        String url = AppConfig.submitOprUrl;
        String logMessage = "CommitBook:" + params.toString();
        HttpHelper.post(url, params, new ProgressJsonCallback(this, "预约中...") {
            @Override
            public void handleError(JSONObject obj) {
                String failureMessage = "failure:" + obj.toString();
            }

            @Override
            public void handleSuccess(JSONObject obj) {
                String successMessage = "success:" + obj.toString();
                // "000" means success. The bill date and number are passed to BookSuccessActivity
                // and this screen closes.
                if ("000".equals(obj.getString("RETURNCODE"))) {
                    ToastUtils2.showShortToast(IllegalIdCardCertActivity.this, "预约成功");
                    Intent intent = new Intent(IllegalIdCardCertActivity.this, BookSuccessActivity.class);
                    intent.putExtra("BILLDATE", obj.getString("BILLDATE"));
                    intent.putExtra("BILLNO", obj.getString("BILLNO"));
                    startActivity(intent);
                    finish();
                } else {
                    // Decodes ERRORMSG from Base64; the toast is skipped when the result is empty,
                    // and the screen finishes either way.
                    String errorMsg = Base64Util.decodeToString(obj.getString("ERRORMSG"));
                    if (ObjectUtils.isNotEmpty(errorMsg)) {
                        ToastUtils2.showShortToast(IllegalIdCardCertActivity.this, errorMsg);
                    }
                    finish();
                }
            }
        });
    }

    /**
     * Uploads one encoded image under the current fileType. On "000" it stores the returned
     * CHECKCODE and files the URL into the slot chosen by the fileType sent with the request.
     */
    public final void uploadFile(String image, String vioIds, String code) {
        Map<String, Object> params = new HashMap<>();
        params.put("vioIDS", vioIds);
        params.put("checkCode", code);
        params.put("tt2", AppConfig.plateNumber);
        params.put("fileStyle", fileType);
        params.put("fileStr", image);
        String url = AppConfig.upFileUrl;
        String logMessage = "UpFile:" + params.toString();
        // Copies fileType at send time, because another capture can change the field before this
        // reply arrives; the copy decides which slot gets the URL.
        final String sentFileType = fileType;
        HttpHelper.post(url, params, new ProgressJsonCallback(this, "上传中...") {
            @Override
            public void handleError(JSONObject obj) {
            }

            @Override
            public void handleSuccess(JSONObject obj) {
                String successMessage = "success:" + obj.toString();
                Gson gson = new Gson();
                // Reparses the fastjson object's string form with Gson into the bean.
                UpFileSuccessBean upFileSuccessBean = gson.fromJson(obj.toString(), UpFileSuccessBean.class);

                if ("000".equals(upFileSuccessBean.getRETURNCODE())) {
                    // The new CHECKCODE replaces the stored one, so the next upload and
                    // submitBooking send it.
                    getPrefs(IllegalIdCardCertActivity.this).put(PrefKeys.checkCode, upFileSuccessBean.getCHECKCODE());
                    if ("1".equals(sentFileType)) {
                        setPositiveUrl(IllegalIdCardCertActivity.this,upFileSuccessBean.getFILEURL().toString());
                        // Types 1 to 3 are also saved to preferences under fileUrl1 to fileUrl3;
                        // type 7 is kept only in its field.
                        getPrefs(IllegalIdCardCertActivity.this).put(PrefKeys.fileUrl1, upFileSuccessBean.getFILEURL());
                    } else if ("2".equals(sentFileType)
                    ) {
                        setBackUrl(IllegalIdCardCertActivity.this,upFileSuccessBean.getFILEURL().toString());
                        getPrefs(IllegalIdCardCertActivity.this).put(PrefKeys.fileUrl2, upFileSuccessBean.getFILEURL());
                    } else if ("3".equals(sentFileType)) {
                        setDriverUrl(IllegalIdCardCertActivity.this,upFileSuccessBean.getFILEURL().toString());
                        getPrefs(IllegalIdCardCertActivity.this).put(PrefKeys.fileUrl3, upFileSuccessBean.getFILEURL());
                    }else if("7".equals(sentFileType)){
                        setIdNumBackUrl(IllegalIdCardCertActivity.this ,upFileSuccessBean.getFILEURL().toString());
                    }
                    ToastUtils2.showShortToast(IllegalIdCardCertActivity.this, "上传成功");
                } else {
                    // On any other code the raw ERRORMSG is shown and no URL field changes, so
                    // committing still asks for this photo.
                    ToastUtils2.showShortToast(IllegalIdCardCertActivity.this, obj.getString("ERRORMSG"));
                }
            }
        });
    }
}
