/*
 * Subclass of DatePickerDialog that adds no behaviour; every argument goes straight to the
 * platform constructor.
 */
package com.pelraro.zhsc.view;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * 选择日期的对话框（由util/ShowDatePickerDialog创建）
 */
public class CustomDataPickerDialog extends DatePickerDialog {

	/**
	 * @param monthOfYear 0-11
	 */
	public CustomDataPickerDialog(Context context, OnDateSetListener callBack, int year,
			int monthOfYear, int dayOfMonth) {
		// The month is zero-based as in Calendar, so January is 0, and the listener's onDateSet
		// reports months the same way.
		super(context, callBack, year, monthOfYear, dayOfMonth);
	}
}
