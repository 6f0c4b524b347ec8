/*
 * Builds a StateListDrawable, which uses the first entry, in the order added, whose states all
 * match the view's state.
 */
package com.priroren.android.sdk;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public class StateDrawableFactory {

	/**
	 * Pressed wins over focus, and an enabled view gets defaultDrawable unless pressed or focused.
	 * A focused disabled view gets enableDrawable, and a disabled view in a focused window gets
	 * disableDrawable. The empty set catches the rest with defaultDrawable.
	 */
	public static StateListDrawable createStateDrawable(Context context,
			Drawable defaultDrawable, 
        	Drawable pressedDrawable, 
        	Drawable enableDrawable, 
        	Drawable disableDrawable) {
		StateListDrawable stateListDrawable = new StateListDrawable();
		
		stateListDrawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, 
        		pressedDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused}, 
        		enableDrawable);
        stateListDrawable.addState(new int[] { android.R.attr.state_enabled },
        		defaultDrawable);
        stateListDrawable.addState(new int[] { android.R.attr.state_focused },
        		enableDrawable);
        stateListDrawable.addState(new int[] { android.R.attr.state_window_focused },
        		disableDrawable);
        stateListDrawable.addState(new int[] { },
            defaultDrawable);
		 
		return stateListDrawable;
	}	
}
