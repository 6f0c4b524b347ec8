/*
 * Message 1 shows the dialog only while it exists and its showStatus flag is true; other codes are
 * ignored.
 */
package com.priroren.android.sdk;

import android.os.Handler;
import android.os.Message;

class HeadAdHandler2 extends Handler {
	final HeadAdDialog dialog;
	HeadAdHandler2(HeadAdDialog dialog) {
		this.dialog = dialog;
	}
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1://显示 
			if(dialog!=null&&dialog.showStatus)
			dialog.show();
			break;
		}
	}
}
