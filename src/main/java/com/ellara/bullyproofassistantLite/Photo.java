/*
 * Wraps a bare filename, not a path; callers resolve it against the app's files directory, as
 * PhotoProvider does with getFileStreamPath.
 */
package com.ellara.bullyproofassistantLite;

import java.io.Serializable;

/**
 * A picture of an incident: the bare name of a JPEG in the app's private files.
 * Serializable, so it is saved with its entry.
 */
public class Photo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String mFilename;

	public Photo(String filename) {
		mFilename = filename;
	}

	public String getFilename() {
		return mFilename;
	}
}
