/*
 * Applies contact details to the about screen: message 1 writes the phone and QQ text from the
 * owner's help info thread, message 2 shows both labels, and any other code is ignored.
 */
package com.bradavel.activitys;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class AboutweHandler extends Handler {
    AboutweHandler(AboutweActivity aboutweActivity) {
        this.owner = aboutweActivity;
    }


    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1:
            	// This reads info from the help thread, so message 1 must be sent only after that
            	// info is set.
            	owner.phoneText.setText("客服电话：" + owner.helpInfoThread.info.getPhone());
            	owner.qqText.setText("客服QQ：" + owner.helpInfoThread.info.getQq());
                return;
            case 2:
            	owner.qqText.setVisibility(View.VISIBLE);
            	owner.phoneText.setVisibility(View.VISIBLE);
                return;
            default:
                return;
        }
    }

    final AboutweActivity owner;
}
