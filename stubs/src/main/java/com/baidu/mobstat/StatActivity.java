/*
 * Stand-in for the analytics SDK's StatActivity (com.baidu.mobstat).
 * A plain Activity: the app's screens extend it and nothing is reported.
 */
package com.baidu.mobstat;

import android.app.Activity;

/**
 * Unlike the SDK's StatActivity, this stub does not override onResume or onPause to call
 * StatService.
 */
public class StatActivity extends Activity {
}
