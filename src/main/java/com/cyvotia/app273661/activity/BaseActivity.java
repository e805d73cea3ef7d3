/*
 * Common base activity that hides the title bar, creates one Handler per instance at construction,
 * and offers handleMessage as an empty hook for subclasses.
 */
package com.cyvotia.app273661.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

public class BaseActivity extends Activity {
    private Handler handler;

    public BaseActivity() {
        this.handler = new BaseActivityHandler(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses call super.onCreate before setContentView, so this request comes before
        // content is set, as window features require.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    protected void handleMessage(Message message) {

    }

    public final Handler getHandler() {
        return handler;
    }
}
