/*
 * Stand-in for the outside TouchImageView library (com.ortiz.touch), which no registry serves.
 * It is a plain ImageView that shows the image it is given; it does not zoom or pan.
 */
package com.ortiz.touch;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TouchImageView extends ImageView {

	/**
	 * Only this constructor exists; the library also offers TouchImageView(Context).
	 */
	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
