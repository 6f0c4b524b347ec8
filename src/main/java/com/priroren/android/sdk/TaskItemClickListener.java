/*
 * Takes the tapped row's HashMap from the adapter and asks the activity's PackageManager for a
 * launch intent for its packagename value. If there is one, it starts that intent; a package with
 * no launch intent is ignored.
 */
package com.priroren.android.sdk;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

/**
 * A tap on a running app switches to it.
 */
class TaskItemClickListener implements AdapterView.OnItemClickListener {
	final ManagerTasksActivity activity;

	TaskItemClickListener(ManagerTasksActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows must be HashMaps holding a String under packagename, otherwise the casts fail.
		HashMap map = (HashMap) parent.getItemAtPosition(position);
		Intent intent = activity.packageManager.getLaunchIntentForPackage((String) map.get("packagename"));
		if (intent != null)
			activity.startActivity(intent);
	}
}
