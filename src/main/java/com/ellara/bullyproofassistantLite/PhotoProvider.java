/*
 * Serves files from the app's private files directory by Uri: the last path segment is taken as
 * the filename and resolved with getFileStreamPath. openFile opens that file read-only, query
 * gives its name and size in one row for the receiving app, and getType always answers image/jpeg.
 * The write methods do nothing.
 */
package com.ellara.bullyproofassistantLite;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Lends a photo in the app's private files, read-only, to the app a report is sent with.
 * Not exported: only a Uri granted with the report can be read.
 */
public class PhotoProvider extends ContentProvider {
	public static final Uri CONTENT_URI = Uri.parse("content://com.ellara.bullyproofassistantLite.photos");

	public static Uri getUri(Photo photo) {
		// The filename becomes the last path segment, which getFile reads back to find the file.
		return Uri.withAppendedPath(CONTENT_URI, photo.getFilename());
	}

	private File getFile(Uri uri) {
		return getContext().getFileStreamPath(uri.getLastPathSegment());
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		// The mode asked for is ignored and the file is always opened read-only; a missing file
		// throws FileNotFoundException.
		return ParcelFileDescriptor.open(getFile(uri), ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// Projection and selection are ignored; these two OpenableColumns are what receivers read
		// for a display name and a size, and a missing file reports length 0.
		File file = getFile(uri);
		MatrixCursor cursor = new MatrixCursor(new String[] { OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE });
		cursor.addRow(new Object[] { file.getName(), file.length() });
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}
}
