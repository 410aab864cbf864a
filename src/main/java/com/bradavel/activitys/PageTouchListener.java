/*
 * Touch listener that turns pages on the reader's page view. On a press it picks the direction
 * from the touched side, moves the reader one page and draws the old and new pages. At a chapter
 * edge it moves to the neighbouring chapter, loading it on a ChapterLoadThread behind a progress
 * dialog unless it is cached. It also updates the bookmark mark, counts page turns so the ad can
 * be triggered, and prompts login within ten chapters of the end for users without an id.
 */
package com.bradavel.activitys;

import android.app.ProgressDialog;
import android.view.MotionEvent;
import android.view.View;


import com.bradavel.util.AppGlobals;
import com.bradavel.util.AppUtils;

final class PageTouchListener implements View.OnTouchListener {
	final Readbook book;

	PageTouchListener(Readbook book) {
		this.book = book;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean result = true;
		// Events from any other view return false, leaving them to other handlers.
		if (v == this.book.touchView) {
			// Any action but ACTION_DOWN skips straight to stopScroll and handleTouch.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				this.book.touchView.calcCornerXY(event.getX(), event.getY());
				// The current page goes to the front canvas before the reader moves, and the new
				// page goes to the back canvas afterwards; setBitmaps then hands both to the view.
				this.book.reader.drawPage(this.book.canvasFront);
				if (this.book.touchView.isLeftSide()) {
					this.book.touchCount += 1;
					this.book.reader.turnToPreviousPage();
					// Bookmark keys are the chapter id followed by the page's start offset,
					// e.g. chapter 12 offset 3 gives "123".
					if ((this.book.currentChapter != null) && (this.book.bookmarkMap.containsKey(String.valueOf(this.book.currentChapter.getId()) + this.book.reader.startOffset))) {
						this.book.markIcon.setVisibility(View.VISIBLE);
						this.book.markIcon.startAnimation(this.book.fadeAnimation);
					} else {
						this.book.markIcon.setVisibility(View.GONE);
					}
					if (this.book.reader.isAtStart()) {
						// Moving back lowers chapterIndex.
						if (this.book.currentChapter.getPrevId() != null) {
							// 11 is also the message code the load thread sends on success.
							this.book.chapterIndex -= 1;
							if (!this.book.isChapterCached(this.book.currentChapter.getPrevId(), 11)) {
								// The final true makes the dialog cancelable, so the user can
								// dismiss it while loading goes on.
								this.book.loadingDialog = ProgressDialog.show(this.book, "正在加载...", "请稍候...", true, true);
								this.book.loadingDialog.show();
								this.book.markIcon.setVisibility(View.GONE);
								this.book.textId = this.book.currentChapter.getPrevId();
								// The previous chapter's vip flag becomes loadMode, which chooses
								// the free or the vip request.
								new ChapterLoadThread(this.book, this.book.textId, 11, this.book.currentChapter.getPrevVipFlag()).start();
							}
							// Returning here consumes the press without passing it to touchView,
							// so no page turn is handled while the chapter changes.
							return true;
						}
						// At the first page with no previous chapter, false is returned and touchView
						// gets no event.
						return false;
					} else {
						this.book.reader.drawPage(this.book.canvasBack);
					}
				} else {
					this.book.touchCount += 1;
					this.book.reader.turnToNextPage();
					if ((this.book.currentChapter != null) && (this.book.bookmarkMap.containsKey(String.valueOf(this.book.currentChapter.getId()) + this.book.reader.startOffset))) {
						this.book.markIcon.setVisibility(View.VISIBLE);
						this.book.markIcon.startAnimation(this.book.fadeAnimation);
					} else {
						this.book.markIcon.setVisibility(View.GONE);
					}
					if (this.book.reader.isAtEnd()) {
						// Moving forward raises chapterIndex.
						if (this.book.currentChapter.getNextId() != null) {
							// 12 is likewise the success code handed to the load thread.
							this.book.chapterIndex += 1;
							if (!this.book.isChapterCached(this.book.currentChapter.getNextId(), 12)) {
								this.book.loadingDialog = ProgressDialog.show(this.book, "正在加载...", "请稍候...", true, true);
								this.book.loadingDialog.show();
								this.book.markIcon.setVisibility(View.GONE);
								this.book.textId = this.book.currentChapter.getNextId();
								new ChapterLoadThread(this.book, this.book.textId, 12, this.book.currentChapter.getNextVipFlag()).start();
							}
							return true;
						}
						// With no next chapter, the tip depends on whether remaining chapters
						// is zero.
						if ((this.book.currentChapter == null) || (this.book.currentChapter.getRemainingCount() != 0)) {
							this.book.showTipDialog("本书已经完结，请去书城阅读更多精品热门小说。");
						} else {
							this.book.showTipDialog("作品已经到最后章节了，请等待作者更新！");
						}
						return false;
					} else {
						this.book.reader.drawPage(this.book.canvasBack);
					}
				}
				this.book.touchView.setBitmaps(this.book.bitmapFront, this.book.bitmapBack);
				// For example, the fifth counted turn (touchCount 5) triggers the ad, provided
				// none was requested or shown yet and a book id is set.
				if ((!this.book.adRequested) && (this.book.touchCount >= 5) && (!this.book.adShown) && (this.book.articleId != null)) {
					this.book.requestAd();
					this.book.showAd();
				}
				if ((this.book.currentChapter != null) && (this.book.chapterTotal != 0)) {
					int chapterNo = this.book.currentChapter.getChapterNo();
					// Example: with 100 chapters, chapter 90 or later (90 + 10 >= 100) prompts
					// login when bookMeta is null or has an empty user id; chapter number 0 never
					// does.
					if ((chapterNo != 0) && (chapterNo + 10 >= this.book.chapterTotal) && ((AppGlobals.bookMeta == null) || ("".equals(AppGlobals.bookMeta.getUserId())))) {
						if (this.book.currentChapter.getChapterNo() + 10 >= this.book.chapterTotal) {
							this.book.paidNotice = "以下为免费章节,必须登录才能阅读！";
						}
						Readbook.showLoginDialog(this.book);
					}
				}
			}
			// Reached for every event on touchView except presses that change chapter or hit the
			// end of the book.
			this.book.touchView.stopScroll();
			this.book.touchView.handleTouch(event);
			// Below SDK level 8 the front page is drawn again.
			if (AppUtils.getSdkLevel() < 8) {
				this.book.reader.drawPage(this.book.canvasFront);
			}
		} else {
			result = false;
		}
		return result;
	}
}
