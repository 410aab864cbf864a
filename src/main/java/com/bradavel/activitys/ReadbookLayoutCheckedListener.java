package com.bradavel.activitys;

import android.view.View;
import android.widget.RadioGroup;

import com.bradavel.R;
import com.bradavel.util.SettingsPrefs;

/**
 * Handles the settings radio group: four background choices plus a day/night toggle that is also
 * part of the group.
 */
final class ReadbookLayoutCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final Readbook activity;

    ReadbookLayoutCheckedListener(Readbook activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each background branch runs only when its button is checked, because clearing the group
        // fires this listener too.
        if (checkedId == activity.bgWhiteRadio.getId()) {
            if (activity.bgWhiteRadio.isChecked()) {
                activity.checkedId = checkedId;
                activity.currentPanel.setVisibility(View.GONE);
                activity.bgWhitePanel.setVisibility(View.VISIBLE);
                activity.bgWhitePanel.startAnimation(activity.fadeAnimation);
                activity.currentPanel = activity.bgWhitePanel;
                activity.saveAndRefresh();
            }
        } else if (checkedId == activity.bgGreenRadio.getId()) {
            if (activity.bgGreenRadio.isChecked()) {
                activity.checkedId = checkedId;
                activity.currentPanel.setVisibility(View.GONE);
                activity.bgGreenPanel.setVisibility(View.VISIBLE);
                activity.bgGreenPanel.startAnimation(activity.fadeAnimation);
                activity.currentPanel = activity.bgGreenPanel;
                activity.saveAndRefresh();
            }
        } else if (checkedId == activity.bgYellowRadio.getId()) {
            if (activity.bgYellowRadio.isChecked()) {
                activity.checkedId = checkedId;
                activity.currentPanel.setVisibility(View.GONE);
                activity.bgYellowPanel.setVisibility(View.VISIBLE);
                activity.bgYellowPanel.startAnimation(activity.fadeAnimation);
                activity.currentPanel = activity.bgYellowPanel;
                activity.saveAndRefresh();
            }
        } else if (checkedId == activity.nightToggle.getId()) {
            activity.currentPanel.setVisibility(View.GONE);
            group.clearCheck();
            // The label shows the mode it switches to, so "夜晚" means night mode is being turned on
            // now.
            if ("夜晚".equals(activity.nightToggle.getText().toString())) {
                activity.nightToggle.setCompoundDrawablesWithIntrinsicBounds(null,
                        activity.getResources().getDrawable(R.drawable.menu_read42), null, null);
                activity.nightToggle.setText("白天");
                // Night mode passes 4, a value outside the 0–3 range of the background radios, to
                // setColorScheme.
                activity.reader.setColorScheme(4);
                activity.saveAndRefresh();
                SettingsPrefs.saveNightMode(activity, 1);
            } else {
                activity.nightToggle.setCompoundDrawablesWithIntrinsicBounds(null,
                        activity.getResources().getDrawable(R.drawable.menu_read41), null, null);
                activity.nightToggle.setText("夜晚");
                // Leaving night mode puts back the background saved from the background radios.
                activity.reader.setColorScheme(activity.fontSizeIndex);
                activity.saveAndRefresh();
                SettingsPrefs.saveNightMode(activity, 0);
            }
        } else if (checkedId == activity.bgBrownRadio.getId()) {
            if (activity.bgBrownRadio.isChecked()) {
                activity.checkedId = checkedId;
                activity.currentPanel.setVisibility(View.GONE);
                activity.bgBrownPanel.setVisibility(View.VISIBLE);
                activity.bgBrownPanel.startAnimation(activity.fadeAnimation);
                activity.currentPanel = activity.bgBrownPanel;
                activity.saveAndRefresh();
            }
        }
    }
}
