/*
 * Holds the server endpoint URLs the app calls, as public static strings built from one default
 * host when the class loads. Most fields are non-final, so change can point the whole set at
 * another host while the app runs. Code that reads a field after change gets the new URL, but
 * strings copied out earlier keep the old one. The paths in change repeat the ones in the field
 * initializers, so an endpoint added in one place must be added in the other too, or it keeps the
 * default host after a switch.
 */
package com.example.howl.ddwuyoucompany.network;

public class URL_M {
    /**
     * Only the field initializers below read this. change neither reads nor alters it, so after a
     * switch basePath no longer matches the endpoint fields.
     */
    public static final String basePath = "http://203.0.113.10:9905";
    /**
     * Final and left out of change, so it keeps its fixed value whatever host is chosen.
     */
    public static final String about = "http://www.company.example:82/about.html";//关于我们


    //    公共接口
    public static String getAppVersion = basePath + "/dd/m/app/rest/getAppVersion";//获取app版本信息

    //    公共接口

    //登录相关
    public static String uploadSign = basePath + "/dd/m/app/rest/uploadSign";//上传签名
    public static String login = basePath + "/dd/m/app/rest/login";//登录
    public static String sendCode = basePath + "/dd/m/app/rest/sendCode";//发送验证码
    public static String resetPassword = basePath + "/dd/m/app/rest/resetPassword";//重置密码
    public static String changePassword = basePath + "/dd/m/app/rest/changePassword";//修改密码
    public static String getSign = basePath + "/dd/m/app/rest/getSign";//获取签名
    //登录相关

    //    发货单
    public static String sendList = basePath + "/dd/m/app/rest/send/List";//发货单列表
    public static String reCalAndGet = basePath + "/dd/m/app/rest/send/reCalAndGet";//重新获取费用
//    发货单

    //    收货单
    public static String receiveList = basePath + "/dd/m/app/rest/receive/List";//收货单列表
    public static String receiveDetail = basePath + "/dd/m/app/rest/receive/detail";//收货单详情
//    收货单

    //新建发货单
    public static String supplierList = basePath + "/dd/m/app/rest/supplier/list";//供货商
    public static String materielList = basePath + "/dd/m/app/rest/materiel/list";//物料
    public static String ownTruck = basePath + "/dd/m/app/rest/truck/ownTruck";//本单位车辆列表
    public static String add = basePath + "/dd/m/app/rest/add";//新增接口
    public static String unitList = basePath + "/dd/m/app/rest/unitList";//收货单位列表
    //新建发货单

    //发货流程图
    public static String deliverTrail = basePath + "/dd/m/app/rest/deliverTrail";
    public static String selectTruck = basePath + "/dd/m/app/rest/selectTruck";//选择车辆后
    public static String selectTruckBeforeSend = basePath + "/dd/m/app/rest/selectTruckBeforeSend";//发优先车辆预加载
    public static String truckLocation = basePath + "/dd/m/app/rest/truckLocation";//RN中获取车辆坐标
    public static String modifyAndSend = basePath + "/dd/m/app/rest/send/modifyAndSend";//发货司机修改过提交后
    public static String orderBelongDriver = basePath + "/dd/m/app/rest/orderBelongDriver";//判断订单是否为本司机
    public static String getQrBeforeReceived = basePath + "/dd/m/app/rest/getQrBeforeReceived";//发货失败后重新获取信息
    //发货流程图

    //收货重新签名
    public static String unSelectTruck = basePath + "/dd/m/app/rest/unSelectTruck";//重新选择车辆
    /**
     * The field name differs from its path, which ends in receiveModifyAndRece. change rebuilds
     * the same path.
     */
    public static String receivemModifyAndSend = basePath + "/dd/m/app/rest/receive/receiveModifyAndRece";//修改准备收货（ 重新选择车辆后刷新数据用 ）
    public static String queryPushedMessage = basePath + "/dd/m/app/rest/queryPushedMessage";//APP是否收到信息
    //    收货重新签名
    public static String reSignIn = basePath + "/dd/m/app/rest/receive/reSignIn";//重新签名


    public static void change(String ip) {
        uploadSign = "http://" + ip + "/dd/m/app/rest/uploadSign";
        login = "http://" + ip + "/dd/m/app/rest/login";
        sendCode = "http://" + ip + "/dd/m/app/rest/sendCode";
        resetPassword = "http://" + ip + "/dd/m/app/rest/resetPassword";
        changePassword = "http://" + ip + "/dd/m/app/rest/changePassword";
        getSign = "http://" + ip + "/dd/m/app/rest/getSign";
        sendList = "http://" + ip + "/dd/m/app/rest/send/List";
        reCalAndGet = "http://" + ip + "/dd/m/app/rest/send/reCalAndGet";
        receiveList = "http://" + ip + "/dd/m/app/rest/receive/List";
        receiveDetail = "http://" + ip + "/dd/m/app/rest/receive/detail";
        supplierList = "http://" + ip + "/dd/m/app/rest/supplier/list";
        materielList = "http://" + ip + "/dd/m/app/rest/materiel/list";
        ownTruck = "http://" + ip + "/dd/m/app/rest/truck/ownTruck";
        add = "http://" + ip + "/dd/m/app/rest/add";
        unitList = "http://" + ip + "/dd/m/app/rest/unitList";


        // From here on the fields are assigned in a different order from their declarations. Order
        // does not matter, since each assignment stands alone.
        deliverTrail = "http://" + ip + "/dd/m/app/rest/deliverTrail";
        selectTruck = "http://" + ip + "/dd/m/app/rest/selectTruck";//选择车辆后
        truckLocation = "http://" + ip + "/dd/m/app/rest/truckLocation";//RN中获取车辆坐标
        modifyAndSend = "http://" + ip + "/dd/m/app/rest/send/modifyAndSend";//发货司机修改过提交后
        orderBelongDriver = "http://" + ip + "/dd/m/app/rest/orderBelongDriver";//判断订单是否为本司机
        getQrBeforeReceived = "http://" + ip + "/dd/m/app/rest/getQrBeforeReceived";//发货失败后重新获取信息
        receivemModifyAndSend = "http://" + ip + "/dd/m/app/rest/receive/receiveModifyAndRece";//修改准备收货，车辆列表
        queryPushedMessage = "http://" + ip + "/dd/m/app/rest/queryPushedMessage";//是否收到信息
        selectTruckBeforeSend = "http://" + ip + "/dd/m/app/rest/selectTruckBeforeSend";//发货优选 车辆集合
        reSignIn = "http://" + ip + "/dd/m/app/rest/receive/reSignIn";//重新签名
        getAppVersion = "http://" + ip + "/dd/m/app/rest/getAppVersion";//获取app版本
        unSelectTruck = "http://" + ip + "/dd/m/app/rest/unSelectTruck";//重新选择车辆

    }
}
