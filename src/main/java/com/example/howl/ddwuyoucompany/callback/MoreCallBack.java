/*
 * Callback with three argument-less actions: conReceive, conDriver and showLocation.
 */
package com.example.howl.ddwuyoucompany.callback;

public interface MoreCallBack {

    void conReceive();

    void conDriver();

    void showLocation();

}
