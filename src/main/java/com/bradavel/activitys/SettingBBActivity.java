/*
 * Shows the update refresh setting as three rows, each with a tick icon and a label. On create it
 * registers with ActivityStack, sets up the title bar with a back button, then reads the stored
 * refresh mode and highlights the matching row in blue with its icon visible, leaving the other
 * rows black with hidden icons. Each row gets its own click listener holding this activity. The
 * activity leaves ActivityStack in onDestroy and marks itself current in onResume.
 */
package com.bradavel.activitys;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatActivity;
import com.bradavel.R;
import com.bradavel.util.ActivityStack;
import com.bradavel.util.SettingsPrefs;

/**
 * 版本更新设置页
 */
public class SettingBBActivity extends StatActivity implements View.OnClickListener {

	/**
	 * This is the title bar back button, the only view whose clicks onClick handles.
	 */
	private Button backButton;

	private View mzLayout;
	private View mcqdLayout;
	private View mtLayout;

	/**
	 * Icon n and label n mark refresh mode n; the visible icon and the blue label show the
	 * selected row.
	 */
	ImageView icon1;
	ImageView icon2;
	ImageView icon3;

	TextView label1;
	TextView label2;
	TextView label3;

	@Override
	public void onClick(View v) {
		// Only the back button is handled here, because each row has its own listener.
		if (v.getId() == backButton.getId()) {
			this.finish();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.settingbb);

		// Registered so ActivityStack can close it together with the other screens; it is removed
		// again in onDestroy.
		ActivityStack.addActivity(this);

		icon1 = (ImageView) findViewById(R.id.setbb_iv1);
		icon2 = (ImageView) findViewById(R.id.setbb_iv2);
		icon3 = (ImageView) findViewById(R.id.setbb_iv3);

		label1 = (TextView) findViewById(R.id.setbb_tv1);
		label2 = (TextView) findViewById(R.id.setbb_tv2);
		label3 = (TextView) findViewById(R.id.setbb_tv3);

		mcqdLayout = findViewById(R.id.novel_settingbb_mcqd);
		mtLayout = findViewById(R.id.novel_settingbb_mt);
		mzLayout = findViewById(R.id.novel_settingbb_mz);


		backButton = (Button) findViewById(R.id.title_btn_left2);
		backButton.setText("返回");
		backButton.setGravity(Gravity.CENTER);
		TextView tView = (TextView) findViewById(R.id.title_tv);
		tView.setText("版本更新设置");
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);


		// Mode 0 is shown like mode 1 and written back as 1, so the stored mode becomes 1 after
		// the first visit. Modes 1 to 3 are written back unchanged. Any other value leaves the
		// icons and colours as the layout defines them.
		switch (SettingsPrefs.getRefreshMode(this)) {
		case 0:
			icon1.setVisibility(View.VISIBLE);
			icon2.setVisibility(View.INVISIBLE);
			icon3.setVisibility(View.INVISIBLE);

			label1.setTextColor(Color.rgb(0, 102, 184));
			label2.setTextColor(Color.BLACK);
			label3.setTextColor(Color.BLACK);
			SettingsPrefs.setRefreshMode(this, 1);
			break;

		case 1:
			icon1.setVisibility(View.VISIBLE);
			icon2.setVisibility(View.INVISIBLE);
			icon3.setVisibility(View.INVISIBLE);

			label1.setTextColor(Color.rgb(0, 102, 184));
			label2.setTextColor(Color.BLACK);
			label3.setTextColor(Color.BLACK);
			SettingsPrefs.setRefreshMode(this, 1);
			break;

		case 2:
			icon2.setVisibility(View.VISIBLE);
			icon1.setVisibility(View.INVISIBLE);
			icon3.setVisibility(View.INVISIBLE);

			label2.setTextColor(Color.rgb(0, 102, 184));
			label1.setTextColor(Color.BLACK);
			label3.setTextColor(Color.BLACK);
			SettingsPrefs
					.setRefreshMode(this, 2);
			break;

		case 3:
			icon3.setVisibility(View.VISIBLE);
			icon2.setVisibility(View.INVISIBLE);
			icon1.setVisibility(View.INVISIBLE);

			label3.setTextColor(Color.rgb(0, 102, 184));
			label2.setTextColor(Color.BLACK);
			label1.setTextColor(Color.BLACK);

			SettingsPrefs.setRefreshMode(this, 3);
			break;
		default:
			break;

		}

		// Each row listener gets this activity.
		mcqdLayout.setOnClickListener(new SettingMcqdClickListener(this));

		mtLayout.setOnClickListener(new SettingMtClickListener(this));

		mzLayout.setOnClickListener(new SettingMzClickListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.removeActivity(this);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Marks this as the current activity each time it comes to the front.
		ActivityStack.currentActivity = this;
	}

}
