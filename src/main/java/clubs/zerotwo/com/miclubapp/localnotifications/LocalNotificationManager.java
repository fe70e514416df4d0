/*
 * Keeps the club's local reminders in step with the server and with the system alarm service
 * through one lazily created shared instance. A fetch started by getLocalNotifications or the
 * periodic LocalNotificationWorker hands notifications and response flags to merge. merge wipes
 * stored and registered alarms, writes the notifications, expands each one into timed alarm rows
 * for the next MAX_DAYS_ALARMS days, registers a batch with AlarmManager and drops today's alarms
 * for answered notifications. Each alarm fires LocalNotificationBootReceiver, which calls
 * sendNotification. State lives in ClubContext storage and in one SharedPreferences counter that
 * numbers alarms.
 */
package clubs.zerotwo.com.miclubapp.localnotifications;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import clubs.zerotwo.com.miclubapp.ClubApplication;
import clubs.zerotwo.com.miclubapp.ClubContext;
import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubMainNavigationActivity;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.utils.Utils;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;
import clubs.zerotwo.com.miclubapp.wrappers.general.ConfigContext;
import clubs.zerotwo.com.miclubapp.wrappers.localnotifications.ClubFlagLocalNotification;
import clubs.zerotwo.com.miclubapp.wrappers.localnotifications.ClubLocalAlarm;
import clubs.zerotwo.com.miclubapp.wrappers.localnotifications.ClubLocalDay;
import clubs.zerotwo.com.miclubapp.wrappers.localnotifications.ClubLocalNotification;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.androidannotations.api.BackgroundExecutor;

/**
 * LocalNotificationManager is the manager of the module for handle all the logic,
 * is also a singleton.
 * <p/>
 */
public class LocalNotificationManager {

    /**
     * Passed to getAlarmsCount in setupAlarmInManager to bound how many stored alarms one setup
     * pass hands to AlarmManager.
     */
    public static final int MAX_ALARMS_CREATE = 200;
    public static final int MAX_ALARMS_SHOW = 10;
    /**
     * Tag added to the periodic work request in doBackgroundTask; cancelling goes by the unique
     * work name instead.
     */
    private static final String TAG_SYNC_DATA = "TAG_SYNC_DATA";
    private static final String PREFERENCE_LAST_NOTIF_ID = "PREFERENCE_LAST_NOTIF_ID"; // id for create system notification
    private static LocalNotificationManager instance;
    public static final int MAX_DAYS_ALARMS = 5; // range in day to create alarms
    private static final String SYNC_LOCAL_NOTIFICATIONS_WORK = "SYNC_LOCAL_NOTIFICATIONS_WORK"; // tag for background work
    // protected constructor
    protected LocalNotificationManager() {
    }

    /**
     * get the instance of the LocalNotificationManager
     *
     * @return the instance of the manager
     */
    public static LocalNotificationManager getInstance() {
        if (instance == null)
            instance = new LocalNotificationManager();
        return instance;
    }

    /**
     * Cancels every registered alarm and deletes its row, then deletes the stored notifications,
     * so a later boot has nothing to rebuild.
     */
    public void removeAllAlarmsAndNotifications(Context context) {
        if(context == null){
            return;
        }
        ClubApplication application = ((ClubApplication)context.getApplicationContext());
        ClubContext clubContext = application.getContext();
        cleanAlarmsFromDBAndManager(context);
        clubContext.deleteNotifications();
    }
    /*
    * EXECUTE PIPELINE OF MANAGER
    * */
    public void merge(Context context, List<ClubLocalNotification> clubLocalNotifications, List<ClubFlagLocalNotification> clubFlagLocalNotifications) {
        // Runs on the calling thread and rebuilds synchronously (usePool false), so step 5 finds
        // the rows step 4 just wrote. Step 3 comes after step 1 so restarted ids are reused only
        // once the alarms that held them are cancelled.
        if (context == null) {
            return;
        }
        ClubApplication application = ((ClubApplication) context.getApplicationContext());
        ClubContext clubContext = application.getContext();

        // 1 clean all alarms from db and manager
        cleanAlarmsFromDBAndManager(context);
        // 2 safe notification on db
        clubContext.writeLocalNotifications(clubLocalNotifications);
        // 3 reStart id of notification
        reStartIdAlarmNot(context);
        // 4 build into memory list of alarms in the memory and setup in the manager
        rebootNotificationsFromDB(context, false);
        /// 5 remove alarms flagged
        computeFlags(context, clubFlagLocalNotifications);


    }
    /**
     * clean all alarm from notifications and manager (remove also local data)
     *
     * @param context
     */
    private void cleanAlarmsFromDBAndManager(Context context) {
        if(context == null){
            return;
        }
        ClubApplication application = ((ClubApplication) context.getApplicationContext());
        ClubContext clubContext = application.getContext();
        List<ClubLocalAlarm> clubLocalAlarms = clubContext.getAlarms();
        // Re-reads getAlarms after each pass and stops only when it returns null or an empty list,
        // so every alarm the store reports is cancelled and deleted, however many passes that
        // takes.
        while (clubLocalAlarms != null && clubLocalAlarms.size() > 0) {
            removeAlarmFromManager(context,clubLocalAlarms);
            for (ClubLocalAlarm alarm : clubLocalAlarms) {
                clubContext.removeAlarmFromDB(alarm);
            }
            clubLocalAlarms = clubContext.getAlarms();
        }
    }

    /*
     * Create  alarms on memory and setup in the Manager
     * */
    public void rebootNotificationsFromDB(final Context context, boolean usePool) {
        // Notifications are read on the calling thread; when none are stored it returns at once
        // and leaves existing alarms untouched.
        if (context == null) {
            return;
        }
        ClubApplication application = ((ClubApplication) context.getApplicationContext());
        final ClubContext clubContext = application.getContext();

        final List<ClubLocalNotification> notifications = clubContext.getNotifications();
        if (notifications == null || notifications.size() == 0) return;

        if (usePool) {
            // With usePool, as on boot, any queued or running task under the same id is cancelled
            // with interruption before a new one is queued, so overlapping calls end in a single
            // rebuild.
            BackgroundExecutor.cancelAll("rebootNotificationsManager",true);
            BackgroundExecutor.execute(new BackgroundExecutor.Task("rebootNotificationsManager", 0, "") {
                @Override
                public void execute() {
            createAndSetupAlarms(notifications,context);
                }
            });
        } else {
            createAndSetupAlarms(notifications,context);
        }
    }

    /**
     * Rebuilds everything from the given list: old rows and registrations go first, then rows for
     * each notification, then one registration pass over the stored rows.
     */
    private void createAndSetupAlarms(List<ClubLocalNotification> notifications,Context context){

        // 0 clean the stored alarms, as merge does, so a rebuild (as on boot) does not set them twice
        cleanAlarmsFromDBAndManager(context);
        // 1 create alarm on database
        for (ClubLocalNotification clubLocalNotification : notifications) {
            createAlarmDB(context, clubLocalNotification);
        }
        // 2 setup alarm in the manager
        setupAlarmInManager(context);
    }
    /**
     * Expands one notification into alarm rows, one every periodicityMinuts from initHour to
     * endHour on each allowed weekday from initDate on. Rows are limited to a window ending
     * MAX_DAYS_ALARMS days after now, or after initDate if that is later, and to times not yet
     * past. Missing fields, a rejected range or step, or any parse failure stop it; rows written
     * before a failure stay.
     */
    private void createAlarmDB(Context context, ClubLocalNotification clubLocalNotification) {
        if (clubLocalNotification == null) {
            return;
        }
        //1. check data
        if (
                TextUtils.isEmpty(clubLocalNotification.initDate) ||
                        TextUtils.isEmpty(clubLocalNotification.endDate) ||
                        TextUtils.isEmpty(clubLocalNotification.initHour) ||
                        TextUtils.isEmpty(clubLocalNotification.endHour) ||
                        TextUtils.isEmpty(clubLocalNotification.periodicityMinuts)
                ) {
            return;
        }
        //2 check different dates
        try {
            // Equal dates or Utils.dateIsAfter(initDate, endDate) must hold, and below it
            // Utils.hourIsAfter(initHour, endHour); otherwise no alarms are made.
            if (
                    clubLocalNotification.initDate.equals(clubLocalNotification.endDate) ||
                            Utils.dateIsAfter(clubLocalNotification.initDate, clubLocalNotification.endDate)
                    ) {
            } else {
                return;
            }
            if (
                    Utils.hourIsAfter(clubLocalNotification.initHour, clubLocalNotification.endHour)
                    ) {
            } else {
                return;
            }
            // A non-numeric value throws and is caught at the end, so no alarms are made; accepted
            // steps are 1 to 1440 minutes.
            int minuts = Integer.parseInt(clubLocalNotification.periodicityMinuts);

            // a zero step would never advance the loops below
            if (minuts <= 0 || minuts > 1440) {
                return;
            }
            // load actual time
            Calendar actualTime = Calendar.getInstance();
            // 5.1 get init date notification and set hours
            Calendar initDateNot = Calendar.getInstance();
            // Utils.sdfhdf reads a date string and an hour string joined by one space; saveAlarmDB
            // stores alarm times in the same form and setupAlarmInManager parses them back.
            initDateNot.setTime(Utils.sdfhdf.parse(clubLocalNotification.initDate + " " + clubLocalNotification.initHour));
            // 5.2 get end date notification and set hours
            Calendar endDateNot = Calendar.getInstance();
            endDateNot.setTime(Utils.sdfhdf.parse(clubLocalNotification.endDate + " " + clubLocalNotification.endHour));
            // reference date to re start notification
            Calendar referenceDateInitExeNot = Calendar.getInstance();
            // check the last notification date executed
            if (initDateNot.before(actualTime)) {
                // actual date is after initDate, starting plus MAX_DAYS_ALARMS  of actual date
                referenceDateInitExeNot.setTime(actualTime.getTime());
                referenceDateInitExeNot.add(Calendar.DAY_OF_MONTH, MAX_DAYS_ALARMS);
            } else {
                // actual date is before initDate, starting plus MAX_DAYS_ALARMS  of initDateNot date
                referenceDateInitExeNot.setTime(initDateNot.getTime());
                referenceDateInitExeNot.add(Calendar.DAY_OF_MONTH, MAX_DAYS_ALARMS);
            }
            // range to create if initDate + MAX DAYS < endDateNot save the range
            if (endDateNot.after(referenceDateInitExeNot)) {
                // Example: now is the 10th at 10:00, initDate the 1st at 08:00 and endDate the
                // 30th. The window end is the 15th at 10:00, so days 1 to 15 are walked, and day
                // 15 counts because 08:00 lies before 10:00.
                endDateNot = referenceDateInitExeNot;
            }
            // loop to get date on range
            // get hours of notification
            Calendar initHourNot = Calendar.getInstance();
            // Hours parsed with Utils.hdf alone share the parser's date part, so endHourNot and
            // calendarHH compare by time of day only.
            initHourNot.setTime(Utils.hdf.parse(clubLocalNotification.initHour));
            Calendar endHourNot = Calendar.getInstance();
            endHourNot.setTime(Utils.hdf.parse(clubLocalNotification.endHour));
            // calendarON is the same object as initDateNot and moves forward in place, holding
            // each candidate alarm's full date and time, while calendarHH follows the same steps
            // as a time of day to stop at endHour.
            Calendar calendarON = initDateNot;
            // One day per turn, starting at initDate even when it is long past; days before today
            // run the inner loop without saving anything.
            while (calendarON.before(endDateNot) || calendarON.equals(endDateNot)) {

                // Days missing from the day list jump to the next day's initHour.
                boolean isAValidDay = dateIsInDaysNotification(calendarON, clubLocalNotification.days);
                // get init date notification and set hours
                if (!isAValidDay) {
                    nextDay(calendarON, clubLocalNotification.initHour);
                    continue;
                }
                // iteration on day if initHourNot + minutes >= endHourNot
                Date dayON = calendarON.getTime();
                Calendar calendarHH = Calendar.getInstance();
                calendarHH.setTime(Utils.hdf.parse(clubLocalNotification.initHour));
                // Example: initHour 08:00, endHour 09:00 and step 30 give 08:00, 08:30 and 09:00,
                // since a step equal to endHour still counts; step 40 gives only 08:00 and 08:40.
                while (calendarHH.before(endHourNot) || calendarHH.equals(endHourNot)) {
                    // save day time
                    if (calendarON.before(actualTime)) {
                        // Past times advance both calendars together without saving, which keeps
                        // them in step.
                        calendarHH.add(Calendar.MINUTE, minuts);
                        calendarON.add(Calendar.MINUTE, minuts);
                        continue;
                    }
                    //  save alarm DB
                    saveAlarmDB(context, clubLocalNotification, calendarON);
                    calendarHH.add(Calendar.MINUTE, minuts);
                    calendarON.add(Calendar.MINUTE, minuts);

                }
                // incresing day, from the day of these steps (the last step may have passed midnight)
                calendarON.setTime(dayON);
                nextDay(calendarON, clubLocalNotification.initHour);
            }

        } catch (Exception e) {
        }


    }

    /**
     * Moves to the following day and resets the time to the given hour.
     */
    private void nextDay(Calendar calendar, String time) throws ParseException {
        // Adding 1 to DAY_OF_WEEK moves the date one day forward across month and year ends. The
        // date is then formatted without time and re-parsed with the given hour, which drops the
        // minutes the day's steps added.
        calendar.add(Calendar.DAY_OF_WEEK, 1);
        String a = Utils.sdf.format(calendar.getTime());
        Date m = Utils.sdfhdf.parse(a + " " + time);
        calendar.setTime(m);
    }

    private boolean dateIsInDaysNotification(Calendar calendarON, List<ClubLocalDay> days) {
        // A null or empty list means no weekday restriction.
        if (days == null || days.size() == 0) return true;

        // The weekday is named with Locale.ENGLISH so the comparisons below hold in any device
        // language.
        String day = new SimpleDateFormat("EEEE", Locale.ENGLISH).format(calendarON.getTime());
        for (ClubLocalDay clubLocalDay : days) {
            String actualDay = clubLocalDay.day;
            // Each day code is one letter compared ignoring case: L Monday, M Tuesday, X
            // Wednesday, J Thursday, V Friday, S Saturday, D Sunday. Other codes match nothing,
            // and the first match returns.
            if (actualDay.equalsIgnoreCase("L")) {
                if (day.equalsIgnoreCase("MONDAY")) {
                    return true;
                }
            }
            if (actualDay.equalsIgnoreCase("M")) {
                if (day.equalsIgnoreCase("TUESDAY")) {
                    return true;
                }
            }
            if (actualDay.equalsIgnoreCase("X")) {
                if (day.equalsIgnoreCase("WEDNESDAY")) {
                    return true;
                }
            }
            if (actualDay.equalsIgnoreCase("J")) {
                if (day.equalsIgnoreCase("THURSDAY")) {
                    return true;
                }
            }
            if (actualDay.equalsIgnoreCase("V")) {
                if (day.equalsIgnoreCase("FRIDAY")) {
                    return true;
                }
            }
            if (actualDay.equalsIgnoreCase("S")) {
                if (day.equalsIgnoreCase("SATURDAY")) {
                    return true;
                }
            }
            if (actualDay.equalsIgnoreCase("D")) {
                if (day.equalsIgnoreCase("SUNDAY")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * remove from manager and database the alarms of today for notifications that are responded
     *
     * @param context
     * @param clubFlagLocalNotifications
     */
    private void computeFlags(Context context, List<ClubFlagLocalNotification> clubFlagLocalNotifications) {
        if (context == null) {
            return;
        }
        if (clubFlagLocalNotifications == null) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        // Only today's alarms go: the key is today's date in Utils.sdf form, the form saveAlarmDB
        // stores as each alarm's date, so answered notifications still fire on later days.
        String lastDate = Utils.sdf.format(calendar.getTime());
        ClubApplication application = ((ClubApplication) context.getApplicationContext());
        ClubContext clubContext = application.getContext();
        for (ClubFlagLocalNotification clubFlagLocalNotification : clubFlagLocalNotifications) {
            if (clubFlagLocalNotification.isResponded()) {
                List<ClubLocalAlarm> clubLocalAlarms = clubContext.findAlarmByDateId(clubFlagLocalNotification.id, lastDate);
                removeAlarmFromManager(context,clubLocalAlarms);
                for (ClubLocalAlarm clubLocalAlarm : clubLocalAlarms) {
                    clubContext.removeAlarmFromDB(clubLocalAlarm);
                }

            }
        }

    }

    /*
     *   AUXILIAR METHODS
     * */

    /**
     * set the id of the notification in system notification to 0
     *
     * @param context application context
     */
    private void reStartIdAlarmNot(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // After this reset the next getNextAlarmNotId returns 1; merge calls it only once every
        // old alarm has been cancelled.
        preferences.edit().putInt(PREFERENCE_LAST_NOTIF_ID, 0).apply();
    }

    /*
     * get the id of the notification in system notification
     * */
    private int getNextAlarmNotId(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        int lastNotifId = preferences.getInt(PREFERENCE_LAST_NOTIF_ID, 0);
        // Increments and then stores the counter: with 0 stored, the call returns 1 and stores 1.
        // On reaching Integer.MAX_VALUE it wraps to 0, so ids stay non-negative and parse back
        // through Integer.parseInt.
        int nextLastNotifId = ++lastNotifId;
        if (nextLastNotifId == Integer.MAX_VALUE) {
            nextLastNotifId = 0;
        }
        preferences.edit().putInt(PREFERENCE_LAST_NOTIF_ID, nextLastNotifId).apply();
        return nextLastNotifId;
    }

    private void saveAlarmDB(Context context, ClubLocalNotification clubLocalNotification, Calendar calendar) {
        if (context == null) {
            return;
        }
        ClubApplication application = ((ClubApplication) context.getApplicationContext());
        ClubContext clubContext = application.getContext();
        // The id is also the PendingIntent request code in setupAlarmInManager and
        // removeAlarmFromManager and the posted notification id, so it must stay unique among live
        // alarms.
        int idAlarm = getNextAlarmNotId(context);
        // alarm date
        String stringDate = Utils.sdf.format(calendar.getTime());
        // alarm date with hour
        String stringDateHH = Utils.sdfhdf.format(calendar.getTime());
        // save alarm on dataBase
        clubContext.writeAlarm(new ClubLocalAlarm("" + idAlarm, clubLocalNotification.id, stringDate, stringDateHH));
    }

    /* CREATE ALARMS ON SYSTEM
     * */

    /*
     * setup only MAX_ALARMS_CREATE alarms in the system
     * */
    private void setupAlarmInManager(Context context) {
        if (context == null) {
            return;
        }
        ClubApplication application = ((ClubApplication) context.getApplicationContext());
        ClubContext clubContext = application.getContext();
        List<ClubLocalAlarm> clubLocalAlams = clubContext.getAlarmsCount(MAX_ALARMS_CREATE);
        if (clubLocalAlams == null || clubLocalAlams.size() == 0) {
            return;
        }
        // register all alarms
        try {
            // The try wraps the whole loop, so a row with a non-numeric id or an unparsable time
            // stops registration of every row after it, while earlier rows stay registered.
            for (ClubLocalAlarm clubLocalAlarm : clubLocalAlams) {
                Intent intent = new Intent(context, LocalNotificationBootReceiver.class);
                intent.putExtra("id_db", clubLocalAlarm.idNotification);
                intent.putExtra("id_alarm", Integer.parseInt(clubLocalAlarm.id));
                // Using the alarm id as the request code gives each alarm its own PendingIntent;
                // FLAG_UPDATE_CURRENT replaces the extras when that id is registered again.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context,  Integer.parseInt(clubLocalAlarm.id ), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                Calendar alertTime = Calendar.getInstance();
                alertTime.setTime(Utils.sdfhdf.parse(clubLocalAlarm.sCalendar));
                // RTC_WAKEUP fires at wall-clock time and wakes the device; since API 19 the
                // system may deliver set alarms inexactly.
                manager.set(
                        AlarmManager.RTC_WAKEUP, alertTime.getTimeInMillis(), pendingIntent);
                Log.d("CLUBES","setup alarma " +
                        "id alarma: "+clubLocalAlarm.id +
                        " IDNOTIFICACION: "+clubLocalAlarm.idNotification +
                        " Tiempo: "+clubLocalAlarm.sCalendar);
            }
        } catch (Exception e) {
        }
    }

    /*
    * remove alarm from system that are created
    * */
    private void removeAlarmFromManager(Context context, List<ClubLocalAlarm> clubLocalAlarms) {
        if(clubLocalAlarms == null)
            return;
        AlarmManager alarmManager = null;
        try {
            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            for (ClubLocalAlarm alarm : clubLocalAlarms) {
                Intent intent = new Intent(context, LocalNotificationBootReceiver.class);
                // Matching is by component and request code, and Intent equality ignores extras,
                // so this bare intent still finds the registered alarm. A non-numeric id stops the
                // rest of the loop.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, Integer.parseInt(alarm.id), intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                alarmManager.cancel(pendingIntent);
            }
        } catch (Exception e) {
        }
    }

    /**
     * send notification to the system
     *
     * @param message       content data
     * @param title         body title
     * @param idModule      id module to the call (id APP)
     * @param idSubmodule   id submodule to the call
     * @param idSection     id section to the call
     * @param iconUrl-------- Not Used now
     * @param idElement     var that define the detail of the rest service
     * @param badge         amount of notifications
     * @param urlLink       custom link
     * @param allowLink     allow custom link
     * @param id            id notification
     */
    public void sendNotification(Context context, String message, String title, String idModule, String idSubmodule, String idSection, String iconUrl, String idElement, int badge, String urlLink, String allowLink, int id) {
        // An id of 0 becomes 1 for both the notification and its tap intent.
        if (id == 0) {
            id = 1;
        }

        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (TextUtils.isEmpty(title)) {
            return;
        }
        boolean allowData = false;
        // Only S, in any case, makes the allow-link extra true; empty or other values send false.
        if (!TextUtils.isEmpty(allowLink)) {
            allowData = allowLink.equalsIgnoreCase("S");
        }

        Intent notificationIntent = new Intent(context, ClubMainNavigationActivity.class);
        notificationIntent.putExtra(ClubMainNavigationActivity.PARAM_LAUNCH_ACTIVITY, ClubMainNavigationActivity.NOTIFICATION_QR_ACTIVITY);
        notificationIntent.putExtra(ClubMainNavigationActivity.ID_APP_MODULE, idModule);
        notificationIntent.putExtra(ClubMainNavigationActivity.ID_SUBMODULE, idSubmodule);
        notificationIntent.putExtra(ClubMainNavigationActivity.ID_ELEMENT, idElement);
        notificationIntent.putExtra(ClubMainNavigationActivity.ID_SECTION, idSection);
        notificationIntent
                .putExtra(ClubMainNavigationActivity.ALLOW_LINK, allowData);
        notificationIntent
                .putExtra(ClubMainNavigationActivity.URL_LINK, urlLink);
        // CLEAR_TOP closes activities above an existing ClubMainNavigationActivity in the task
        // instead of stacking a new copy on them.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code equals the notification id so each notification keeps its own tap intent;
        // FLAG_ONE_SHOT makes it usable once; FLAG_IMMUTABLE, as Android 12+ requires of apps
        // targeting it (else getActivity throws and nothing is posted).
        PendingIntent intent = PendingIntent.getActivity(context, id,
                notificationIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        try {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // There is one channel per app scheme string. On API 26+ it is created only when
            // missing, so its visible name is the title of the first notification that made it,
            // and later titles never rename it.
            String channelId = "default_channel_" + context.getString(R.string.scheme_app);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    && notificationManager.getNotificationChannel(channelId) == null) {

                NotificationChannel channel = new NotificationChannel(channelId, title, NotificationManager.IMPORTANCE_HIGH);
                channel.enableVibration(true);
                channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                notificationManager.createNotificationChannel(channel);
            }

            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context.getApplicationContext(), channelId); // Here we pass the Channel Id
            builder.setContentTitle(title)
                    .setSmallIcon(R.drawable.news_icon)
                    .setContentText(message)
                    .setTicker(message)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                    .setAutoCancel(true)
                    .setSound(soundUri)
                    .setNumber(badge)
                    .setContentIntent(intent)
                    .setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

            // Posting with an id already on screen replaces that notification.
            notificationManager.notify(id, builder.build());
        } catch (Exception e) {
            Log.d("CLUB_TAG", "Notification error: " + e.toString());
        }
    }

    // load local notifications from the server; with verifyCall only when they are not read yet
    public void getLocalNotifications(ClubServiceClient service, Context context, boolean verifyCall) {

        if (context == null) {
            return;
        }
        if (service == null) {
            return;
        }
        ClubApplication application = ((ClubApplication) context.getApplicationContext());
        ClubContext clubContext = application.getContext();
        ConfigContext configContext = clubContext.getContextConfig();
        // With verifyCall, the fetch runs only when no config is stored or its list is not marked
        // read, and the config is passed so it can be marked read. Without verifyCall the fetch
        // always runs with null, leaving the read mark unchanged.
        if (verifyCall) {

            Log.d("CLUB", "from context DB Alarms");
            if (configContext == null) {
                backGroungCallConfig(service, context, configContext);

            } else {
                if (!configContext.notificationsListAreReaded()) {
                    backGroungCallConfig(service, context, configContext);
                }
            }
        } else {
            Log.d("CLUB", "from server DB Alarms");

            backGroungCallConfig(service, context, null);
        }

    }

    private void backGroungCallConfig(ClubServiceClient service, Context context, ConfigContext configContext) {
        // Any earlier fetch with the same task id is cancelled with interruption before this one
        // is queued, so overlapping calls do not pile up.
        BackgroundExecutor.cancelAll("getLocalNotificationsManager", true);
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getLocalNotificationsManager", 0, "") {
            @Override
            public void execute() {
                try {
                    String codMember = "";
                    ClubApplication application = ((ClubApplication) context.getApplicationContext());
                    if (application != null) {
                        ClubContext clubContext = application.getContext();
                        if (clubContext != null) {
                            ClubMember clubMember = clubContext.getMemberInfo(null);
                            if (clubMember != null) {
                                codMember = clubMember.idMember;
                            }
                            Calendar fecha = Calendar.getInstance();
                            // The reminder date is stored before the network calls, so it is set
                            // even when they fail.
                            clubContext.setReminderLastDate(Utils.sdfhdf.format(fecha.getTime()));
                        }

                    }
                    List<ClubLocalNotification> clubLocalNotifications = service.getLocalNotification(context, codMember);
                    // The fetched list is posted back, and the reply gives the response flags that
                    // merge passes to computeFlags.
                    List<ClubFlagLocalNotification> clubFlagLocalNotifications = service.postLocalNotifications(context, clubLocalNotifications);
                    merge(context, clubLocalNotifications, clubFlagLocalNotifications);
                    // The list is marked read only when merge returns without throwing.
                    if(configContext != null) {
                        configContext.setNotificationLocalReaded();
                    }
                } catch (Throwable t) {
                    Log.d("Exception e", t.toString());
                }
            }
        });
    }
    /*
    * Background work
    * */

    public void doBackgroundTask(Context context) {

        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();
        // Runs every 6 hours, and only with a network connection. KEEP leaves a job already
        // enqueued under this unique name in place, so repeat calls do not reset its schedule.
        PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(LocalNotificationWorker.class, (long) 6, TimeUnit.HOURS)
                .addTag(TAG_SYNC_DATA)
                .setConstraints(constraints)
                .build();
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(SYNC_LOCAL_NOTIFICATIONS_WORK, ExistingPeriodicWorkPolicy.KEEP, request);

    }

    public void stopBackgroundTask(Context context) {
        try {
            // Cancels by the unique name used in doBackgroundTask; errors are ignored.
            WorkManager.getInstance(context).cancelUniqueWork(SYNC_LOCAL_NOTIFICATIONS_WORK);
            Log.d("CLUBES_BACKGROUND", "BACKGROUND CANCEL");
        } catch (Exception e) {

        }
    }
}
