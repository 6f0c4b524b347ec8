/*
 * Handles a tap on the overlay's download button. It hides the button, stops flipping and sets the
 * progress bar's key and label, then looks for a download task already held for this ad. If one
 * matches, it shows the download list dialog instead of starting again. Otherwise, if external
 * storage is mounted, it starts a tracking thread for the anchor view.
 */
package com.priroren.android.sdk;

import android.os.Environment;
import android.view.View;
import android.widget.Toast;

class DownloadClickListener2 implements View.OnClickListener {

    final AdOverlayClickListener holder;

    private final View anchorView;
    
    DownloadClickListener2(AdOverlayClickListener holder, View anchorView) {
        this.holder = holder;
        this.anchorView = anchorView;
    }

    @Override
    public void onClick(View v) {
		holder.adView.downloadButton.setVisibility(View.GONE);
		// Every early return below sets flipping back to true; on the path that starts the
		// tracking thread it stays false here.
		holder.adView.flipping = false;
		holder.adView.progressBar.adKey = holder.adView.adId;
		holder.adView.progressBar.label = holder.adView.adLinkUrl;
		for (AppTask view : AdManager.getInstance().getViews()) {
			// A task matches when its adKey equals the ad id and its sourceUrl equals the ad
			// title.
			if (view.adKey.equals(holder.adView.adId)&& view.sourceUrl.equals(holder.adView.adTitle)) {
				// Both branches show the same dialog; below 99 percent a toast is shown first.
				if (view.percent >= 99) {
					DownloadListDialog dialog = new DownloadListDialog(holder.adView.context);
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();
					holder.adView.flipping = true;
					return;
				}
				Toast.makeText(holder.adView.context, "正在下载", 1000).show();
				DownloadListDialog dialog = new DownloadListDialog(holder.adView.context);
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
				holder.adView.flipping = true;
				return;
			}
		}
		// Without mounted external storage a toast is shown, and the track thread below is not
		// started.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Toast.makeText(holder.adView.context, "SD卡未找到，无法下载",
					1000).show();
			holder.adView.flipping = true;
			return;
		}
		new ViewTrackThread(this, anchorView).start();
    }


}
