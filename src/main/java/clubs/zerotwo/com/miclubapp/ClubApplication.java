package clubs.zerotwo.com.miclubapp;

import android.app.Application;

import androidx.work.Configuration;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The app's Application: owns the one ClubContext that the screens and the server client reach
 * through getContext(), and starts the image loader before any screen displays an image. It gives
 * WorkManager its configuration (the local reminders' background task), which then starts on its
 * first use: the library's own starter is not in this build's merged manifest.
 */
public class ClubApplication extends Application implements Configuration.Provider {

    private ClubContext mContext;
    private final clubs.zerotwo.com.miclubapp.wrappers.access.ClubAccessContext mAccessContext = new clubs.zerotwo.com.miclubapp.wrappers.access.ClubAccessContext();

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = new ClubContext(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public ClubContext getContext() {
        return mContext;
    }

    /** The access the access screens register (its dates and guests). */
    public clubs.zerotwo.com.miclubapp.wrappers.access.ClubAccessContext getAccessContext() {
        return mAccessContext;
    }

    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}
