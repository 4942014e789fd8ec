/*
 * Builds a ViewPager 160 dp high whose pages are ImageViews that Glide fills from the URL list.
 * When autoPlay is set and there are at least two URLs, a Runnable posted on the pager moves one
 * page forward every interval ms and wraps back to the first. That Runnable is posted when the
 * pager is attached to a window and removed when it is detached.
 */
package com.example.howl.ddwuyoucompany.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Banner of pictures loaded from URLs, optionally turning to the next one every few seconds.
 */
public class Advertisements {

    private final Context mContext;
    private final boolean autoPlay;
    private final int interval;

    /**
     * @param interval ms between two pages when autoPlay is set
     */
    public Advertisements(Context context, boolean autoPlay, LayoutInflater inflater, int interval) {
        this.mContext = context;
        this.autoPlay = autoPlay;
        this.interval = interval;
    }

    public View initView(final List<String> urls) {
        final ViewPager pager = new ViewPager(mContext);
        // 160 dp is converted to pixels with the screen density, for example 480 px at density 3.
        pager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (160 * mContext.getResources().getDisplayMetrics().density)));
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // The adapter reads the caller's list directly each time it needs it.
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its ImageView, as returned from instantiateItem.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(mContext);
                // CENTER_CROP fills the whole page and crops whatever overflows, so pictures of
                // other proportions leave no bars.
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(mContext).load(urls.get(position)).into(image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The key object is the ImageView itself, so it can be removed directly.
                container.removeView((View) object);
            }
        });
        // A single picture never rotates, so no Runnable is set up for it.
        if (autoPlay && urls.size() > 1) {
            final Runnable next = new Runnable() {
                @Override
                public void run() {
                    // Example with three URLs: from page 2, (2 + 1) % 3 = 0 goes back to the first
                    // page.
                    pager.setCurrentItem((pager.getCurrentItem() + 1) % urls.size());
                    // The Runnable reposts itself, so the chain keeps running until
                    // removeCallbacks on detach.
                    pager.postDelayed(this, interval);
                }
            };
            // turn pages only while the banner is on screen
            pager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // Each attach starts exactly one chain and each detach removes it, so
                    // reattaching does not speed up the paging.
                    pager.postDelayed(next, interval);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    pager.removeCallbacks(next);
                }
            });
        }
        return pager;
    }
}
