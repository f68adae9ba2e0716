/*
 * Builds a date-picker dialog set to today's date and hands the picked date to the hosting
 * context, which is expected to implement ExecutePickedTime. The constructor checks this, logs an
 * error when the check fails, and then builds the dialog, which go shows. The dialog is kept in a
 * static field, so each new instance replaces the dialog that go shows for every instance.
 */
package com.pelraro.zhsc.util;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.Log;

import com.pelraro.zhsc.view.CustomDataPickerDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 显示选择日期的DatePickerDialog
 */
public class ShowDatePickerDialog {
    private Context        context;
    private static DatePickerDialog dialog;

    public ShowDatePickerDialog(Context context) {

        if (!(context instanceof ExecutePickedTime)) {
            try {
                throw new Exception();
            } catch (Exception e) {
                Log.e("",
                        "亲，你的Activity要实现ExecutePickedTime接口才行哟！");
                e.printStackTrace();
            }
        }

        this.context = context;
        this.initDialog();
    }

    public void go() {
        dialog.show();
    }

    private void initDialog() {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        Date date = new Date();
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);// 获取当前日期
        int month = calendar.get(Calendar.MONTH);// 0-11
        int date1 = calendar.get(Calendar.DAY_OF_MONTH);
        dialog = new CustomDataPickerDialog(context, new OnDateSetListenerImpl(
                (ExecutePickedTime) context), year, month, date1);

    }

    /**
     * Callback that the hosting context implements to receive the picked date.
     */
    public interface ExecutePickedTime {
        public void execute(int year, int month, int date1);
    }
}
