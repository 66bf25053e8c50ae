/*
 * Debounces clicks with static state shared by every caller: it records the time and view of the
 * last accepted click and reports a repeat when the same view is clicked again too soon.
 */
package com.lormezo.customized.utils;

import android.util.Log;
import android.view.View;

/**
 * 防止点击按钮时多次触发
 * 
 */
public class ButtonUtils {

	 /** 最近一次点击的时间 */    
    private static long lastClickTime = 0;
    /** 最近一次点击的控件 */    
    private static View lastView = null;  
    
    private static long DIFF = 1000;

    public static boolean isFastDoubleClick(View v) {  
        return isFastDoubleClick( v, DIFF);
    }  

    
    
    public static boolean isFastDoubleClick(View v, long diff) {  
        long time = System.currentTimeMillis();  
        long timeD = time - lastClickTime;  
    	
        // Blocked clicks do not update the time, so the window counts from the last accepted
        // click: with diff 1000, clicks at 0, 600 and 1100 ms give false, true, false. A different
        // view, or any view after destoryView, is accepted.
        if (lastView != null && lastView == v  && lastClickTime > 0 && timeD < diff) {  
            Log.v("isFastDoubleClick", "短时间内按钮多次触发");  
            return true;  
        }  
        lastClickTime = time;  
        lastView = v; 
        
        return false;  
    }  
	
    
	public static void destoryView(){
		lastView = null;
	}
	
}
