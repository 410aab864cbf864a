/*
 * A view that fills the left part of its clip area with a solid color, sized by a percentage from
 * setProgress, and draws nothing above 100. resetColor switches the fill to a second color.
 */
package com.bradavel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class ProgressBar extends View {
	private int progressColor = 0xFF593100;
	private double progress = 0;

	public ProgressBar( Context context, AttributeSet attrs ) {
		super( context, attrs );
	}

	public ProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super( context, attrs, defStyle );
	}

	public final void resetColor() {
		this.progressColor = 0xFFDA7F2E;
	}

	public final void setProgress( double progress ) {
		this.progress = progress;
		this.postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if( progress > 100.0 )
			return;

		Rect bounds = canvas.getClipBounds();
		// The int cast binds to progress before the multiply, so the fraction is dropped; for
		// example, 42.7 on 300 px gives 42*100*300/100 = 12600, then 126 px after the later divide
		// by 100.
		int clipRight = ( int ) progress * 100 * ( bounds.right - bounds.left ) / 100;
		// save and restore confine the narrowed clip to this fill.
		canvas.save();
		canvas.clipRect( bounds.left, bounds.top, clipRight / 100, bounds.top + bounds.bottom );
		canvas.drawColor( progressColor );
		canvas.restore();
	}

}
