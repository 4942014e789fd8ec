package com.example.howl.ddwuyoucompany.view.fssoft.statuslib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.howl.ddwuyoucompany.R;

/**
 * Holds a screen's content (its children in XML) and can show, in its place, an offline state
 * with a retry button or a custom state (image, message, optional button).
 */
public class StatusAclululuView extends FrameLayout {

    /**
     * The state shown instead of the content, or null while the content shows.
     */
    private View stateView;

    public StatusAclululuView(Context context) {
        super(context);
    }

    public StatusAclululuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showContent() {
        removeState();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(VISIBLE);
        }
    }

    public void showOffline(View.OnClickListener retry) {
        showState(0, "网络连接失败", "重试", retry);
    }

    public void showCustom(CustomStateOptions options) {
        showState(options.image, options.message, "点击刷新", options.buttonClickListener);
    }

    private void removeState() {
        if (stateView != null) {
            removeView(stateView);
            stateView = null;
        }
    }

    private void showState(int image, String message, String buttonText, View.OnClickListener listener) {
        removeState();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(GONE);
        }
        float density = getResources().getDisplayMetrics().density;
        LinearLayout state = new LinearLayout(getContext());
        state.setOrientation(LinearLayout.VERTICAL);
        state.setGravity(Gravity.CENTER);
        if (image != 0) {
            ImageView imageView = new ImageView(getContext());
            imageView.setImageResource(image);
            int size = (int) (96 * density);
            state.addView(imageView, new LinearLayout.LayoutParams(size, size));
        }
        TextView text = new TextView(getContext());
        text.setText(message);
        text.setTextColor(getResources().getColor(R.color.text_gray));
        text.setGravity(Gravity.CENTER);
        text.setPadding(0, (int) (12 * density), 0, (int) (12 * density));
        state.addView(text);
        if (listener != null) {
            Button button = new Button(getContext());
            button.setText(buttonText);
            button.setOnClickListener(listener);
            state.addView(button);
        }
        stateView = state;
        addView(state, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
