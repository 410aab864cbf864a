/*
 * Shows version details once the version thread reports code 1. Every value is read from
 * versionInfoThread.versionInfo, which must be filled before the message is sent. Code 2 only
 * shows a network error toast.
 */
package com.bradavel.activitys;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.bradavel.ui.ItemAdapter;

final class VersionInfoHandler extends Handler {
    final BanbenxinxiActivity activity;

    VersionInfoHandler(BanbenxinxiActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.latestVersionCode = activity.versionInfoThread.versionInfo.getLatestVersionCode();
                activity.versionCode = activity.versionInfoThread.versionInfo.getVersionCode();
                activity.versionText.setText(activity.versionInfoThread.versionInfo.getVersionName());
                activity.updateDateText.setText(activity.versionInfoThread.versionInfo.getReleaseDate());
                String[] features = activity.versionInfoThread.versionInfo.getFeatures();
                // A null or empty feature list leaves both the list and updateText unchanged.
                if (features != null && features.length > 0) {
                    // The adapter gets the whole array, empty entries included, while updateText
                    // keeps only the non-empty ones.
                    activity.itemAdapter = new ItemAdapter(activity, features);
                    activity.listView.setAdapter(activity.itemAdapter);
                    StringBuffer featureText = new StringBuffer();
                    // Numbers come from the array index, so skipped empty entries leave gaps:
                    // {"A", "", "B"} gives "1、A。3、B。".
                    for (int i = 0; i < features.length; i++) {
                        if (features[i] != null && !"".equals(features[i])) {
                            featureText.append(String.valueOf(i + 1) + "、" + features[i]
                                    + "。");
                        }
                    }
                    activity.updateText = featureText.toString();
                }
                // The update listener is attached on every code 1, even with no features, and it
                // gets this handler rather than the activity.
                activity.updateBtn.setOnClickListener(new VersionUpdateClickListener(this));
                break;
            case 2:
                Toast.makeText(activity, "网络错误 ，获取版本信息失败", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
