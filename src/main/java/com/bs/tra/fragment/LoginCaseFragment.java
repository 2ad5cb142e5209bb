/*
 * Lets the user look up as many as five decision numbers, gated by a captcha that the server
 * issues. Each time the fragment becomes visible to the user, loadCaptcha fetches a new image.
 * That response also stores a TT2 value in AppConfig.ownerName. On submit, handleClick validates
 * the six inputs and passes that stored value to submitQuery along with the numbers and a
 * signature. A successful query overwrites AppConfig.selectedPlate with the returned TT2, sets
 * vehicleMode to 2 and opens MainCastActivity, while a failed one fetches a new captcha. Because
 * tt2 is read from shared AppConfig state, a captcha response must arrive before a submit is
 * meaningful.
 */
package com.bs.tra.fragment;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bs.tra.R;
import com.bs.tra.activity.MainCastActivity;
import com.bs.tra.base.BaseFragment;

import app.codec.Base64Util;
import app.api.sign.SignUtil;
import app.data.AppConfig;
import app.data.CommonUtils;
import app.data.Logger;
import app.data.ToastUtils2;
import app.net.HttpHelper;
import app.net.JsonCallback;
import app.net.ProgressJsonCallback;

public class LoginCaseFragment extends BaseFragment implements View.OnFocusChangeListener {

    public TextView titleText;
    public ImageView captchaImage;
    /**
     * castNo1 is required and castNo2 to castNo5 are optional. Each optional field is pre-filled
     * from the one before it when it gains focus.
     */
    public EditText chkCodeInput, castNo1, castNo2, castNo3, castNo4, castNo5;
    public Button submitButton;

    public static EditText getChkCodeInput(LoginCaseFragment fragment) {
        return fragment.chkCodeInput;
    }

    public static ImageView getCaptchaImage(LoginCaseFragment fragment) {
        return fragment.captchaImage;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        View root = inflater.inflate(R.layout.fragment_case, container, false);
        this.titleText = (TextView) root.findViewById(R.id.title_text);
        this.castNo1 = (EditText) root.findViewById(R.id.edit_castno1);
        this.castNo2 = (EditText) root.findViewById(R.id.edit_castno2);
        this.castNo3 = (EditText) root.findViewById(R.id.edit_castno3);
        this.castNo4 = (EditText) root.findViewById(R.id.edit_castno4);
        this.castNo5 = (EditText) root.findViewById(R.id.edit_castno5);
        this.chkCodeInput = (EditText) root.findViewById(R.id.input_chkcode);
        this.captchaImage = (ImageView) root.findViewById(R.id.captcha_image);
        this.submitButton = (Button) root.findViewById(R.id.submit_button);
        this.titleText.setText("处罚决定书查询");
        return root;
    }

    @Override
    public void initViews() {
        // The fragment itself is the click listener for both the button and the image, and
        // handleClick tells the two apart by view id.
        this.submitButton.setOnClickListener(this);
        this.captchaImage.setOnClickListener(this);
        // castNo1 gets no focus listener because there is no earlier field to copy a prefix from.
        this.castNo2.setOnFocusChangeListener(this);
        this.castNo3.setOnFocusChangeListener(this);
        this.castNo4.setOnFocusChangeListener(this);
        this.castNo5.setOnFocusChangeListener(this);
    }

    @Override
    public void handleClick(View v) {

        // Only the captcha image and the submit button are handled, so clicks from any other id
        // fall through and do nothing.
        switch (v.getId()) {
            case R.id.captcha_image:
                loadCaptcha();
                break;
            case R.id.submit_button:
                String castNo1Str = castNo1.getText().toString();
                String castNo2Str = castNo2.getText().toString();
                String castNo3Str = castNo3.getText().toString();
                String castNo4Str = castNo4.getText().toString();
                String castNo5Str = castNo5.getText().toString();
                String chkCode = chkCodeInput.getText().toString();

                String msg = validateInputs(castNo1Str, castNo2Str, castNo3Str, castNo4Str, castNo5Str, chkCode);
                if (CommonUtils.isBlank(msg)) {
                    // This value was written by the most recent successful captcha response. If
                    // none has arrived yet, it is whatever AppConfig.ownerName already held.
                    String tt2 = AppConfig.ownerName;
                    submitQuery(castNo1Str, castNo2Str, castNo3Str, castNo4Str, castNo5Str, chkCode, tt2);
                } else {
                    ToastUtils2.showShortToast(getActivity(), msg);
                }

                break;
        }
    }

    /**
     * Runs the checks in a fixed order and returns the message for the first one that fails. For
     * example, castNo1 with 16 characters, castNo2 blank and castNo3 with 15 characters yields the
     * castNo3 message. Blank optional fields are skipped, and the captcha is checked last, so a
     * bad number is reported before a missing answer.
     */
    public final String validateInputs(String castNo1, String castNo2, String castNo3, String castNo4,
            String castNo5, String chkCode) {
        if (CommonUtils.isBlank(castNo1)) {
            return "决定书1编号不为空！";
        } else if (castNo1.length() != 16) {
            return "请输入16位决定书号1！";
        } else if (!CommonUtils.isBlank(castNo2) && castNo2.length() != 16) {
            return "请输入16位决定书号2！";
        } else if (!CommonUtils.isBlank(castNo3) && castNo3.length() != 16) {
            return "请输入16位决定书号3！";
        } else if (!CommonUtils.isBlank(castNo4) && castNo4.length() != 16) {
            return "请输入16位决定书号4！";
        } else if (!CommonUtils.isBlank(castNo5) && castNo5.length() != 16) {
            return "请输入16位决定书号5！";
        } else if (CommonUtils.isBlank(chkCode)) {
            return "校验码不为空！";
        }

        // A null result means every check passed. The caller tests it with CommonUtils.isBlank
        // rather than comparing against null.
        return null;
    }

    public final void submitQuery(String castNo1, String castNo2, String castNo3, String castNo4,
            String castNo5, String chkCode, String tt2) {

        // The same fixed loginNo goes into both the signature and the query string, so the two
        // must stay equal.
        String loginNo = "M001";
        StringBuffer params = new StringBuffer();
        // The signature covers only the five numbers and loginNo. chkCode, tt2, rnd and lgnTt2
        // travel unsigned.
        String signStr = SignUtil.signCastNo(castNo1, castNo2, castNo3, castNo4, castNo5, loginNo,
                "TUlHZk1BMEdDU3FHU0liM0RRRUJBUVVBQTRHTkFEQ0I=");

        params.append("?castNo1=").append(castNo1);
        params.append("&castNo2=").append(castNo2);
        params.append("&castNo3=").append(castNo3);
        params.append("&castNo4=").append(castNo4);
        params.append("&castNo5=").append(castNo5);
        params.append("&loginNo=").append(loginNo);
        params.append("&chkCode=").append(chkCode);
        params.append("&tt2=").append(tt2);
        params.append("&macValue=").append(signStr);
        // A fresh random string makes every request URL different, even when the inputs repeat.
        params.append("&rnd=").append(CommonUtils.randomString());
        params.append("&lgnTt2=").append(AppConfig.plateNumber);

        HttpHelper.get("http://203.0.113.10:8082/124/fapp/buzz/vioqrymgr/qryCastNo.json"
                + params.toString(), new ProgressJsonCallback<String>(getActivity(), "查询中，请稍后...") {

            @Override
            public void handleSuccess(JSONObject result) {
                // The TT2 returned here replaces the shared selectedPlate. Mode 2 marks entry
                // through decision numbers, whereas the vehicle query sets 0.
                AppConfig.selectedPlate = result.getString("TT2");
                AppConfig.vehicleMode = 2;
                navigateTo(MainCastActivity.class);
            }

            @Override
            public void handleError(JSONObject result) {
                // A failed query is followed by a new captcha fetch, which also refreshes
                // AppConfig.ownerName for the next attempt.
                reloadCaptcha(LoginCaseFragment.this);
            }

        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads only when the fragment becomes visible, so each return to this page shows a new
        // image and clears the old answer.
        if (isVisibleToUser) {
            this.loadCaptcha();
        }
    }

    public static void launchActivity(LoginCaseFragment fragment, Class activityClass) {
        fragment.navigateTo(activityClass);
    }

    public final void loadCaptcha() {

        StringBuffer params = new StringBuffer();
        params.append("?rnd=").append(CommonUtils.randomString());

        HttpHelper.get("http://203.0.113.10:8082/124/fapp/buzz/vioqrymgr/getChkCode.json" + params.toString(), new JsonCallback<String>(
                getActivity()) {

            @Override
            public void handleSuccess(JSONObject result) {
                // Stored before the image is handled. submitQuery later sends this value as tt2.
                AppConfig.ownerName = result.getString("TT2");
                String captchBitmap = result.getString("CHKIMG");
                String captchTxt = result.getString("CHKINFO");
                Logger.log("CHKIMG=" + Base64Util.encodeString(captchBitmap));
                Logger.log("TT2=" + AppConfig.ownerName);

                // Clears any earlier answer so it is not submitted against the new image.
                chkCodeInput.setText("");
                // CHKIMG carries Base64 image data that is decoded here into the Bitmap shown to
                // the user.
                Bitmap b = CommonUtils.decodeBase64Bitmap(captchBitmap);
                Logger.log(b.toString());
                captchaImage.setImageBitmap(b);

                // CHKINFO is Base64 text, decoded and shown as the hint of the answer field.
                chkCodeInput.setHint(Base64Util.decodeToString(captchTxt));
            }

            @Override
            public void handleError(JSONObject result) {
            }

        });
    }

    public static void reloadCaptcha(LoginCaseFragment fragment) {
        fragment.loadCaptcha();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Acts only when a field gains focus, never when it loses it.
        if (hasFocus) {
            switch (v.getId()) {
                case R.id.edit_castno2:
                    // Copies the first six characters only when the previous number is complete
                    // and this field is empty, so typed text is never overwritten. For example, a
                    // 16-character castNo1 starting "320100" puts "320100" into an empty castNo2.
                    if (castNo1.length() == 16 && castNo2.length() == 0) {
                        castNo2.setText(castNo1.getText().toString().substring(0, 6));
                    }
                    break;
                case R.id.edit_castno3:
                    // The same rule is chained down the fields: castNo3 copies from castNo2,
                    // castNo4 from castNo3 and castNo5 from castNo4.
                    if (castNo2.length() == 16 && castNo3.length() == 0) {
                        castNo3.setText(castNo2.getText().toString().substring(0, 6));
                    }
                    break;
                case R.id.edit_castno4:
                    if (castNo3.length() == 16 && castNo4.length() == 0) {
                        castNo4.setText(castNo3.getText().toString().substring(0, 6));
                    }
                    break;
                case R.id.edit_castno5:
                    if (castNo4.length() == 16 && castNo5.length() == 0) {
                        castNo5.setText(castNo4.getText().toString().substring(0, 6));
                    }
                    break;
            }
        }
    }

}
