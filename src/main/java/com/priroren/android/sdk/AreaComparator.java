/*
 * Orders AdSpec sizes for sorting by how close each one lies to a fixed center size.
 */
package com.priroren.android.sdk;

import java.util.Comparator;

class AreaComparator implements Comparator {
	final AdSelector owner;
	private final AdSpec center;

	AreaComparator(AdSelector adSelector, AdSpec spec) {
		this.owner = adSelector;
		this.center = spec;
	}

	/**
	 * Closeness is the absolute product of the width and height differences, e.g. with center
	 * 300x250 a 320x50 spec scores |20×-200|=4000 while 300x100 scores 0, so any spec matching one
	 * side exactly ranks first.
	 */
	public int compareByArea(AdSpec spec1, AdSpec spec2) {
		int area1 = Math.abs((spec1.width - this.center.width)
				* (spec1.height - this.center.height));
		int area2 = Math.abs((spec2.width - this.center.width)
				* (spec2.height - this.center.height));
		return Integer.valueOf(area1).compareTo(Integer.valueOf(area2));
	}

	@Override
	public int compare(Object spec1, Object spec2) {
		return compareByArea((AdSpec)spec1, (AdSpec)spec2);
	}
}
