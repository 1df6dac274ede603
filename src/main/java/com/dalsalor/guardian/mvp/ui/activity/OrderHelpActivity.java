/*
 * Sets a fixed title, a back button that finishes the screen, and a line showing the platform id
 * from the intent.
 */
package com.dalsalor.guardian.mvp.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.dalsalor.guardian.R;

/**
 * Help with a recharge order on the platform whose id is the "platformId" extra.
 */
public class OrderHelpActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_help);
        ((TextView) findViewById(R.id.top_title_tv)).setText("订单帮助");
        // The back button only closes this screen; it sets no result.
        findViewById(R.id.top_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_help_platform)).setText("充值平台编号：" + getIntent().getStringExtra("platformId"));
    }
}
