/*
 * Callback that hands back two strings, a phone and a comfirm value.
 */
package com.example.howl.ddwuyoucompany.callback;

public interface BindCallBack {

    void ok(String phone,String comfirm);

}
