/*
 * A dialog that edits a Date held in a Calendar: the date comes in through the arguments bundle,
 * the dialog shows a picker set from the calendar, and OK copies the picker into the calendar and
 * passes the new Date to the target fragment's onActivityResult with the target request code.
 * TimePickerFragment shares the calendar, createDialog and sendResult and swaps only the picker
 * and the fields it copies. Subclasses must put their date argument in with setDateArgument.
 */
package com.ellara.bullyproofassistantLite;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Picks the day of an incident. On OK the whole Date, with the time of day it had, goes back to
 * the target fragment; a cancelled dialog sends nothing.
 */
public class DatePickerFragment extends DialogFragment {
	public static final String EXTRA_DATE = "com.examplevendor.android.bullyproofassistant.date";

	/**
	 * Filled in onCreate from the argument and changed only on OK, so fields the picker doesn't
	 * show keep their values.
	 */
	protected Calendar mCalendar;

	public static DatePickerFragment newInstance(Date date) {
		DatePickerFragment fragment = new DatePickerFragment();
		fragment.setDateArgument(date);
		return fragment;
	}

	protected void setDateArgument(Date date) {
		Bundle args = new Bundle();
		args.putSerializable(EXTRA_DATE, date);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mCalendar = Calendar.getInstance();
		// Needs the Date argument that newInstance or setDateArgument puts in; it is read again
		// from the arguments each time the fragment is created.
		mCalendar.setTime((Date)getArguments().getSerializable(EXTRA_DATE));
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final DatePicker datePicker = new DatePicker(getActivity());
		// No change listener is needed because nothing is read until OK; DatePicker months count
		// from 0 like Calendar's, so they pass straight across.
		datePicker.init(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH),
				mCalendar.get(Calendar.DAY_OF_MONTH), null);
		return createDialog(datePicker, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Sets only year, month and day: e.g. 10:30 on 3 March, picked as 15 January 2020,
				// becomes 10:30 on 15 January 2020.
				mCalendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
				sendResult();
			}
		});
	}

	/**
	 * Cancel has no listener, so it only dismisses the dialog and sendResult is never called.
	 */
	protected Dialog createDialog(View picker, DialogInterface.OnClickListener onOk) {
		return new AlertDialog.Builder(getActivity())
				.setView(picker)
				.setPositiveButton(android.R.string.ok, onOk)
				.setNegativeButton(android.R.string.cancel, null)
				.create();
	}

	protected void sendResult() {
		Intent i = new Intent();
		i.putExtra(EXTRA_DATE, mCalendar.getTime());
		// Calls the target fragment directly, so setTargetFragment must have been called before
		// the dialog is shown.
		getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, i);
	}
}
