/*
 * A value object with value-based equality, so two separately built specs count as the same entry.
 */
package com.priroren.android.sdk;

/**
 * A banner size and its size bucket id. Equal by value, since AdSelector keeps a static list
 * checked with contains.
 */
class AdSpec {
	int width;
	int height;
	int id;

	AdSpec(int width, int height, int id) {
		this.width = width;
		this.height = height;
		this.id = id;
	}

	AdSpec(int width, int height) {
		this(width, height, 0);
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof AdSpec)) {
			return false;
		}
		AdSpec spec = (AdSpec) obj;
		return width == spec.width && height == spec.height && id == spec.id;
	}

	@Override
	public int hashCode() {
		// Uses the same three fields that equals compares, so equal specs hash alike; 320x50 with
		// id 0 gives (320*31+50)*31 = 309070.
		return (width * 31 + height) * 31 + id;
	}
}
