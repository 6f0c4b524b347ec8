/*
 * TimerTask that posts message 16 to the AdView handler on each run, moving the switch work onto
 * the handler's thread.
 */
package com.priroren.android.sdk;

import android.os.Message;

import java.util.TimerTask;

class AdSwitchTask extends TimerTask  {

    final AdView adView;

    AdSwitchTask(AdView adView){
        this.adView = adView;
    }

    @Override
    public void run() {
        Message msg = new Message();
        msg.what = 16;
        adView.handler.sendMessage(msg);
    }

}
