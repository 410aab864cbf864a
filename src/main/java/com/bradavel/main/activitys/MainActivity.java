/*
 * Hosts three activities as tabs, switched by three radio buttons, with a sliding-drawer file
 * browser shown only on the first tab. onCreate deletes a leftover temp file, opens the book
 * database, builds the tabs, and wires the drawer's scroll, open and close listeners, with this
 * activity as its fast-scroll listener. It also shows a help image once. onResume selects the tab
 * recorded in the static currentTab, and onCheckedChanged keeps the buttons exclusive, updates
 * currentTab and text colors, and toggles the drawer. setPosition darkens a shadow overlay as the
 * drawer moves, and the database opened in onCreate is closed in onDestroy.
 */
package com.bradavel.main.activitys;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.bradavel.R;
import com.bradavel.activitys.BookshelfActivity;
import com.bradavel.book.AppConstants;
import com.bradavel.db.BookDatabase;
import com.bradavel.filebrowser.DrawerCloseListener;
import com.bradavel.filebrowser.DrawerOpenListener;
import com.bradavel.filebrowser.DrawerScrollListener;
import com.bradavel.filebrowser.FastScrollListener;
import com.bradavel.filebrowser.SlidingDrawerFileBrowser;
import com.bradavel.util.ActivityStack;
import com.bradavel.util.SettingsPrefs;
import com.bradavel.web.OnlineActivity;
import com.bradavel.web.WebBrowser;

import java.io.File;

public class MainActivity extends TabActivity implements OnCheckedChangeListener, FastScrollListener {
	private RadioButton bookstandButton = null;
	private RadioButton bookwebButton = null;
	private RadioButton usercenterButton = null;

	private Intent bookstandIntent = null;
	private Intent bookwebIntent = null;
	private Intent usercenterIntent = null;
	public Intent broadcastIntent = null;

	private TabHost tabHost = null;

	public static int currentTab = 0;

	public SlidingDrawerFileBrowser fileBrowser = null;

	public ImageView shadowImage = null;

	public ColorDrawable shadowDrawable = null;
	private int shadowColor = 0x99000000;

	private BookDatabase storageManager = null;

	private Handler handler = null;

	ImageView helpImage = null;

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );

		// Registered here and removed in onDestroy, so the stack holds this instance for its whole
		// lifetime.
		ActivityStack.addActivity(this);

		//删除上次遗留的临时文件
		String tempFilePath = SettingsPrefs.getTempFilePath(this);
		// An empty path means no temp file is pending; the path is reset after the delete so the
		// next start does not try again.
		if( !tempFilePath.equals("") ) {
			new File( tempFilePath ).delete();
			SettingsPrefs.setTempFilePath(this, "");
		}

		SettingsPrefs.setStartFlag(this, "1");

		storageManager = new BookDatabase(this);
		// Opened before the drawer receives it through setBookStore below, and closed in
		// onDestroy.
		storageManager.open();		//打开数据库

		// requestWindowFeature must come before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.maintabs);

		bookstandIntent = new Intent(this, BookshelfActivity.class);
		bookwebIntent = new Intent(this, WebBrowser.class);
		usercenterIntent = new Intent(this, OnlineActivity.class);

		bookstandButton = ( RadioButton ) findViewById( R.id.radio_button0 );
		bookstandButton.setOnCheckedChangeListener( this );
		bookwebButton = ( RadioButton ) findViewById( R.id.radio_button1 );
		bookwebButton.setOnCheckedChangeListener( this );
		usercenterButton = ( RadioButton ) findViewById( R.id.radio_button2 );
		usercenterButton.setOnCheckedChangeListener( this );

		// The shadow starts visible but fully transparent (alpha 0); setPosition raises its alpha
		// while the drawer is dragged.
		shadowImage = ( ImageView ) findViewById( R.id.shdow_image );
		shadowDrawable = new ColorDrawable( shadowColor );
		shadowDrawable.setAlpha( 0 );
		shadowImage.setBackgroundDrawable( shadowDrawable );
		shadowImage.setVisibility( View.VISIBLE );
		tabHost = getTabHost();
		tabHost.addTab(
			tabHost.newTabSpec("bookstand_tab")
				.setIndicator("bookstand_tab")
				.setContent(bookstandIntent)
		);
		tabHost.addTab(
			tabHost.newTabSpec("bookweb_tab")
				.setIndicator("bookweb_tab")
				.setContent(bookwebIntent)
		);
		tabHost.addTab(
			tabHost.newTabSpec("usercenter_tab")
				.setIndicator("usercenter_tab")
				.setContent(usercenterIntent)
		);

		fileBrowser = ( SlidingDrawerFileBrowser ) findViewById( R.id.fileBrowser );
		// Links the drawer and the bookshelf instance both ways: the drawer acts on that instance
		// and receives its item-state changes.
		fileBrowser.setActivity(BookshelfActivity.getInstance());
		BookshelfActivity.getInstance().setItemStateListener(fileBrowser);
		fileBrowser.setOnDrawerScrollListener( new DrawerScrollListener(this) );
		fileBrowser.setOnDrawerOpenListener( new DrawerOpenListener(this) );
		fileBrowser.setOnDrawerCloseListener( new DrawerCloseListener(this) );
		fileBrowser.setBookStore( storageManager );
		fileBrowser.setScrollListener( this );

		// Static, so the value outlives this instance. It is -1 when the intent carries no
		// "main_tab_tag"; a tab change updates it, and onResume reads it to pick the tab.
		currentTab = getIntent().getIntExtra("main_tab_tag", -1);
		broadcastIntent = new Intent( AppConstants.slidingAction );

		// The flag is marked before the image is shown, so the help appears once even if the app
		// exits before it is dismissed.
		if( SettingsPrefs.getHelpShown( this ) == 0 ) {
			SettingsPrefs.markHelpShown( this );
			helpImage = ( ImageView ) findViewById( R.id.bf_help );
			helpImage.setVisibility( View.VISIBLE );
			helpImage.setOnClickListener( new HelpClickListener(this) );
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		ActivityStack.removeActivity(this);

		storageManager.close();		//关闭数据库
	}

	@Override
	protected void onPause() {
		super.onPause();

		com.baidu.mobstat.StatService.onPause( this );
	}

	@Override
	protected void onResume() {
		super.onResume();

		//标记当前活动的Activity实例
		ActivityStack.currentActivity = this;

		// -1 (no extra) and 0 both select the first tab, and any other value leaves the tab as it
		// was. setChecked(true) fires onCheckedChanged when the state changes, which applies the
		// text colors and drawer visibility.
		if( -1 == currentTab ) {
			tabHost.setCurrentTabByTag( "bookstand_tab" );
			bookstandButton.setChecked( true );
			bookwebButton.setChecked( false );
			usercenterButton.setChecked( false );
		} else if( 0 == currentTab ) {
			tabHost.setCurrentTabByTag( "bookstand_tab" );
			bookstandButton.setChecked( true );
			bookwebButton.setChecked( false );
			usercenterButton.setChecked( false );
		} else if( 1 == currentTab ) {
			tabHost.setCurrentTabByTag( "bookweb_tab" );
			bookstandButton.setChecked( false );
			bookwebButton.setChecked( true );
			usercenterButton.setChecked( false );
		} else if( 2 == currentTab ) {
			tabHost.setCurrentTabByTag( "usercenter_tab" );
			bookstandButton.setChecked( false );
			bookwebButton.setChecked( false );
			usercenterButton.setChecked( true );
		}

		com.baidu.mobstat.StatService.onResume( this );
	}

	@Override
	public void onCheckedChanged( CompoundButton buttonView, boolean isChecked ) {
		// Only the newly checked button acts; the unchecks this method makes on the other buttons
		// arrive with isChecked false and are ignored.
		if( isChecked ) {
			shadowDrawable.setAlpha( 0 );
			shadowImage.setBackgroundDrawable( shadowDrawable );

			switch ( buttonView.getId() ) {
			case R.id.radio_button0:
				tabHost.setCurrentTabByTag( "bookstand_tab" );
				currentTab = 0;
				bookstandButton.setTextColor( Color.WHITE );
				bookwebButton.setTextColor( 0xFFFFB685 );
				usercenterButton.setTextColor( 0xFFFFB685 );

				// Unchecks the other two buttons so only one shows as selected; the selected one
				// gets white text, the others the inactive color.
				bookwebButton.setChecked( false );
				usercenterButton.setChecked( false );

				// The file-browser drawer is visible only on the first tab, which also gates the
				// shadow updates in setPosition.
				fileBrowser.setVisibility( View.VISIBLE );

				break;
			case R.id.radio_button1:
				tabHost.setCurrentTabByTag( "bookweb_tab" );
				currentTab = 1;
				bookstandButton.setTextColor( 0xFFFFB685 );
				bookwebButton.setTextColor( Color.WHITE );
				usercenterButton.setTextColor( 0xFFFFB685 );

				bookstandButton.setChecked( false );
				usercenterButton.setChecked( false );

				fileBrowser.setVisibility( View.INVISIBLE );

				break;
			case R.id.radio_button2:
				tabHost.setCurrentTabByTag( "usercenter_tab" );
				currentTab = 2;
				bookstandButton.setTextColor( 0xFFFFB685 );
				bookwebButton.setTextColor( 0xFFFFB685 );
				usercenterButton.setTextColor( Color.WHITE );

				bookstandButton.setChecked( false );
				bookwebButton.setChecked( false );

				fileBrowser.setVisibility( View.INVISIBLE );

				break;
			}
		}
	}

	/**
	 * Toggles the second and third tab buttons only, so the first tab stays reachable.
	 */
	public final void setTabsClickable( boolean clickable ) {
		bookwebButton.setClickable( clickable );
		usercenterButton.setClickable( clickable );
	}

	@Override
	public final void setPosition( int position ) {
		// Acts only while the drawer is visible, and only for positions below 255, where alpha is
		// 255 - position; for example, position 55 gives alpha 200. Positions of 255 or more leave
		// the shadow unchanged.
		if( fileBrowser.getVisibility() == View.VISIBLE && position < 255 ) {
			shadowDrawable.setAlpha( 255 - position );
			if( handler != null )
				handler.sendEmptyMessage( 0 );
		}
	}

}
