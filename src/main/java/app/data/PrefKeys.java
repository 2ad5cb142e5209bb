/*
 * Holds shared constants: upper-case key strings naming stored entries, consecutive integer
 * request codes and short string flag values. The fields are public static but not final, so
 * assigning one changes the value every later reader sees, and because they are not compile-time
 * constants they cannot be used as switch case labels. Each key must stay unique unless two names
 * are meant to address one entry, as the record detail and status keys do.
 */
package app.data;

public class PrefKeys {
    //提命是否重新在进入详情页面
    public static String illegalReview = "ILLEGAL_REVIEW";
    // 我的车
    public static String myCar = "MY_CAR";
    //提命车牌车辆缓存
    public static String illegalReviewViolationIds = "ILLEGAL_REVIEW_VIOIDS";
    /**
     * Same string as illegalRecordViolationStatusKey, so both names address one entry.
     */
    public static String illegalRecordViolationStatus = "ILLEGAL_RECORD_VIOSTATUS";
    /**
     * Same string as illegalRecordDetailKey; writing through either name overwrites the value read
     * through the other.
     */
    public static String illegalRecordDetail = "ILLEGAL_RECORD_DETAIL";
    public static String illegalReviewBillDate = "ILLEGAL_REVIEW_BILLDATE";
    public static String illegalReviewBillNo = "ILLEGAL_REVIEW_BILLNO";
    //缴费是否重新在进入详情页面
    public static String illegalProcessingOnlineAppointments = "ILLEGAL_PROCESSING_OF_ON_LINE_APPOINTMENTS";
    //后台定时器上次运行时间
    public static String backgroundRunTime = "BG_RUN_TIME";
    /**
     * The six request codes run from 10000 to 10005 with no gaps, so each one is distinct from the
     * rest.
     */
    public static int requestCode1 = 10000;
    public static int requestCode2 = 10001;
    public static int requestCode3 = 10002;
    public static int requestCode4 = 10003;
    public static int requestCode5 = 10004;
    public static int requestCode6 = 10005;
    /**
     * @Fields noHintAgain : 是否不在提示(仅对当前启动有效)
     */
    public static String noHintAgain = "NO_HINT_AGAGIN";
    /**
     * Stored as the string "1", the same text as flowMain, so comparisons need String.equals
     * rather than a boolean test.
     */
    public static String enabledFlag = "1";
    //登录用户别名
    public static String loginPhone = "LOGIN_PHONE";
    public static String city = "CITY";
    public static String adCode = "AD_CODE";
    public static String currentVehicleBindId = "CUR_VEH_BIND_ID";
    public static String owner = "OWNER";
    public static String isOwnCar = "IS_OWN_CAR";
    //预约后违法缓存
    public static String bookViolationIds = "BOOKS_VIOIDS";
    /**
     * MAC
     */
    public static String mac = "MAC";

    //获取过的未处理违章
    public static String violationIds = "VIOIDS";
    /**
     * 查询unCore的详情缓存
     */
    public static String illegalRecordDetailKey = "ILLEGAL_RECORD_DETAIL";
    /**
     * 查询unCore的状态缓存
     */
    public static String illegalRecordViolationStatusKey = "ILLEGAL_RECORD_VIOSTATUS";
    //登入操作人手机号
    public static String operatorPhone = "OPR_PHONE";
    public static String idNumberKey = "ID_NUM_KEY";

    /***
     * 缓存验证码
     */
    public static String checkCode = "CHECKCODE";

    /**
     * 身份证照片（正）
     */
    public static String idCardFront = "ID_CARD_POS";
    /***
     * 身份证（反）
     */
    public static String idCardBack = "ID_CARD_BACK";

    /***
     * 证件照片（正）
     */
    public static String idNumberCardFront = "ID_NUM_CARD_POS";
    /***
     * 证件照片（反）
     */
    public static String idNumberCardBack = "ID_NUM_CARD_BACK";
    /***
     * 当前登录用户位置
     */
    public static String userPosition = "USER_POS";
    /***
     * 上传文件1
     */
    public static String fileUrl1 = "FILEURL1";
    /***
     * 上传文件2
     */
    public static String fileUrl2 = "FILEURL2";
    /***
     * 上传文件3
     */
    public static String fileUrl3 = "FILEURL3";
    /***
     * 代他人缴费  短息验证码过后第二步：	设置车辆
     */
    public static String setCurrentOtherPhone = "SET_CUR_OTHER_PHONE";
    //代他人缴费 短信验证码 缓存
    public static String setCurrentOtherSmsCode = "SET_CUR_OTHER_SMSCODE";
    //我的、微缴费菜单
    public static String menu = "MENU";
    /**
     * 全国违章
     */
    public static String illegalInquiriesAndPay = "ILLEGAL_INQUIRIES_AND_PAY";

    //选车后的去向:车辆列表页按此跳转
    public static String vehicleMode = "VEHICLE_MODE";
    /**
     * The flow values are the distinct strings "0" to "4", kept as text rather than as ints.
     */
    public static String flowDefault = "0";// 只看车辆
    public static String flowMain = "1";// 我的车辆:违法查询缴费
    public static String flowReupPub = "2";// 网上预约处理违法
    public static String flowRePri = "3";// 违法复核
    public static String flowService = "4";// 其他服务
    //首页样式(灰色模式为"2")
    public static String styleData = "STYLE_DATA";
    public static String sessionToken = "SESSION_TOKEN";
    public static String certType = "CERT_TYPE";
    public static String userName = "USER_NAME";
    public static String userPhone = "USER_PHONE";
    //"1"为法人
    public static String legalPersonFlag = "LEGAL_PERSON_FLAG";
    public static String picCodeMode = "PIC_CODE_MODE";

}
