/*
 * Shows the settings screen: the push checkbox mirrors the saved push preference and starts
 * UpdateService when it is on, a back button in the title bar closes the screen, and the update,
 * update-setting and about rows get their own click listeners. onCreate also starts a
 * HelpInfoThread that reports to helpInfoHandler, and the activity stays registered with
 * ActivityStack while alive.
 */
package com.bradavel.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.baidu.mobstat.StatActivity;
import com.bradavel.R;
import com.bradavel.sync.HelpInfoThread;
import com.bradavel.util.ActivityStack;
import com.bradavel.util.SettingsPrefs;
import com.xs.cn.http.UpdateService;

public class SettingActivity extends StatActivity implements View.OnClickListener {

	private View updateRow;

	private View updateSettingRow;

	private View aboutRow;

	CheckBox pushCheck;

	HelpInfoThread helpInfoThread;

	TextView serviceQqText;

	TextView versionText;

	/**
	 * Created with the activity's fields, so it exists before onCreate hands it to the help-info
	 * thread.
	 */
	public Handler helpInfoHandler = new SettingHandler(this);

	private Button btnBack;

	@Override
	public void onClick(View v) {
		if (v.getId() == btnBack.getId()) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.novel_set);
		ActivityStack.addActivity(this);

		updateSettingRow = findViewById(R.id.novel_set_bbgxsz);
		updateRow = findViewById(R.id.novel_set_gxrjbb);
		aboutRow = findViewById(R.id.novel_set_aboutwe);
		serviceQqText = (TextView) findViewById(R.id.novel_set_serviceqq);
		pushCheck = ((CheckBox) findViewById(R.id.set_push));
		// The service is started only when the saved preference is on; later changes go through
		// PushCheckListener.
		if (SettingsPrefs.isPushEnabled(this)) {
			pushCheck.setChecked(true);
			startService(new Intent(this, UpdateService.class));
		} else {
			pushCheck.setChecked(false);
		}

		pushCheck.setOnCheckedChangeListener(new PushCheckListener(this));

		btnBack = (Button) findViewById(R.id.title_btn_left2);
		btnBack.setText("返回");
		btnBack.setGravity(Gravity.CENTER);
		((TextView) findViewById(R.id.title_tv)).setText("设置");
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);

		// The help-info thread reports back through helpInfoHandler, which is bound to this
		// activity.
		helpInfoThread = new HelpInfoThread(this, helpInfoHandler);
		helpInfoThread.start();

		updateSettingRow.setOnClickListener(new UpdateSettingClickListener(this));
		updateRow.setOnClickListener(new UpdateCheckClickListener(this));
		aboutRow.setOnClickListener(new AboutClickListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.removeActivity(this);

	}

	/**
	 * Every key is consumed by returning true; only back finishes the activity, and other keys get
	 * no default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Marks this activity as current in ActivityStack each time it comes to the front.
		ActivityStack.currentActivity = this;
	}
}
