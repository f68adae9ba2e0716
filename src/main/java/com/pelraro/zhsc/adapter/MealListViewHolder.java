/*
 * Holds the image and text views of one meal row for reuse when the row is recycled.
 */
package com.pelraro.zhsc.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class MealListViewHolder {

    public ImageView img, imgTop, imgRecommen;
    public TextView title, textML, textBL, textBR, distance, praise, comment;

}
