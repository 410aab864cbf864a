/*
 * A Gallery that treats each touch as a tap until the finger moves more than 15 px horizontally.
 * Until then, events are passed to the children as usual. After that, every event of the gesture
 * goes to the gallery's own onTouchEvent so the items scroll, and the bookshelf adapter's long
 * click is suppressed. Each fling is turned into a single one-item step.
 */
package com.bradavel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

import com.bradavel.ui.BookshelfAdapter;

public class MyGallery extends Gallery {
	private float downX = 0;
	private boolean scrollStarted;
	private boolean tapPending = true;

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent( MotionEvent ev ) {
		// Stays true for the events the gallery handles itself, so the gesture keeps coming here.
		boolean consumed = true;

		switch( ev.getAction() ) {
		case MotionEvent.ACTION_DOWN:
			scrollStarted = false;
			downX = ev.getX();
			tapPending = true;

			// The down event also goes to the gallery's own handler, so it has a start point if
			// the gesture becomes a scroll.
			onTouchEvent( ev );

			BookshelfAdapter.suppressLongClick = false;

			consumed = super.dispatchTouchEvent( ev );
			break;
		case MotionEvent.ACTION_MOVE:

			if( tapPending ) {
				float currX = ev.getX();
				float deltaX = currX - downX;
				float diff = ( deltaX > 0 ) ? deltaX : -deltaX;

				// Beyond 15 px the gesture counts as a scroll; for example, a down at x=100 and a
				// move to x=118 give a diff of 18 and start scrolling.
				if( diff > 15 ) {
					onTouchEvent( ev );

					scrollStarted = true;
					tapPending = false;

					BookshelfAdapter.suppressLongClick = true;

					break;
				}
			}
		// Moves under the threshold fall through to here, as do up and cancel events; once
		// scrolling has started, they all go to onTouchEvent and the children see none.
		default:
			if( scrollStarted ) {
				onTouchEvent( ev );
			} else {
				consumed = super.dispatchTouchEvent( ev );
			}
		}

		return consumed;
	}

	@Override
	public boolean onFling( MotionEvent e1, MotionEvent e2, float velocityX, float velocityY ) {
		// a fling moves by one item, like a D-pad key press
		onKeyDown( ( e2.getX() > e1.getX() ) ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null );
		return true;
	}

}
