/*
 * Hosts the single incident screen: it reads an id from the intent, makes and registers a new
 * entry when there is none, then places a fragment for that id in the container.
 */
package com.ellara.bullyproofassistantLite;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;

import java.util.UUID;

/**
 * The launcher: opens the incident whose id the intent carries, or logs a new one.
 */
public class BulliedActivity extends SherlockFragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment);

		// On re-creation the fragment manager restores the fragment itself.
		if (savedInstanceState == null) {
			UUID bulliedId = (UUID)getIntent().getSerializableExtra(BulliedFragment.EXTRA_BULLIED_ID);
			// A missing extra means a new entry; it goes into the lab before the fragment is made,
			// so a lookup of its id finds it.
			if (bulliedId == null) {
				Bullied bullied = new Bullied();
				BulliedLab.get(this).addBullied(bullied);
				bulliedId = bullied.getId();
			}
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fragmentContainer, BulliedFragment.newInstance(bulliedId))
					.commit();
		}
	}
}
