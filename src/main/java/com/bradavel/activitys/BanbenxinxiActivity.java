/*
 * Shows the installed app's version name and an area for a version list. Once every view field has
 * been looked up, it starts a VersionInfoThread with the activity and its VersionInfoHandler. It
 * adds itself to ActivityStack on create, removes itself on destroy, and becomes
 * ActivityStack.currentActivity on each resume.
 */
package com.bradavel.activitys;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatActivity;
import com.bradavel.R;
import com.bradavel.sync.VersionInfoThread;
import com.bradavel.ui.ItemAdapter;
import com.bradavel.util.ActivityStack;

public class BanbenxinxiActivity extends StatActivity implements OnClickListener {
	
	VersionInfoThread versionInfoThread;
	
	public Handler handler = new VersionInfoHandler(this);
	
	private Button btnBack;
	
	TextView versionText, updateDateText;
	
	Button updateBtn;
	
	ListView listView;
	
	ItemAdapter itemAdapter;
	
	/**
	 * Only updateText is initialized, to an empty string; info starts as null.
	 */
	String info,updateText = "";
	
	int count;
	
	int latestVersionCode, versionCode;
	
	@Override
	public void onClick(View v) {
		if(v.getId() == btnBack.getId()) {
			this.finish();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.banbenxinxi);
		ActivityStack.addActivity(this);
		
		btnBack = (Button)this.findViewById(R.id.title_btn_left2);
		btnBack.setText("返回");
		btnBack.setGravity(Gravity.CENTER);
		TextView tv = (TextView)this.findViewById(R.id.title_tv);
		tv.setText("设置");
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);
		
		versionText = (TextView) findViewById(R.id.banbenxinxi_banben);
		updateDateText = (TextView) findViewById(R.id.banbenxinxi_gxrq);
		
		//获取版本号
		TextView bbt = (TextView)findViewById(R.id.bbt);
        String version = null;
		try {
			// versionName is read from the package manager for this app's own package. If the
			// lookup throws NameNotFoundException, the stack trace is printed and bbt keeps
			// whatever text the layout gave it.
			version = getPackageManager().getPackageInfo( getPackageName(), 0).versionName;
			bbt.setText(version);
		} catch (PackageManager.NameNotFoundException ee) {
			ee.printStackTrace();
		}
		
		listView = (ListView) findViewById(R.id.banbenxinxilistView);
		
		updateBtn = (Button) findViewById(R.id.button_gx);
		
		// The thread is started last, after listView and updateBtn are assigned, so those fields
		// are set before it runs.
		versionInfoThread = new VersionInfoThread(this, handler);
		versionInfoThread.start();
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
		ActivityStack.currentActivity = this;
	}
	
}
