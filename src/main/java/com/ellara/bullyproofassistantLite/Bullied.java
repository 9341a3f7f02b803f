/*
 * Holds one incident as plain fields: a random id and a date set when the object is made, a title,
 * the bully's name, a resolved flag, five yes/no flags and an optional Photo. Every getter and
 * setter passes values straight through with no checks, so nulls are stored as given. The class is
 * Serializable, so the lab can write its whole list, photos included, with Java serialization and
 * read it back.
 */
package com.ellara.bullyproofassistantLite;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

/**
 * One logged bullying incident. The lab keeps these in a list and writes them out whole.
 */
public class Bullied implements Serializable {
	/**
	 * Fixed at 1 so a saved list still reads after compatible changes; a different value makes old
	 * files fail to read, and the lab then starts with an empty list.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The key that getBullied matches on; there is no setter, so it never changes after
	 * construction.
	 */
	private UUID mId;
	private String mTitle;
	private String mBullyName;
	private Date mDate;
	private boolean mResolved;
	private boolean mBulliedAssaultMental;
	private boolean mBulliedAssaultPhysical;
	private boolean mBulliedAssaultCyber;
	private boolean mBulliedMyself;
	private boolean mBulliedMybully;
	/**
	 * Null until a picture is set; Photo must stay Serializable, or writing the list throws and
	 * the lab only logs the error.
	 */
	private Photo mPhoto;

	/**
	 * Each new entry gets a fresh random id and starts at the moment it is made, which the
	 * launcher test checks against the clock.
	 */
	public Bullied() {
		mId = UUID.randomUUID();
		mDate = new Date();
	}

	public UUID getId() {
		return mId;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public String getBullyName() {
		return mBullyName;
	}

	public void setBullyName(String bullyName) {
		mBullyName = bullyName;
	}

	public Date getDate() {
		return mDate;
	}

	public void setDate(Date date) {
		mDate = date;
	}

	public boolean isResolved() {
		return mResolved;
	}

	public void setResolved(boolean resolved) {
		mResolved = resolved;
	}

	public boolean isBulliedAssaultMental() {
		return mBulliedAssaultMental;
	}

	public void setBulliedAssaultMental(boolean bulliedAssaultMental) {
		mBulliedAssaultMental = bulliedAssaultMental;
	}

	public boolean isBulliedAssaultPhysical() {
		return mBulliedAssaultPhysical;
	}

	public void setBulliedAssaultPhysical(boolean bulliedAssaultPhysical) {
		mBulliedAssaultPhysical = bulliedAssaultPhysical;
	}

	public boolean isBulliedAssaultCyber() {
		return mBulliedAssaultCyber;
	}

	public void setBulliedAssaultCyber(boolean bulliedAssaultCyber) {
		mBulliedAssaultCyber = bulliedAssaultCyber;
	}

	public boolean isBulliedMyself() {
		return mBulliedMyself;
	}

	public void setBulliedMyself(boolean bulliedMyself) {
		mBulliedMyself = bulliedMyself;
	}

	public boolean isBulliedMybully() {
		return mBulliedMybully;
	}

	public void setBulliedMybully(boolean bulliedMybully) {
		mBulliedMybully = bulliedMybully;
	}

	public Photo getPhoto() {
		return mPhoto;
	}

	public void setPhoto(Photo photo) {
		mPhoto = photo;
	}
}
