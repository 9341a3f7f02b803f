/*
 * Edits one Bullied record, looked up by the UUID in the fragment arguments, and builds a
 * shareable incident report from it. onCreate fetches the record from BulliedLab. onCreateView
 * binds each text field and check box so that every edit writes straight into that record, and
 * onPause asks BulliedLab to save. Date, time and photo changes come back through onActivityResult
 * from the picker dialogs and the camera activity, keyed by request codes. The report button picks
 * a school or work template from shared preferences, chooses a string resource by the combination
 * of checked boxes, and hands the text, plus any photo taken in this session, to an ACTION_SEND
 * chooser.
 */
package com.ellara.bullyproofassistantLite;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.NavUtils;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Create instances through newInstance. onCreate reads getArguments() without a null check, so a
 * fragment built with the plain constructor has no arguments bundle and fails there.
 */
public class BulliedFragment extends SherlockFragment {
	protected static final String TAG = null;
	/**
	 * Key under which newInstance stores the record's UUID in the arguments bundle. onCreate reads
	 * it back with the same key, so the two must match.
	 */
	public static final String EXTRA_BULLIED_ID =
			"com.examplevendor.bullyproofassistant.BULLIED_ID";
	/**
	 * Tags for the FragmentManager when the picker and image dialogs are shown.
	 */
	private static final String DIALOG_DATE = "date";
	private static final String DIALOG_TIME = "time";
	public static final String DIALOG_IMAGE = "image";
	/**
	 * Request codes that onActivityResult uses to tell the date, time and camera results apart, so
	 * the three values must stay distinct.
	 */
	private static final int REQUEST_DATE = 0;
	private static final int REQUEST_TIME = 1;
	private static final int REQUEST_PHOTO = 2;

	/**
	 * The record being edited. Every listener below writes into it directly, and the changes are
	 * persisted only by BulliedLab.saveBullied in onPause.
	 */
	private Bullied mBullied;
	private EditText mTitleField;
	private EditText mBullyNameField;
	private Button mDateButton;
	private Button mTimeButton;
	private CheckBox mResolvedCheckBox;
	private CheckBox mBulliedAssaultMentalCheckBox;
	private CheckBox mBulliedAssaultPhysicalCheckBox;
	private CheckBox mBulliedAssaultCyberCheckBox;
	private CheckBox mBulliedMybullyCheckBox;
	private CheckBox mBulliedMyselfCheckBox;
	private CheckBoxPreference mBulliedAtWork;
	private CheckBoxPreference mBulliedInSchool;
	private Button mIncidentReportButton;
	private ImageButton mPhotoButton;
	private ImageView mPhotoView;
	private ImageView mImageView;

	String toastString=" ";
	/**
	 * Stays null until a camera result arrives. The report button uses it to decide between
	 * attaching an image stream with type image/jpg and sending plain text.
	 */
	Photo takenPhoto=null;
	/**
	 * Overwritten by getBullyReport each time a report is built.
	 */
	boolean isBulliedInSchool=false;
	
	
	/**
	 * Arguments survive fragment recreation, so the UUID placed here is still available to
	 * onCreate after a configuration change.
	 */
	public static BulliedFragment newInstance(UUID bulliedId) {
		Bundle args = new Bundle();
		args.putSerializable(EXTRA_BULLIED_ID, bulliedId);

		BulliedFragment fragment = new BulliedFragment();
		fragment.setArguments(args);
	
		return fragment;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// getSerializable returns Serializable, so the UUID cast is needed before asking
		// BulliedLab for the matching record.
		UUID bulliedId = (UUID)getArguments().getSerializable(EXTRA_BULLIED_ID);
		mBullied = BulliedLab.get(getSherlockActivity()).getBullied(bulliedId);
		
	
		// Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
		// invoked, and the delete and settings items never appear.
		setHasOptionsMenu(true);
	}
	

	
	/**
	 * Writes the weekday, month, day and year of the record's date onto the date button. It must
	 * run only after onCreateView has assigned mDateButton.
	 */
	public void updateDate() {
		mDateButton.setText(DateFormat.format("EEEE, MMM dd, yyyy", mBullied.getDate()).toString());
	}
	
	/**
	 * Twelve-hour clock with an AM/PM marker, so 14:05 shows as "02:05 PM" in an English locale.
	 * It needs mTimeButton to be assigned first.
	 */
	public void updateTime() {
		mTimeButton.setText(DateFormat.format("hh:mm a", mBullied.getDate()).toString());
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, 
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_bullied, parent, false);

		// The Up arrow is enabled only on Honeycomb or later, and only when the host activity
		// declares a parent activity; otherwise there is nowhere for navigateUpFromSameTask to go.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
		if(NavUtils.getParentActivityName(getSherlockActivity()) != null) {
		getSherlockActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
		}


		mTitleField = (EditText)v.findViewById(R.id.bullied_title);
		// The stored title is set before the watcher is attached, so filling the field does not
		// trigger a write back into the record.
		mTitleField.setText(mBullied.getTitle());
		mTitleField.addTextChangedListener(new TextWatcher(){
			public void onTextChanged(CharSequence c, int start, int before, int count) {
				// Runs on every keystroke, so the record always holds the field's current text
				// even if the screen is left without any save action.
				mBullied.setTitle(c.toString());
			}
			
			public void beforeTextChanged(CharSequence c, int start, int count, int after) {
				// This space intentionally left blank
			}
			
			public void afterTextChanged(Editable c) {
				// This one too
			}
		});
		
		mBullyNameField = (EditText)v.findViewById(R.id.bully_name);
		// Same pattern as the title field: fill first, then attach the watcher that copies each
		// change into the record.
		mBullyNameField.setText(mBullied.getBullyName());

		mBullyNameField.addTextChangedListener(new TextWatcher(){
			public void onTextChanged(CharSequence c, int start, int before, int count) {
				mBullied.setBullyName(c.toString());
			}
			
			public void beforeTextChanged(CharSequence c, int start, int count, int after) {
				// This space intentionally left blank
			}
			
			public void afterTextChanged(Editable c) {
				// This one too
			}
		});

		mDateButton = (Button)v.findViewById(R.id.bullied_date);
		updateDate();
		// Opens a DatePickerFragment seeded with the record's current date. setTargetFragment
		// routes its result back to this fragment's onActivityResult under REQUEST_DATE.
		mDateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FragmentManager fm = getSherlockActivity().getSupportFragmentManager();
				DatePickerFragment dialog = DatePickerFragment.newInstance(mBullied.getDate());	
				dialog.setTargetFragment(BulliedFragment.this, REQUEST_DATE);
				dialog.show(fm, DIALOG_DATE);
			}
		});
		
		mTimeButton = (Button)v.findViewById(R.id.bullied_time);
		updateTime();
		// Opens the time picker seeded with the same stored Date. Its result comes back under
		// REQUEST_TIME.
		mTimeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				FragmentManager fm = getSherlockActivity().getSupportFragmentManager();
				TimePickerFragment dialog = TimePickerFragment.newInstance(mBullied.getDate());
				dialog.setTargetFragment(BulliedFragment.this, REQUEST_TIME);
				dialog.show(fm, DIALOG_TIME);
			}
		});
		
		mResolvedCheckBox = (CheckBox)v.findViewById(R.id.bullied_resolved);
		// Each check box is set from the record before its listener is attached, so the initial
		// state does not fire the setter.
		mResolvedCheckBox.setChecked(mBullied.isResolved());
		mResolvedCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
				mBullied.setResolved(isChecked);
			}
		});

		mBulliedAssaultMentalCheckBox = (CheckBox)v.findViewById(R.id.bullied_assault_mental);
		mBulliedAssaultMentalCheckBox.setChecked(mBullied.isBulliedAssaultMental());
		mBulliedAssaultMentalCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
				mBullied.setBulliedAssaultMental(isChecked);
			}
		});
		
		mBulliedAssaultPhysicalCheckBox = (CheckBox)v.findViewById(R.id.bullied_assault_physical);
		mBulliedAssaultPhysicalCheckBox.setChecked(mBullied.isBulliedAssaultPhysical());
		mBulliedAssaultPhysicalCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
				mBullied.setBulliedAssaultPhysical(isChecked);
			}
		});
		
		mBulliedAssaultCyberCheckBox = (CheckBox)v.findViewById(R.id.bullied_assault_cyber);
		mBulliedAssaultCyberCheckBox.setChecked(mBullied.isBulliedAssaultCyber());
		mBulliedAssaultCyberCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
				mBullied.setBulliedAssaultCyber(isChecked);
			}
		});
			
		mPhotoButton = (ImageButton)v.findViewById(R.id.bullied_imageButton);
		// Starts BulliedCameraActivity for a result. The file name it returns is handled in
		// onActivityResult under REQUEST_PHOTO.
		mPhotoButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(getSherlockActivity(), BulliedCameraActivity.class);
				startActivityForResult(i, REQUEST_PHOTO);
			}
		});
	
		// if camera is not available disable button
		PackageManager pm = getSherlockActivity().getPackageManager();
		// The operands are evaluated left to right and stop at the first true. The SDK check comes
		// before Camera.getNumberOfCameras, which exists only from Gingerbread on, so older
		// devices never reach that call and are treated as having a camera.
		boolean hasACamera = pm.hasSystemFeature(PackageManager.FEATURE_CAMERA) ||
				pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT) ||
				Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD || 
				Camera.getNumberOfCameras() >0;
		if(!hasACamera) {
			mPhotoButton.setEnabled(false);
		}
		
		mPhotoView = (ImageView)v.findViewById(R.id.bullied_imageView);
		mPhotoView.setOnClickListener(new View.OnClickListener() {
			@Override
 			public void onClick(View v){
				// With no photo on the record a tap does nothing. Otherwise the stored file name
				// is resolved inside the app's private files directory, and that absolute path is
				// passed to ImageFragment.
				Photo p = mBullied.getPhoto();
				if(p == null)
					return;
				FragmentManager fm = getSherlockActivity().getSupportFragmentManager();
				String path = getSherlockActivity().getFileStreamPath(p.getFilename()).getAbsolutePath();
 				ImageFragment.newInstance(path).show(fm, DIALOG_IMAGE);
			}
		});
		

		
		mBulliedMyselfCheckBox = (CheckBox)v.findViewById(R.id.bullied_myself);
		mBulliedMyselfCheckBox.setChecked(mBullied.isBulliedMyself());
		mBulliedMyselfCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
				mBullied.setBulliedMyself(isChecked);
			}
		});
		
		mBulliedMybullyCheckBox = (CheckBox)v.findViewById(R.id.bullied_mybully);
		mBulliedMybullyCheckBox.setChecked(mBullied.isBulliedMybully());
		mBulliedMybullyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
				mBullied.setBulliedMybully(isChecked);
			}
		});
		
		
		
		mIncidentReportButton = (Button)v.findViewById(R.id.incident_reportButton);
		 // Builds the report text, chooses a subject and MIME type, and sends through a chooser.
		 // If no installed app can handle the intent, it shows a toast and closes the screen
		 // instead.
		 mIncidentReportButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v){
				// Send incident report via ACTION_SEND 
				Intent r = new Intent(Intent.ACTION_SEND);
				// The report must be built before the isFinishing check below, because
				// getBullyReport is what may finish the activity when no boxes are checked.
				r.putExtra(Intent.EXTRA_TEXT, getBullyReport());
				// With nothing checked the report has closed the screen, and there is nothing to send.
				if (getSherlockActivity().isFinishing())
					return;
				// The subject depends only on the resolved flag. The check boxes affect only the
				// body text.
				if (mBullied.isResolved() == true) {
				r.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.incident_report_subject_resolved));	
				}
				else {
				r.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.incident_report_subject));
				}
				
				if(takenPhoto != null){
					// The photo is exposed through PhotoProvider's URI. The read-permission flag
					// lets the receiving app open it without holding any storage permission of its
					// own.
					r.putExtra(Intent.EXTRA_STREAM, PhotoProvider.getUri(takenPhoto));
					r.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					r.setType("image/jpg");	
				}
				else {
					r.setType("text/plain");
				}
			
					//Check if the intent is actually something the phone can handle
					PackageManager pm = getSherlockActivity().getPackageManager();
					// queryIntentActivities lists the activities able to take this send intent. An
					// empty list means startActivity would have no target.
					List<ResolveInfo> activities = pm.queryIntentActivities(r, 0);
					boolean isIntentSafe = activities.size() > 0;
					if (isIntentSafe) {
					// Wrapping the intent in a chooser makes the user pick the sending app each
					// time, rather than using a stored default.
					r = Intent.createChooser(r, getString(R.string.send_incident_report));
					startActivity(r);
					}
					else {
						Toast.makeText(getSherlockActivity(), getString(R.string.toast_you_dont_have_software_to_send_report), Toast.LENGTH_SHORT).show();
						// This closes the host activity as well as showing the toast. The edits
						// already written into the record are still saved by onPause as the
						// activity finishes.
						getSherlockActivity().finish();
					}
				
			}

		});
		 
		
		 
		return v;
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void showPhoto() {
		Photo p = mBullied.getPhoto();
		BitmapDrawable b = null;
		if (p != null) {
			String path = getSherlockActivity().getFileStreamPath(p.getFilename()).getAbsolutePath();
			b = PictureUtils.getScaledDrawable(getSherlockActivity(), path);
		}
		mPhotoView.setImageDrawable(b);
	}
	
	/**
	 * Returns true when the user is set up as a full-time student (bullied in school),
	 * false otherwise (bullied at work).
	 */
	private boolean loadPrefs (boolean pref){ 
		// Reads two flags from the default shared preferences. A missing key reads as false, so
		// with neither flag stored the method returns false and the work template is used.
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
		boolean student = sp.getBoolean("fulltimeStudent", false);
		boolean employee = sp.getBoolean("fullTimeEmployee", false);
		
		// Tracing the branches: both flags set gives true, both unset gives false, and the two
		// mixed cases keep student. The return value therefore equals the fulltimeStudent flag,
		// and the incoming argument is overwritten.
		pref = student; 
	if (student == true && employee == true)
		pref = true;
	else if (student == false && employee == false)
		pref = false;
	
		return pref;
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Pairs with showPhoto in onStart: the image is released each time the fragment stops and
		// reloaded when it starts again.
		PictureUtils.cleanImageView(mPhotoView);
	}
	
	
	
	@Override
	public void onStart() {
		super.onStart();
		// Reloading on every start redraws the photo after returning from the camera activity, or
		// after onStop has cleaned the view.
		showPhoto();
	}
	
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored. A cancelled camera therefore leaves any earlier
		// photo attached.
		if (resultCode != Activity.RESULT_OK) return;
		if (requestCode ==REQUEST_DATE) {
			Date date = (Date)data
					.getSerializableExtra(DatePickerFragment.EXTRA_DATE);
			mBullied.setDate(date);
			updateDate();
		} else if (requestCode == REQUEST_TIME) {
			// The time picker's result is read under DatePickerFragment.EXTRA_DATE and replaces
			// the whole stored Date. Only the time button's text is refreshed here.
			Date date = (Date)data
					.getSerializableExtra(DatePickerFragment.EXTRA_DATE);
			mBullied.setDate(date);
			updateTime();
		}
		else if (requestCode == REQUEST_PHOTO) {
			//create a new photo object and attach it to the bullied entry
			String filename = data
					.getStringExtra(BulliedCameraActivity.EXTRA_PHOTO_FILENAME);
			// No file name in the result means nothing is attached, and the record keeps its
			// current photo.
			if (filename != null) {
				//load ExifInterface class and check its rotation attributes
				try{
				// The EXIF data is read from the file the camera saved in the app's private files
				// directory.
				ExifInterface ei = new ExifInterface(getSherlockActivity().getFileStreamPath(filename).getPath());
				 int orientation = ei.getAttributeInt( 
						 ExifInterface.TAG_ORIENTATION, 
			                ExifInterface.ORIENTATION_NORMAL);

				switch(orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
				case ExifInterface.ORIENTATION_ROTATE_180: 
				case ExifInterface.ORIENTATION_ROTATE_270: 
					}
				}
				catch (IOException e) {
					// On an IOException the activity is finished, but the catch does not return,
					// so the steps below still attach the photo to the record.
					Toast.makeText(getSherlockActivity(), "Could not find EXIF for file " + e, Toast.LENGTH_SHORT).show();
					getSherlockActivity().finish();
				}
				
				Photo p = new Photo(filename);
				
				// takenPhoto is set only here, so the report carries an image stream only for a
				// photo taken while this fragment instance is alive.
				takenPhoto = p;

				// setPhoto replaces whatever photo the record held, and showPhoto redraws the view
				// with the new file.
				mBullied.setPhoto(p);
				showPhoto();
				}
				
			}
		}
	
	
	/**
	 * Chooses the school or work template from loadPrefs, stores the choice in isBulliedInSchool,
	 * and returns the text that the chosen builder produced.
	 */
	private String getBullyReport(){
		
		boolean pref = false;
		isBulliedInSchool = loadPrefs(pref);
	
		String report;
		if(isBulliedInSchool){
			
			report = getBullyReportForKids();
			
		} else {
			report = getBullyReportForWork();
		}
		
		return report;
	}
		/**
		 * Formats every text piece up front, then picks one template through an ordered if-else
		 * chain. It differs from getBullyReportForKids only in using incident_report_text5e for
		 * incidentText5.
		 */
		private String getBullyReportForWork() {
			// Create a bully report for abuse in the work place
			String bully = mBullied.getBullyName();
			String bully_description = mBullied.getTitle();
			String solvedString = null;
			String dateString =null;
			
			if(mBullied.isResolved()==true){
				// solvedString is assigned here but is not read later in this method.
				solvedString = getString(R.string.incident_report_resolved, bully);
				
			} else {
				solvedString = getString(R.string.incident_report_text1, bully);
			}
			
			String dateFormat ="EEEE, MMM dd, yyyy";
			dateString = DateFormat.format(dateFormat, mBullied.getDate()).toString();
			
			String timeFormat = "hh:mm a";
			String timeString = DateFormat.format(timeFormat, mBullied.getDate()).toString();
			
			// Pieces ending in c are built from the resources whose names end in c and are used
			// only by the cyber templates; 8 and 9 are added when the myself or mybully box is
			// checked.
			String incidentText1 = getString(R.string.incident_report_text1, bully);
			String incidentText1c = getString(R.string.incident_report_text1c, bully);
			String incidentText2 = getString(R.string.incident_report_text2, dateString, timeString);
			String incidentText3 = getString(R.string.incident_report_text3);
			String incidentText3c = getString(R.string.incident_report_text3c, bully);
			String incidentText4 = getString(R.string.incident_report_text4);
			String incidentText5 = getString(R.string.incident_report_text5e, bully);
			String incidentText6 = getString(R.string.incident_report_text6, bully);
			String incidentText7 = getString(R.string.incident_report_description, bully_description);
			String incidentText7c = getString(R.string.incident_report_descriptionc, bully_description);
			String incidentText8 = getString(R.string.incident_report_text8);
			String incidentText9 = getString(R.string.incident_report_text9);
			// Formats the current takenPhoto field, which is null until a photo result arrives.
			String incidentPhoto = getString(R.string.incident_report_photo, takenPhoto);
			
	
			String toastyText = " ";
			
			// Order decides the template: resolved overrides every check box, and cyber is tested
			// before mental and physical. For example, with cyber, physical and myself checked and
			// mybully unchecked, the first branch fails on myself, and the second matches and uses
			// incident_report_4 with incidentText8.
			if(mBullied.isResolved()){
				toastyText = getString(R.string.incident_report_resolved, incidentText6 );
				}
				else if(mBullied.isBulliedAssaultCyber() && !mBullied.isBulliedMyself() && !mBullied.isBulliedMybully()) {
					toastyText = getString(R.string.incident_report_3, incidentText1c, incidentText2, incidentText3c, incidentText7c);
				}
				else if(mBullied.isBulliedAssaultCyber() && mBullied.isBulliedMyself() && !mBullied.isBulliedMybully()){
					toastyText = getString(R.string.incident_report_4, incidentText1c, incidentText2, incidentText3c, incidentText8, incidentText7c);
				}
				else if(mBullied.isBulliedAssaultCyber() && mBullied.isBulliedMybully()){
					toastyText = getString(R.string.incident_report_4, incidentText1c, incidentText2, incidentText3c, incidentText9, incidentText7c);
				}
				else if(mBullied.isBulliedAssaultMental() && !mBullied.isBulliedAssaultPhysical() && !mBullied.isBulliedMyself() && !mBullied.isBulliedMybully()) {
					toastyText = getString(R.string.incident_report_1, incidentText1, incidentText2, incidentText3, incidentText5, incidentText7);
				}
				else if (mBullied.isBulliedAssaultMental() && !mBullied.isBulliedAssaultPhysical() && mBullied.isBulliedMyself() && !mBullied.isBulliedMybully()){
					toastyText = getString(R.string.incident_report_2, incidentText1, incidentText2, incidentText3, incidentText5, incidentText8, incidentText7);
				}
				else if (mBullied.isBulliedAssaultMental() && !mBullied.isBulliedAssaultPhysical() && mBullied.isBulliedMybully()){
					toastyText = getString(R.string.incident_report_2, incidentText1, incidentText2, incidentText3, incidentText5, incidentText9, incidentText7);
				}
				else if (mBullied.isBulliedAssaultPhysical() && mBullied.isBulliedAssaultMental() && !mBullied.isBulliedMyself() && !mBullied.isBulliedMybully()){
					toastyText = getString(R.string.incident_report_2, incidentText1, incidentText2, incidentText3, incidentText4, incidentText5, incidentText7);
				}
				else if (mBullied.isBulliedAssaultPhysical() && mBullied.isBulliedAssaultMental() && mBullied.isBulliedMyself() && !mBullied.isBulliedMybully()){
					toastyText = getString(R.string.incident_report_5, incidentText1, incidentText2, incidentText3, incidentText4, incidentText5, incidentText8, incidentText7);
				}
				else if (mBullied.isBulliedAssaultPhysical() && mBullied.isBulliedAssaultMental() && mBullied.isBulliedMybully()){
					toastyText = getString(R.string.incident_report_5, incidentText1, incidentText2, incidentText3, incidentText4, incidentText5, incidentText9, incidentText7);
				}
				else if (mBullied.isBulliedAssaultPhysical() && !mBullied.isBulliedAssaultMental() && !mBullied.isBulliedMyself() && !mBullied.isBulliedMybully()){
					// Physical only, with neither myself nor mybully checked, passes the same
					// template and arguments as the mental-plus-physical case above, so the two
					// produce identical text.
					toastyText = getString(R.string.incident_report_2, incidentText1, incidentText2, incidentText3, incidentText4, incidentText5, incidentText7);
				}
				else if (mBullied.isBulliedAssaultPhysical() && !mBullied.isBulliedAssaultMental() && mBullied.isBulliedMyself() && !mBullied.isBulliedMybully()){
					toastyText = getString(R.string.incident_report_5, incidentText1, incidentText2, incidentText3, incidentText4, incidentText5,incidentText8, incidentText7);
				}
				else if (mBullied.isBulliedAssaultPhysical() && !mBullied.isBulliedAssaultMental() && mBullied.isBulliedMybully()){
					// Physical only with mybully checked uses the same template and argument list
					// as the mental-plus-physical mybully case two branches above.
					toastyText = getString(R.string.incident_report_5, incidentText1, incidentText2, incidentText3, incidentText4, incidentText5, incidentText9, incidentText7);
				}
				else {
					// With nothing checked the host activity is finished, and the method returns
					// the initial single space, which the send button does not send.
					Toast.makeText(getSherlockActivity(), getString(R.string.toast_you_have_nothing_checked_to_report), Toast.LENGTH_SHORT).show();
					getSherlockActivity().finish();
				}
			
			// Each branch above assigns toastyText except the final else, which shows a toast,
			// finishes the host activity and leaves the value unchanged.
			return toastyText;
			
		}
		
	/**
	 * Builds the school report with the same ordered branch chain as the work report. Only the
	 * string resource used for incidentText5 differs.
	 */
	private String getBullyReportForKids(){
		// Create a bully report for abuse in the school environment 
		String bully = mBullied.getBullyName();
		String bully_description = mBullied.getTitle();
		String solvedString = null;
		String dateString =null;
		
		if(mBullied.isResolved()==true){
			solvedString = getString(R.string.incident_report_resolved, bully);
			
		} else {
			solvedString = getString(R.string.incident_report_text1, bully);
		}
		
		String dateFormat ="EEEE, MMM dd, yyyy";
		dateString = DateFormat.format(dateFormat, mBullied.getDate()).toString();
		
		String timeFormat = "hh:mm a";
		String timeString = DateFormat.format(timeFormat, mBullied.getDate()).toString();
		
		String incidentText1 = getString(R.string.incident_report_text1, bully);
		String incidentText1c = getString(R.string.incident_report_text1c, bully);
		String incidentText2 = getString(R.string.incident_report_text2, dateString, timeString);
		String incidentText3 = getString(R.string.incident_report_text3);
		String incidentText3c = getString(R.string.incident_report_text3c, bully);
		String incidentText4 = getString(R.string.incident_report_text4);
		// This line differs from the work builder: incident_report_text5 here,
		// incident_report_text5e there.
		String incidentText5 = getString(R.string.incident_report_text5, bully);
		String incidentText6 = getString(R.string.incident_report_text6, bully);
		String incidentText7 = getString(R.string.incident_report_description, bully_description);
		String incidentText7c = getString(R.string.incident_report_descriptionc, bully_description);
		String incidentText8 = getString(R.string.incident_report_text8);
		String incidentText9 = getString(R.string.incident_report_text9);
		String incidentPhoto = getString(R.string.incident_report_photo, takenPhoto);
		

		String toastyText = " ";
		
		// Same priority as the work report: resolved first, then the cyber cases, then mental,
		// mental with physical, and physical only.
		if(mBullied.isResolved()){
			toastyText = getString(R.string.incident_report_resolved, incidentText6 );
			}
			else if(mBullied.isBulliedAssaultCyber() && !mBullied.isBulliedMyself() && !mBullied.isBulliedMybully()) {
				toastyText = getString(R.string.incident_report_3, incidentText1c, incidentText2, incidentText3c, incidentText7c);
			}
			else if(mBullied.isBulliedAssaultCyber() && mBullied.isBulliedMyself() && !mBullied.isBulliedMybully()){
				toastyText = getString(R.string.incident_report_4, incidentText1c, incidentText2, incidentText3c, incidentText8, incidentText7c);
			}
			else if(mBullied.isBulliedAssaultCyber() && mBullied.isBulliedMybully()){
				toastyText = getString(R.string.incident_report_4, incidentText1c, incidentText2, incidentText3c, incidentText9, incidentText7c);
			}
			else if(mBullied.isBulliedAssaultMental() && !mBullied.isBulliedAssaultPhysical() && !mBullied.isBulliedMyself() && !mBullied.isBulliedMybully()) {
				toastyText = getString(R.string.incident_report_1, incidentText1, incidentText2, incidentText3, incidentText5, incidentText7);
			}
			else if (mBullied.isBulliedAssaultMental() && !mBullied.isBulliedAssaultPhysical() && mBullied.isBulliedMyself() && !mBullied.isBulliedMybully()){
				toastyText = getString(R.string.incident_report_2, incidentText1, incidentText2, incidentText3, incidentText5, incidentText8, incidentText7);
			}
			else if (mBullied.isBulliedAssaultMental() && !mBullied.isBulliedAssaultPhysical() && mBullied.isBulliedMybully()){
				toastyText = getString(R.string.incident_report_2, incidentText1, incidentText2, incidentText3, incidentText5, incidentText9, incidentText7);
			}
			else if (mBullied.isBulliedAssaultPhysical() && mBullied.isBulliedAssaultMental() && !mBullied.isBulliedMyself() && !mBullied.isBulliedMybully()){
				toastyText = getString(R.string.incident_report_2, incidentText1, incidentText2, incidentText3, incidentText4, incidentText5, incidentText7);
			}
			else if (mBullied.isBulliedAssaultPhysical() && mBullied.isBulliedAssaultMental() && mBullied.isBulliedMyself() && !mBullied.isBulliedMybully()){
				toastyText = getString(R.string.incident_report_5, incidentText1, incidentText2, incidentText3, incidentText4, incidentText5, incidentText8, incidentText7);
			}
			else if (mBullied.isBulliedAssaultPhysical() && mBullied.isBulliedAssaultMental() && mBullied.isBulliedMybully()){
				toastyText = getString(R.string.incident_report_5, incidentText1, incidentText2, incidentText3, incidentText4, incidentText5, incidentText9, incidentText7);
			}
			else if (mBullied.isBulliedAssaultPhysical() && !mBullied.isBulliedAssaultMental() && !mBullied.isBulliedMyself() && !mBullied.isBulliedMybully()){
				toastyText = getString(R.string.incident_report_2, incidentText1, incidentText2, incidentText3, incidentText4, incidentText5, incidentText7);
			}
			else if (mBullied.isBulliedAssaultPhysical() && !mBullied.isBulliedAssaultMental() && mBullied.isBulliedMyself() && !mBullied.isBulliedMybully()){
				toastyText = getString(R.string.incident_report_5, incidentText1, incidentText2, incidentText3, incidentText4, incidentText5,incidentText8, incidentText7);
			}
			else if (mBullied.isBulliedAssaultPhysical() && !mBullied.isBulliedAssaultMental() && mBullied.isBulliedMybully()){
				toastyText = getString(R.string.incident_report_5, incidentText1, incidentText2, incidentText3, incidentText4, incidentText5, incidentText9, incidentText7);
			}
			else {
				Toast.makeText(getSherlockActivity(), getString(R.string.toast_you_have_nothing_checked_to_report), Toast.LENGTH_SHORT).show();
				// Same fallback as the work report: a toast, the host activity finishing, and the
				// initial single space returned unchanged.
				getSherlockActivity().finish();
			}
		
		return toastyText;
		
	}
	
	

	
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// The delete and settings items come from this menu resource and are handled in
		// onOptionsItemSelected.
		inflater.inflate(R.menu.fragment_bullied, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
		case android.R.id.home:
			// With no declared parent the Up tap does nothing, yet the method still returns true,
			// so the event is consumed either way.
			if(NavUtils.getParentActivityName(getSherlockActivity()) !=null) {
				NavUtils.navigateUpFromSameTask(getSherlockActivity());
			}
			return true;
		case R.id.menu_item_delete_bullied:
			// The record is removed from BulliedLab before finishing. The onPause that runs while
			// the activity finishes then saves the lab without it.
			BulliedLab.get(getSherlockActivity()).deleteBullied(mBullied);
			getSherlockActivity().finish();
			return true;
		case R.id.menu_item_settings:
			startActivity(new Intent(getSherlockActivity(), SettingsActivity.class));
			return true;
			
		default:
			// Any other item falls through to the superclass so the host activity can handle it.
			return super.onOptionsItemSelected(item);
		}
		
	}


	@Override
	public void onPause() {
		super.onPause();
		// Saving on every pause persists the edits that the listeners wrote into the record,
		// whether the user leaves by Back, Up, delete or the send chooser.
		BulliedLab.get(getSherlockActivity()).saveBullied();
	}
	


}
