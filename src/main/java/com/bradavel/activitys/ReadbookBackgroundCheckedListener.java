/*
 * Applies a chosen reading background. Each of the four radios runs the same steps with its own
 * index, in this order: the bgMode field, the reader scheme, the stored preference, the night
 * button reset and the refresh.
 */
package com.bradavel.activitys;

import android.widget.RadioGroup;

import com.bradavel.util.SettingsPrefs;

/**
 * Background radios: each one saves its index 0–3 to the reader, to the preferences, and to the
 * layout.
 */
final class ReadbookBackgroundCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final Readbook activity;

    ReadbookBackgroundCheckedListener(Readbook activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each branch acts only when its button is checked, so a callback for a button that is not
        // checked changes nothing.
        if (checkedId == activity.bgRadio1.getId()) {
            if (activity.bgRadio1.isChecked()) {
                // bgMode is what ReadbookLayoutCheckedListener restores when leaving night mode,
                // so it must change together with the reader scheme.
                activity.bgMode = 0;
                activity.reader.setColorScheme(0);
                SettingsPrefs.saveBgMode(activity, 0);
                // The night button is reset on every background choice, after the new scheme is
                // already on the reader.
                Readbook.resetNightButton(activity);
                activity.saveAndRefresh();
            }
        } else if (checkedId == activity.bgRadio2.getId()) {
            if (activity.bgRadio2.isChecked()) {
                activity.bgMode = 1;
                activity.reader.setColorScheme(1);
                SettingsPrefs.saveBgMode(activity, 1);
                Readbook.resetNightButton(activity);
                activity.saveAndRefresh();
            }
        } else if (checkedId == activity.bgRadio3.getId()) {
            if (activity.bgRadio3.isChecked()) {
                activity.bgMode = 2;
                activity.reader.setColorScheme(2);
                SettingsPrefs.saveBgMode(activity, 2);
                Readbook.resetNightButton(activity);
                activity.saveAndRefresh();
            }
        } else if (checkedId == activity.bgRadio4.getId()
                && activity.bgRadio4.isChecked()) {
            activity.bgMode = 3;
            activity.reader.setColorScheme(3);
            SettingsPrefs.saveBgMode(activity, 3);
            Readbook.resetNightButton(activity);
            activity.saveAndRefresh();
        }
    }
}
