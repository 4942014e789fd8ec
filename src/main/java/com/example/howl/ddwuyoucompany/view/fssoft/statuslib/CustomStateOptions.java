package com.example.howl.ddwuyoucompany.view.fssoft.statuslib;

import android.view.View;

/**
 * What a custom state of StatusAclululuView shows: an image, a message and, when a listener is
 * given, a button that calls it.
 */
public class CustomStateOptions {

    int image;
    String message;
    View.OnClickListener buttonClickListener;

    public CustomStateOptions image(int drawableRes) {
        this.image = drawableRes;
        return this;
    }

    public CustomStateOptions message(String message) {
        this.message = message;
        return this;
    }

    public CustomStateOptions buttonClickListener(View.OnClickListener listener) {
        this.buttonClickListener = listener;
        return this;
    }
}
