/*
 * Applies load results to the waiting ad view on the handler's thread. Message 1 clears the view,
 * 4 hides it and reports failure, and 2 builds the full layout: a 300 dp rounded container holding
 * the ad image, a bottom-right action button and a distance button, plus a close button at the top
 * right. The action button's image reflects any download task already held for the ad. Once built,
 * it starts a report thread and tells the listener the size shown. Case 2 reads adView.item and
 * adView.icon, so both must be set before the message is posted.
 */
package com.priroren.android.sdk;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

class WaitingAdViewHandler extends Handler {
	final WaitingAdView adView;

	WaitingAdViewHandler(WaitingAdView adView) {
		this.adView = adView;
	}
	
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// Only removes the children; visibility is left as it was.
		case 1:
			adView.removeAllViews();
			break;
		// Old children are removed first so a repeated message 2 does not stack a second layout.
		case 2:
			adView.removeAllViews();
			adView.setGravity(Gravity.CENTER);

			adView.container = new RelativeLayout(adView.getContext());

			// With density 2 the view is 600 px square with 50 px margins on each side.
			LinearLayout.LayoutParams adVieLayout = new LinearLayout.LayoutParams(
					(int) (300 * adView.density), (int) (300 * adView.density));
			adVieLayout.setMargins((int) (25 * adView.density), (int) (25 * adView.density),
					(int) (25 * adView.density), (int) (25 * adView.density));

			// The container is 300 dp square with 20 dp margins; the image inside it is 280 dp
			// square with 5 dp margins, pinned to the top right.
			RelativeLayout.LayoutParams containerLayout = new RelativeLayout.LayoutParams(
					(int) (300 * adView.density), (int) (300 * adView.density));
			containerLayout.setMargins((int) (20 * adView.density), (int) (20 * adView.density),
					(int) (20 * adView.density), (int) (20 * adView.density));

			RelativeLayout.LayoutParams imageViewLayout = new RelativeLayout.LayoutParams(
					(int) (280 * adView.density), (int) (280 * adView.density));
			imageViewLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			imageViewLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			imageViewLayout.setMargins((int) (5 * adView.density), (int) (5 * adView.density),
					(int) (5 * adView.density), (int) (5 * adView.density));

			// The close button is 40 dp square, pinned to the top-right corner with no margin.
			RelativeLayout.LayoutParams closeBtnLayout = new RelativeLayout.LayoutParams(
					(int) (40 * adView.density), (int) (40 * adView.density));
			closeBtnLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			closeBtnLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);

			// The action button is 100 by 30 dp at the bottom right; it is added but hidden
			// further down.
			RelativeLayout.LayoutParams centerBtnLayout = new RelativeLayout.LayoutParams(
					(int) (100 * adView.density), (int) (30 * adView.density));
			centerBtnLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			centerBtnLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			centerBtnLayout.setMargins((int) (5 * adView.density), (int) (5 * adView.density),
					(int) (5 * adView.density), (int) (5 * adView.density));

			// The distance button is 100 dp square and also pinned to the bottom right, so it sits
			// in the same corner as the action button.
			RelativeLayout.LayoutParams rightBtnLayout = new RelativeLayout.LayoutParams(
					(int) (100 * adView.density), (int) (100 * adView.density));
			rightBtnLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			rightBtnLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			rightBtnLayout.setMargins((int) (5 * adView.density), (int) (5 * adView.density),
					(int) (5 * adView.density), (int) (5 * adView.density));

			adView.setLayoutParams(adVieLayout);
			adView.container
					.setBackgroundDrawable(new RoundedCornerDrawable(adView.density));
			adView.container.setLayoutParams(containerLayout);

			adView.rightButton = new Button(adView.getContext());
			// Placeholder text that the type-1 branch replaces; for other types the button stays
			// invisible.
			adView.rightButton.setText("200米");
			adView.rightButton.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
			adView.rightButton.setTextColor(Color.WHITE);
			// The size is given in pixels, so 16 dp at density 2 is 32 px.
			adView.rightButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 16 * adView.density);
			adView.rightButton.setBackgroundDrawable(new BitmapDrawable(
					WaitingAdViewHandler.class
							.getResourceAsStream("/com/priroren/android/sdk/lbs1.png")));
			adView.rightButton.setVisibility(View.INVISIBLE);

			// Type 1 ads show their distance from the device, and a negative distance blanks the
			// text.
			if (adView.item.getAdType() == 1) {
				double meters = AdUtils.getDistanceToLocation(
						adView.context, adView.item.getLongitude(),
						adView.item.getLatitude());
				if (meters < 0) {
					adView.rightButton.setText("");
				} else {
					// The double is printed unrounded, so 153.25 shows as 153.25 followed by the
					// unit.
					adView.rightButton.setText(meters + "米");
				}
				adView.rightButton.setVisibility(View.VISIBLE);
			}

			// Taps on the distance button go to AdViewClickListener.
			adView.rightButton.setOnClickListener(new AdViewClickListener(this));

			adView.leftButton = new Button(adView.getContext());
			adView.leftButton.setBackgroundDrawable(StateDrawableFactory
					.createStateDrawable(
							adView.getContext(),
							new BitmapDrawable(
									WaitingAdViewHandler.class
											.getResourceAsStream("/com/priroren/android/sdk/dialogclose0.png")),
							new BitmapDrawable(
									WaitingAdViewHandler.class
											.getResourceAsStream("/com/priroren/android/sdk/dialogclosef.png")),
							new BitmapDrawable(
									WaitingAdViewHandler.class
											.getResourceAsStream("/com/priroren/android/sdk/dialogclosef.png")),
							new BitmapDrawable(WaitingAdViewHandler.class
									.getResourceAsStream("/com/priroren/android/sdk/dialogclosef.png"))));
			adView.leftButton.setLayoutParams(closeBtnLayout);

			// Taps on the close button go to AdViewCloseListener.
			adView.leftButton.setOnClickListener(new AdViewCloseListener(this));

			adView.imageView = new ImageView(adView.getContext());
			// icon is set by the loader thread before it posts message 2; a null icon leaves only
			// the gradient background.
			adView.imageView.setImageDrawable(adView.icon);
			ReverseBlackGradientDrawable backDrawable = new ReverseBlackGradientDrawable(
					adView.density);
			adView.imageView.setBackgroundDrawable(backDrawable);
			// Touches on the image go to AdViewTouchListener.
			adView.imageView.setOnTouchListener(new AdViewTouchListener(this));

			adView.centerButton = new Button(adView.getContext());
			adView.centerButton.setBackgroundDrawable(new BitmapDrawable(
					WaitingAdViewHandler.class
							.getResourceAsStream("/com/priroren/android/sdk/btdownload.png")));
			// The first downloader whose adKey equals the cms id and whose sourceUrl equals
			// the target URL picks the image. Below 99 percent it shows downloading; at 99 or more it
			// shows installed if finished, else install. With no match the download image stays.
			for (int i = 0; i < AdManager.getInstance().getViews().size(); i++) {
				AppTask view = (AppTask) AdManager.getInstance()
						.getViews().get(i);
				if (view.adKey.equals(adView.item.getCmsId())
						&& view.sourceUrl.equals(adView.item.getTargetUrl())) {
					if (view.percent >= 99) {
						if (view.finished) {
							adView.centerButton.setBackgroundDrawable(new BitmapDrawable(
									WaitingAdViewHandler.class
											.getResourceAsStream("/com/priroren/android/sdk/btinstalled.png")));
						} else {
							adView.centerButton.setBackgroundDrawable(new BitmapDrawable(
									WaitingAdViewHandler.class
											.getResourceAsStream("/com/priroren/android/sdk/btinstall.png")));
						}
					} else {
						adView.centerButton.setBackgroundDrawable(new BitmapDrawable(
								WaitingAdViewHandler.class
										.getResourceAsStream("/com/priroren/android/sdk/btdownloading.png")));
					}
					break;
				}
			}
			// The same params are passed to addView below, and those are the ones the container
			// applies.
			adView.centerButton.setLayoutParams(centerBtnLayout);
			adView.centerButton.setOnClickListener(new AdViewInstallListener(this));
			
			adView.container.addView(adView.imageView, imageViewLayout);
			adView.container.addView(adView.centerButton, centerBtnLayout);
			// Hidden right after it is added, so the download state chosen above shows only once
			// another call makes the button visible.
			adView.centerButton.setVisibility(View.INVISIBLE);
			adView.container.addView(adView.rightButton, rightBtnLayout);
			// Adds the container, then the close button, to the view.
			adView.addView(adView.container, containerLayout);
			adView.addView(adView.leftButton, closeBtnLayout);
			// The report thread starts before the listener hears of success.
			new AdViewReportThread(this).start();
			if (adView.adEventListener != null) {
				// Reports the 300 dp box in pixels, for example 600 by 600 at density 2.
				adView.adEventListener.onDisplayAdsuccess(
						(int) (300 * adView.density), (int) (300 * adView.density));
			}
			break;
		case 4:
			// INVISIBLE keeps the view's space in the layout, unlike GONE.
			adView.setVisibility(View.INVISIBLE);
			if (adView.adEventListener != null) {
				adView.adEventListener.onDisplayAdfail();
			}
			break;
		}
	}

}
