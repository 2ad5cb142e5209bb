/*
 * Shows the current vehicle's booking state for handling violations. loadBookInfo posts the plate
 * and bind id, stores the returned VIOIDS and MAC in PrefsStore, and uses the two counts in the
 * reply to choose which hint, count text, warning and book button are visible. Pressing the book
 * button opens a NoticePopupWindow, and its result starts SafePersuadeActivity. A later
 * LOOK_PERSUADE_FINISH event picks the legal-person or natural-person booking screen from a stored
 * flag, and ILLEGAL_BOOK_SUCCESS reloads the booking data. A long press on the QR image saves it
 * as a PNG on external storage.
 */
package com.bs.traTwo.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.bs.tra.R;
import com.bs.tra.base.BaseFragmentFox;
import com.bs.traTwo.activity.LegalPersonBookActivity;
import com.bs.traTwo.activity.PersionBookActivity;
import com.bs.traTwo.activity.SafePersuadeActivity;
import com.bs.traTwo.bean.GetSubVioBean;

import app.data.AppConfig;
import app.data.MessageEvent;
import app.data.PrefKeys;
import app.data.PrefsStore;
import app.data.ToastUtils2;
import app.codec.Base64Util;
import app.net.HttpHelper;
import app.net.JsonCallback;
import app.ui.NoticePopupWindow;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;

public class AppointmentProcessingFragment extends BaseFragmentFox {

    @BindView(R.id.img_qrcode) public ImageView img_qrcode;
    @BindView(R.id.tv_Data) public TextView tvData;

    @BindView(R.id.bt_Book) public Button btBook;
    @BindView(R.id.tv_BookHintTitle) public TextView tvBookHintTitle;
    @BindView(R.id.tv_WaringInfo) public TextView tvWaringInfo;
    @BindView(R.id.ll_content) public LinearLayout ll_content;

    /**
     * Non-null only while a notice popup exists; it is created on a book press and cleared once
     * its result has been handled.
     */
    public NoticePopupWindow popup;
    public String bindId;
    public String violationIds;
    public String macAddress;
    public PrefsStore store;
    /**
     * The binding from onCreateView; it is released in onDestroyView, which sets the view fields
     * back to null.
     */
    public Unbinder unbinder2;

    public AppointmentProcessingFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the view fields to this fragment's own content view; the null check in
        // loadBookInfo depends on onDestroyView clearing them again.
        unbinder2 = ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder2.unbind();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_appointmente_processing;
    }

    @Override
    public void initView() {
        ButterKnife.bind(getActivity());
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        store = PrefsStore.getInstance(getActivity());
        // Data loads as soon as views are set up, so lazyLoad has nothing to do.
        loadBookInfo();
    }

    @Override
    public void lazyLoad() {

    }

    @Override
    public void initListener() {
        img_qrcode.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                saveQrCode(img_qrcode,getActivity());
                // Returning false leaves the long press unconsumed, so the view may still deliver
                // a normal click afterwards.
                return false;
            }
        });
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

/**
*  @Description: 事件总线收取数据
*/
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEventMainThread(MessageEvent event) {
        switch (event.getType()) {
            case ILLEGAL_BOOK_SUCCESS:
                loadBookInfo();
                break;
            case LOOK_PERSUADE_FINISH:
                if (popup != null)
                    popup.dismiss();
                // A stored legalPersonFlag of "1" opens the legal-person booking screen; any other
                // value opens the natural-person one.
                if (store.get(PrefKeys.legalPersonFlag).equals("1")) {
                    //法人
                    startActivity(new Intent(getActivity(),LegalPersonBookActivity.class));
                } else {
                    //自然人
                    startActivity(new Intent(getActivity(),PersionBookActivity.class));
                }
                break;
        }
    }


    @OnClick(R.id.bt_Book)
    public void onViewClicked() {
        showPersuadePopup();
    }

    /**
     * 显示预约须知弹窗
     */
    private void showPersuadePopup() {
        // A popup is built and shown only when none exists; the callback is set again on every
        // press.
        if (popup == null) {
            popup = new NoticePopupWindow(getActivity());
            popup.setAnimationStyle(R.style.Popuwindow);
            popup.showAtLocation(ll_content, Gravity.CENTER, 0, 0);
        }
        popup.setCallback(new NoticePopupWindow.ResultCallback() {
            @Override
            public void onResult(String title, String type, int time, String content) {
                Intent intent = new Intent(getActivity(), SafePersuadeActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("type", type);
                intent.putExtra("time", time);
                intent.putExtra("content", content);
                getActivity().startActivity(intent);
                // Dismissing and clearing the field means the next press builds and shows a new
                // popup.
                popup.dismiss();
                popup = null;
            }
        });
    }

    /**
     * 加载预约数据  消息
     */
    private void loadBookInfo() {
        // The button stays hidden until a successful reply decides whether it should appear.
        btBook.setVisibility(View.GONE);
        bindId = store.get(PrefKeys.currentVehicleBindId);
        Map<String, Object> params = new HashMap<>();
        params.put("tt2",AppConfig.plateNumber);
        params.put("bindid", bindId);
        HttpHelper.post(AppConfig.subVioUrl, params, new JsonCallback(getActivity()) {
            @Override
            public void handleError(JSONObject jsonResult) {
            }
            @Override
            public void handleSuccess(JSONObject object) {
                if ("000".equals(object.getString("RETURNCODE"))) {
                    // Gson maps the counts into the bean, while VIOIDS and MAC are read straight
                    // from the JSON.
                    GetSubVioBean bean = new Gson().fromJson(object.toString(), 
                            GetSubVioBean.class);
                    violationIds = object.getString("VIOIDS");
                    macAddress = object.getString("MAC");
                    // The ids and mac are stored before the view check, so they are saved even if
                    // the screen has already gone.
                    store.put(PrefKeys.violationIds,violationIds);
                    store.put(PrefKeys.mac,macAddress);
                    // The views are unbound when the user left the screen before the reply.
                    if (tvData == null) {
                        return;
                    }
                    int badCount = bean.getRECORDCOUNT();
                    int normalCount = bean.getUNDOCOUNT();
                    // Example: RECORDCOUNT 1 and UNDOCOUNT 2 give a count of 3; because badCount
                    // is not 0, the last branch shows the hint title and the book button and hides
                    // the count text and the warning.
                    int count = badCount + normalCount;
                    tvData.setText(new SpanUtils().append("本车共(").append(count+"").
                            setForegroundColor(getResources().getColor(R.color.main_tab_text_light)).
                            append(")起未处理违法行为").append("需到“违法处理窗口”处理").create());
                    // If both counts are 0, only the warning stays visible.
                    if (count == 0) {
                        tvBookHintTitle.setVisibility(View.GONE);
                        tvData.setVisibility(View.GONE);
                        btBook.setVisibility(View.GONE);
                        tvWaringInfo.setVisibility(View.VISIBLE);
                    }
                    else if (badCount == 0) {
                        tvBookHintTitle.setVisibility(View.VISIBLE);
                        tvData.setVisibility(View.VISIBLE);
                        tvWaringInfo.setVisibility(View.VISIBLE);
                        btBook.setVisibility(View.GONE);
                    } else {
                        tvBookHintTitle.setVisibility(View.VISIBLE);
                        tvData.setVisibility(View.GONE);
                        tvWaringInfo.setVisibility(View.GONE);
                        btBook.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A reply without the "000" success code leaves every view as it was except
                    // the book button, which is already hidden, and toasts the decoded server
                    // message when it is not empty.
                    String errorMsg = Base64Util.decodeToString(object.getString("ERRORMSG"));
                    if (ObjectUtils.isNotEmpty(errorMsg))
                        ToastUtils2.showShortToast(getActivity(),errorMsg);
                }
            }
        });
    }


    /**
     * Copies the image view's drawing cache into a bitmap and writes it as a full-quality PNG to
     * one fixed file name under external storage, so each save replaces the previous one. It then
     * asks the media scanner to index the file and returns the path, or "" after an IOException.
     */
    public static String saveQrCode(ImageView iv, Activity context) {
        try{
            iv.setDrawingCacheEnabled(true);
            //获取截图
            Bitmap bitmap = Bitmap.createBitmap(iv.getDrawingCache());
            iv.setDrawingCacheEnabled(false);
            String path = Environment.getExternalStorageDirectory().getPath() + "/" + "tra_qrcode.png";
            File file = new File(path);
            FileOutputStream fos = new FileOutputStream(file);

            //把位图输出到指定的文件中
            bitmap.compress(Bitmap.CompressFormat.PNG,100,fos);
            fos.flush();
            fos.close();

            //通知图库更新
            Uri uri = Uri.fromFile(file);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));

            Toast.makeText(context, "二维码保存成功", Toast.LENGTH_SHORT).show();
            return path;

        }catch (IOException e){
            Toast.makeText(context,"二维码保存失败",Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
        return "";
    }


}
