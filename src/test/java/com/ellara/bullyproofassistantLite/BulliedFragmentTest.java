package com.ellara.bullyproofassistantLite;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.format.DateFormat;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class BulliedFragmentTest {
	@Before
	public void freshLab() throws Exception {
		java.lang.reflect.Field lab = BulliedLab.class.getDeclaredField("sBulliedLab");
		lab.setAccessible(true);
		lab.set(null, null);
	}

	@Test
	public void launcherOpensANewIncident() {
		ActivityController<BulliedActivity> c = Robolectric.buildActivity(BulliedActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		Button date = (Button)c.get().findViewById(R.id.bullied_date);
		assertEquals(DateFormat.format("EEEE, MMM dd, yyyy", new Date()).toString(), date.getText().toString());
	}
}
