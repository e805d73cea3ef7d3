package com.cyvotia.app273661.phonegap;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;

/**
 * ActivityGroup-extended class that is used to host an instance of PhoneGapActivity.
 * <p>
 * The extras of the group's intent are passed on to the hosted activity, whose window is set as the ActivityGroup's
 * content view.
 */
public class PhoneGapActivityGroup extends ActivityGroup {
	/**
	 * Start the hosted PhoneGapActivity and use its decor view as the content view of this ActivityGroup.
	 * 
	 * @param savedInstanceState the saved state bundle
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Declare variables
		final Intent i = new Intent(this, PhoneGapActivity.class);
		// The extras are forwarded unchanged to the hosted PhoneGapActivity.
		final Bundle bundle = getIntent().getExtras();
		i.putExtras(bundle);
		// The hosted activity runs under the id "PhoneGapActivity". Its decor view becomes this
		// group's content.
		this.setContentView(getLocalActivityManager().startActivity("PhoneGapActivity", i.addFlags(
				Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());
	}
}
