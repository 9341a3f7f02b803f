/*
 * Reuses its parent's calendar, dialog and result path with a TimePicker in place of the
 * DatePicker; newInstance is redefined so that the created fragment is of this class.
 */
package com.ellara.bullyproofassistantLite;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Picks the time of day of an incident; the day stays. Shares the date picker's arguments, dialog
 * and result.
 */
public class TimePickerFragment extends DatePickerFragment {
	public static TimePickerFragment newInstance(Date date) {
		TimePickerFragment fragment = new TimePickerFragment();
		fragment.setDateArgument(date);
		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final TimePicker timePicker = new TimePicker(getActivity());
		// HOUR_OF_DAY runs from 0 to 23, the same 24-hour value that setCurrentHour takes.
		timePicker.setCurrentHour(mCalendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(mCalendar.get(Calendar.MINUTE));
		return createDialog(timePicker, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Only hour and minute change: e.g. 10:30 on 3 March, picked as 14:05, becomes
				// 14:05 on 3 March, with the seconds left as they were.
				mCalendar.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
				mCalendar.set(Calendar.MINUTE, timePicker.getCurrentMinute());
				sendResult();
			}
		});
	}
}
