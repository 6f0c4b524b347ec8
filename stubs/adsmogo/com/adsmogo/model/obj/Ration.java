// Stand-in for the ad-mediation host's (AdsMogo) Ration, not its code: one network's slot, whose key
// the Priroren adapters pass to the SDK as the pid.
package com.adsmogo.model.obj;

public class Ration {
	public String key;

	public Ration(String key) {
		this.key = key;
	}
}
