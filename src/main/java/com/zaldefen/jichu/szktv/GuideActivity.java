/*
 * Shows the guide screen without a title bar. Tapping its textView1 opens MainActivity and
 * finishes the guide.
 */
package com.zaldefen.jichu.szktv;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import com.zaldefen.jc.ksfcw.R;

public class GuideActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_guide);
		// 跳过导航页，进入首页
		findViewById(R.id.textView1).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(GuideActivity.this, MainActivity.class));
				// Finishing keeps the guide off the back stack, so pressing back on the main
				// screen does not return here.
				GuideActivity.this.finish();
			}
		});
	}
}
