/*
 * Shows a static screen with a back button in the title bar and, in onCreate, starts a
 * HelpInfoThread that is given the activity and its AboutweHandler. The activity adds itself to
 * ActivityStack on create, removes itself on destroy, and becomes the current activity on each
 * resume.
 */
package com.bradavel.activitys;

import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mobstat.StatActivity;
import com.bradavel.R;
import com.bradavel.sync.HelpInfoThread;
import com.bradavel.util.ActivityStack;

public class AboutweActivity extends StatActivity implements OnClickListener {
	
	HelpInfoThread helpInfoThread;
	
	/**
	 * Built by the field initializer before onCreate runs, so it already exists when it is handed
	 * to HelpInfoThread.
	 */
	public Handler handler = new AboutweHandler(this);
	
	private Button btnBack;
	
	TextView phoneText, qqText;
	
	
	@Override
	public void onClick(View v) {
		if(v.getId() == btnBack.getId()) {
			this.finish();
		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutwe);
		ActivityStack.addActivity(this);
		
		btnBack = (Button)this.findViewById(R.id.title_btn_left2);
		btnBack.setText("返回");
		btnBack.setGravity(Gravity.CENTER);
		TextView tv = (TextView)this.findViewById(R.id.title_tv);
		tv.setText("关于我们");
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);
		
		// These are looked up before the thread starts below, so both fields are already assigned
		// while that thread runs.
		phoneText = (TextView) findViewById(R.id.textView3);
		qqText = (TextView) findViewById(R.id.textView2);
		
		helpInfoThread = new HelpInfoThread(this, handler);
		helpInfoThread.start();
		
	}
	
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.removeActivity(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	public void onResume() {
		super.onResume();
		// This marks the screen as the current one each time it returns to the foreground.
		ActivityStack.currentActivity = this;
	}
	
}
