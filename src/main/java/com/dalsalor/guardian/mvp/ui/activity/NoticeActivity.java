/*
 * A single-screen activity: onCreate sets the layout, fills the text view from the intent and
 * wires the close button.
 */
package com.dalsalor.guardian.mvp.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.dalsalor.guardian.R;

/**
 * The platform's newest notice, the "content" extra; closing it with its button answers RESULT_OK.
 */
public class NoticeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        ((TextView) findViewById(R.id.notice_content_tv)).setText(getIntent().getStringExtra("content"));
        findViewById(R.id.notice_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the close button sets RESULT_OK. Leaving by the back key keeps the default
                // cancelled result, which lets the caller tell the two apart.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
