// Stand-in for the ad-mediation host's (AdsMogo) splash core, not its code: it counts clicks.
package com.adsmogo.splash;

import com.adsmogo.model.obj.Ration;

public interface AdsMogoSplashCore {
	void countClick(Ration ration);
}
