/*
 * Adapts the date picker's callback to an ExecutePickedTime executor, converting the month to a
 * 1-based number.
 */
package com.pelraro.zhsc.util;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class OnDateSetListenerImpl implements DatePickerDialog.OnDateSetListener {
  private ShowDatePickerDialog.ExecutePickedTime executor;

  OnDateSetListenerImpl(ShowDatePickerDialog.ExecutePickedTime executor) {
    this.executor = executor;
  }

  @Override
  public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
    // DatePicker months run from 0 to 11, so picking March gives monthOfYear 2, which is passed on
    // as 3.
    executor.execute(year, monthOfYear + 1, dayOfMonth);
  }
}
