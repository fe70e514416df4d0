/*
 * Stand-in for the maker's photo pager (com.dingo.activities), a library no registry serves:
 * written from its callers, which start it with the photos' addresses ("IMAGES_PARAMETER", String[]),
 * their captions at the same positions ("TEXTS_PARAMETER", String[]), the photo to open first
 * ("INDEX_PARAMETER", int) and, some of them, a title ("TITLE_PARAMETER"). It shows the photos full
 * screen one page each, with the caption under the photo, opened at that photo.
 */
package com.dingo.activities;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.ImageLoader;

public class GalleryPagerActivity extends Activity {

    private static final String IMAGES = "IMAGES_PARAMETER";
    private static final String TEXTS = "TEXTS_PARAMETER";
    private static final String INDEX = "INDEX_PARAMETER";
    private static final String TITLE = "TITLE_PARAMETER";

    private String[] images;
    private String[] texts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        images = getIntent().getStringArrayExtra(IMAGES);
        texts = getIntent().getStringArrayExtra(TEXTS);
        if (images == null) {
            images = new String[0];
        }
        String title = getIntent().getStringExtra(TITLE);
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }

        ViewPager pager = new ViewPager(this);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PhotosAdapter());
        // An index out of the photos opens the nearest one.
        int index = getIntent().getIntExtra(INDEX, 0);
        pager.setCurrentItem(Math.max(0, Math.min(index, images.length - 1)), false);
        setContentView(pager);
    }

    /** One page per photo: the photo and, when there is one, its caption. */
    private class PhotosAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LinearLayout page = new LinearLayout(GalleryPagerActivity.this);
            page.setOrientation(LinearLayout.VERTICAL);
            page.setGravity(Gravity.CENTER);

            ImageView photo = new ImageView(GalleryPagerActivity.this);
            photo.setScaleType(ImageView.ScaleType.FIT_CENTER);
            photo.setAdjustViewBounds(true);
            page.addView(photo, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            if (!TextUtils.isEmpty(images[position]) && ImageLoader.getInstance().isInited()) {
                ImageLoader.getInstance().displayImage(images[position], photo);
            }

            TextView caption = new TextView(GalleryPagerActivity.this);
            caption.setTextColor(Color.WHITE);
            caption.setGravity(Gravity.CENTER);
            int padding = Math.round(12 * getResources().getDisplayMetrics().density);
            caption.setPadding(padding, padding, padding, padding);
            String text = texts != null && position < texts.length ? texts[position] : null;
            caption.setText(text);
            caption.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            page.addView(caption, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object page) {
            container.removeView((View) page);
        }

        @Override
        public boolean isViewFromObject(View view, Object page) {
            return view == page;
        }
    }
}
