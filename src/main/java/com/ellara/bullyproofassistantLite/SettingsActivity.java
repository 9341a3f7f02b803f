/*
 * Shows the preferences defined in the preferences XML and keeps them in the default shared
 * preferences; the student-setting test shows this choice changing the report's wording.
 */
package com.ellara.bullyproofassistantLite;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockPreferenceActivity;

/**
 * Whether the reports use school or work wording: the preferences that BulliedFragment.loadPrefs reads.
 */
public class SettingsActivity extends SherlockPreferenceActivity {
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
