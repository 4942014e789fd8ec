package com.example.howl.ddwuyoucompany.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.example.howl.ddwuyoucompany.R;
import com.example.howl.ddwuyoucompany.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Shows a web page under the title bar; extras "title" and "url".
 */
@ContentView(R.layout.activity_web)
public class WebActivity extends BaseActivity {
    @ViewInject(R.id.title)
    TextView title;
    @ViewInject(R.id.web)
    WebView web;

    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {
        url = getIntent().getStringExtra("url");
    }

    @Override
    public void initView() {
        title.setText(getIntent().getStringExtra("title"));
        // keep links inside this screen instead of handing them to a browser
        web.setWebViewClient(new WebViewClient());
        if (!isEmpty(url)) {
            web.loadUrl(url);
        }
    }
}
