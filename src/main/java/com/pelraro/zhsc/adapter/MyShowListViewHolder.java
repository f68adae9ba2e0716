/*
 * Caches the portrait and text views of one selectable post row for reuse.
 */
package com.pelraro.zhsc.adapter;

import android.widget.TextView;

import com.pelraro.zhsc.view.CircleImageView;

final class MyShowListViewHolder {

    public CircleImageView portraiturl;
    public TextView username, content, updatetime, comment, praise, PicNum;

}
