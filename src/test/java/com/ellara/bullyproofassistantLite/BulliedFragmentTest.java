/*
 * Drives the incident screen end to end under Robolectric: each test clears the process-wide lab,
 * launches BulliedActivity, acts on its views, dialogs and menu, and checks the screen, the lab or
 * the intents it starts. Saving is checked by pausing the activity, clearing the lab and reading
 * it again, so those assertions come from the file rather than from memory. Helpers find views,
 * open a picker dialog by its tag, press dialog buttons and pull the report out of the chooser.
 * Report tests register a receiver for ACTION_SEND so that the screen has somewhere to send.
 */
package com.ellara.bullyproofassistantLite;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.CheckBoxPreference;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TimePicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.nio.file.Files;
import javax.imageio.ImageIO;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class BulliedFragmentTest {
	private ActivityController<BulliedActivity> mController;
	private BulliedActivity mActivity;

	/** The lab is kept per process, and Robolectric keeps the process from one test to the next. */
	@Before
	public void freshLab() throws Exception {
		// Reflection sets the private static instance to null so that the next get rebuilds it
		// from the saved file; tests also call this mid-test to force a reload.
		java.lang.reflect.Field lab = BulliedLab.class.getDeclaredField("sBulliedLab");
		lab.setAccessible(true);
		lab.set(null, null);
	}

	private void launch(UUID id) {
		Intent i = new Intent();
		if (id != null)
			i.putExtra(BulliedFragment.EXTRA_BULLIED_ID, id);
		// setup runs create, start, resume and the visible step, so the fragment is attached
		// before any view is looked up.
		mController = Robolectric.buildActivity(BulliedActivity.class, i).setup();
		mActivity = mController.get();
	}

	@SuppressWarnings("unchecked")
	private <T extends View> T view(int id) {
		return (T)mActivity.findViewById(id);
	}

	/**
	 * Depth-first search, root included, for the first view of the type, or null if there is none;
	 * it reaches the picker inside an AlertDialog whose view was built in code.
	 */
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
		// Showing a dialog fragment is a posted transaction; idling the main looper commits it, so
		// findFragmentByTag can see it under the screen's "date" or "time" tag.
		shadowOf(Looper.getMainLooper()).idle();
		return (AlertDialog)((DialogFragment)mActivity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
	}

	private static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idling runs whatever the click posted, such as the dialog's result reaching the screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String text(int id) {
		return ((Button)view(id)).getText().toString();
	}

	@Test
	public void launcherOpensANewIncidentOnToday() {
		// The entry's date must fall between clock readings taken before and after the launch,
		// because it is set when the entry is made.
		long before = new Date().getTime();
		launch(null);
		Date now = BulliedLab.get(app()).getBullied(idOfScreen()).getDate();
		assertTrue(now.getTime() >= before && now.getTime() <= new Date().getTime());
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
		// Pausing is where the screen is expected to save; clearing the lab next makes the
		// relaunch read from the file.
		mController.pause();

		freshLab();
		launch(id);
		assertEquals("Pushed in the hall", ((EditText)view(R.id.bullied_title)).getText().toString());
		assertEquals("Sam", ((EditText)view(R.id.bully_name)).getText().toString());
		assertTrue(((CheckBox)view(R.id.bullied_assault_physical)).isChecked());
		assertTrue(((CheckBox)view(R.id.bullied_myself)).isChecked());
		// An unticked box must come back unticked, which shows the flags aren't all saved as set.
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
		DatePicker picker = find(dialog.getWindow().getDecorView(), DatePicker.class);
		// The picker opens on the entry's day: a GregorianCalendar rebuilt from its fields formats
		// to the same text as the date button.
		assertEquals(text(R.id.bullied_date), DateFormat.format("EEEE, MMM dd, yyyy",
				new GregorianCalendar(picker.getYear(), picker.getMonth(), picker.getDayOfMonth())).toString());
		picker.updateDate(2020, 0, 15);
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		// 15 January 2020 was a Wednesday, so the date label follows the picked day while the time
		// label stays as it was.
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
		// 14:05 in the 12-hour "hh:mm a" format shows as 02:05 PM.
		assertEquals("02:05 PM", text(R.id.bullied_time));
		assertEquals(date, text(R.id.bullied_date));
	}

	@Test
	public void cancelledPickerChangesNothing() {
		launch(null);
		Date before = BulliedLab.get(mActivity).getBullied(idOfScreen()).getDate();
		AlertDialog dialog = clickForDialog(R.id.bullied_date, "date");
		find(dialog.getWindow().getDecorView(), DatePicker.class).updateDate(2020, 0, 15);
		// Cancel sends no result, so the stored Date stays equal to the one read before the dialog
		// opened.
		press(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(before, BulliedLab.get(mActivity).getBullied(idOfScreen()).getDate());
	}

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	private static String jpegInFiles() throws Exception {
		// Writes a real 40x30 JPEG into the app's files directory so that decoding and the
		// provider have a file to read; the fixed name means every call overwrites the same file.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", app().getFileStreamPath("incident.jpg"));
		return "incident.jpg";
	}

	private void launchWithPhoto() throws Exception {
		Bullied bullied = new Bullied();
		bullied.setPhoto(new Photo(jpegInFiles()));
		BulliedLab.get(app()).addBullied(bullied);
		launch(bullied.getId());
	}

	private ImageView photoView() {
		return view(R.id.bullied_imageView);
	}

	@Test
	public void takenPhotoIsShownAndKept() throws Exception {
		// With the camera feature on, the photo button is enabled and its click starts the camera
		// screen.
		shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		launch(null);
		view(R.id.bullied_imageButton).performClick();
		Intent camera = shadowOf(mActivity).getNextStartedActivity();
		assertEquals(BulliedCameraActivity.class.getName(), camera.getComponent().getClassName());

		// Granted before the camera activity is built, so its onResume opens the camera instead of
		// asking for the permission.
		shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
		Activity cameraActivity = Robolectric.buildActivity(BulliedCameraActivity.class, camera).setup().get();
		cameraActivity.findViewById(R.id.bullied_camera_takePictureButton).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(cameraActivity).getResultCode());
		String taken = shadowOf(cameraActivity).getResultIntent().getStringExtra(BulliedCameraActivity.EXTRA_PHOTO_FILENAME);
		// The camera callback wrote a real file under the returned bare name, which
		// getFileStreamPath resolves.
		assertTrue(app().getFileStreamPath(taken).isFile());

		// Robolectric's camera hands over no bytes, so the screen gets a real JPEG of the app's files.
		shadowOf(mActivity).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra(BulliedCameraActivity.EXTRA_PHOTO_FILENAME, jpegInFiles()));
		assertNotNull(photoView().getDrawable());
		assertFalse(mActivity.isFinishing());

		// image/jpg is registered so that a report carrying a photo finds a receiver.
		appSends("image/jpg");
		tick(R.id.bullied_assault_mental);
		Intent report = sendReport();
		assertEquals("image/jpg", report.getType());
		// The read grant lets the receiving app open the provider's Uri; reading it through the
		// content resolver must give the same bytes as the file itself.
		assertTrue((report.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		try (InputStream sent = app().getContentResolver().openInputStream((Uri)report.getParcelableExtra(Intent.EXTRA_STREAM))) {
			assertArrayEquals(Files.readAllBytes(app().getFileStreamPath("incident.jpg").toPath()), sent.readAllBytes());
		}
		UUID id = idOfScreen();
		// After the pause and a reload, the photo's filename must still be in the saved list.
		mController.pause();
		freshLab();
		assertEquals("incident.jpg", BulliedLab.get(app()).getBullied(id).getPhoto().getFilename());
	}

	@Test
	public void withoutACameraThePhotoButtonIsDisabled() {
		shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, false);
		// Both the back and the front camera features are off, so the device reports no camera at
		// all.
		shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, false);
		launch(null);
		assertFalse(view(R.id.bullied_imageButton).isEnabled());
	}

	@Test
	public void tappingThePhotoShowsItWholeAndWithoutOneDoesNothing() throws Exception {
		launch(null);
		photoView().performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// With no photo, the tap must not show an image dialog.
		assertNull(mActivity.getSupportFragmentManager().findFragmentByTag(BulliedFragment.DIALOG_IMAGE));

		// A second launch in the same test opens a stored entry that has a photo, and mActivity
		// now points to that new screen.
		launchWithPhoto();
		photoView().performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ImageFragment image = (ImageFragment)mActivity.getSupportFragmentManager().findFragmentByTag(BulliedFragment.DIALOG_IMAGE);
		assertNotNull(find(image.getView(), ImageView.class).getDrawable());
	}

	@Test
	public void photoIsReleasedOnStopAndShownAgainOnStart() throws Exception {
		launchWithPhoto();
		assertNotNull(photoView().getDrawable());
		// Stopping is expected to recycle and clear the shown picture, and restarting to load it
		// again.
		mController.pause().stop();
		assertNull(photoView().getDrawable());
		mController.restart();
		assertNotNull(photoView().getDrawable());
	}

	private void tick(int... ids) {
		for (int id : ids)
			((CheckBox)view(id)).setChecked(true);
	}

	private static void appSends(String type) {
		// An empty ResolveInfo for an ACTION_SEND of this type is enough for the package manager
		// to report a receiver.
		shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType(type), new ResolveInfo());
	}

	private void launchToReport() {
		launch(null);
		((EditText)view(R.id.bullied_title)).setText("Shoved at lunch");
		((EditText)view(R.id.bully_name)).setText("Sam");
	}

	private Intent sendReport() {
		view(R.id.incident_reportButton).performClick();
		// The report is wrapped in a chooser, and the send intent itself is the chooser's
		// EXTRA_INTENT.
		Intent chooser = shadowOf(mActivity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	private String reportText() {
		return sendReport().getStringExtra(Intent.EXTRA_TEXT);
	}

	@Test
	public void reportGoesToAChooserInWorkWording() {
		appSends("text/plain");
		launchToReport();
		tick(R.id.bullied_assault_mental);
		Intent report = sendReport();
		String text = report.getStringExtra(Intent.EXTRA_TEXT);
		// Each piece must appear somewhere in the text: the name, the title, the date and time as
		// the buttons show them, and the work-wording line that the default settings give.
		for (String part : new String[] { "Sam", "Shoved at lunch", text(R.id.bullied_date), text(R.id.bullied_time),
				mActivity.getString(R.string.incident_report_text5e, "Sam") })
			assertTrue(part, text.contains(part));
		assertEquals(mActivity.getString(R.string.incident_report_subject), report.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("text/plain", report.getType());
	}

	@Test
	public void studentSettingFromTheMenuGivesSchoolWording() {
		appSends("text/plain");
		launchToReport();
		tick(R.id.bullied_assault_mental);
		shadowOf(mActivity).clickMenuItem(R.id.menu_item_settings);
		Intent settings = shadowOf(mActivity).getNextStartedActivity();
		SettingsActivity settingsActivity = Robolectric.buildActivity(SettingsActivity.class, settings).setup().get();
		((CheckBoxPreference)settingsActivity.findPreference("fulltimeStudent")).setChecked(true);
		// The preference is ticked without going back to the screen, and the next report is
		// expected to use the school line.
		assertTrue(reportText().contains(mActivity.getString(R.string.incident_report_text5, "Sam")));
	}

	@Test
	public void reportWordingFollowsTheCheckBoxes() {
		appSends("text/plain");
		launchToReport();
		tick(R.id.bullied_assault_mental, R.id.bullied_assault_cyber, R.id.bullied_myself, R.id.bullied_mybully);
		String text = reportText();
		// With mental, cyber, myself and mybully all ticked, the text must hold the text3c and
		// text9 lines and not the text3 or text8 lines.
		assertTrue(text.contains(mActivity.getString(R.string.incident_report_text3c, "Sam")));
		assertFalse(text.contains(mActivity.getString(R.string.incident_report_text3)));
		assertTrue(text.contains(mActivity.getString(R.string.incident_report_text9)));
		assertFalse(text.contains(mActivity.getString(R.string.incident_report_text8)));

		// Ticking resolved must switch the subject and add the text6 line.
		tick(R.id.bullied_resolved);
		Intent report = sendReport();
		assertEquals(mActivity.getString(R.string.incident_report_subject_resolved), report.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(report.getStringExtra(Intent.EXTRA_TEXT).contains(mActivity.getString(R.string.incident_report_text6, "Sam")));
	}

	@Test
	public void reportThatCannotBeSentClosesTheScreen() {
		launchToReport();
		tick(R.id.bullied_assault_physical);
		// With no receiver for text/plain, the screen must show a toast and finish.
		view(R.id.incident_reportButton).performClick();
		assertTrue(ShadowToast.showedToast(mActivity.getString(R.string.toast_you_dont_have_software_to_send_report)));
		assertTrue(mActivity.isFinishing());

		appSends("text/plain");
		launchToReport();
		// With a receiver but no box ticked, the screen also toasts and finishes, and no chooser
		// is started.
		view(R.id.incident_reportButton).performClick();
		assertTrue(ShadowToast.showedToast(mActivity.getString(R.string.toast_you_have_nothing_checked_to_report)));
		assertTrue(mActivity.isFinishing());
		assertNull(shadowOf(mActivity).getNextStartedActivity());
	}

	@Test
	public void deleteFromTheMenuRemovesTheIncidentForGood() throws Exception {
		// A second entry in the lab shows that deleting removes only the entry on screen.
		Bullied other = new Bullied();
		BulliedLab.get(app()).addBullied(other);
		launch(null);
		UUID id = idOfScreen();
		RoboMenu menu = new RoboMenu(mActivity);
		// onCreatePanelMenu fills the RoboMenu, so the delete item's title can be checked.
		mActivity.onCreatePanelMenu(android.view.Window.FEATURE_OPTIONS_PANEL, menu);
		assertEquals(mActivity.getString(R.string.delete_bullied), menu.findItem(R.id.menu_item_delete_bullied).getTitle());
		shadowOf(mActivity).clickMenuItem(R.id.menu_item_delete_bullied);
		assertTrue(mActivity.isFinishing());
		// Pausing saves the list after the delete; the reload then shows the deleted id gone and
		// the other entry still there.
		mController.pause();
		freshLab();
		assertNull(BulliedLab.get(app()).getBullied(id));
		assertNotNull(BulliedLab.get(app()).getBullied(other.getId()));
	}

	@Test
	public void homeIsConsumedAndTheScreenStays() {
		launch(null);
		// clickMenuItem returns whether the item was handled; home must be handled without
		// finishing the screen.
		assertTrue(shadowOf(mActivity).clickMenuItem(android.R.id.home));
		assertFalse(mActivity.isFinishing());
	}
}
