/*
 * Foreground service that posts one stored local notification per start command. On creation it
 * enters the foreground. Each start then reads the notification and alarm ids from the intent,
 * looks the notification up in ClubContext and passes it to
 * LocalNotificationManager.sendNotification, as the alarm path of LocalNotificationBootReceiver
 * does, before stopping itself.
 */
package clubs.zerotwo.com.miclubapp.localnotifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import clubs.zerotwo.com.miclubapp.ClubApplication;
import clubs.zerotwo.com.miclubapp.ClubContext;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.localnotifications.ClubLocalNotification;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EService;

@EService
public class LocalNotificationService extends Service {
    ClubContext mContext;
    ClubApplication mApplication;
    @Bean
    ClubServiceClient service;
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not offered; the service works through start commands only.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // From API 26 a foreground notification needs a channel, so one is made first; older
        // versions accept a bare Notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startMyOwnForeground();
        } else {
            startForeground(1, new Notification());
        }
    }

    private void startMyOwnForeground() {
        String NOTIFICATION_CHANNEL_ID = "clubs.zerotwo.com";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = "My Background Service";
            // IMPORTANCE_NONE keeps this channel silent and out of sight; its id differs from
            // sendNotification's channel, so their settings stay apart.
            NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_NONE);
            chan.setLightColor(Color.GREEN);
            chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(chan);

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
            Notification notification = notificationBuilder.setOngoing(true)
                    .setContentTitle("App is running in background")
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setCategory(Notification.CATEGORY_SERVICE)
                    .build();
            // Going foreground in onCreate happens before any onStartCommand runs.
            startForeground(2, notification);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        try {
            mApplication = ((ClubApplication) getApplicationContext());
            mContext = mApplication.getContext();
            String id_db = intent.getStringExtra("id_db");
            // id_alarm defaults to 1 and becomes the posted notification's id, so distinct alarm
            // ids give distinct notifications.
            int id_alarm = intent.getIntExtra("id_alarm",1);
            if(!TextUtils.isEmpty(id_db)){
                ClubLocalNotification clubLocalNotification = mContext.findNotificationBDById(id_db);
                Log.i("CLUBES","notification");
                if(clubLocalNotification != null) {
                    // The badge is fixed at 1, and the submodule, section, icon and link values
                    // are empty, so the tap intent carries only the stored module and detail ids.
                    LocalNotificationManager.getInstance().sendNotification(
                            getApplicationContext(),
                            clubLocalNotification.message,
                            clubLocalNotification.title,
                            clubLocalNotification.idModule,
                            "",
                            "",
                            "",
                            clubLocalNotification.idDetail,
                            1,
                            "",
                            "",
                            id_alarm);
                }
            }

        } catch (Exception e) {
            Log.d("CLUB","error en servicio"+e.toString());
        }

        // The notification is shown, so the service stops and leaves the foreground.
        stopSelf(startId);
        // stopSelf(startId) stops the service only when no newer start has arrived; the return
        // value is the base Service default.
        return super.onStartCommand(intent, flags, startId);
    }
    }
