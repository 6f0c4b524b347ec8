/*
 * Picks an ad item id for a requested size. addItem files each AdSpec under an AdRatio in a static
 * map, skipping duplicates. findBestItemId computes the request's integer scale and orders all
 * AdRatio values with a DistanceComparator built from it. It takes the list of the first ratio
 * that has items, sorts it with an AreaComparator for the request and returns the first spec's id.
 */
package com.priroren.android.sdk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdSelector {

	/**
	 * Static, so every AdSelector instance files into and searches the same raw-typed map from
	 * AdRatio to a List of AdSpec.
	 */
	private static Map listsByType = new HashMap();

	public void addItem(final AdRatio ratio, final AdSpec spec) {
		List list = (List) listsByType.get(ratio);
		if (list == null) {
			list = new ArrayList();
			listsByType.put(ratio, list);
		}

		if (!list.contains(spec)) {
			list.add(spec);
		}
	}

	public int findBestItemId(final AdSpec spec) {
		AdRatio[] ratios = AdRatio.values();
		final int ratio = getScale(spec);

		Arrays.sort(ratios, new DistanceComparator(this, ratio));
		// The nearest ratio that has items registered.
		List list = null;
		// Takes the first ratio, in DistanceComparator order, that has a list registered.
		for (int i = 0; list == null && i < ratios.length; i++) {
			list = (List) listsByType.get(ratios[i]);
		}
		Collections.sort(list, new AreaComparator(this, spec));

		return ((AdSpec) list.get(0)).id;

	}

	public int getScale(final AdSpec spec) {
		int ret = 0;
		// Zero on either side throws, which also rules out division by zero below.
		if (spec.height == 0 || spec.width == 0) {
			throw new RuntimeException("getScale input error!");
		} else {
			if (spec.width > spec.height) {
				// Integer division of the longer side by the shorter truncates. 600x100 and
				// 100x600 both give 6, 650x100 also gives 6, and 150x100 gives 1.
				ret = spec.width / spec.height;
			} else if (spec.width < spec.height) {
				ret = spec.height / spec.width;
			} else {
				ret = spec.height / spec.width;
			}
		}
		return ret;
	}

	public int getRatioCount(final AdRatio ratio) {
		int ret = 0;

		// Only these two ratios have counts; any other value, including null, returns 0.
		if (AdRatio.SIX_TO_ONE.equals(ratio)) {
			ret = 6;
		}
		if (AdRatio.TWELVE_TO_ONE.equals(ratio)) {
			ret = 12;
		}

		return ret;
	}

}
