package com.bradavel.activitys;

import android.app.ProgressDialog;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;

import com.bradavel.util.AppGlobals;
import com.bradavel.util.AppUtils;

/**
 * Turns taps on the page view into page turns and chapter loads, and counts turns for the ad.
 */
final class PageTouchListener implements View.OnTouchListener {
	final Readbook book;

	PageTouchListener(Readbook book) {
		this.book = book;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean result = true;
		if (v == this.book.touchView) {
			// 0 is MotionEvent.ACTION_DOWN; any other action skips straight to onUp and
			// handleEvent.
			if (event.getAction() == 0) {
				this.book.touchView.onDown(event.getX(), event.getY());
				this.book.pager.setPageIndex(this.book.pageSize);
				if (this.book.touchView.isRightSide()) {
					this.book.touchCount += 1;
					try {
						this.book.pager.nextPage();
						// Cache keys are the book id followed by the page number, e.g. book 12
						// page 3 gives "123".
						if ((this.book.currentChapter != null) && (this.book.cachedPages.containsKey(String.valueOf(this.book.currentChapter.getBookId()) + this.book.pager.currentPage))) {
							this.book.jumpButton.setVisibility(0);
							this.book.jumpButton.startAnimation(this.book.fadeInAnim);
						} else {
							this.book.jumpButton.setVisibility(8);
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
					if (this.book.pager.isLastPage()) {
						// Moving forward lowers chapterIndex, so the index counts down as chapters
						// advance.
						if (this.book.currentChapter.getNextChapterId() != null) {
							Readbook localReadbook = this.book;
							localReadbook.chapterIndex -= 1;
							// Loads over the network only when the chapter is not cached; either
							// way the touch is consumed.
							if (!this.book.isChapterCached(this.book.currentChapter.getNextChapterId(), 11)) {
								this.book.loadingDialog = ProgressDialog.show(this.book, "正在加载...", "请稍候...", true, true);
								this.book.loadingDialog.show();
								this.book.jumpButton.setVisibility(8);
								this.book.textId = this.book.currentChapter.getNextChapterId();
								new ChapterLoadThread(this.book, this.book.textId, 11, this.book.currentChapter.getNextLoadMode()).start();
							}
							return true;
						}
						// At the last page with no next chapter, false is returned and touchView
						// gets no event.
						return false;
					} else {
						this.book.pager.setPageIndex(this.book.pageOffset);
					}
				} else {
					this.book.touchCount += 1;
					try {
						this.book.pager.prevPage();
						if ((this.book.currentChapter != null) && (this.book.cachedPages.containsKey(String.valueOf(this.book.currentChapter.getBookId()) + this.book.pager.currentPage))) {
							this.book.jumpButton.setVisibility(0);
							this.book.jumpButton.startAnimation(this.book.fadeInAnim);
						} else {
							this.book.jumpButton.setVisibility(8);
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
					if (this.book.pager.isFirstPage()) {
						// Moving back raises chapterIndex.
						if (this.book.currentChapter.getPrevChapterId() != null) {
							Readbook localReadbook = this.book;
							localReadbook.chapterIndex += 1;
							if (!this.book.isChapterCached(this.book.currentChapter.getPrevChapterId(), 12)) {
								this.book.loadingDialog = ProgressDialog.show(this.book, "正在加载...", "请稍候...", true, true);
								this.book.loadingDialog.show();
								this.book.jumpButton.setVisibility(8);
								this.book.textId = this.book.currentChapter.getPrevChapterId();
								new ChapterLoadThread(this.book, this.book.textId, 12, this.book.currentChapter.getPrevLoadMode()).start();
							}
							return true;
						}
						// With no previous chapter, the tip depends on whether remaining chapters
						// is zero.
						if ((this.book.currentChapter == null) || (this.book.currentChapter.getRemainingCount() != 0)) {
							this.book.showTipDialog("本书已经完结，请去书城阅读更多精品热门小说。");
						} else {
							this.book.showTipDialog("作品已经到最后章节了，请等待作者更新！");
						}
						return false;
					} else {
						this.book.pager.setPageIndex(this.book.pageOffset);
					}
				}
				this.book.touchView.setViewport(this.book.viewWidth, this.book.viewHeight);
				// The ad is requested once, after at least five page turns, and only when a book
				// id is set.
				if ((!this.book.adRequested) && (this.book.touchCount >= 5) && (!this.book.adShown) && (this.book.bookId != null)) {
					this.book.requestAd();
					this.book.showAd();
				}
				if ((this.book.currentChapter != null) && (this.book.chapterTotal != 0)) {
					int chapterNo = this.book.currentChapter.getChapterNo();
					// Within ten chapters of the end a reader who is not logged in is prompted to
					// log in.
					if ((chapterNo != 0) && (chapterNo + 10 >= this.book.chapterTotal) && ((AppGlobals.bookMeta == null) || ("".equals(AppGlobals.bookMeta.getUserId())))) {
						if (this.book.currentChapter.getChapterNo() + 10 >= this.book.chapterTotal) {
							this.book.freeNotice = "以下为免费章节,必须登录才能阅读！";
						}
						Readbook.showLoginPrompt();
					}
				}
			}
			this.book.touchView.onUp();
			this.book.touchView.handleEvent(event);
			// Below eight touches the page index is reset to pageSize again.
			if (AppUtils.getTouchCount() < 8) {
				this.book.pager.setPageIndex(this.book.pageSize);
			}
		} else {
			result = false;
		}
		return result;
	}
}
