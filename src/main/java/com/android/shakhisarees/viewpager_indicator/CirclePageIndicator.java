/*
 * Draws one circle for each item the bound pager's adapter counts. setViewPager registers the view
 * as a page listener and reads the current page, and each onPageSelected stores the new index and
 * redraws.
 */
package com.android.shakhisarees.viewpager_indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * One circle a page, centred in a row; the current page's circle is filled, the others are
 * outlined.
 */
public class CirclePageIndicator extends View implements PageIndicator, ViewPager.OnPageChangeListener {

	private final Paint paintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint paintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager viewPager;
	private int currentPage;

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		paintFill.setColor(Color.DKGRAY);
		paintStroke.setColor(Color.DKGRAY);
		paintStroke.setStyle(Paint.Style.STROKE);
		paintStroke.setStrokeWidth(2);
	}

	@Override
	public void setViewPager(ViewPager view) {
		viewPager = view;
		viewPager.addOnPageChangeListener(this);
		currentPage = viewPager.getCurrentItem();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Draws nothing until a pager with an adapter is bound, so layout may run first.
		if (viewPager == null || viewPager.getAdapter() == null) {
			return;
		}
		int count = viewPager.getAdapter().getCount();
		float radius = getHeight() / 4f;
		// The radius is a quarter of the height and centres are 6r apart, so the row spans
		// (3n-2)·2r. For height 20, width 100 and 3 pages: r=5, the span is 70 and the centres
		// fall at 20, 50 and 80.
		float left = (getWidth() - (count * 3 - 2) * radius * 2) / 2 + radius;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * radius * 6, getHeight() / 2f, radius, i == currentPage ? paintFill : paintStroke);
		}
	}

	@Override
	public void onPageSelected(int position) {
		currentPage = position;
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
