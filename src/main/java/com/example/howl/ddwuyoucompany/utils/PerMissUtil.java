/*
 * Answers whether the current user holds a permission by looking for a sign string among the
 * permission buttons of the user bean that MyApp holds. Each named method wraps isContect with one
 * fixed sign, so callers ask deliverAdd() and the like instead of passing strings.
 */
package com.example.howl.ddwuyoucompany.utils;

import com.example.howl.ddwuyoucompany.MyApp;
import com.example.howl.ddwuyoucompany.bean.UserBean;

public class PerMissUtil {

    /**
     * 是否有这个权限
     */
    public static boolean isContect(String lable) {
        // The scan stops at the first match, so duplicate signs do no harm. The list is read
        // afresh on each call, so the result follows whatever user bean MyApp holds at that
        // moment. lable must be non-null, because equals is called on it.
        for (UserBean.PermissionButtonsBean per : MyApp.getInstance().getUserBean().getPermissionButtons()) {
            if (lable.equals(per.getSign())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 发货单新增
     */
    public static boolean deliverAdd() {
        return isContect("deliver-add");
    }


    /**
     * 发货单状态流程
     */
    public static boolean deliverStatus() {
        return isContect("deliver-status");
    }


    /**
     * 发货单修改
     */
    public static boolean deliverModify() {
        return isContect("deliver-modify");
    }

    /**
     * 发货单详情
     */
    public static boolean deliverDetail() {
        return isContect("deliver-detail");
    }

    /**
     * 发货单打印
     */
    public static boolean deliverPrint() {
        return isContect("deliver-print");
    }

    /**
     * 发货单列表
     */
    public static boolean deliverList() {
        return isContect("deliver-list");
    }

    /**
     * 收货单列表
     */
    public static boolean deliverReceivedList() {
        return isContect("deliver-received-list");
    }

    /**
     * 收货重新签名
     */
    public static boolean dreSign() {
        // This sign is "re-sign", without the deliver- prefix that the other methods use.
        return isContect("re-sign");
    }
}
