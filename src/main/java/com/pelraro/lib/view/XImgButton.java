/*
 * Builds a compound button by inflating a layout with an image view and a text view into this
 * LinearLayout. The constructor reads text, colour, size and image from the XML attributes,
 * recycles the attribute array, and applies the values to the child views, mostly through the
 * public setters. Callers can use those setters later to change the image or text.
 */
package com.pelraro.lib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelraro.lib.R;

public class XImgButton extends LinearLayout {

    private ImageView mButtonImage;
    private TextView mButtonText;

    private String text;
    private int textColor;
    private float textSize;

    public XImgButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this view as the root attaches the layout's children to it, so both
        // findViewById lookups must come after this call.
        LayoutInflater.from(context).inflate(R.layout.x_img_button, this);
        mButtonImage = (ImageView) findViewById(R.id.x_img_btn_img);
        mButtonText = (TextView) findViewById(R.id.x_img_btn_text);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.XImgButton);
        text = typedArray.getString(R.styleable.XImgButton_text);
        textColor = typedArray.getColor(R.styleable.XImgButton_textColor, Color.BLACK);
        // getDimension returns pixels already scaled from the XML unit, so the size is applied
        // later as COMPLEX_UNIT_PX; when the attribute is unset, the size is 0.
        textSize = typedArray.getDimension(R.styleable.XImgButton_textSize, 0);

        // A missing imgSrc yields 0, which is still passed to setImageResource.
        int img = typedArray.getResourceId(R.styleable.XImgButton_imgSrc, 0);

        // All attribute values are read before recycling, since the array must not be used
        // afterwards.
        typedArray.recycle();

        setImageResource(img);
        mButtonImage.setPadding(0, 0, 0, 0);
        setText(text);
        setTextColor(textColor);
        mButtonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        mButtonText.setPadding(0, 0, 0, 0);
        // Lets the container itself take clicks and focus, so click listeners go on the button as
        // a whole.
        setClickable(true);
        setFocusable(true);
    }

    public void setImageResource(int resId) {
        mButtonImage.setImageResource(resId);
    }

    public void setText(final int resId) {
        mButtonText.setText(resId);
    }

    public void setText(final CharSequence buttonText) {
        mButtonText.setText(buttonText);
    }

    public void setTextColor(int color) {
        mButtonText.setTextColor(color);
    }

}
