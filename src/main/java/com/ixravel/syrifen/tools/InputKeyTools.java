/*
 * Static helpers that hide, toggle or detect the soft keyboard through InputMethodManager.
 */
package com.ixravel.syrifen.tools;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class InputKeyTools {
	public static void hideInput(Context context,View view){
		InputMethodManager imm =(InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);  
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
	public static void toggleInput(Context context){
		InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE); 
		// Flips the keyboard between shown and hidden.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
	public static void hideInput(Activity context){
		InputMethodManager imm = (InputMethodManager)context.getSystemService(Activity.INPUT_METHOD_SERVICE);
		// Needs a focused view in the activity, since getCurrentFocus returns null when nothing
		// has focus.
		imm.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(),		                                  
	    InputMethodManager.HIDE_NOT_ALWAYS);
	}
	public static boolean isKeyboardShown (View rootView) { 
	    int SOFT_KEY_BOARD_MIN_HEIGHT = 200; 

	    Rect r = new Rect(); 

	    rootView.getWindowVisibleDisplayFrame(r); 
	    DisplayMetrics dm = rootView.getResources().getDisplayMetrics(); 
	    /** 
	    * heightDiff is the part of the root view below the visible display
	    * frame (r.bottom), which is taken as the height of the keyboard. 
	    */ 
	    int heightDiff = rootView.getBottom() - r.bottom; 
	    // The 200 is in dp and is scaled to pixels by density: at density 3 the limit is 600 px,
	    // so a 700 px gap counts as shown and a 150 px gap does not.
	    return heightDiff > SOFT_KEY_BOARD_MIN_HEIGHT * dm.density; 
	}
}
