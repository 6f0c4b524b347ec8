// Stand-in for the ad-mediation host's (AdsMogo) interface of this name, not its code: what the Priroren
// adapters read from the host (its Activity, its config center) and where a banner goes.
package com.adsmogo.interstitial;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigCenter;

import java.lang.ref.WeakReference;

public interface AdsMogoConfigInterface {
	WeakReference<Activity> getActivityReference();

	AdsMogoConfigCenter getAdsMogoConfigCenter();

	void addMogoView(ViewGroup view, RelativeLayout.LayoutParams lp);
}
