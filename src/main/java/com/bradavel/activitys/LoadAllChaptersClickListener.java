/*
 * Opens a cancelable progress dialog in purchaseDialog and starts LoadBookTextThread;
 * ReadbookHandler's cases 31 and 32, the codes that thread sends, dismiss that dialog.
 */
package com.bradavel.activitys;

import android.app.ProgressDialog;
import android.view.View;

final class LoadAllChaptersClickListener implements View.OnClickListener {
    final Readbook activity;

    LoadAllChaptersClickListener(Readbook activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.purchaseDialog = ProgressDialog.show(
                activity, "温馨提示", "正在获取所有章节信息...", true, true);
        activity.purchaseDialog.show();
        new LoadBookTextThread(this).start();
    }
}
