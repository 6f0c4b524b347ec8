/*
 * Orders AdRatio items by how far the owner's getRatioCount value for each lies from a fixed
 * target.
 */
package com.priroren.android.sdk;

import java.util.Comparator;

class DistanceComparator implements Comparator {
	final AdSelector owner;
	private final int target;

	DistanceComparator(AdSelector adSelector, int target) {
		this.owner = adSelector;
		this.target = target;
	}

	/**
	 * With target 3, counts 1 and 4 give distances 2 and 1, so item2 sorts before item1; equal
	 * distances compare as 0.
	 */
	public int compareItems(AdRatio item1, AdRatio item2) {
		int count1 = Math.abs(owner.getRatioCount(item1) - this.target);
		int count2 = Math.abs(owner.getRatioCount(item2) - this.target);
		return Integer.valueOf(count1).compareTo(Integer.valueOf(count2));
	}

	@Override
	public int compare(Object obj1, Object obj2) {
		return compareItems((AdRatio)obj1, (AdRatio)obj2);
	}
}
