/*
 * A subclass that sets the inherited service field to ClubServiceClient_.getInstance_(this) during
 * onCreate. Its intent builder targets this subclass, so a service started through intent(context)
 * always gets that field filled.
 */
package clubs.zerotwo.com.miclubapp.localnotifications;

import android.content.Context;

import clubs.zerotwo.com.miclubapp.net.ClubServiceClient_;

import org.androidannotations.api.builder.ServiceIntentBuilder;

public final class LocalNotificationService_
    extends LocalNotificationService
{


    public static LocalNotificationService_.IntentBuilder_ intent(Context context) {
        return new LocalNotificationService_.IntentBuilder_(context);
    }

    private void init_() {
        service = ClubServiceClient_.getInstance_(this);
    }

    @Override
    public void onCreate() {
        // Runs before super.onCreate, so the field is already set when the inherited onCreate
        // executes.
        init_();
        super.onCreate();
    }

    public static class IntentBuilder_
        extends ServiceIntentBuilder<LocalNotificationService_.IntentBuilder_>
    {


        public IntentBuilder_(Context context) {
            super(context, LocalNotificationService_.class);
        }

    }

}
