/*
 * Shows news items as swipeable full pages. init takes the shared news list from NewModuleContext
 * and the starting index from the intent, and setupNewsInfo attaches a pager adapter and jumps to
 * that index. CustomPagerAdapter builds each page on demand from the item at its position, showing
 * image, title, date and an HTML body; tapping the image opens it in GalleryPagerActivity. The
 * current index is saved to and restored from the instance state.
 */
package clubs.zerotwo.com.miclubapp.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.fontedViews.TextViewSFUIDisplayThin;
import clubs.zerotwo.com.miclubapp.view.ClubSimpleImageLoadingListener;
import clubs.zerotwo.com.miclubapp.wrappers.ClubNews;
import clubs.zerotwo.com.miclubapp.wrappers.news.NewModuleContext;

import com.dingo.activities.GalleryPagerActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_club_news_detail)
public class ClubNewsDetailActivity extends ClubesActivity {


    /**
     * Intent extra, and also saved-state key, for the position of the first news item to show.
     */
    public static final String NEW_DETAIL_PARAM_INDEX = "NEW_DETAIL_PARAM_INDEX";
    int indexNews;
    ArrayList<ClubNews> newsList;
    NewModuleContext newsModuleContext;
    @ViewById
    ViewPager viewPager;
    CustomPagerAdapter pagerAdapter;


    @AfterViews
    public void init() {
        setupClubInfo(true,null);
        newsModuleContext = NewModuleContext.getInstance();
        if (newsModuleContext != null) {
            // The raw cast relies on getNewsList returning an ArrayList. If the context is null,
            // newsList stays null and no adapter is attached.
            newsList = (ArrayList) newsModuleContext.getNewsList();
        }
        // A missing extra gives index 0, the first item.
        indexNews = getIntent().getIntExtra(NEW_DETAIL_PARAM_INDEX, 0);
        if (newsList != null) {
            // The adapter is created only when the list exists, which is what lets getCount read
            // newsList without a null check.
            setupNewsInfo();
        }
    }

    @UiThread
    public void setupNewsInfo() {
        pagerAdapter = new CustomPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        // false jumps straight to the page without a scroll animation.
        viewPager.setCurrentItem(indexNews, false);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The starting index is stored under the same key the intent uses.
        outState.putInt(NEW_DETAIL_PARAM_INDEX, indexNews);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        indexNews = savedInstanceState.getInt(NEW_DETAIL_PARAM_INDEX);
    }

    public class CustomPagerAdapter extends PagerAdapter {

        private Context visualContext;

        public CustomPagerAdapter(Context visualContext) {
            this.visualContext = visualContext;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // No page is built when there is no list or it is empty. With an empty list getCount
            // is 0, so this acts as a guard.
            if(newsList == null){
                return null;
            }
            if(newsList.size() == 0){
                return null;
            }
            LayoutInflater inflater = LayoutInflater.from(visualContext);

            ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.item_news_detail, container, false);
            LinearLayout parentLayout =  (LinearLayout)layout.findViewById(R.id.parentLayout);
            setColor(parentLayout);
            ViewGroup viewNew = (ViewGroup)layout.findViewById(R.id.imageView2);
            TextViewSFUIDisplayThin textView = (TextViewSFUIDisplayThin) layout.findViewById(R.id.title1);
            TextViewSFUIDisplayThin textView2 = (TextViewSFUIDisplayThin) layout.findViewById(R.id.title2);
            WebView webView = (WebView) layout.findViewById(R.id.body);
            ImageView imageView = (ImageView) layout.findViewById(R.id.image);
            ProgressBar progressBar = (ProgressBar) layout.findViewById(R.id.progress);
            // The value dpFromPx gives for the screen width is used as both minimum width and
            // minimum height, so the image area is at least square at that size.
            int imageSizeDp = dpFromPx(getWidthScreenPx());
            imageView.setMinimumWidth(imageSizeDp);
            imageView.setMinimumHeight(imageSizeDp);
            final ClubNews mNews = newsList.get(position);
            if (mNews == null)
                return null;
            if (!TextUtils.isEmpty(mNews.picture1)) {
                // options is inherited from the parent activity. The loading listener is given
                // this page's progress bar.
                ImageLoader.getInstance().displayImage(mNews.picture1, imageView, options, new ClubSimpleImageLoadingListener(progressBar));
                // The listener sits on the container around the image and opens the gallery with
                // just this one picture, an empty caption and index 0.
                viewNew.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String [] imageUrls={mNews.picture1};
                        String [] textUrls={""};
                        Intent intentDetail = new Intent(ClubNewsDetailActivity.this, GalleryPagerActivity.class);
                        intentDetail.putExtra("IMAGES_PARAMETER", imageUrls);
                        intentDetail.putExtra("TEXTS_PARAMETER", textUrls);
                        intentDetail.putExtra("INDEX_PARAMETER",0);
                        intentDetail.putExtra("TITLE_PARAMETER", getString(R.string.title_activity_club_news_detail));
                        startActivity(intentDetail);
                    }
                });
            } else {
                // No picture: show the placeholder and hide the progress bar, since nothing will
                // load.
                imageView.setImageResource(R.drawable.thumbail_empty);
                progressBar.setVisibility(View.GONE);
            }
            // Title and date are set only when non-empty; otherwise the layout's own text remains.
            if (!TextUtils.isEmpty(mNews.title)) {
                textView.setText(mNews.title);
            }

            if (!TextUtils.isEmpty(mNews.date)) {
                textView2.setText(mNews.date);
            }
            if (!TextUtils.isEmpty(mNews.body)) {
                // The body is treated as HTML with JavaScript enabled and is loaded as data rather
                // than fetched from a URL.
                webView.getSettings().setJavaScriptEnabled(true);
                webView.loadDataWithBaseURL("", mNews.body, "text/html", "UTF-8", "");
            }


            // The inflated layout is both added to the container and returned as the page key,
            // which isViewFromObject and destroyItem rely on.
            container.addView(layout);
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object view) {
            container.removeView((View) view);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity check, because the key object from instantiateItem is the page view itself.
            return view == object;
        }

        @Override
        public int getCount() {
            return newsList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Every page reports the same title, whatever its position.
            return visualContext.getString(R.string.title_section1);
        }
    }

}
