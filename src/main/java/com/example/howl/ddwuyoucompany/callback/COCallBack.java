/*
 * Callback with two outcomes, ok() or cancel(), neither taking arguments.
 */
package com.example.howl.ddwuyoucompany.callback;

public interface COCallBack {

    void ok();

    void cancel();

}
