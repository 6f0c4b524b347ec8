/*
 * TimerTask that posts message 11 to the AdView handler each time it fires, so the refresh work
 * runs on the handler's thread.
 */
package com.priroren.android.sdk;

import android.os.Message;

import java.util.TimerTask;

class AdRefreshTask extends TimerTask {

    final AdView adView;

    AdRefreshTask(AdView adView){
        this.adView = adView;
    }

    @Override
    public void run() {
        Message msg = new Message();
        msg.what = 11;
        adView.handler.sendMessage(msg);
    }

}
