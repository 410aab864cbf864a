package com.bradavel.activitys;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.bradavel.model.ChapterInfo;

import java.io.IOException;

/**
 * Turns a touch on the page into a page turn: the left half goes back, the right half forward,
 * crossing into the previous or next chapter at its edge. The curl view then animates the turn.
 */
final class DownPageTouchListener implements View.OnTouchListener {

	final ReadbookDown downBook;
	DownPageTouchListener(ReadbookDown downBook) {
		this.downBook = downBook;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Pages are prepared only on ACTION_DOWN; later events of the gesture go straight to the
		// curl view.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			this.downBook.bitmapView.stopScroll();
			this.downBook.bitmapView.calcCornerXY(event.getX(), event.getY());
			// The shown page goes to the front canvas before turning, so the curl starts from it.
			this.downBook.pageView.drawPage(this.downBook.canvasFront);
			if (this.downBook.bitmapView.isLeftSide()) {
				this.downBook.pageView.turnToPreviousPage();
				if (this.downBook.pageView.isAtStart()) {
					// A prevId missing from chapterMap means this is the first chapter.
					ChapterInfo chapter = (ChapterInfo) this.downBook.chapterMap.get(this.downBook.currentChapter.getPrevId());
					if (chapter == null) {
						Toast.makeText(this.downBook, "没有上一章节", Toast.LENGTH_SHORT).show();
						return false;
					}
					openChapter(chapter);
					// A chapter reached by paging back opens on its last page.
					this.downBook.pageView.jumpToEnd();
				}
			} else {
				this.downBook.pageView.turnToNextPage();
				if (this.downBook.pageView.isAtEnd()) {
					// A next chapter flagged 1 asks for login instead of opening.
					if (this.downBook.currentChapter.getNextVipFlag() == 1) {
						ReadbookDown.showLoginDialog(this.downBook);
						return false;
					}
					ChapterInfo chapter = (ChapterInfo) this.downBook.chapterMap.get(this.downBook.currentChapter.getNextId());
					if (chapter == null) {
						this.downBook.showEndDialog();
						return false;
					}
					openChapter(chapter);
				}
			}
			// The target page goes to the back canvas, which the curl reveals.
			this.downBook.pageView.drawPage(this.downBook.canvasBack);
			this.downBook.bitmapView.setBitmaps(this.downBook.bitmapFront, this.downBook.bitmapBack);
			this.downBook.updateMarkIcon();
		}
		return this.downBook.bitmapView.handleTouch(event);
	}

	private void openChapter(ChapterInfo chapter) {
		this.downBook.currentChapter = chapter;
		this.downBook.pageView.setTitle(chapter.getTitle());
		try {
			// Loads only this chapter's range of the file, starting at posi and len long; a read
			// error is just printed.
			this.downBook.pageView.openBookRange(this.downBook.bookFile, 0, chapter.getPosi(), chapter.getLen());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
