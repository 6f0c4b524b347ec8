/*
 * Holds a single label string, null until set.
 */
package com.priroren.android.sdk;

class TitleHolder {

	private String label = null;
	
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
}
