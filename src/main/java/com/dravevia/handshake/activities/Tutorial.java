package com.dravevia.handshake.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dravevia.handshake.R;
import com.viewpagerindicator.CirclePageIndicator;

/**
 * First-run tutorial shown by tutstart: three pages in a pager with a circle indicator. "Skip"
 * (or "Done" on the last page) opens LoginActivity and closes the host activity.
 */
public class Tutorial extends Fragment {

    private static final String[] TITLES = {
            "Your card, always with you",
            "Share in a tap",
            "Keep every card"
    };
    private static final String[] TEXTS = {
            "Make a casual card from a template, or a professional card with its own QR code.",
            "Send your card to any phone number, and scan the QR code or paper card of others.",
            "Cards you receive go to your card bank. See who viewed your cards, and meet with others."
    };

    ViewPager pager;
    Button skip;

    public Tutorial() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.tutorial, container, false);

        pager = (ViewPager) rootView.findViewById(R.id.tut_pager);
        CirclePageIndicator indicator = (CirclePageIndicator) rootView.findViewById(R.id.tut_indicator);
        skip = (Button) rootView.findViewById(R.id.tut_skip);

        pager.setAdapter(new TutorialPagerAdapter());
        indicator.setViewPager(pager);
        // The indicator is the pager's listener and passes page changes on to this one.
        indicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                skip.setText(position == TITLES.length - 1 ? "Done" : "Skip");
            }
        });

        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
                getActivity().finish();
            }
        });
        return rootView;
    }

    private class TutorialPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = LayoutInflater.from(container.getContext()).inflate(R.layout.tutorial_page, container, false);
            ((TextView) page.findViewById(R.id.tut_title)).setText(TITLES[position]);
            ((TextView) page.findViewById(R.id.tut_text)).setText(TEXTS[position]);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
