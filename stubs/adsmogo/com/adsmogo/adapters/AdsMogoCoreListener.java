// Stand-in for the ad-mediation host's (AdsMogo) core listener, not its code: the results a banner or
// splash adapter hands back to the host, as the Priroren adapters call them.
package com.adsmogo.adapters;

import android.view.ViewGroup;

public interface AdsMogoCoreListener {
	void requestAdSuccess(ViewGroup view, int adapterType);

	void requestAdFail(ViewGroup view);

	void playEnd();

	void ErrorPlayEnd();
}
