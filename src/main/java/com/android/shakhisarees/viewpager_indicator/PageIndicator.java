/*
 * One method, setViewPager, binds an indicator view to the pager it follows.
 */
package com.android.shakhisarees.viewpager_indicator;

import android.support.v4.view.ViewPager;

/**
 * A view that shows which page of a ViewPager is selected.
 */
public interface PageIndicator {

	void setViewPager(ViewPager view);
}
