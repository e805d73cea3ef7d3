package com.cyvotia.app273661.activity;

import android.os.Bundle;

import com.cyvotia.app273661.R;

/**
 * This is so tests can be run against something.
 */
public class EmptyActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only inflates the test layout; there is no other logic.
        setContentView(R.layout.fortestsonly);
    }


}
