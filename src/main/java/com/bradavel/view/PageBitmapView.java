/*
 * Renders a page curl between two bitmaps. The caller picks the dragged corner with calcCornerXY,
 * gives the pages to setBitmaps and feeds touches to handleTouch, which moves the shared touch
 * point and requests redraws. On release a Scroller animates that point off the page, and
 * computeScroll copies each step back into it. onDraw rebuilds the fold geometry from touch and
 * the corner on every frame, then paints the current page outside the flap, the next page under
 * it, edge shadows, and a mirrored, faded copy of the current page as the flap's back.
 */
package com.bradavel.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Region;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

public final class PageBitmapView  extends View{ 

	/**
	 * Distance from touch to the corner, recomputed each frame; a quarter of it sets the width of
	 * the shadow on the revealed page.
	 */
	float touchDistance;
	/**
	 * True for the bottom-left and top-right corners; onDraw uses it to pick shadow sides,
	 * gradients and angle signs.
	 */
	boolean diagonalFlip;
	float angle;
	float diagonalLength;
	private int viewWidth = 480;
	private int viewHeight = 800;
	
	private int cornerX = 0; 
	private int cornerY = 0; 
	private Path pathFront;
	private Path pathShadow;
	GradientDrawable leftFoldShadow;
	GradientDrawable rightFoldShadow;
	Paint paint; 
	int[] mBackShadowColors;
	GradientDrawable leftBackShadow;
	GradientDrawable rightBackShadow;
	int[] mFolderShadowColors;
	GradientDrawable horizontalShadowRight;
	GradientDrawable horizontalShadowLeft;
	GradientDrawable verticalShadowBottom;
	GradientDrawable verticalShadowTop;	
	float midX;
	float midY;
	PointF leftStart = new PointF();
	PointF leftPoint = new PointF(); 
	PointF rightPointTemp = new PointF();
	
	Scroller scroller; 
	PointF touch = new PointF();
	
	/**
	 * onDraw draws both pages without checking them, so setBitmaps has to run before the view is
	 * first drawn.
	 */
	Bitmap currentPage = null; 	
	Bitmap nextPage = null;


	public PageBitmapView(Context ctx, int width, int height) {
		super(ctx);
		viewWidth = width;
		viewHeight = height;
		diagonalLength = (float) Math.hypot(width, height);
		pathFront = new Path();
		pathShadow = new Path();

		// 折痕
		int[] mFrontShadowColors = new int[] { 0x333333, 0xB0333333 };
		// 0x333333 has a zero alpha byte, so this gradient runs from transparent to gray at alpha
		// 0xB0.
		leftFoldShadow = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, mFrontShadowColors);
		leftFoldShadow.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		rightFoldShadow = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, mFrontShadowColors);
		rightFoldShadow.setGradientType(GradientDrawable.LINEAR_GRADIENT);

		// 页面下框阴影
		mBackShadowColors = new int[] { 0xFF111111, 0x111111 };
		leftBackShadow = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, mBackShadowColors);
		leftBackShadow.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		rightBackShadow = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, mBackShadowColors);
		rightBackShadow.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		mFolderShadowColors = new int[] { 0x80111111, 0x111111 };
		horizontalShadowRight = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, mFolderShadowColors);
		horizontalShadowRight.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		horizontalShadowLeft = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, mFolderShadowColors);
		horizontalShadowLeft.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		verticalShadowBottom = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, mFolderShadowColors);
		verticalShadowBottom.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		verticalShadowTop = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, mFolderShadowColors);
		verticalShadowTop.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		// Scales each color channel by 0.55, adds 80 and keeps 0.2 of the alpha, so black becomes
		// 80 and white 220 on a mostly transparent copy.
		float[] array = { 0.55f, 0, 0, 0, 80.0f, 0, 0.55f, 0, 0, 80.0f, 0, 0, 0.55f,
				0, 80.0f, 0, 0, 0, 0.2f, 0 };
		ColorMatrix cm = new ColorMatrix();
		cm.set(array);
		colorFilter = new ColorMatrixColorFilter(cm);
		matrix = new Matrix();
		scroller = new Scroller(getContext());
		// Starts touch just off the initial (0, 0) corner, because onDraw divides by cornerX -
		// midX and cornerY - midY, which are zero when touch shares the corner's x or y.
		touch.x = 0.01f;
		touch.y = 0.01f;
	}

	/**
	 * Stops a running release animation and leaves touch where the last computeScroll step put it.
	 */
	public final void stopScroll() {
		if (!scroller.isFinished()) {
			scroller.abortAnimation();
		}
	}

	/**
	 * Snaps to the nearest corner by halves; with width 480, x 240 maps to the left edge because
	 * the integer half is compared with <=, and x 241 maps to the right.
	 */
	public final void calcCornerXY(float x, float y) {
		if (x <= viewWidth / 2)
			this.cornerX = 0;
		else
			this.cornerX = viewWidth;
		if (y <= viewHeight / 2)
			this.cornerY = 0;
		else
			this.cornerY = viewHeight;
		if (cornerX == 0 && cornerY == viewHeight || cornerX == viewWidth && cornerY == 0) {
			diagonalFlip = true;
		} else {
			diagonalFlip = false;
		}
	}

	/**
	 * Intersects line p1–p2 with line p3–p4 using slope-intercept forms y = a x + b; a vertical or
	 * parallel pair divides by zero in float math and gives Infinity or NaN rather than throwing.
	 */
	private static PointF getCrossPoint(PointF p1, PointF p2, PointF p3, PointF p4) {
		PointF crossP = new PointF();
		float a1 = (p2.y - p1.y) / (p2.x - p1.x);
		float b1 = ((p1.x * p2.y) - (p2.x * p1.y)) / (p1.x - p2.x);

		float a2 = (p4.y - p3.y) / (p4.x - p3.x);
		float b2 = ((p3.x * p4.y) - (p4.x * p3.y)) / (p3.x - p4.x);
		crossP.x = (b2 - b1) / (a1 - a2);
		crossP.y = a1 * crossP.x + b1;
		return crossP;
	}


	public final void setBitmaps(Bitmap bm1, Bitmap bm2) {
		currentPage = bm1;
		nextPage = bm2;
	}

	/**
	 * Moves the shared touch point and always returns true; the corner used is whatever
	 * calcCornerXY last set.
	 */
	public final boolean handleTouch(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			touch.x = event.getX();
			touch.y = event.getY();
			postInvalidate();
		}

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			touch.x = event.getX();
			touch.y = event.getY();
		}

		// Animates the touch point off the page over 1200 ms. x ends at -viewWidth for a right
		// corner or 2*viewWidth for a left one; y ends one pixel short of the corner's edge
		// (viewHeight - 1 or 1), since a touch level with the corner makes onDraw divide by zero.
		// For example, width 480, touch.x 300 and a right corner give dx = -780.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			int dx;
			int dy;
			if (cornerX > 0)
				dx = (int) -(viewWidth + (touch.x));
			else
				dx = (int) (viewWidth - touch.x + viewWidth);
			if (cornerY > 0)
				dy = (int) (viewHeight - 1 - touch.y);
			else
				dy = (int) (1 - touch.y);
			this.scroller.startScroll((int) touch.x, (int) touch.y, dx, dy, 1200);
			postInvalidate();
		}

		return true;
	}

public final boolean isLeftSide(){
	return cornerX <= 0;
}

	/**
	 * While the release animation runs, copies the scroller position into touch and requests
	 * another frame.
	 */
	@Override
	public final void computeScroll() {
		super.computeScroll();
		if (scroller.computeScrollOffset()) {
			float x = scroller.getCurrX();
			float y = scroller.getCurrY();
			touch.x = x;
			touch.y = y;
			postInvalidate();
		}
	}

	PointF leftPoint1 = new PointF();
	PointF crossPoint1 = new PointF();
	PointF rightPoint2 = new PointF();
	PointF crossPoint2 = new PointF();

	
	ColorMatrixColorFilter colorFilter;
	Matrix matrix;

	float[] matrixArray = { 0, 0, 0, 0, 0, 0, 0, 0, 1.0f };
	Handler handler = null;

	
	@Override
	protected final void onDraw(Canvas canvas) {
		canvas.drawColor(Color.TRANSPARENT);
		
		// The fold line is the perpendicular bisector of touch and the corner: leftPoint is where
		// it meets the horizontal edge through the corner, rightPointTemp is where it meets the
		// vertical edge, and leftStart lies half that distance farther along the edge. Corner
		// (480, 800) with touch (380, 700) gives mid (430, 750), leftPoint (380, 800),
		// rightPointTemp (480, 700) and leftStart (330, 800).
		midX = (touch.x + cornerX) / 2; 
		midY = (touch.y + cornerY) / 2;
		leftPoint.x = midX - (cornerY - midY) * (cornerY - midY) / (cornerX - midX);
		leftPoint.y = cornerY;
		rightPointTemp.x = cornerX;
		rightPointTemp.y = midY - (cornerX - midX) * (cornerX - midX) / (cornerY - midY);
		leftStart.x = leftPoint.x - (cornerX - leftPoint.x) / 2;
		leftStart.y = cornerY;

		// keep the curl inside the page when the fold start leaves it
		if (touch.x > 0 && touch.x < viewWidth) {
			if (leftStart.x < 0 || leftStart.x > viewWidth) {
				if (leftStart.x < 0) {
					// In both cases leftStart.x now holds leftStart's distance from the corner; a
					// right corner with leftStart.x -120 on width 480 gives 600.
					leftStart.x = viewWidth - leftStart.x;
				}
				// Fold geometry scales linearly with touch's offset from the corner, so shrinking
				// both offsets by viewWidth / distance puts leftStart on the far edge and keeps
				// the drag direction; a distance of 600 on width 480 scales a 100 px x offset to
				// 80.
				float f1 = Math.abs(cornerX - touch.x);
				float f2 = viewWidth * f1 / leftStart.x;
				touch.x = Math.abs(cornerX - f2);
				float f3 = Math.abs(cornerX - touch.x) * Math.abs(cornerY - touch.y) / f1;
				touch.y = Math.abs(cornerY - f3);
				midX = (touch.x + cornerX) / 2;
				midY = (touch.y + cornerY) / 2;
				leftPoint.x = midX - (cornerY - midY) * (cornerY - midY) / (cornerX - midX);
				leftPoint.y = cornerY;
				rightPointTemp.x = cornerX;
				rightPointTemp.y = midY - (cornerX - midX) * (cornerX - midX) / (cornerY - midY);
				leftStart.x = leftPoint.x - (cornerX - leftPoint.x) / 2;
			}
		}
		// rightPow is to the vertical edge what leftStart is to the horizontal one; the example
		// gives (480, 650).
		rightPow.x = rightPointTemp.x;
		rightPow.y = rightPointTemp.y - (cornerY - rightPointTemp.y) / 2;

		touchDistance = (float) Math.hypot((touch.x - cornerX), (touch.y - cornerY));

		// Points where the flap's edges from touch meet the line leftStart–rightPow; each
		// quadratic curve of the flap ends there.
		crossPoint1 = getCrossPoint(touch, leftPoint, leftStart, rightPow);
		crossPoint2 = getCrossPoint(touch, rightPointTemp, leftStart, rightPow);
		// Midpoints of the two curves: a quadratic at t = 0.5 is (start + 2 · control + end) / 4.
		leftPoint1.x = (leftStart.x + leftPoint.x * 2 + crossPoint1.x) / 4;
		leftPoint1.y = (leftPoint.y * 2 + leftStart.y + crossPoint1.y) / 4;
		rightPoint2.x = (rightPow.x + rightPointTemp.x * 2 + crossPoint2.x) / 4;
		rightPoint2.y = (rightPointTemp.y * 2 + rightPow.y + crossPoint2.y) / 4;

		Bitmap bitmap = currentPage;
		Path path0 = pathFront;
		// 翻起页路径
		pathFront.reset();
		pathFront.moveTo(leftStart.x, leftStart.y);
		pathFront.quadTo(leftPoint.x, leftPoint.y, crossPoint1.x, crossPoint1.y);
		pathFront.lineTo(touch.x, touch.y);
		pathFront.lineTo(crossPoint2.x, crossPoint2.y);
		pathFront.quadTo(rightPointTemp.x, rightPointTemp.y, rightPow.x, rightPow.y);
		pathFront.lineTo(cornerX, cornerY);
		pathFront.close();

		canvas.save();
		// Draws the current page everywhere except the lifted region.
		canvas.clipPath(path0, Region.Op.DIFFERENCE);
		canvas.drawBitmap(bitmap, 0, 0, null);
		canvas.restore();

		// 翻起页背面
		Bitmap bitmap2 = nextPage;
		// path2 is the same object as pathShadow, so each later reset of pathShadow also changes
		// what path2 clips to; by the final clip it holds the flap polygon.
		Path path2 = pathShadow;
		pathShadow.reset();
		pathShadow.moveTo(leftStart.x, leftStart.y);
		pathShadow.lineTo(leftPoint1.x, leftPoint1.y);
		pathShadow.lineTo(rightPoint2.x, rightPoint2.y);
		pathShadow.lineTo(rightPow.x, rightPow.y);
		pathShadow.lineTo(cornerX, cornerY);
		pathShadow.close();

		// Direction of the fold line in degrees, used to rotate the shadow strips so they lie
		// along the fold.
		angle = (float) Math.toDegrees(Math.atan2(leftPoint.x - cornerX, rightPointTemp.y - cornerY));

		int left;
		int right;
		GradientDrawable shadowDrawable;
		// diagonalFlip decides whether the strip, touchDistance / 4 wide, starts or ends at
		// leftStart before rotation; touch (380, 700) and corner (480, 800) give about 35 px.
		if (diagonalFlip) {
			left = (int) leftStart.x;
			right = (int) (leftStart.x + touchDistance / 4);
			shadowDrawable = rightBackShadow;
		} else {
			left = (int) (leftStart.x - touchDistance / 4);
			right = (int) leftStart.x;
			shadowDrawable = leftBackShadow;
		}
		// 背面
		canvas.save();
		canvas.clipPath(path0);
		canvas.clipPath(path2, Region.Op.INTERSECT);
		canvas.drawBitmap(bitmap2, 0, 0, null);
		canvas.rotate(angle, leftStart.x, leftStart.y);
		shadowDrawable.setBounds(left, (int) leftStart.y, right, (int) (leftStart.y + diagonalLength));
		shadowDrawable.draw(canvas);
		canvas.restore();

		// 折
		double andle2;
		if (diagonalFlip) {
			// andle2 sets the direction from touch to (x, y), the shared apex of two triangles
			// along the flap's edges that bound the edge shadows; the sign of y's offset flips
			// with diagonalFlip.
			andle2 = Math.PI / 4 - Math.atan2(leftPoint.y - touch.y, touch.x - leftPoint.x);
		} else {
			andle2 = Math.PI / 4 - Math.atan2(touch.y - leftPoint.y, touch.x - leftPoint.x);
		} 
		double shadowLength = 35.35;
		float x = (float) (touch.x + shadowLength * Math.cos(andle2));
		float y;
		if (diagonalFlip) {
			y = (float) (touch.y + shadowLength * Math.sin(andle2));
		} else {
			y = (float) (touch.y - shadowLength * Math.sin(andle2));
		}

		pathShadow.reset();
		pathShadow.moveTo(x, y);
		pathShadow.lineTo(touch.x, touch.y);
		pathShadow.lineTo(leftPoint.x, leftPoint.y);
		pathShadow.lineTo(leftStart.x, leftStart.y);
		pathShadow.close();
		canvas.save();
		// XOR against the full clip keeps only what lies outside the lifted region, so the shadow
		// falls on the current page and not on the flap.
		canvas.clipPath(path0, Region.Op.XOR);
		canvas.clipPath(path2, Region.Op.INTERSECT);
		int leftx;
		int rightx;

		if (diagonalFlip) {
			leftx = (int) leftPoint.x;
			rightx = (int) leftPoint.x + 25;
			shadowDrawable = horizontalShadowRight;
		} else {
			leftx = (int) (leftPoint.x - 25);
			rightx = (int) leftPoint.x + 1;
			shadowDrawable = horizontalShadowLeft;
		}

		canvas.rotate((float) Math.toDegrees(Math.atan2(touch.x - leftPoint.x, leftPoint.y - touch.y)), leftPoint.x,
				leftPoint.y);
		// A 25 px strip beside the flap edge through leftPoint, extending one page diagonal from
		// it.
		shadowDrawable.setBounds(leftx, (int) (leftPoint.y - diagonalLength), rightx, (int) leftPoint.y);
		shadowDrawable.draw(canvas);
		canvas.restore();

		pathShadow.reset();
		pathShadow.moveTo(x, y);
		pathShadow.lineTo(touch.x, touch.y);
		pathShadow.lineTo(rightPointTemp.x, rightPointTemp.y);
		pathShadow.lineTo(rightPow.x, rightPow.y);
		pathShadow.close();
		canvas.save();
		canvas.clipPath(path0, Region.Op.XOR);
		canvas.clipPath(pathShadow, Region.Op.INTERSECT);

		int topy;
		int bottomy;
		int k;

		if (diagonalFlip) {
			topy = (int) rightPointTemp.y;
			bottomy = (int) (rightPointTemp.y + 25);
			shadowDrawable = verticalShadowBottom;
		} else {
			topy = (int) (rightPointTemp.y - 25);
			bottomy = (int) (rightPointTemp.y + 1);
			shadowDrawable = verticalShadowTop;
		}

		canvas.rotate((float) Math.toDegrees(Math.atan2(rightPointTemp.y - touch.y, rightPointTemp.x - touch.x)),
				rightPointTemp.x, rightPointTemp.y);
		float temp;
		// Above the page, temp measures from the bottom edge. If k exceeds the diagonal, the strip
		// is slid back by k and widened by 25; otherwise it ends at rightPointTemp and spans one
		// diagonal.
		if (rightPointTemp.y < 0) {
			temp = rightPointTemp.y - viewHeight;
		} else {
			temp = rightPointTemp.y;
		}
		k = (int) Math.hypot(rightPointTemp.x, temp);
		if (k > diagonalLength) {
			shadowDrawable.setBounds((int) (rightPointTemp.x - 25) - k, topy, (int) (rightPointTemp.x + diagonalLength) - k,
					bottomy);
		} else {
			shadowDrawable.setBounds((int) (rightPointTemp.x - diagonalLength), topy, (int) (rightPointTemp.x), bottomy);
		}

		shadowDrawable.draw(canvas);
		canvas.restore();
		Bitmap frontBitmap = currentPage;

		// Highlight width is the smaller half-distance from curve start to control point, using
		// truncated midpoints; the example gives min(|355 - 380|, |675 - 700|) = 25.
		float lightSizeMin = Math.min(Math.abs((int) (leftStart.x + leftPoint.x) / 2 - leftPoint.x), Math
				.abs((int) (rightPow.y + rightPointTemp.y) / 2 - rightPointTemp.y));

		// The flap itself, where the back of the page shows.
		pathShadow.reset();
		pathShadow.moveTo(rightPoint2.x, rightPoint2.y);
		pathShadow.lineTo(leftPoint1.x, leftPoint1.y);
		pathShadow.lineTo(crossPoint1.x, crossPoint1.y);
		pathShadow.lineTo(touch.x, touch.y);
		pathShadow.lineTo(crossPoint2.x, crossPoint2.y);
		pathShadow.close();
		if (diagonalFlip) {
			leftx = (int) (leftStart.x - 1);
			rightx = (int) (leftStart.x + lightSizeMin + 1);
			shadowDrawable = rightFoldShadow;
		} else {
			leftx = (int) (leftStart.x - lightSizeMin - 1);
			rightx = (int) (leftStart.x + 1);
			shadowDrawable = leftFoldShadow;
		}
		canvas.save();
		canvas.clipPath(path0);
		canvas.clipPath(path2, Region.Op.INTERSECT);

		paint.setColorFilter(colorFilter);

		// mirror the front page across the fold line
		float disX = (float) Math.hypot(cornerX - leftPoint.x, rightPointTemp.y - cornerY);
		// (f7, f8) is the unit direction from leftPoint to rightPointTemp, and the array is a
		// reflection across a line with that direction, pivoted at leftPoint by the two
		// translates. In the example it is (0.707, -0.707), which gives (x, y) → (-y, -x) about
		// leftPoint and maps the corner onto touch.
		float f7 = (cornerX - leftPoint.x) / disX;
		float f8 = (rightPointTemp.y - cornerY) / disX;
		matrixArray[0] = 1 - 2 * f8 * f8;
		matrixArray[1] = 2 * f7 * f8;
		matrixArray[3] = matrixArray[1];
		matrixArray[4] = 1 - 2 * f7 * f7;
		matrix.reset();
		matrix.setValues(matrixArray);
		matrix.preTranslate(-leftPoint.x, -leftPoint.y);
		matrix.postTranslate(leftPoint.x, leftPoint.y);
		canvas.drawBitmap(frontBitmap, matrix, paint);
		// paint is a shared field, so the filter is cleared before anything else uses it.
		paint.setColorFilter(null);
		// Fold highlight strip, lightSizeMin wide, rotated to lie along the fold.
		canvas.rotate(angle, leftStart.x, leftStart.y);
		shadowDrawable.setBounds(leftx, (int) leftStart.y, rightx, (int) (leftStart.y + diagonalLength));
		shadowDrawable.draw(canvas);
		canvas.restore();
	}

	PointF rightPow = new PointF();

}
