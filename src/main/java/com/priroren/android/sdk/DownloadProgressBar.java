/*
 * ProgressBar that also carries a position, a url, a filePath and a downloading flag in public
 * fields, left at 0, null and false until other code assigns them.
 */
package com.priroren.android.sdk;

import android.content.Context;
import android.widget.ProgressBar;

public class DownloadProgressBar extends ProgressBar {
    public int position = 0;
    public String url = null;
    public String filePath = null;
    public boolean downloading = false;

    public DownloadProgressBar(Context context) {
        super(context);
    }
}
