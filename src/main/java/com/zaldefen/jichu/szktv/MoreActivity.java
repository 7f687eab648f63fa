/*
 * Shows the "more" screen without a title bar; the main screen's fifth tab opens it.
 */
package com.zaldefen.jichu.szktv;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.zaldefen.jc.ksfcw.R;

public class MoreActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_more);
	}
}
