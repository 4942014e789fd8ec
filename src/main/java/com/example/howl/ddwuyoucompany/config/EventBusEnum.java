package com.example.howl.ddwuyoucompany.config;

/**
 * Subscribers compare by identity; all four order-list fragments reload on refreshSendList.
 */
public enum  EventBusEnum {
    FINISHREGISTER,
    FINISHALL,
    FINISHCOMFIRM,
    //上一个注册页面的数据回调
    supplier,
    //用于选车(即发出用户运输请求)
    selectCar,
    //司机个人信息修改
    udDataDriver,
    //新增车牌后回调
    selectCarNo,
    //创建运单中,选择物料
    selectmaterial,
    //创建运单完成
    finishCreat,
    //待运单和收货单刷新
    refreshSendList,
    //退出登录
    out,
    //绑定手机
    bindSuccess,
    //更新地图位置
    UDPATA
}
