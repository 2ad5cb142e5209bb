/*
 * Holds process-wide state that screens share through static fields: the session token, the plate
 * numbers, the vehicle mode, the bind id and the captcha token. It also holds storage paths built
 * from the external storage root, and one string per backend endpoint. All of these are plain
 * mutable statics, so any writer changes what every later reader sees. The endpoint strings all
 * begin with defaultServer, so resolve can redirect each of them to the host named by the
 * tra.server system property. The static initializers run once, in textual order, when the class
 * loads.
 */
package app.data;

import android.os.Environment;

public class AppConfig {
    /**
     * Computed once at class load from the external storage root. The trailing slash lets adDir
     * append a sub-folder name directly.
     */
    public static final String traDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/tra/";
    /**
     * Depends on traDir already being set. Moving this line above traDir is an illegal forward
     * reference and will not compile.
     */
    public static final String adDir = traDir + "ad/";
    /**
     * Has no initializer, so it stays null until some screen assigns it. Readers must allow for
     * null.
     */
    public static String sessionToken;
    /**
     * A boxed Integer that starts at 0. JsBridge.openVehicleFlow sets it back to 0 when it opens
     * the bound-vehicle screen.
     */
    public static Integer vehicleMode = 0;
    /**
     * JsBridge sends this value as the "tt2" parameter when it asks for the current vehicle. It is
     * an empty string until a login or verification sets it.
     */
    public static String plateNumber = "";// 登录或验证后的车牌号
    public static String ownerName = "";
    public static String selectedPlate = "";// 用户选择车牌号
    public static String bindId = "";
    public static String pendingPlate = "";//等待验证的车牌号
    public static String imgTt2 = "";// 图片验证码令牌


    // 后台主机:下列接口地址的默认主机;设置 tra.server(如 http://127.0.0.1:8082)后改连该主机
    public static final String defaultServer = "http://203.0.113.10:8082";
    /**
     * The property is read only once, during class initialization, so setting tra.server later
     * changes nothing. The field is not final, though, and can be reassigned directly. When the
     * property is unset, server equals defaultServer and resolve returns its input unchanged.
     */
    public static String server = System.getProperty("tra.server", defaultServer);

    /**
     * Swaps only the leading host part. A URL made of defaultServer followed by "/124/x.json"
     * becomes server followed by "/124/x.json". Any URL not starting with defaultServer is
     * returned as is, and a null url throws NullPointerException from startsWith.
     */
    public static String resolve(String url) {
        return url.startsWith(defaultServer) ? server + url.substring(defaultServer.length()) : url;
    }

    /**
     * Unlike traDir, this path has no trailing slash, so callers must add the separator
     * themselves.
     */
    public static final String appRootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/TraAndroid";

    /**
     * The endpoint fields are non-final, so they can be reassigned at runtime. Each one repeats
     * the defaultServer prefix literally, which is what lets resolve rewrite it. If defaultServer
     * changes, these literals must change with it.
     */
    public static String bulletinListUrl = "http://203.0.113.10:8082/124/fapp/buzz/advice/qryBulletin.json";// 获取公告列表
    public static String adListUrl = "http://203.0.113.10:8082/124/fapp/buzz/advice/qryAd.json";// 获取广告列表
    public static String adImageUrl = "http://203.0.113.10:8082/124/fapp/buzz/advice/qryAdImg.do";// 获取广告
    public static String bankListUrl = "http://203.0.113.10:8082/124/fapp/buzz/vioqrymgr/getTraBankList.json";// 异地车受理网点
    public static String eBillUrl = "http://203.0.113.10:8082/124/fapp/buzz/vioqrymgr/qryVioEBill.json";// 电子回执单
    public static String billSitesUrl = "http://203.0.113.10:8082/124/bs/epaymgr/qryBillSites.json";// 回执单受理网点
    public static String vioCodesUrl = "http://203.0.113.10:8082/124/bs/vioqrymgr/getVioCodes.json";// 交通违法代码

    public static String sendVerifyCodeUrl = "http://203.0.113.10:8082/124/fapp/buzz/usermgr/sendVerifyCode.json";  // 发送验证码
    public static String registerUrl = "http://203.0.113.10:8082/124/fapp/buzz/usermgr/register.json";             // 注册实名用户
    public static String changePwdUrl = "http://203.0.113.10:8082/124/fapp/buzz/usermgr/changePWD.json";           // 修改密码
    public static String loginUrl = "http://203.0.113.10:8082/124/fapp/buzz/usermgr/login.json";                   // 用户登录

    public static String vehVioUrl = "http://203.0.113.10:8082/124/fapp/buzz/subqrymgr/getVehVio.json";            // 实名车辆未处理违法
    public static String checkVioUrl = "http://203.0.113.10:8082/124/fapp/buzz/suboprmgr/checkVioByIDS.json";      // 核对违法记录
    public static String upFileUrl = "http://203.0.113.10:8082/124/fapp/buzz/suboprmgr/upFile.json";               // 文件上传
    public static String submitOprUrl = "http://203.0.113.10:8082/124/fapp/buzz/suboprmgr/oprSub.json";             // 非本人已交款代办和委托交款代办
    public static String dwSubmitUrl = "http://203.0.113.10:8082/124/fapp/buzz/suboprmgr/dwOprSub.json";           // 单位保证代办班车信息提交
    public static String reuploadPubUrl = "http://203.0.113.10:8082/124/fapp/buzz/suboprmgr/reuploadpub.json";     // 违法请求上传第三人证件信息
    public static String reuploadPriUrl = "http://203.0.113.10:8082/124/fapp/buzz/suboprmgr/reuploadpri.json";     // 用户提交违法道路交通信息

    public static String vioByIdUrl = "http://203.0.113.10:8082/124/fapp/buzz/subqrymgr/qryVioByID.json";          // 根据记录序号查询违法详细信息
    public static String sendSmsUrl = "http://203.0.113.10:8082/124/fapp/buzz/vehmgr/sendsms.json";                // 发送绑定车辆验证码
    public static String bindVehUrl = "http://203.0.113.10:8082/124/fapp/buzz/vehmgr/bindVeh.json";                // 绑定车辆
    public static String vehListUrl = "http://203.0.113.10:8082/124/fapp/buzz/vehmgr/getVehList.json";             // 获取用户绑定车辆信息列表
    public static String unbindVehUrl = "http://203.0.113.10:8082/124/fapp/buzz/vehmgr/unbindVeh.json";            // 解绑车辆
    public static String setCurVehUrl = "http://203.0.113.10:8082/124/fapp/buzz/vehmgr/setCurVeh.json";            // 设置当前车辆null
    public static String setCurOtherVehUrl = "http://203.0.113.10:8082/124/fapp/buzz/vehmgr/setCurOtherVeh.json";  // 设置当前车辆非null
    public static String codeSendVerifyUrl = "http://203.0.113.10:8082/124/fapp/buzz/codemgr/sendVerifyCode.json"; // 发送验证码
    public static String curVehUrl = "http://203.0.113.10:8082/124/fapp/buzz/vehmgr/getCurVeh.json";               // 获取当前车辆信息

    public static String subVioUrl = "http://203.0.113.10:8082/124/fapp/buzz/subqrymgr/getSubVio.json";            // 非实名车辆未处理违法
    public static String fhVehVioUrl = "http://203.0.113.10:8082/124/fapp/buzz/fhqrymgr/getVehVio.json";           // 非实名车辆未处理违法
    public static String fhSubInfoUrl = "http://203.0.113.10:8082/124/fapp/buzz/fhoprmgr/qrySubInfo.json";         // 非实名车辆违法详情
    public static String fhOprSubUrl = "http://203.0.113.10:8082/124/fapp/buzz/fhoprmgr/oprsub.json";              // 提交违法处理信息

    public static String zdUrl = "http://203.0.113.10:8082/124/fapp/buzz/phqrymgr/getZd.json";                     // 获取站点信息
    public static String dwUrl = "http://203.0.113.10:8082/124/fapp/buzz/phqrymgr/getDw.json";                     // 获取单位信息
    public static String subDateUrl = "http://203.0.113.10:8082/124/fapp/buzz/phqrymgr/qrySubDate.json";           // 代办服务日期
    public static String subTimeUrl = "http://203.0.113.10:8082/124/fapp/buzz/phqrymgr/qrySubTime.json";           // 代办时间
    public static String oprSubSmsUrl = "http://203.0.113.10:8082/124/fapp/buzz/phqrymgr/oprsubsms.json";          // 预约信息
    public static String phSubInfoUrl = "http://203.0.113.10:8082/124/fapp/buzz/phqrymgr/qrySubInfo.json";         // 查询订单信息
    public static String cancelUrl = "http://203.0.113.10:8082/124/fapp/buzz/phqrymgr/cancel.json";                // 取消订单

    public static String castNosUrl = "http://203.0.113.10:8082/124/fapp/buzz/vioqrymgr/qrCastNos.json";           // 投诉单号
    public static String logoutUrl = "http://203.0.113.10:8082/124/fapp/buzz/usermgr/loginOut.json";               // 注销登录

    public static String jsSendVerifyUrl = "http://203.0.113.10:8082/124/fapp/buzz/codemgr/sendJsVerifyCode.json";

    public static String backgroundRunTimeUrl = "http://203.0.113.10:8082/124/fapp/buzz/usermgr/getBackgroundRunTime.json";

    public static String agreementUrl = "http://203.0.113.10:8082/124/fapp/buzz/subqrymgr/xieyi.json";

    public static String openGestureUrl = "http://203.0.113.10:8082/124/fapp/buzz/usermgr/openGesture.json";
    public static String closeGestureUrl = "http://203.0.113.10:8082/124/fapp/buzz/usermgr/closeGesture.json";
    public static String gestureLoginUrl = "http://203.0.113.10:8082/124/fapp/buzz/usermgr/gestureLogin.json";

    public static String appMenuUrl = "http://203.0.113.10:8082/124/fapp/buzz/menumgr/appmenu.json";
    public static String myMenuUrl = "http://203.0.113.10:8082/124/fapp/buzz/menumgr/mymenu.do";

    public static String styleUrl = "http://203.0.113.10:8082/124/pub/common/getStyle.json";


    public static String articleUrl = "http://203.0.113.10:8082/124/bs/subqrymgr/getArticle.json";
    public static String articleKindsUrl = "http://203.0.113.10:8082/124/bs/safetypromotion/getKinds.json";
    public static String articleTitleUrl = "http://203.0.113.10:8082/124/bs/safetypromotion/getArticleTitle.json";
    public static String articleTextUrl = "http://203.0.113.10:8082/124/bs/safetypromotion/getArticleText.json";

    public static String bulletinUrl = "http://203.0.113.10:8082/124/bs/advice/qryBulletin.json";

    public static String indexNavImgUrl = "http://203.0.113.10:8082/124/bs/webmgr/getIndexNavImg.json";// 获取图标导航列表

}
