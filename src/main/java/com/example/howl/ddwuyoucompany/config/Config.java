/*
 * Constants only: string keys, map and push identifiers, a QR-scan result code with its intent
 * extra key, and order-list status numbers.
 */
package com.example.howl.ddwuyoucompany.config;

/**
 * The five status ints run from 1 to 5 without repeats, and the order fragments pass 2 to 5 to
 * OrderAdapter.
 */
public class Config {
    public static final String ISFIRST = "isfirst";
    //司机进行中
    public static final int SENDDOING = 2;
    //司机已完成
    public static final int SENDDONE = 3;
    public static final String PHONE = "phone";

    public static final String TOKEN = "token";
    public static final String PASS = "pass";
    //百度地图AK
    public static final String B_AppKey = "YOUR_BAIDU_APP_KEY";
    //百度推送AppID
    public static final String B_AppID = "YOUR_BAIDU_APP_ID";
    //扫一扫返回码
    public static final int RESULT_CODE_QR_SCAN = 0XA1;

    //扫一扫intent data key
    public static final String INTENT_EXTRA_KEY_QR_SCAN = "qr_scan_result";

    //待运单,收货单列表
    public static final int SENDTODO = 1;
    //已到达
    public static final int RECEIVEDOING = 4;
    //物流完成
    public static final int RECEIVEDONE = 5;

}
