/*
 * Abstract Fragment base that holds a ViewPager, its ViewPagerAdapter and a PageIndicator as
 * package-visible fields for subclasses.
 */
package com.dravevia.handshake.activities;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.viewpagerindicator.PageIndicator;

import java.util.Random;

public abstract class BaseSampleActivity extends Fragment {

    private static final Random RANDOM = new Random();

    ViewPagerAdapter mAdapter;
    ViewPager mPager;
    PageIndicator mIndicator;

}
