/*
 * Lets an EditText act on taps on its compound drawables. onTouchEvent compares where a finger
 * lifts with the edge area of each drawable, and hands that side to the listener set through
 * setDrawableClickListener.
 */
package com.lanritix.vijaysales;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.lanritix.vijaysales.DrawableClickListener.DrawablePosition;

/** An EditText that reports a tap on one of its compound drawables to its DrawableClickListener. */
public class CustomEditText extends EditText {
	private DrawableClickListener clickListener;

	public CustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDrawableClickListener(DrawableClickListener listener) {
		this.clickListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the lifting of a finger is checked, and only once a listener is set. Every other
		// event goes to the normal EditText handling.
		if (event.getAction() == MotionEvent.ACTION_UP && clickListener != null) {
			Drawable[] d = getCompoundDrawables(); // left, top, right, bottom
			int x = (int) event.getX(), y = (int) event.getY();
			// Right is tested first, so a tap where the right and top areas overlap reports RIGHT.
			// With width 300, right padding 10 and a drawable 40 pixels wide, any x from 250 up
			// counts.
			if (d[2] != null && x >= getWidth() - getPaddingRight() - d[2].getBounds().width()) {
				clickListener.onClick(DrawablePosition.RIGHT);
				return true;
			} else if (d[0] != null && x <= getPaddingLeft() + d[0].getBounds().width()) {
				clickListener.onClick(DrawablePosition.LEFT);
				return true;
			} else if (d[1] != null && y <= getPaddingTop() + d[1].getBounds().height()) {
				clickListener.onClick(DrawablePosition.TOP);
				return true;
			} else if (d[3] != null && y >= getHeight() - getPaddingBottom() - d[3].getBounds().height()) {
				clickListener.onClick(DrawablePosition.BOTTOM);
				return true;
			}
		}
		return super.onTouchEvent(event);
	}
}
