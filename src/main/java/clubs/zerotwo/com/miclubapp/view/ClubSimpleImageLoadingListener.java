/*
 * Links a progress bar's visibility to the image loader's callbacks. Every callback goes through
 * setProgressVisible, so the start of a load shows the bar and each of the three end states hides
 * it.
 */
package clubs.zerotwo.com.miclubapp.view;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Image loading listener that shows the given progress bar while the image loads and hides it
 * when the load ends, whether it succeeded, failed or was cancelled. A null bar is ignored.
 */
public class ClubSimpleImageLoadingListener extends SimpleImageLoadingListener {

    private final ProgressBar mProgressBar;

    /**
     * The bar may be null; every later visibility change then does nothing.
     */
    public ClubSimpleImageLoadingListener(ProgressBar progressBar) {
        mProgressBar = progressBar;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        setProgressVisible(true);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        setProgressVisible(false);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        setProgressVisible(false);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        setProgressVisible(false);
    }

    private void setProgressVisible(boolean visible) {
        if (mProgressBar != null) {
            // GONE rather than INVISIBLE, so a finished bar also gives up its space in the layout.
            mProgressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
