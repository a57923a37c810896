package com.dorrarex.components.urlfilter;

import android.content.Context;

import java.io.File;
import java.util.Vector;

import unnamed.ObjectFiles;

public final class ExclusionList {
	private static ExclusionList sInstance = null;
	private Context mContext;
	private Vector mExclusions;

	private ExclusionList(Context context) {
		mContext = context;
		loadExclusions();
	}

	/**
	 * The first caller's context is kept for the life of the process; contexts passed on later
	 * calls are ignored.
	 */
	public static synchronized ExclusionList getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new ExclusionList(context);
		}
		return sInstance;
	}

	/**
	 * Stops at the first matching exclusion; an empty list matches nothing.
	 */
	public final synchronized boolean isExcluded(String s) {
		int i = mExclusions.size();
		for (int j = 0; j < i; j++) {
			if (((ExclusionList$Exclusion) mExclusions.elementAt(j)).matches(s))
				return true;
		}
		return false;
	}

	private synchronized void loadExclusions() {
		mExclusions = (Vector) ObjectFiles
				.loadObject(getExclusionFile());
		// When loading yields null, an empty list is used, so nothing is excluded.
		if (mExclusions == null)
			mExclusions = new Vector();
	}

	private File getExclusionFile() {
		File file = mContext.getDir("", Context.MODE_PRIVATE);
		return new File(file, "wfexcl.dat");
	}
}
