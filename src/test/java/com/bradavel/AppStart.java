/*
 * Drives a Robolectric run of app start-up. It points PathConfig at a local BookServer and lets
 * the splash run until it starts its next activity. It then builds the main screen from that
 * intent and moves the bookshelf's view into the tab content by hand. After closing the help
 * overlay if it shows, it lays out the window at 480 by 800, prints the visible texts and saves a
 * PNG.
 */
package com.bradavel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bradavel.activitys.BookshelfActivity;
import com.bradavel.logo.activity.LoadingActivity;
import com.bradavel.main.activitys.MainActivity;
import com.bradavel.util.PathConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import stub.BookServer;

/**
 * Starts the app in its host: the stand-in book server on 127.0.0.1, then the launcher activity,
 * the splash's hand-over to the main screen and the TabHost's part (Robolectric's TabHost starts
 * no tab activity). Prints the screen that shows with its texts and writes target/start.png.
 * Run: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		// Marked as mounted so that code checking external storage runs as if a card were present.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		BookServer server = BookServer.start();
		// Both URLs are set before any activity starts, because request URLs are built from
		// PathConfig.serverUrl when each request runs.
		PathConfig.serverUrl = server.url();
		PathConfig.imageBaseUrl = server.url() + "/web/images/client/";
		try {
			Activity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
			Intent next = null;
			// Advances the main looper 100 ms at a time, for at most 100 steps (about ten seconds
			// of clock), until the splash starts its next activity.
			for (int i = 0; i < 100 && next == null; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				next = shadowOf(splash).getNextStartedActivity();
			}
			// The shelf controller is created here but set up only after the main screen exists.
			ActivityController<BookshelfActivity> shelf = Robolectric.buildActivity(BookshelfActivity.class);
			Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
			shelf.setup();
			shadowOf(Looper.getMainLooper()).idle();
			FrameLayout content = (FrameLayout) main.findViewById(android.R.id.tabcontent);
			ViewGroup shelfContent = (ViewGroup) shelf.get().findViewById(android.R.id.content);
			View shelfView = shelfContent.getChildAt(0);
			// The view must leave its old parent first, since addView throws for a child that
			// already has one.
			shelfContent.removeView(shelfView);
			content.addView(shelfView);
			View help = main.findViewById(R.id.bf_help);
			// Closes the help overlay when it is shown, so the capture shows the shelf beneath it.
			if (help.getVisibility() == View.VISIBLE) {
				help.performClick();
			}
			// Runs the messages posted by the click and by setup before measuring.
			shadowOf(Looper.getMainLooper()).idle();

			View root = main.getWindow().getDecorView();
			// Exact specs give a fixed 480 by 800 layout, matching the bitmap drawn below.
			root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			root.layout(0, 0, 480, 800);
			System.out.println("Screen: " + next.getComponent().getClassName() + " (tab "
					+ ((android.app.TabActivity) main).getTabHost().getCurrentTabTag() + ")");
			printTexts(root);
			Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			File png = new File("target/start.png");
			FileOutputStream out = new FileOutputStream(png);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("Picture: " + png.getPath());
		} finally {
			// Runs even when a step above throws, so the server is always released.
			server.stop();
		}
	}

	/**
	 * Depth-first walk that skips a non-visible view together with all its children and prints
	 * each non-empty TextView in child order.
	 */
	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
