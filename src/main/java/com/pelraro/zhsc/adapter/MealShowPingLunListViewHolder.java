/*
 * Caches a comment row's portrait, name, text and time views for reuse.
 */
package com.pelraro.zhsc.adapter;

import android.widget.TextView;

import com.pelraro.zhsc.view.CircleImageView;

final class MealShowPingLunListViewHolder {

    public CircleImageView portraiturl;
    public TextView username, content, updatetime;

}
