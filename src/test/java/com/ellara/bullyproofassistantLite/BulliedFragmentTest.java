package com.ellara.bullyproofassistantLite;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Date;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class BulliedFragmentTest {
	private ActivityController<BulliedActivity> mController;
	private BulliedActivity mActivity;

	/** The lab is kept per process, and Robolectric keeps the process from one test to the next. */
	@Before
	public void freshLab() throws Exception {
		java.lang.reflect.Field lab = BulliedLab.class.getDeclaredField("sBulliedLab");
		lab.setAccessible(true);
		lab.set(null, null);
	}

	private void launch(UUID id) {
		Intent i = new Intent();
		if (id != null)
			i.putExtra(BulliedFragment.EXTRA_BULLIED_ID, id);
		mController = Robolectric.buildActivity(BulliedActivity.class, i).setup();
		mActivity = mController.get();
	}

	@SuppressWarnings("unchecked")
	private <T extends View> T view(int id) {
		return (T)mActivity.findViewById(id);
	}

	private static <T> T find(View v, Class<T> type) {
		if (type.isInstance(v))
			return type.cast(v);
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup)v).getChildCount(); i++) {
			T found = find(((ViewGroup)v).getChildAt(i), type);
			if (found != null)
				return found;
		}
		return null;
	}

	private AlertDialog clickForDialog(int buttonId, String tag) {
		view(buttonId).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return (AlertDialog)((DialogFragment)mActivity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
	}

	private static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String text(int id) {
		return ((Button)view(id)).getText().toString();
	}

	@Test
	public void launcherOpensANewIncidentOnToday() {
		launch(null);
		Date now = new Date();
		assertEquals(DateFormat.format("EEEE, MMM dd, yyyy", now).toString(), text(R.id.bullied_date));
		assertEquals(DateFormat.format("hh:mm a", now).toString(), text(R.id.bullied_time));
	}

	@Test
	public void editsAreKeptWhenTheScreenIsLeft() throws Exception {
		launch(null);
		((EditText)view(R.id.bullied_title)).setText("Pushed in the hall");
		((EditText)view(R.id.bully_name)).setText("Sam");
		((CheckBox)view(R.id.bullied_assault_physical)).setChecked(true);
		((CheckBox)view(R.id.bullied_myself)).setChecked(true);
		UUID id = idOfScreen();
		mController.pause();

		freshLab();
		launch(id);
		assertEquals("Pushed in the hall", ((EditText)view(R.id.bullied_title)).getText().toString());
		assertEquals("Sam", ((EditText)view(R.id.bully_name)).getText().toString());
		assertTrue(((CheckBox)view(R.id.bullied_assault_physical)).isChecked());
		assertTrue(((CheckBox)view(R.id.bullied_myself)).isChecked());
		assertFalse(((CheckBox)view(R.id.bullied_assault_mental)).isChecked());
	}

	private UUID idOfScreen() {
		return (UUID)mActivity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer)
				.getArguments().getSerializable(BulliedFragment.EXTRA_BULLIED_ID);
	}

	@Test
	public void pickingADayKeepsTheTime() {
		launch(null);
		String time = text(R.id.bullied_time);
		AlertDialog dialog = clickForDialog(R.id.bullied_date, "date");
		find(dialog.getWindow().getDecorView(), DatePicker.class).updateDate(2020, 0, 15);
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals("Wednesday, Jan 15, 2020", text(R.id.bullied_date));
		assertEquals(time, text(R.id.bullied_time));
	}

	@Test
	public void pickingATimeKeepsTheDay() {
		launch(null);
		String date = text(R.id.bullied_date);
		AlertDialog dialog = clickForDialog(R.id.bullied_time, "time");
		TimePicker picker = find(dialog.getWindow().getDecorView(), TimePicker.class);
		picker.setCurrentHour(14);
		picker.setCurrentMinute(5);
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals("02:05 PM", text(R.id.bullied_time));
		assertEquals(date, text(R.id.bullied_date));
	}

	@Test
	public void cancelledPickerChangesNothing() {
		launch(null);
		Date before = BulliedLab.get(mActivity).getBullied(idOfScreen()).getDate();
		AlertDialog dialog = clickForDialog(R.id.bullied_date, "date");
		find(dialog.getWindow().getDecorView(), DatePicker.class).updateDate(2020, 0, 15);
		press(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(before, BulliedLab.get(mActivity).getBullied(idOfScreen()).getDate());
	}
}
