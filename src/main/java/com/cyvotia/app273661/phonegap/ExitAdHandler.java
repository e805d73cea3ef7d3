package com.cyvotia.app273661.phonegap;

import android.app.Activity;
import android.view.View;

import com.cyvotia.app273661.config.Module;
import com.cyvotia.app273661.sections.SectionItemClickListener;

public final class ExitAdHandler extends SectionItemClickListener {
    public ExitAdHandler(final Activity ctx, final View adView) {
        super(ctx, adView);
    }
    
    // Finish the activity with RESULT_FIRST_USER plus the index as its result code, without transition animation
    @Override
    protected final void openSection(final Module module, final int index) {
        // The offset keeps the first section apart from RESULT_CANCELED (0), which Back returns.
        // The result is set before finish() so it is delivered, and the transition override
        // follows finish().
        this.activity.setResult(Activity.RESULT_FIRST_USER + index);
        this.activity.finish();
        this.activity.overridePendingTransition(0, 0);
    }
}
