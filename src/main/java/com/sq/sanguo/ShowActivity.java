/*
 * Passes straight on to UCLoginActivity and finishes, so Back from sign-in does not return here.
 */
package com.sq.sanguo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class ShowActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(ShowActivity.this, UCLoginActivity.class));
		finish();
	}
}
