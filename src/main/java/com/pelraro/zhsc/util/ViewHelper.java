/*
 * Makes a TextView's text render bold by turning on fake bold on its paint.
 */
package com.pelraro.zhsc.util;

import android.text.TextPaint;
import android.widget.TextView;

public class ViewHelper {

	public static void setTextBold(TextView tv) {
		TextPaint tp = tv.getPaint(); 		
		tp.setFakeBoldText(true);
	}
}
