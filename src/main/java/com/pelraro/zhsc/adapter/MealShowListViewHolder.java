/*
 * Caches the portrait and text views of one post row so recycled rows skip findViewById.
 */
package com.pelraro.zhsc.adapter;

import android.widget.TextView;

import com.pelraro.zhsc.view.CircleImageView;

final class MealShowListViewHolder {

    public CircleImageView portraiturl;
    public TextView username, content, updatetime, comment, praise, PicNum;

}
