package com.dalsalor.guardian.mvp.ui.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * An empty, see-through screen that closes at once; the main screen starts it as the last step of its
 * teardown.
 */
public class DummyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Closes in onCreate, so the screen is never shown.
        finish();
    }
}
