/*
 * Periodic WorkManager job, scheduled by LocalNotificationManager.doBackgroundTask, that starts a
 * server sync of local notifications through the shared ClubServiceClient instance.
 */
package clubs.zerotwo.com.miclubapp.localnotifications;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient_;

public class LocalNotificationWorker extends Worker {

    ClubServiceClient service;


    public LocalNotificationWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);

    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        try {
            service = ClubServiceClient_.getInstance_(getApplicationContext());
            if(service != null) {
                // getLocalNotifications only queues the fetch on BackgroundExecutor and returns.
                // Success therefore means the sync was started, not that it finished, and a later
                // fetch error never becomes a failure result.
                LocalNotificationManager.getInstance().getLocalNotifications(this.service, getApplicationContext(), false);
                Log.d("CLUBES_BACKGROUND","BACKGROUND success");

                return ListenableWorker.Result.success();
            }
        } catch (Exception e) {
            Log.d("CLUBES_BACKGROUND","BACKGROUND error fail");
            return ListenableWorker.Result.failure();
        }
        return ListenableWorker.Result.failure();
    }
    



  }
