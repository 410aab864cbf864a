/*
 * Turns result codes sent to the reader into screen changes. Every case first closes the progress
 * dialog its request opened: loadingDialog for chapter loads and purchaseDialog for purchases and
 * chapter info, with case 41 closing both. It then shows a toast, a login or pay panel, or the
 * loaded chapter. All data comes from activity fields that the sending thread must fill before it
 * sends; codes 31 and 32 come from LoadBookTextThread after it sets bookDetail. Codes with no case
 * are ignored.
 */
package com.bradavel.activitys;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bradavel.util.AppGlobals;
import com.bradavel.util.AppUtils;
import com.bradavel.db.AutoReadDatabase;
import com.bradavel.model.BookItem;
import com.xs.cn.http.BookDownloadTask;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

final class ReadbookHandler extends Handler {
    final Readbook activity;

    ReadbookHandler(Readbook activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            // Paid chapter without a login: paidNotice is stored on the activity before
            // showLoginDialog opens the login dialog.
            case 111:
                if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                    activity.loadingDialog.dismiss();
                }
                activity.paidNotice = "以下为收费章节,必须登录才能阅读！";
                Readbook.showLoginDialog(activity);
                break;
            // Codes 13 and 14 only close loadingDialog and show a short toast; the page already on
            // screen stays as it was.
            case 13:
                if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                    activity.loadingDialog.dismiss();
                }
                Toast.makeText(activity, "获取不到信息", Toast.LENGTH_SHORT).show();
                break;
            case 14:
                if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                    activity.loadingDialog.dismiss();
                }
                Toast.makeText(activity, "网络错误，请检查网络", Toast.LENGTH_SHORT).show();
                break;
            // Both dialogs are checked because either may still be open. The book info and footer
            // give way to the title, the bottom bar and the menu.
            case 41:
                if (activity.purchaseDialog != null && activity.purchaseDialog.isShowing()) {
                    activity.purchaseDialog.dismiss();
                }
                if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                    activity.loadingDialog.dismiss();
                }
                activity.bottomBar.setVisibility(View.VISIBLE);
                activity.titleView.setVisibility(View.VISIBLE);
                activity.bookInfoLayout.setVisibility(View.GONE);
                activity.footerLayout.setVisibility(View.GONE);
                activity.menuLayout.setVisibility(View.VISIBLE);
                activity.titleView.setText(activity.bookTitle);
                AppGlobals.bookMeta.getUserId();
                View loginView = activity.viewFactory.createView();
                // Clearing first keeps a single login view even when code 41 arrives again;
                // createView builds a fresh view on each message.
                activity.loginLayout.removeAllViews();
                activity.loginLayout.setVisibility(View.VISIBLE);
                activity.loginLayout.addView(loginView);
                break;
            case 23:
                if (activity.purchaseDialog != null && activity.purchaseDialog.isShowing()) {
                    activity.purchaseDialog.dismiss();
                }
                Toast.makeText(activity, "订阅成功", Toast.LENGTH_SHORT).show();
                String uid;
                // The article id is inserted into the auto table only when the auto-buy box is
                // checked. The database is opened and closed around that one insert, before
                // refreshAutoBuy runs.
                if (activity.autoBuyCheck != null && activity.autoBuyCheck.isChecked()) {
                    AutoReadDatabase autoDb = new AutoReadDatabase(activity);
                    autoDb.open();
                    String articleId = activity.articleId;
                    ContentValues values = new ContentValues();
                    values.put("articleid", articleId);
                    autoDb.database.insert("auto", null, values);
                    autoDb.close();
                    Readbook.refreshAutoBuy(activity);
                }
                // A book missing from the local shelf is added and its download starts, with the
                // task kept in AppGlobals.downloadTasks under the article id. This step needs
                // currentChapter to be set.
                if (!activity.bookDb.hasBook(activity.articleId)) {
                    BookItem bookItem = new BookItem();
                    // A non-null coverPath is passed through resolveCachePath; otherwise coverUrl
                    // is stored unchanged.
                    if (activity.coverPath != null) {
                        bookItem.setCoverPath(AppUtils.resolveCachePath(activity.coverPath));
                    } else {
                        bookItem.setCoverPath(activity.coverUrl);
                    }

                    bookItem.setTitle(activity.bookTitle);
                    bookItem.setBookId(activity.articleId);
                    bookItem.setCategory(activity.currentChapter.getCategory());
                    activity.bookDb.insertBook(bookItem);
                    BookDownloadTask downloadTask = new BookDownloadTask(activity.articleId,
                            activity.bookTitle, "");
                    downloadTask.startDownload();
                    AppGlobals.downloadTasks.put(activity.articleId, downloadTask);
                }

                // "-1" stands for a user who is not logged in
                uid = "-1";
                if (AppGlobals.bookMeta != null && AppGlobals.bookMeta.getUserId() != null) {
                    uid = AppGlobals.bookMeta.getUserId();
                }

                // The two lookups are independent. When both return false, addUserBook runs twice,
                // with flag 1 and then flag 0, and only the second call is followed by
                // toggleChecked.
                if (!activity.bookDb.hasVipUserBook(activity.articleId, uid)) {
                    activity.bookDb.addUserBook(activity.articleId, uid, 1);
                }

                if (!activity.bookDb.hasBook(activity.articleId, uid)) {
                    activity.bookDb.addUserBook(activity.articleId, uid, 0);
                    AppGlobals.toggleChecked(activity.articleId);
                }

                activity.titleView.setVisibility(View.GONE);
                activity.bookInfoLayout.setVisibility(View.VISIBLE);
                activity.footerLayout.setVisibility(View.VISIBLE);
                activity.bottomBar.setVisibility(View.GONE);
                activity.payLayout.setVisibility(View.GONE);
                activity.chapterPayLayout.setVisibility(View.GONE);
                activity.menuLayout.setVisibility(View.GONE);
                // loadingDialog is assigned before the thread starts, passing 12, so the dialog is
                // in place for case 12 to close.
                activity.loadingDialog = ProgressDialog.show(activity, "正在加载...", "请稍候...", true, true);
                activity.loadingDialog.show();
                new ChapterLoadThread(activity, activity.textId, 12, activity.loadMode).start();
                break;
            // Purchase failure: only purchaseDialog is closed and a toast is shown.
            case 22:
                if (activity.purchaseDialog != null && activity.purchaseDialog.isShowing()) {
                    activity.purchaseDialog.dismiss();
                }
                Toast.makeText(activity, "订阅出错", Toast.LENGTH_SHORT).show();
                break;
            // Chapter details arrived in bookDetail: payLayout is hidden and chapterPayLayout gets
            // a pay view built from them, centered and payWidth wide.
            case 31:
                if (activity.purchaseDialog != null && activity.purchaseDialog.isShowing()) {
                    activity.purchaseDialog.dismiss();
                }
                activity.payLayout.setVisibility(View.GONE);
                activity.chapterPayLayout.setVisibility(View.VISIBLE);
                activity.menuLayout.setVisibility(View.VISIBLE);
                View payView = activity.viewFactory.createView(activity.bookDetail);
                Readbook.setupPayView(activity, payView);
                activity.chapterPayLayout.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(activity.payWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                // A repeated message replaces the pay panel shown before.
                activity.chapterPayLayout.removeAllViews();
                activity.chapterPayLayout.addView(payView, params);
                break;
            // bookDetail came back null: the pay panel is left unchanged and only a toast reports
            // the error.
            case 32:
                if (activity.purchaseDialog != null && activity.purchaseDialog.isShowing()) {
                    activity.purchaseDialog.dismiss();
                }
                Toast.makeText(activity, "获取章节信息出错", Toast.LENGTH_SHORT).show();
                break;
            // Previous chapter loaded: unlike case 12 it opens on the chapter's last page
            // (jumpToEnd()) before the reader reloads.
            case 11:
                if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                    activity.loadingDialog.dismiss();
                }
                try {
                    // A null currentChapter only skips the title, and the bookmark check below
                    // guards against it too.
                    if (activity.currentChapter != null) {
                        activity.reader.setTitle(activity.currentChapter.getTitle());
                    }

                    // Bookmarks are fetched before the page opens, so the key check below tests
                    // the reader's new startOffset against this book's current marks.
                    activity.bookmarkMap = activity.bookDb.getBookmarks(activity.articleId, 1);
                    activity.reader.openBook(activity.chapterFile, activity.pageOffset);
                    activity.reader.jumpToEnd();
                    // clearPageOffset runs only after openBook has read pageOffset.
                    activity.clearPageOffset();
                    activity.bookDb.markRead(activity.articleId);
                    // The mark shows only when the chapter id followed by the page's start offset
                    // is a key in the bookmark map; for example id 57 and offset 3 give "573".
                    if (activity.currentChapter != null && activity.bookmarkMap
                            .containsKey(String.valueOf(activity.currentChapter.getId()) + activity.reader.startOffset)) {
                        activity.markIcon.setVisibility(View.VISIBLE);
                        activity.markIcon.startAnimation(activity.fadeAnimation);
                    } else {
                        activity.markIcon.setVisibility(View.GONE);
                    }

                    // Both canvases are drawn from the reader's current page.
                    activity.reader.drawPage(activity.canvasFront);
                    activity.reader.drawPage(activity.canvasBack);
                } catch (IOException e) {
                    Toast.makeText(activity, "获取电子书有错", Toast.LENGTH_LONG).show();
                }

                // These steps run even when openBook threw, so the container still ends up holding
                // only touchView.
                activity.touchView.setBitmaps(activity.bitmapFront, activity.bitmapFront);
                activity.contentContainer.removeAllViews();
                activity.contentContainer.addView(activity.touchView);
                break;
            // Chapter loaded after a purchase or a page change: the same steps as case 11, but the
            // page is reloaded without jumpToEnd().
            case 12:
                if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                    activity.loadingDialog.dismiss();
                }
                try {
                    if (activity.currentChapter != null) {
                        activity.reader.setTitle(activity.currentChapter.getTitle());
                    }

                    activity.bookmarkMap = activity.bookDb.getBookmarks(activity.articleId, 1);
                    activity.reader.openBook(activity.chapterFile, activity.pageOffset);
                    activity.clearPageOffset();
                    // reloadPage runs after the offset is cleared and before the book is marked
                    // read and the bookmark check reads startOffset.
                    Readbook.reloadPage(activity);
                    activity.bookDb.markRead(activity.articleId);
                    if (activity.currentChapter != null && activity.bookmarkMap
                            .containsKey(String.valueOf(activity.currentChapter.getId()) + activity.reader.startOffset)) {
                        activity.markIcon.setVisibility(View.VISIBLE);
                        activity.markIcon.startAnimation(activity.fadeAnimation);
                    } else {
                        activity.markIcon.setVisibility(View.GONE);
                    }

                    activity.reader.drawPage(activity.canvasFront);
                    activity.reader.drawPage(activity.canvasBack);
                } catch (IOException e) {
                    Toast.makeText(activity, "获取电子书有错", Toast.LENGTH_LONG).show();
                }

                activity.touchView.setBitmaps(activity.bitmapFront, activity.bitmapFront);
                activity.contentContainer.removeAllViews();
                activity.contentContainer.addView(activity.touchView);
                break;
            // Chapter needs payment: the reading view is cleared, the pay bars are shown, and a
            // pay view is built from the chapter's info. currentChapter and its info must be
            // non-null here.
            case 21:
                if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                    activity.loadingDialog.dismiss();
                }
                activity.contentContainer.removeAllViews();
                activity.menuLayout.setVisibility(View.VISIBLE);
                activity.payLayout.setVisibility(View.VISIBLE);
                activity.bottomBar.setVisibility(View.VISIBLE);
                activity.titleView.setVisibility(View.VISIBLE);
                activity.bookInfoLayout.setVisibility(View.GONE);
                activity.footerLayout.setVisibility(View.GONE);
                activity.titleView.setText(activity.bookTitle);
                activity.payLayout.removeAllViews();
                View infoView = activity.viewFactory.createView(activity.currentChapter.getInfo());
                String text = activity.currentChapter.getInfo().getText();
                if (text != null) {
                    try {
                        // Shows a short preview of the chapter behind the pay view
                        StringBuilder preview = new StringBuilder();
                        preview.append("\n\n\n\n\n");
                        if (activity.currentChapter.getTitle() != null) {
                            preview.append(activity.currentChapter.getTitle()).append("\r\n");
                        }

                        // Long text is cut: 60 characters keep the first 40 plus an ellipsis,
                        // while exactly 50 stays whole because the test is greater than 50.
                        if (text.length() > 50) {
                            text = text.substring(0, 40);
                            preview.append(text).append("……");
                        } else {
                            preview.append(text);
                        }

                        text = preview.toString();
                        // The preview goes to a file named temp in the cache directory. Any old
                        // copy is deleted first, and the stream is closed in finally even when the
                        // write fails.
                        File previewFile = new File(activity.getCacheDir(), "temp");
                        if (previewFile.exists()) {
                            previewFile.delete();
                        }

                        previewFile.createNewFile();
                        DataOutputStream stream = new DataOutputStream(new FileOutputStream(previewFile));
                        try {
                            stream.write(text.getBytes("utf-8"));
                            stream.flush();
                        } finally {
                            stream.close();
                        }
                        // The reader opens this preview file rather than a chapter file, then
                        // touchView becomes the container's only child.
                        activity.reader.openBookWithHighlight(previewFile, activity.pageOffset, true);
                        activity.clearPageOffset();
                        Readbook.reloadPage(activity);
                        activity.saveAndRefresh();
                        activity.contentContainer.removeAllViews();
                        activity.contentContainer.addView(activity.touchView);
                    } catch (Exception e) {
                        // A failure anywhere in the preview is only printed; the pay view below is
                        // added either way.
                        e.printStackTrace();
                    }
                }

                // infoView is added outside the text check, so a chapter with no text still gets
                // its pay view.
                Readbook.addPageView(activity, infoView);
                activity.payLayout.addView(infoView);
                break;
            // Code 20 closes loadingDialog and opens the cache dialog, the same one
            // ReadbookCacheClickListener opens.
            case 20:
                if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                    activity.loadingDialog.dismiss();
                }
                Readbook.showCacheDialog(activity);
                break;
        }
    }
}
