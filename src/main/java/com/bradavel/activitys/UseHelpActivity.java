/*
 * Shows a fixed help list for the shelf. Six text lines are paired by index with six icons, made
 * into HelpMenuItem rows and shown through HelpAdapter. The title bar's left button reads 返回 and
 * finishes the screen. The activity registers with ActivityStack on create, removes itself on
 * destroy and marks itself current on resume.
 */
package com.bradavel.activitys;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatActivity;
import com.bradavel.R;
import com.bradavel.model.HelpMenuItem;
import com.bradavel.ui.HelpAdapter;
import com.bradavel.util.ActivityStack;

import java.util.ArrayList;

/**
 * 使用帮助: one row per thing the shelf can do.
 */
public class UseHelpActivity extends StatActivity implements OnClickListener {

	private Button btnBack;

	/**
	 * labels and icons are read at the same index, so both must keep the same length and order. A
	 * labels entry with no icon would throw ArrayIndexOutOfBoundsException in onCreate.
	 */
	private static final String[] labels = {
		"点击书籍封面开始阅读，下次从上次读到的地方继续",
		"长按书籍封面弹出大图，点大图阅读，点右上角标记移出书架",
		"菜单中的【图书管理】后点击书籍即可移出书架，按返回键结束管理",
		"拉开底部的【本地】抽屉浏览SD卡，点击txt、zip、rar文件加入书架并阅读",
		"抽屉中的【扫描】按钮查找SD卡上的全部书籍，长按文件可选择阅读或添加",
		"菜单中的【设置】可设置版本更新的检查周期",
	};

	private static final int[] icons = {
		R.drawable.imgtest, R.drawable.shelf_delete, R.drawable.menu_2,
		R.drawable.btn_local, R.drawable.fileicon_add, R.drawable.menu_3,
	};

	@Override
	public void onClick(View v) {
		// Only the back button is registered with this listener; the id check keeps it that way if
		// others are added.
		if (v.getId() == btnBack.getId()) {
			this.finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usehelp);
		ActivityStack.addActivity(this);

		btnBack = (Button) this.findViewById(R.id.title_btn_left2);
		btnBack.setText("返回");
		btnBack.setGravity(Gravity.CENTER);
		btnBack.setOnClickListener(this);
		TextView tv = (TextView) this.findViewById(R.id.title_tv);
		tv.setText("使用帮助");

		ArrayList items = new ArrayList();
		for (int i = 0; i < labels.length; i++) {
			HelpMenuItem item = new HelpMenuItem();
			item.setLabel(labels[i]);
			item.setIcon(getResources().getDrawable(icons[i]));
			items.add(item);
		}
		ListView list = (ListView) findViewById(R.id.help_list);
		list.setAdapter(new HelpAdapter(this, items));
	}

	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.removeActivity(this);
	}

	public void onResume() {
		super.onResume();
		ActivityStack.currentActivity = this;
	}
}
