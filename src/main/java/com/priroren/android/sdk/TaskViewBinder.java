/*
 * Used by the task list's SimpleAdapter. A true result tells the adapter the view is already
 * bound; false lets the adapter apply its own binding for text and other values.
 */
package com.priroren.android.sdk;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

/**
 * Binds the row's icon Drawable to its ImageView; everything else keeps SimpleAdapter's binding.
 */
class TaskViewBinder implements SimpleAdapter.ViewBinder {
	final ManagerTasksActivity activity;

	TaskViewBinder(ManagerTasksActivity activity) {
		this.activity = activity;
	}

	public boolean setViewValue(View view, Object data, String textRepresentation) {
		// Only an ImageView given a Drawable is handled here, because SimpleAdapter's own
		// ImageView binding does not accept a Drawable.
		if (view instanceof ImageView && data instanceof Drawable) {
			((ImageView) view).setImageDrawable((Drawable) data);
			return true;
		}
		return false;
	}
}
