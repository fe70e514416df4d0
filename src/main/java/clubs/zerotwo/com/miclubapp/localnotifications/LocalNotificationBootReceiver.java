/*
 * Receives two kinds of broadcast: the system boot broadcast, which rebuilds every stored reminder
 * alarm, and the alarm broadcasts registered by LocalNotificationManager, which carry the id of a
 * stored notification to post. Both paths use the ClubContext of the running ClubApplication, and
 * any exception is only logged.
 */
package clubs.zerotwo.com.miclubapp.localnotifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import clubs.zerotwo.com.miclubapp.ClubApplication;
import clubs.zerotwo.com.miclubapp.ClubContext;
import clubs.zerotwo.com.miclubapp.wrappers.localnotifications.ClubLocalNotification;

import java.util.Objects;

public class LocalNotificationBootReceiver extends BroadcastReceiver {
    ClubContext mContext;
    ClubApplication mApplication;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            mApplication = ((ClubApplication) context.getApplicationContext());
            if (mApplication != null) {
                mContext = mApplication.getContext();
            }
            if (intent != null){
                // AlarmManager registrations do not survive a reboot, so they are rebuilt from the
                // stored notifications on the background executor.
                if (Objects.equals(intent.getAction(), "android.intent.action.BOOT_COMPLETED")) {
                    LocalNotificationManager.getInstance().rebootNotificationsFromDB(context, true);
                }
            }
            // Alarm intents carry id_db and id_alarm, but the boot intent carries neither, so it
            // skips the lookup below.
            String id_db = intent.getStringExtra("id_db");
            int id_alarm = intent.getIntExtra("id_alarm",1);
            if(!TextUtils.isEmpty(id_db)){
                ClubLocalNotification clubLocalNotification = mContext.findNotificationBDById(id_db);
                Log.i("CLUBES","notification");
                if(clubLocalNotification != null) {
                    // id_alarm is the stored alarm's id and becomes the notification id, so
                    // separate alarms post separate notifications. The badge is fixed at 1.
                    LocalNotificationManager.getInstance().sendNotification(
                            context.getApplicationContext(),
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
            Log.d("CLUB","error start broadcast "+e.toString());
        }

    }
}
