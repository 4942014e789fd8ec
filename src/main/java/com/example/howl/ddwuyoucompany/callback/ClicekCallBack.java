/*
 * Callback passing one clicked UnitBean.DataListBean to its click method.
 */
package com.example.howl.ddwuyoucompany.callback;

import com.example.howl.ddwuyoucompany.bean.UnitBean;

public interface ClicekCallBack {

    void click(UnitBean.DataListBean unitBean);

}
