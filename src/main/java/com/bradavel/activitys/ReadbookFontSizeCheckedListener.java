package com.bradavel.activitys;

import android.widget.RadioGroup;

import com.bradavel.util.SettingsPrefs;

/**
 * Background radios: each one saves its index 0–3 to the reader, to the preferences, and to the
 * layout.
 */
final class ReadbookFontSizeCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final Readbook activity;

    ReadbookFontSizeCheckedListener(Readbook activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == activity.fontSize0Radio.getId()) {
            // The isChecked test skips the event for the button being unchecked, so each change is
            // applied only once.
            if (activity.fontSize0Radio.isChecked()) {
                activity.fontSizeIndex = 0;
                activity.reader.setColorScheme(0);
                SettingsPrefs.saveBgMode(activity, 0);
                Readbook.applyFontChange(activity);
                activity.saveAndRefresh();
            }
        } else if (checkedId == activity.fontSize1Radio.getId()) {
            if (activity.fontSize1Radio.isChecked()) {
                activity.fontSizeIndex = 1;
                activity.reader.setColorScheme(1);
                SettingsPrefs.saveBgMode(activity, 1);
                Readbook.applyFontChange(activity);
                activity.saveAndRefresh();
            }
        } else if (checkedId == activity.fontSize2Radio.getId()) {
            if (activity.fontSize2Radio.isChecked()) {
                activity.fontSizeIndex = 2;
                activity.reader.setColorScheme(2);
                SettingsPrefs.saveBgMode(activity, 2);
                Readbook.applyFontChange(activity);
                activity.saveAndRefresh();
            }
        } else if (checkedId == activity.fontSize3Radio.getId()
                && activity.fontSize3Radio.isChecked()) {
            activity.fontSizeIndex = 3;
            activity.reader.setColorScheme(3);
            SettingsPrefs.saveBgMode(activity, 3);
            Readbook.applyFontChange(activity);
            activity.saveAndRefresh();
        }
    }
}
