/*
 * Loads the page named by the "url" extra into the layout's WebView with JavaScript on. The
 * document title of each finished page is copied into the title bar, and the back button finishes
 * the activity.
 */
package com.dalsalor.guardian.mvp.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dalsalor.guardian.R;

/**
 * A web page, the "url" extra, under the app's title bar.
 */
public class WebActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        final TextView title = findViewById(R.id.top_title_tv);
        findViewById(R.id.top_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting a client keeps link navigation inside this WebView. Its onPageFinished runs
        // after every load, so following a link inside the page retitles the bar too.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                title.setText(view.getTitle());
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
