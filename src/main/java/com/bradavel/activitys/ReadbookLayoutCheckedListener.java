/*
 * Switches the reader's menu panel or its night mode. Every panel button follows the same steps:
 * hide currentPanel, show and fade in the new panel, make it currentPanel, then saveAndRefresh.
 * currentPanel must already hold a view when the first choice arrives. The night toggle instead
 * hides the open panel, unchecks the group and flips the color scheme. It takes the direction from
 * its own label text, so the label and the mode must stay in step.
 */
package com.bradavel.activitys;

import android.view.View;
import android.widget.RadioGroup;

import com.bradavel.R;
import com.bradavel.util.SettingsPrefs;

/**
 * Handles the menu radio group: four panel choices (text size, background, brightness, jump) plus
 * a day/night toggle that is also part of the group.
 */
final class ReadbookLayoutCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final Readbook activity;

    ReadbookLayoutCheckedListener(Readbook activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each panel branch runs only when its button is checked, because clearing the group
        // fires this listener too.
        if (checkedId == activity.menuRadio1.getId()) {
            if (activity.menuRadio1.isChecked()) {
                // checkedId records only panel buttons; the night toggle leaves it at the last
                // panel chosen.
                activity.checkedId = checkedId;
                activity.currentPanel.setVisibility(View.GONE);
                activity.sizeLayout.setVisibility(View.VISIBLE);
                activity.sizeLayout.startAnimation(activity.fadeAnimation);
                // currentPanel is replaced last, so the next choice hides this panel.
                activity.currentPanel = activity.sizeLayout;
                activity.saveAndRefresh();
            }
        } else if (checkedId == activity.menuRadio2.getId()) {
            if (activity.menuRadio2.isChecked()) {
                activity.checkedId = checkedId;
                activity.currentPanel.setVisibility(View.GONE);
                activity.bgLayout.setVisibility(View.VISIBLE);
                activity.bgLayout.startAnimation(activity.fadeAnimation);
                activity.currentPanel = activity.bgLayout;
                activity.saveAndRefresh();
            }
        } else if (checkedId == activity.menuRadio3.getId()) {
            if (activity.menuRadio3.isChecked()) {
                activity.checkedId = checkedId;
                activity.currentPanel.setVisibility(View.GONE);
                activity.lightLayout.setVisibility(View.VISIBLE);
                activity.lightLayout.startAnimation(activity.fadeAnimation);
                activity.currentPanel = activity.lightLayout;
                activity.saveAndRefresh();
            }
        } else if (checkedId == activity.nightToggle.getId()) {
            // The night toggle has no isChecked guard: it runs whenever the group reports its id.
            activity.currentPanel.setVisibility(View.GONE);
            // Unchecking the toggle lets the next tap check it again and reach this branch; the
            // open panel stays hidden and no other panel is shown.
            group.clearCheck();
            // When the label reads 夜晚 the tap enters night mode and relabels the button 白天;
            // otherwise it leaves night mode.
            if ("夜晚".equals(activity.nightToggle.getText().toString())) {
                activity.nightToggle.setCompoundDrawablesWithIntrinsicBounds(null,
                        activity.getResources().getDrawable(R.drawable.menu_read42), null, null);
                activity.nightToggle.setText("白天");
                // Night mode passes 4, a value outside the 0–3 range of the background radios, to
                // setColorScheme.
                activity.reader.setColorScheme(4);
                activity.saveAndRefresh();
                // The night flag is saved as 1 on entering and 0 on leaving, after the reader is
                // refreshed.
                SettingsPrefs.saveNightMode(activity, 1);
            } else {
                activity.nightToggle.setCompoundDrawablesWithIntrinsicBounds(null,
                        activity.getResources().getDrawable(R.drawable.menu_read41), null, null);
                activity.nightToggle.setText("夜晚");
                // Leaving night mode puts back the background saved from the background radios.
                activity.reader.setColorScheme(activity.bgMode);
                activity.saveAndRefresh();
                SettingsPrefs.saveNightMode(activity, 0);
            }
        } else if (checkedId == activity.menuRadio5.getId()) {
            if (activity.menuRadio5.isChecked()) {
                activity.checkedId = checkedId;
                activity.currentPanel.setVisibility(View.GONE);
                activity.jumpLayout.setVisibility(View.VISIBLE);
                activity.jumpLayout.startAnimation(activity.fadeAnimation);
                activity.currentPanel = activity.jumpLayout;
                activity.saveAndRefresh();
            }
        }
    }
}
