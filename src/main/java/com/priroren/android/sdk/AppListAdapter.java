/*
 * Supplies one row per app to the activity's list: an icon, a title above a one-line summary, and
 * a download button. The row count is read once from apps.size() when the adapter is built, so a
 * later change in that list's size is not seen until a new adapter is made. Icons come from
 * tempApps by position, with a rounded placeholder where none is loaded yet. Each size is a dp
 * value turned into pixels by multiplying by screenDensity, adding 0.5 and truncating.
 */
package com.priroren.android.sdk;

import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class AppListAdapter extends BaseAdapter {

	/**
	 * Fixed at construction from apps.size().
	 */
	int count;
	final ApplistActivity activity;

	AppListAdapter(ApplistActivity activity) {
		super();
		this.activity = activity;
		count = activity.apps.size();
	}

	@Override
	public int getCount() {
		return (count);
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the app record.
		return (position);
	}

	@Override
	public long getItemId(int position) {
		return (position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout container = null;
		LinearLayout textContainer = null;
		ImageView img = null, battonimg = null;
		TextView txt = null, summarytxt = null;

		// convertView is not reused, so each call builds a new row.
		container = new LinearLayout(activity);
		container.setOrientation(LinearLayout.HORIZONTAL);
		container.setBackgroundDrawable(new LightGradientDrawable(0));
		container.setGravity(Gravity.LEFT);
		// This call replaces the LEFT gravity set on the line above with CENTER_VERTICAL.
		container.setGravity(Gravity.CENTER_VERTICAL);
		container.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.FILL_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		// With screenDensity 1.5, 20 dp becomes (int) 30.5 = 30 px and 10 dp becomes (int) 15.5 =
		// 15 px.
		container.setPadding((int) (20 * activity.screenDensity + 0.5f),
				(int) (10 * activity.screenDensity + 0.5f), (int) (20 * activity.screenDensity + 0.5f),
				(int) (10 * activity.screenDensity + 0.5f));

		textContainer = new LinearLayout(activity);
		textContainer.setOrientation(LinearLayout.VERTICAL);
		textContainer.setGravity(Gravity.CENTER_HORIZONTAL);
		textContainer.setBackgroundColor(0xffffff);
		textContainer.setPadding((int) (10 * activity.screenDensity +0.5f), 0, (int) (3 * activity.screenDensity + 0.5f), 0);

		img = new ImageView(activity);
		// The size check lets a row render before tempApps has an entry for its position.
		if (activity.tempApps.size() > position && activity.tempApps.get(position) != null) {
			img.setBackgroundDrawable(activity.tempApps.get(position));	
		} else {
			// The placeholder is a 100 by 100 rounded bitmap from AdView.createRoundedBitmap.
			img.setBackgroundDrawable(new BitmapDrawable(AdView.createRoundedBitmap(100, 100, 9)));
		}
		
		battonimg = new ImageView(activity);
		battonimg.setBackgroundDrawable(activity.downloadIcon);
		// Each button gets its own listener holding this row's position.
		battonimg.setOnClickListener(new ListItemButtonListener(this, position));

		txt = new TextView(activity);
		// The main text comes from getTitle, and the summary from getSummary.
		txt.setText(activity.apps.get(position).getTitle());
		txt.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(int) (15 * activity.screenDensity + 0.5f));
		txt.setGravity(Gravity.LEFT);
		txt.setPadding(0, 0, 0, (int) (10 * activity.screenDensity + 0.5f));
		txt.setTextColor(0xff606366);

		summarytxt = new TextView(activity);
		summarytxt.setText(activity.apps.get(position).getSummary());
		summarytxt.setSingleLine();
		summarytxt.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(int) (14 * activity.screenDensity + 0.5f));
		summarytxt.setGravity(Gravity.LEFT);
		summarytxt.setTextColor(0xffacacac);

		// These later calls replace the 20 and 10 dp padding set above, leaving 12 dp at the sides
		// and 3 dp at top and bottom.
		container.setPadding((int) (12 * activity.screenDensity + 0.5f), (int) (3 * activity.screenDensity + 0.5f),
				(int) (12 * activity.screenDensity + 0.5f), (int) (3 * activity.screenDensity + 0.5f));
		// The 3 dp bottom padding replaces the 10 dp set earlier.
		txt.setPadding(0, 0, 0, (int) (3 * activity.screenDensity + 0.5f));
		txt.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(int) (15 * activity.screenDensity + 0.5f));
		// The icon is 45 dp square and the button 40 dp square.
		img.setLayoutParams(new AbsListView.LayoutParams((int) (45 * activity.screenDensity + 0.5f),
				(int) (45 * activity.screenDensity + 0.5f)));
		battonimg.setLayoutParams(new AbsListView.LayoutParams((int) (40 * activity.screenDensity + 0.5f),
				(int) (40 * activity.screenDensity + 0.5f)));
		// Weight 1 lets the text column take the width left between the icon and the button.
		textContainer.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		textContainer.addView(txt);
		textContainer.addView(summarytxt);
		container.addView(img);
		container.addView(textContainer);
		container.addView(battonimg);

		container.setTag(container);
		return (container);
	}
}
