/*
 * Keeps every incident in one in-memory list behind a lazily made process-wide instance. The list
 * is loaded once from a serialized file and saved only when saveBullied is called, so adding or
 * deleting alone changes nothing on disk. Lookups scan the list by id.
 */
package com.ellara.bullyproofassistantLite;

import android.content.Context;
import android.util.Log;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.UUID;

/**
 * The logged incidents, one lab per process. The list is read from the app's private files
 * when the lab is made, and written back whole by saveBullied.
 */
public class BulliedLab {
	private static final String TAG = "BulliedLab";
	private static final String FILENAME = "bullied.ser";

	private static BulliedLab sBulliedLab;
	private Context mAppContext;
	private ArrayList<Bullied> mBullieds;

	@SuppressWarnings("unchecked")
	private BulliedLab(Context appContext) {
		mAppContext = appContext;
		try {
			// A missing file throws FileNotFoundException, and a corrupt file or a changed class
			// throws on read; the catch below turns every one of them into an empty list.
			ObjectInputStream in = new ObjectInputStream(mAppContext.openFileInput(FILENAME));
			mBullieds = (ArrayList<Bullied>)in.readObject();
			in.close();
		} catch (Exception e) {
			// No list saved yet, or it can't be read: start with an empty one.
			mBullieds = new ArrayList<Bullied>();
		}
	}

	public static BulliedLab get(Context c) {
		if (sBulliedLab == null) {
			// The application context is kept, not the caller's, so the process-wide instance
			// holds no activity.
			sBulliedLab = new BulliedLab(c.getApplicationContext());
		}
		return sBulliedLab;
	}

	public void addBullied(Bullied b) {
		mBullieds.add(b);
	}

	public void deleteBullied(Bullied b) {
		// remove matches with equals, which Bullied doesn't override, so only the very same object
		// is removed, not another object that has the same id.
		mBullieds.remove(b);
	}

	/**
	 * Returns null when no entry has the id, which includes a null id.
	 */
	public Bullied getBullied(UUID id) {
		for (Bullied b : mBullieds) {
			if (b.getId().equals(id))
				return b;
		}
		return null;
	}

	/**
	 * Rewrites the whole file on every call; a failure is only logged, so the caller is not told
	 * the list wasn't saved.
	 */
	public void saveBullied() {
		try {
			ObjectOutputStream out = new ObjectOutputStream(
					mAppContext.openFileOutput(FILENAME, Context.MODE_PRIVATE));
			out.writeObject(mBullieds);
			out.close();
		} catch (Exception e) {
			Log.e(TAG, "Error saving incidents: ", e);
		}
	}
}
