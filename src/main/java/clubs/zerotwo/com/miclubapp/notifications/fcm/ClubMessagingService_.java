/*
 * AndroidAnnotations subclass that carries out what the annotations on ClubMessagingService ask
 * for. It injects the ClubServiceClient singleton before the parent's onCreate runs, and it runs
 * setToken as a BackgroundExecutor task. IntentBuilder_ builds intents that target this subclass.
 */
package clubs.zerotwo.com.miclubapp.notifications.fcm;

import android.content.Context;

import clubs.zerotwo.com.miclubapp.net.ClubServiceClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ServiceIntentBuilder;

public final class ClubMessagingService_
    extends ClubMessagingService
{


    public static ClubMessagingService_.IntentBuilder_ intent(Context context) {
        return new ClubMessagingService_.IntentBuilder_(context);
    }

    private void init_() {
        service = ClubServiceClient_.getInstance_(this);
    }

    @Override
    public void onCreate() {
        // Injection has to come before super.onCreate so that service is already set when the
        // parent's setup and callbacks run.
        init_();
        super.onCreate();
    }

    @Override
    public void setToken(final String token) {
        // The task id matches the @Background id. The 0 delay starts the task as soon as the
        // executor can, and the empty serial places it in no ordered queue.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("setToken", 0L, "") {


            @Override
            public void execute() {
                try {
                    ClubMessagingService_.super.setToken(token);
                } catch (Throwable e) {
                    // Failures in the parent method are sent to the default uncaught handler, so
                    // they are not silently lost on the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class IntentBuilder_
        extends ServiceIntentBuilder<ClubMessagingService_.IntentBuilder_>
    {


        public IntentBuilder_(Context context) {
            super(context, ClubMessagingService_.class);
        }

    }

}
