// Stand-in for the ad-mediation host's (AdsMogo) interstitial core, not its code: it counts clicks and
// receives what AdsMogoAdapter's interstitial senders report.
package com.adsmogo.interstitial;

import com.adsmogo.model.obj.Ration;

public interface AdsMogoInterstitialCore {
	void countClick(Ration ration);

	void requestResult(Ration ration, boolean succeed);

	void showSucceed(Ration ration);

	void closed(boolean closedByClick);
}
