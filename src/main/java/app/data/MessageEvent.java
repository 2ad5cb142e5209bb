/*
 * Event object carrying an EventType plus, depending on the constructor used, a message and extra
 * string or a GetVehBean. Fields a constructor does not set stay null, and all fields are public,
 * so they can also be changed after construction.
 */
package app.data;

import com.bs.traTwo.bean.GetVehBean;

public class MessageEvent {
    public EventType type;
    public String message;
    public String extra;
    public GetVehBean vehicle;

    public MessageEvent(EventType type) {
        this.type = type;
    }

    public GetVehBean getVehicle() {
        return vehicle;
    }

    public MessageEvent(EventType type, String message, String extra) {
        this.type = type;
        this.message = message;
        this.extra = extra;
    }

    public EventType getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    public String getExtra() {
        return extra;
    }

    public MessageEvent(EventType type, String message) {
        this.type = type;
        this.message = message;
    }

    /**
     * Only this constructor sets vehicle; after every other one, getVehicle returns null.
     */
    public MessageEvent(EventType type, GetVehBean vehicle) {
        this.type = type;
        this.vehicle = vehicle;
    }

    /**
     * The constants carry no data of their own; the enclosing event's fields hold any payload.
     */
    public enum EventType {
        SEND_CODE,
        EDIT_CAR,
        FINISH, // 事件结束
        REFRESHE,//邮件缓缴选择车辆刷新页面
        HIDE,
        ILLEGAL_RECORD,//违章缴费
        VP_SELECT,//选择过车牌号事件，通知其他
        UNBING_VEH,
        SET_CUR_OTHER,
        ILLEGAL_RECIEW_SUCCESS,//违章审核通过
        ILLEGAL_BOOK_SUCCESS,//违章预约提交成功
        BOOK_TIME_REFRESH_CAR,//车辆转入，违章跳首页选择
        AGREE_AGREEMENT,//已同意协议
        REFRESH_GESTURE_STATUE,//手势密码
        REFRESH_TRA_LOGIN,//刷新传统
        FINISH_TRA_LOGIN,//结束登录页
        REFRESH_H5,//刷新H5
        TAB_GROUP_VISIBILITY,//Tab切换
        LOOK_PERSUADE_FINISH,//如果查询到有劝返车辆
        STARTTIMER,//开始定时器
        STOPTIMER//关闭定时器
    }
}
