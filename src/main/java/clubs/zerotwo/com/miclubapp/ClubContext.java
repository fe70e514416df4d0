/*
 * Keeps the app's session and club settings in two places. One private SharedPreferences file
 * holds single values: credentials, club branding and labels, feature flags sent as "S" or other
 * text, and token expiry. A SQLite database, reached through ClubDBHelper, holds the list data:
 * local notifications and their alarms, splash images, menu modules, and the member with their
 * family. Every database method opens the connection lazily when it is still null and a context is
 * held, so callers need not call openDB first. The write methods replace whole tables by deleting
 * old rows and then inserting the new list. A few objects live only in memory on this instance:
 * the reservation strategy and service, the feature configs, poll ids, and a lazily built
 * ConfigContext.
 */
package clubs.zerotwo.com.miclubapp;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import clubs.zerotwo.com.miclubapp.database.ClubDBHelper;
import clubs.zerotwo.com.miclubapp.net.TokenHelper;
import clubs.zerotwo.com.miclubapp.view.ClubColorHolder;
import clubs.zerotwo.com.miclubapp.wrappers.ClubAppModule;
import clubs.zerotwo.com.miclubapp.wrappers.ClubInformation;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;
import clubs.zerotwo.com.miclubapp.wrappers.ClubSplashApp;
import clubs.zerotwo.com.miclubapp.wrappers.ClubToken;
import clubs.zerotwo.com.miclubapp.wrappers.classifieds.ClassifiedConfig;
import clubs.zerotwo.com.miclubapp.wrappers.general.ConfigContext;
import clubs.zerotwo.com.miclubapp.wrappers.gps.ClubGeoServer;
import clubs.zerotwo.com.miclubapp.wrappers.handicap.fedegolf.ClubFedegolfBrand;
import clubs.zerotwo.com.miclubapp.wrappers.handicap.fedegolf.ClubFedegolfClub;
import clubs.zerotwo.com.miclubapp.wrappers.handicap.fedegolf.ClubFedegolfField;
import clubs.zerotwo.com.miclubapp.wrappers.jobvacancies.JobVacancyConfig;
import clubs.zerotwo.com.miclubapp.wrappers.localnotifications.ClubLocalAlarm;
import clubs.zerotwo.com.miclubapp.wrappers.localnotifications.ClubLocalNotification;
import clubs.zerotwo.com.miclubapp.wrappers.missingobj.MissingObjConfig;
import clubs.zerotwo.com.miclubapp.wrappers.news.ClubNewsConfig;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.ClubReservation;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.core.ClubReservationStrategy;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static android.content.Context.MODE_PRIVATE;

public class ClubContext {

    /**
     * Name of the one preferences file that every getter and setter here opens in private mode;
     * the key constants below are entries inside that file, not separate files.
     */
    private static final String USER_PREF_KEY = "USER_PREFERENCES_KEY";
    private static final String SHOW_MESSAGE_NOTIFICATION = "SHOW_MESSAGE_NOTIFICATION";
    private static final String PHONE_CLUB = "PHONE_CLUB";
    private static final String COLOR_APP_KEY = "COLOR_APP_KEY";
    private static final String LOGO_APP_KEY = "LOGO_APP_KEY";
    private static final String CURRENT_SPLASH_KEY = "CURRENT_SPLASH_KEY";
    /**
     * Key for the login user value written by loginUser; isLoginUser treats any non-empty value as
     * an active session, and logoutUser removes it.
     */
    private static final String USER_FIELD = "EMAIL_PREFERENCES_KEY";
    private static final String PWD_FIELD = "PWD_PREFERENCES_KEY";
    /**
     * Key for the club id; getCurrentIdClub falls back to "120" when it is absent, which is also
     * the case right after logoutUser, since putting a null string removes the key.
     */
    private static final String CLUB_ID_KEY = "CLUB_ID_PREFERENCES_KEY";
    private static final String IS_CHANGED_PASSWORD_KEY = "IS_CHANGED_PASSWORD";
    private static final String IS_CHANGED_SECOND_PASSWORD_KEY = "IS_CHANGED_SECOND_PASSWORD";
    /**
     * Filled from ClubMember.userType in writeMemberInfo; getKeyParamWSUserId and getUserType read
     * it with "Socio" as the fallback.
     */
    private static final String TYPE_CURRENT_USER = "TYPE_CURRENT_USER";
    private static final String CURRENT_ID_USER = "ID_CURRENT_USER";
    private static final String FIREBASE_TOKEN = "FIREBASE_TOKEN";
    private static final String REMINDER_LAST_DATE = "REMINDER_LAST_DATE";
    private static final String LET_GUEST_INVITATION = "LET_GUEST_INVITATION";
    private static final String AUTO_REGISTER = "AUTO_REGISTER";
    private static final String TERMS_CONDITIONS = "TERMS_CONDITIONS";
    private static final String SECURITY_CARD = "SECURITY_CARD";
    /**
     * The keys from here to LOGIN_FORGET_USER are filled together by writeInfoClub from one
     * ClubInformation; values are stored as received, and the flag-like ones are compared with "S"
     * only when read.
     */
    private static final String VERSION_CODE_KEY = "VERSION_CODE_KEY";
    private static final String VERSION_MESSAGE_KEY = "VERSION_MESSAGE_KEY";
    private static final String VERSION_URL_KEY = "VERSION_URL_KEY";
    private static final String VERSION_NEED_UPDATE_KEY = "VERSION_NEED_UPDATE_KEY";
    private static final String LABEL_USER_KEY = "LABEL_USER";
    private static final String LABEL_PASSWORD_KEY = "LABEL_PASSWORD";
    private static final String FORGET_USER_MESSAGE_KEY = "FORGET_USER_MESSAGE";
    private static final String PHOTO_ERROR_MESSAGE_KEY = "PHOTO_ERROR_MESSAGE";
    private static final String CARD_TYPE_IDENTIFICATION = "CARD_TYPE_IDENTIFICATION";
    private static final String TYPE_HEADER = "TYPE_HEADER";
    private static final String TIME_PUBLICITY_HEADER = "TIME_PUBLICITY_HEADER";
    private static final String MEMBER_CARD_TOP_BG = "MEMBER_CARD_TOP_BG";
    private static final String IS_CHANGED_PASSWORD_EMAIL_REQ_KEY = "IS_CHANGED_PASSWORD_EMAIL_REQ";
    private static final String QR_INSTRUCTIONS_KEY = "QR_INSTRUCTIONS";
    private static final String SIZE_QR_CARD_MEMBER_KEY = "SIZE_QR_CARD_MEMBER";
    private static final String WL_MSG_RESERVATION_KEY = "WL_MSG_RESERVATION";
    private static final String WL_MSG_HOTEL_KEY = "WL_MSG_HOTEL";
    private static final String WL_MSG_ACCEPT_RESERVATION_KEY = "WL_MSG_ACCEPT_RESERVATION";
    private static final String WL_MSG_ACCEPT_HOTEL_KEY = "WL_MSG_ACCEPT_HOTEL";
    private static final String WL_ALLOW_SMS_KEY = "WL_ALLOW_SMS";
    private static final String EV_SHOW_MY_EVENTS_KEY = "EV_SHOW_MY_EVENTS";
    private static final String ALLOW_COMENTS_CONTRACTS_KEY = "ALLOW_COMENTS_CONTRACTS";
    private static final String TYPE_EVENT_LIST_KEY = "TYPE_EVENT_LIST";
    private static final String COLOR_EVENT_LIST_KEY = "COLOR_EVENT_LIST";
    private static final String ALLOW_SECURITY_SOCIAL_CHECK = "ALLOW_SECURITY_SOCIAL_CHECK";
    private static final String SECURITY_SOCIAL_LABEL = "SECURITY_SOCIAL_LABEL";
    private static final String ALLOW_PRE_EXIT = "ALLOW_PRE_EXIT";
    private static final String TERMS_LABEL = "TERMS_LABEL";
    private static final String TERMS_TYPE = "TERMS_TYPE";
    private static final String TERMS_FILE = "TERMS_FILE";
    private static final String GUEST_LABEL = "GUEST_LABEL";
    private static final String ALLOW_HOTEL_OTHER_VALUE = "ALLOW_HOTEL_OTHER_VALUE";
    private static final String SPLASH_TIME = "SPLASH_TIME";
    private static final String RATING_TEXT_LABEL = "RATING_TEXT_LABEL";
    private static final String COMMENT_DIR_LABEL = "COMMENT_DIR_LABEL";
    private static final String MANDATORY_COMMENT_DIR = "MANDATORY_COMMENT_DIR";
    private static final String CELL_EVENT_TYPE = "CELL_EVENT_TYPE";
    private static final String FILTER_EVENT_TYPE = "FILTER_EVENT_TYPE";
    private static final String CHANGE_SECOND_PASSWORD_VOTING_FIELD = "CHANGE_SECOND_PASSWORD_VOTING_FIELD";
    private static final String EVENT_LABEL_CONTACT = "EVENT_LABEL_CONTACT";
    private static final String PRE_EXIT_LABEL = "PRE_EXIT_LABEL";
    private static final String PLATE_LABEL = "PLATE_LABEL";
    private static final String VEHICLE_TYPE_ACCESS = "VEHICLE_TYPE_ACCESS";
    private static final String MY_RESERVATIONS_LABEL = "MY_RESERVATIONS_LABEL";
    private static final String ABOUT_US_LABEL = "ABOUT_US_LABEL";
    private static final String EDIT_PROFILE_REQUEST = "EDIT_PROFILE_REQUEST";
    private static final String EDIT_PROFILE_LABEL = "EDIT_PROFILE_LABEL";
    private static final String LOGIN_FORGET_USER = "LOGIN_FORGET_USER";
    /**
     * Five geofence keys, written and read as a group by writeGeoGeneral and getGeoGeneral, all
     * kept as strings.
     */
    private static final String GEO_MESSAGE_KEY = "GEO_MESSAGE";
    private static final String GEO_RANGE_KEY = "GEO_RANGE";
    private static final String GEO_LATITUDE_KEY = "GEO_LATITUDE";
    private static final String GEO_LONGITUDE_KEY = "GEO_LONGITUDE";
    private static final String GEO_ISREFERENCED_KEY = "GEO_ISREFERENCED";
    /**
     * Fedegolf defaults written together by writeFedolfDefaultValues; only names and the handicap
     * text are kept.
     */
    private static final String FEDEGOLF_CLUB_KEY = "FEDEGOLF_CLUB_NAME";
    private static final String FEDEGOLF_FIELD_KEY = "FEDEGOLF_FIELD_NAME";
    private static final String FEDEGOLF_BRAND_KEY = "FEDEGOLF_BRAND_NAME";
    private static final String FEDEGOLF_HANDICAP_KEY = "FEDEGOLF_HANDICAP";
    private static final String ID_AD_KEY = "ID_AD";
    private static final String LABEL_DESC_USER = "LABEL_DESC_USER";
    private static final String LABEL_DESC_PASSWORD = "LABEL_DESC_PASSWORD";
    private static final String LABEL_DESC_HANDICAP_CODE = "LABEL_DESC_HANDICAP_CODE";
    private static final String LABEL_DESC_HANDICAP_NAME = "LABEL_DESC_HANDICAP_NAME";
    private static final String LABEL_DESC_HANDICAP_HELP = "LABEL_DESC_HANDICAP_HELP";
    private static final String ID_AD_HEADER_KEY = "ID_AD_HEADER";
    private static final String SHOW_POLL_DIALOG_KEY = "SHOW_POLL_DIALOG";
    private static final String SHOW_SCORE_POLL_DIALOG_KEY = "SHOW_SCORE_POLL_DIALOG";
    private static final String SHOW_MOVILITY_DIALOG_KEY = "SHOW_MOVILITY_DIALOG";
    private static final String SHOW_DIAGNOSIC_DIALOG_KEY = "SHOW_DIAGNOSIC_DIALOG";
    /**
     * The access token and its expiry; TOKEN_EXPIRES_IN holds an absolute time in epoch
     * milliseconds computed by writeTokenPrefs, not the lifetime in seconds the server sends.
     */
    private static final String TOKEN_ACCESS_KEY = "TOKEN_ACCESS";
    private static final String TOKEN_EXPIRES_IN_KEY = "TOKEN_EXPIRES_IN";

    /**
     * Alarm table: each row is one scheduled firing of a local notification, tied to it by
     * id_notification_parent, with a date and a calendar value; getAlarmsCount orders by the
     * calendar value.
     */
    private static final String ALARM_TABLE_NAME = "club_local_alarm";
    private static final String ALARM_FIELD_ID = "club_id_generated";
    private static final String ALARM_FIELD_ID_Notification = "id_notification_parent";
    private static final String ALARM_FIELD_NOTIFICATION_DATE = "club_not_date";
    private static final String ALARM_FIELD_NOTIFICATION_CALENDAR = "calendar_notification";

    /**
     * Notification table: one row per ClubLocalNotification; the days column holds the text from
     * getFormatDaysDB and is turned back with getDayFromString when read.
     */
    private static final String NOTIFICATION_TABLE_NAME = "club_local_notification";
    private static final String NOTIFICATION_FIELD_ID = "id_notification";
    private static final String NOTIFICATION_FIELD_MODULE = "module_id";
    private static final String NOTIFICATION_FIELD_DETAIL = "detail_id";
    private static final String NOTIFICATION_FIELD_TITLE = "title";
    private static final String NOTIFICATION_FIELD_MESSAGE = "message";
    private static final String NOTIFICATION_FIELD_INIT_HOUR = "init_hour";
    private static final String NOTIFICATION_FIELD_END_HOUR = "end_hour";
    private static final String NOTIFICATION_FIELD_INIT_DATE = "init_date";
    private static final String NOTIFICATION_FIELD_END_DATE = "end_date";
    private static final String NOTIFICATION_FIELD_PERIOD = "periodicity";
    private static final String NOTIFICATION_FIELD_DAYS = "days";
    private static final String NOTIFICATION_FIELD_ACTION = "action";

    /**
     * Splash table; TABLE_FIELD_ID and TABLE_FIELD_NAME are also used as the id and name columns
     * of the app_module table.
     */
    private static final String TABLE_NAME = "splash";
    private static final String TABLE_FIELD_ID = "id";
    private static final String TABLE_FIELD_NAME = "name";
    private static final String TABLE_FIELD_URL = "url";

    /**
     * Module table shared by both menus; type_section tells them apart. writeAppModules stores 1
     * for drawer and 2 for center, and both readers also accept 0.
     */
    private static final String APP_MODULE_NAME = "app_module";
    private static final String APP_MODULE_ICON = "icon";
    private static final String APP_MODULE_POSITION = "position";
    private static final String APP_MODULE_SUBMODULES = "has_submodules";
    private static final String APP_MODULE_TYPE = "type_module";
    private static final String APP_MODULE_TYPE_SECTION = "type_section";

    /**
     * The member table holds one row per person: the logged-in member and each family member. The
     * member_family table holds only links from the main id_member to each id_member_family.
     */
    private static final String MEMBER_TABLE_NAME = "member";
    private static final String MEMBER_FAMILY_NAME = "member_family";
    private static final String MEMBER_TABLE_EMAIL = "email";
    private static final String MEMBER_TABLE_MEMBER = "member_name";
    private static final String MEMBER_TABLE_BENEFICIARY = "beneficiary";
    private static final String MEMBER_TABLE_NUMBER = "number";
    private static final String MEMBER_TABLE_PHOTO = "photo";
    private static final String MEMBER_TABLE_BAR_CODE = "bar_code";
    private static final String MEMBER_TABLE_ID = "id_member";
    private static final String MEMBER_TABLE_TYPE = "type_member";
    private static final String MEMBER_TABLE_SECURTY_CARD = "security_card";
    private static final String MEMBER_TABLE_STATE_COVID = "state_covid";
    private static final String MEMBER_TABLE_CUSTOM_LABELS = "custom_labels";
    private static final String MEMBER_TABLE_FAMILY_ID = "id_member_family";

    /**
     * Replaced by a new helper on every openDB call; close releases the current one.
     */
    private ClubDBHelper dbHelper;

    /**
     * Writable connection shared by all table methods; it stays null until a lazy open succeeds.
     */
    private SQLiteDatabase database;

    /**
     * Context given at construction; nearly every preference method returns a fallback (null,
     * false, "" or a default) without touching storage when it is null.
     */
    private Context mContext;

    /**
     * Poll ids held only in memory through their setters and getters; they are not saved and go
     * away with this instance.
     */
    private String currentIdPoll;

    private String currentScoreIdPoll;

    /**
     * Built from the constructor's context; writeColorApp sends background colour changes to it.
     */
    private ClubColorHolder mClubColorHolder;

    /**
     * The reservation flow in progress and the chosen service detail; setmCurrentReservation
     * cleans the previous strategy's service before replacing it.
     */
    private ClubReservationStrategy mCurrentReservation;
    private ClubReservation mCurrentService;

    /**
     * In-memory feature configs; logoutUser resets newsConfig and missingObjConfig but leaves
     * classifiedConfig and jobConfig as they are.
     */
    private ClubNewsConfig newsConfig;

    /**
     * Created on demand by getContextConfig and dropped by cleanContextConfig.
     */
    private ConfigContext contextConfig;

    private ClassifiedConfig classifiedConfig;

    private MissingObjConfig missingObjConfig;

    /**
     * Plain accessors for in-memory state; nothing in this class saves these configs to
     * preferences or the database.
     */
    public ClassifiedConfig getClassifiedConfig() {
        return classifiedConfig;
    }

    public void setClassifiedConfig(ClassifiedConfig classifiedConfig) {
        this.classifiedConfig = classifiedConfig;
    }

    private JobVacancyConfig jobConfig;

    public JobVacancyConfig getJobConfig() {
        return jobConfig;
    }

    public void setJobConfig(JobVacancyConfig jobConfig) {
        this.jobConfig = jobConfig;
    }

    public MissingObjConfig getMissingObjConfig() {
        return missingObjConfig;
    }

    public void setMissingObjConfig(MissingObjConfig missingObjConfig) {
        this.missingObjConfig = missingObjConfig;
    }


    /**
     * Keeps the given context and builds the colour holder from it before passing this instance to
     * TokenHelper.init; no database is opened here, that happens on the first table access.
     */
    public ClubContext(Context context) {
        mContext = context;
        mClubColorHolder = new ClubColorHolder(mContext);

        TokenHelper.init(this);
    }


    /**
     * Only forwards the colour to ClubColorHolder; COLOR_APP_KEY is not changed, so getColorApp
     * keeps returning the value last saved by writeInfoClub.
     */
    public void writeColorApp(int color) {
        mClubColorHolder.changeBackgroundColor(color);
    }


    /**
     * Open the DB handler
     *
     * @param context
     */
    public void openDB(Context context) {
        // A new helper is created on each call; if getting the writable database throws
        // SQLException, the helper is closed and database keeps its previous value, which is null
        // on first use.
        try {
            dbHelper = new ClubDBHelper(context);
            database = dbHelper.getWritableDatabase();
        } catch (SQLException sqlEx) {
            dbHelper.close();
        }

    }

    /**
     * Closes the DB handler
     */
    public void close() {
        // Does nothing when openDB was never called.
        if (dbHelper != null) {
            dbHelper.close();
        }
    }

    /**
     * Counts the sqlite_master entries of type table whose name equals args[0], bound to the
     * single placeholder; returns true only when that count is exactly 1.
     */
    private boolean existTable(String[] args) {
        if (database == null && mContext != null) {
            openDB(mContext);
        }
        boolean flag = false;
        Cursor cursor = database.rawQuery("SELECT count(*) FROM sqlite_master WHERE type='table' AND name= ?", args);
        int count = 0;
        try {

            // count(*) always yields exactly one row, so moveToFirst lands on it even when the
            // table is absent and the count is 0.
            cursor.moveToFirst();

            count = cursor.getInt(0);
        } finally {
            cursor.close();
        }

        flag = (count == 1);
        return flag;
    }

    /**
     * Returns the stored flag, or false when it was never set; without a context it answers true
     * instead.
     */
    public boolean isShowNotificationMessage() {
        if (mContext != null) {
            SharedPreferences settings = mContext.getSharedPreferences(USER_PREF_KEY, MODE_PRIVATE);
            return settings.getBoolean(SHOW_MESSAGE_NOTIFICATION, false);
        } else
            return true;
    }

    public void setShowNotificationMessage(boolean show) {
        if (mContext != null) {
            SharedPreferences settings = mContext.getSharedPreferences(USER_PREF_KEY, MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor = settings.edit();
            prefsEditor.putBoolean(SHOW_MESSAGE_NOTIFICATION, show);
            prefsEditor.apply();
        }
    }

    /**
     * Phone stored by writeInfoClub from ClubInformation.phoneClub; null when unset or without a
     * context.
     */
    public String getEmergencyPhoneClub() {
        if (mContext != null) {
            SharedPreferences settings = mContext.getSharedPreferences(USER_PREF_KEY, MODE_PRIVATE);
            return settings.getString(PHONE_CLUB, null);
        } else
            return null;
    }

    /**
     * Uses the context passed in rather than mContext; returns "#000000" until writeInfoClub
     * stores a colour.
     */
    public String getColorApp(Context context) {
        SharedPreferences settings = context.getSharedPreferences(USER_PREF_KEY, MODE_PRIVATE);
        // Read a string value
        return settings.getString(COLOR_APP_KEY, "#000000");
    }

    public String getLogoApp(Context context) {
        SharedPreferences settings = context.getSharedPreferences(USER_PREF_KEY, MODE_PRIVATE);
        // Read a string value
        return settings.getString(LOGO_APP_KEY, null);
    }

    /**
     * Inserts one alarm row. Any exception while building or inserting it is printed and
     * swallowed, so the caller gets no sign that the insert failed.
     */
    public void writeAlarm(ClubLocalAlarm localAlarm) {
        if (database == null && mContext != null) {
            openDB(mContext);
        }
        try {

            ContentValues newBD = new ContentValues();

            newBD.put(ALARM_FIELD_ID, localAlarm.id);
            newBD.put(ALARM_FIELD_ID_Notification, localAlarm.idNotification);
            newBD.put(ALARM_FIELD_NOTIFICATION_DATE, localAlarm.date);
            newBD.put(ALARM_FIELD_NOTIFICATION_CALENDAR, localAlarm.sCalendar);
            database.insert(ALARM_TABLE_NAME, null, newBD);

        } catch (Exception e) {
            System.out.println("Error insert ALARM NOTIFICATIONS" + e);
        }
    }

    /**
     * Replaces the whole notification set. Both tables are emptied first, even when list is null,
     * so passing null clears every notification and alarm. Alarms go too because they point at
     * notification ids being replaced. An exception in the loop stops the remaining inserts, and
     * rows already inserted stay.
     */
    public void writeLocalNotifications(List<ClubLocalNotification> list) {
        if (database == null && mContext != null) {
            openDB(mContext);
        }
        deleteNotifications();
        deleteAlarms();
        if (list == null) return;
        try {

            for (ClubLocalNotification notification : list) {
                ContentValues newBD = new ContentValues();
                newBD.put(NOTIFICATION_FIELD_ID, notification.id);
                newBD.put(NOTIFICATION_FIELD_MODULE, notification.idModule);
                newBD.put(NOTIFICATION_FIELD_DETAIL, notification.idDetail);
                newBD.put(NOTIFICATION_FIELD_TITLE, notification.title);
                newBD.put(NOTIFICATION_FIELD_MESSAGE, notification.message);
                newBD.put(NOTIFICATION_FIELD_INIT_HOUR, notification.initHour);
                newBD.put(NOTIFICATION_FIELD_END_HOUR, notification.endHour);
                newBD.put(NOTIFICATION_FIELD_INIT_DATE, notification.initDate);
                newBD.put(NOTIFICATION_FIELD_END_DATE, notification.endDate);
                newBD.put(NOTIFICATION_FIELD_PERIOD, notification.periodicityMinuts);
                // The notification builds its own text form of the days; getNotifications reverses
                // it with getDayFromString.
                newBD.put(NOTIFICATION_FIELD_DAYS, notification.getFormatDaysDB());
                newBD.put(NOTIFICATION_FIELD_ACTION, notification.action);
                database.insert(NOTIFICATION_TABLE_NAME, null, newBD);
            }
        } catch (Exception e) {
            System.out.println("Error insert LOCAL NOTIFICATIONS" + e);
        }
    }

    /**
     * synchronized on this instance, like the other delete methods, so two deletes on the same
     * ClubContext run one after the other.
     */
    public synchronized void deleteNotifications() {

        if (database == null && mContext != null) {
            openDB(mContext);
        }

        if (existTable(new String[]{TABLE_NAME})) {
            String query = "delete from " + NOTIFICATION_TABLE_NAME;
            database.execSQL(query);
        }
    }

    public synchronized void deleteAlarms() {

        if (database == null && mContext != null) {
            openDB(mContext);
        }

        if (existTable(new String[]{TABLE_NAME})) {
            String query = "delete from " + ALARM_TABLE_NAME;
            database.execSQL(query);
        }
    }

    /**
     * Returns at most countResults alarms, smallest calendar values first, in the order SQLite
     * gives the stored calendar column. The limit goes in as text: countResults 5 gives the limit
     * "5". An empty table gives an empty list, not null.
     */
    public List<ClubLocalAlarm> getAlarmsCount(int countResults) {
        if (database == null && mContext != null) {
            openDB(mContext);
        }

        String[] columns = {ALARM_FIELD_ID, ALARM_FIELD_ID_Notification,
                ALARM_FIELD_NOTIFICATION_DATE, ALARM_FIELD_NOTIFICATION_CALENDAR};
        Cursor cursor = database.query(ALARM_TABLE_NAME,
                columns, null, null,
                null, null, ALARM_FIELD_NOTIFICATION_CALENDAR + " ASC ", "" + countResults);
        if (cursor == null) return null;
        List<ClubLocalAlarm> myList = new ArrayList<ClubLocalAlarm>();
        try {
            if (cursor.moveToFirst()) {
                do {
                    ClubLocalAlarm list = new ClubLocalAlarm();
                    list.id = cursor.getString(0);
                    list.idNotification = cursor.getString(1);
                    list.date = cursor.getString(2);
                    list.sCalendar = cursor.getString(3);
                    myList.add(list);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }

        return myList;
    }

    /**
     * Unordered read capped at 200 rows; any rows beyond that are not returned.
     */
    public List<ClubLocalAlarm> getAlarms() {
        if (database == null && mContext != null) {
            openDB(mContext);
        }

        String[] columns = {ALARM_FIELD_ID, ALARM_FIELD_ID_Notification,
                ALARM_FIELD_NOTIFICATION_DATE, ALARM_FIELD_NOTIFICATION_CALENDAR};
        Cursor cursor = database.query(ALARM_TABLE_NAME,
                columns, null, null,
                null, null, null, "200");
        if (cursor == null) return null;
        List<ClubLocalAlarm> myList = new ArrayList<ClubLocalAlarm>();

        try {
            if (cursor.moveToFirst()) {
                do {
                    ClubLocalAlarm list = new ClubLocalAlarm();
                    list.id = cursor.getString(0);
                    list.idNotification = cursor.getString(1);
                    list.date = cursor.getString(2);
                    list.sCalendar = cursor.getString(3);
                    myList.add(list);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }

        return myList;
    }

    /**
     * Reads every stored notification; the column order in the SELECT must match the getString
     * indexes 0 to 11 used below.
     */
    public List<ClubLocalNotification> getNotifications() {
        if (database == null && mContext != null) {
            openDB(mContext);
        }
        Cursor cursor = database.rawQuery("SELECT " + NOTIFICATION_FIELD_ID + "," + NOTIFICATION_FIELD_MODULE + "," + NOTIFICATION_FIELD_DETAIL + "," + NOTIFICATION_FIELD_TITLE + "," + NOTIFICATION_FIELD_MESSAGE + "," +
                NOTIFICATION_FIELD_INIT_HOUR + "," + NOTIFICATION_FIELD_END_HOUR + "," + NOTIFICATION_FIELD_INIT_DATE + "," + NOTIFICATION_FIELD_END_DATE + "," + NOTIFICATION_FIELD_PERIOD + "," + NOTIFICATION_FIELD_DAYS + "," + NOTIFICATION_FIELD_ACTION +
                " FROM " + NOTIFICATION_TABLE_NAME, null);
        if (cursor == null) return null;
        List<ClubLocalNotification> myList = new ArrayList<ClubLocalNotification>();

        try {
            if (cursor.moveToFirst()) {
                do {
                    ClubLocalNotification list = new ClubLocalNotification();
                    list.id = cursor.getString(0);
                    list.idModule = cursor.getString(1);
                    list.idDetail = cursor.getString(2);
                    list.title = cursor.getString(3);
                    list.message = cursor.getString(4);
                    list.initHour = cursor.getString(5);
                    list.endHour = cursor.getString(6);
                    list.initDate = cursor.getString(7);
                    list.endDate = cursor.getString(8);
                    list.periodicityMinuts = cursor.getString(9);
                    // The fresh object parses the days text itself, the inverse of getFormatDaysDB
                    // used when writing.
                    list.days = list.getDayFromString(cursor.getString(10));
                    list.action = cursor.getString(11);
                    myList.add(list);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }

        return myList;
    }

    /**
     * Looks up by notification id. Returns null when nothing matches; if several rows share the
     * id, it returns the last one read, because each pass of the loop overwrites the result.
     */
    public ClubLocalNotification findNotificationBDById(String idNotificationParent) {
        if (database == null && mContext != null) {
            openDB(mContext);
        }
        ClubLocalNotification list = null;
        String[] args = new String[]{idNotificationParent};
        Cursor cursor = database.rawQuery("SELECT " + NOTIFICATION_FIELD_ID + "," + NOTIFICATION_FIELD_MODULE + "," + NOTIFICATION_FIELD_DETAIL + "," + NOTIFICATION_FIELD_TITLE + "," + NOTIFICATION_FIELD_MESSAGE + "," +
                NOTIFICATION_FIELD_INIT_HOUR + "," + NOTIFICATION_FIELD_END_HOUR + "," + NOTIFICATION_FIELD_INIT_DATE + "," + NOTIFICATION_FIELD_END_DATE + "," + NOTIFICATION_FIELD_PERIOD + "," + NOTIFICATION_FIELD_DAYS + "," + NOTIFICATION_FIELD_ACTION +
                " FROM " + NOTIFICATION_TABLE_NAME + " WHERE " + NOTIFICATION_FIELD_ID + "= ?", args);

        if (cursor == null) return null;

        try {
            if (cursor.moveToFirst()) {
                do {
                    list = new ClubLocalNotification();
                    list.id = cursor.getString(0);
                    list.idModule = cursor.getString(1);
                    list.idDetail = cursor.getString(2);
                    list.title = cursor.getString(3);
                    list.message = cursor.getString(4);
                    list.initHour = cursor.getString(5);
                    list.endHour = cursor.getString(6);
                    list.initDate = cursor.getString(7);
                    list.endDate = cursor.getString(8);
                    list.periodicityMinuts = cursor.getString(9);
                    list.days = list.getDayFromString(cursor.getString(10));
                    list.action = cursor.getString(11);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }

        return list;
    }

    /**
     * Returns the alarms whose parent notification id and date both equal the given strings
     * exactly; the list is empty when none match.
     */
    public List<ClubLocalAlarm> findAlarmByDateId(String idNotificationParent, String date) {
        if (database == null && mContext != null) {
            openDB(mContext);
        }
        String[] args = new String[]{idNotificationParent, date};
        Cursor cursor = database.rawQuery("SELECT " + ALARM_FIELD_ID + "," + ALARM_FIELD_ID_Notification + "," + ALARM_FIELD_NOTIFICATION_DATE + "," + ALARM_FIELD_NOTIFICATION_CALENDAR +
                " FROM " + ALARM_TABLE_NAME + " WHERE " + ALARM_FIELD_ID_Notification + "= ? AND " + ALARM_FIELD_NOTIFICATION_DATE + "= ?", args);
        if (cursor == null) return null;
        List<ClubLocalAlarm> myList = new ArrayList<ClubLocalAlarm>();

        try {
            if (cursor.moveToFirst()) {
                do {
                    ClubLocalAlarm list = new ClubLocalAlarm();
                    list.id = cursor.getString(0);
                    list.idNotification = cursor.getString(1);
                    list.date = cursor.getString(2);
                    list.sCalendar = cursor.getString(3);

                    myList.add(list);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }

        return myList;
    }


    /**
     * Unlike writeLocalNotifications, a null list returns before deleting, so the old splashes
     * stay; a non-null list, even an empty one, replaces them all.
     */
    public void writeSplash(List<ClubSplashApp> splashes) {
        if (database == null && mContext != null) {
            openDB(mContext);
        }
        if (splashes == null) return;

        deleteSplash();
        try {
            for (ClubSplashApp splashApp : splashes) {
                ContentValues newBD = new ContentValues();
                newBD.put(TABLE_FIELD_ID, splashApp.id);
                newBD.put(TABLE_FIELD_NAME, splashApp.name);
                newBD.put(TABLE_FIELD_URL, splashApp.photo);
                database.insert(TABLE_NAME, null, newBD);
            }
        } catch (Exception e) {
            System.out.println("Error insert splashes" + e);
        }
    }

    private synchronized void deleteSplash() {
        if (database == null && mContext != null) {
            openDB(mContext);
        }

        if (existTable(new String[]{TABLE_NAME})) {
            String query = "delete from " + TABLE_NAME;
            database.execSQL(query);
        }
    }

    /**
     * When called from the public writeAppModules, this delete runs inside that method's
     * transaction and is undone with it if the transaction does not commit.
     */
    private synchronized void deleteModulesApp() {
        if (database == null && mContext != null) {
            openDB(mContext);
        }

        if (existTable(new String[]{APP_MODULE_NAME})) {
            String query = "delete from " + APP_MODULE_NAME;
            database.execSQL(query);
        }
    }

    /**
     * Clears both the member rows and the family links, each only when its table exists.
     */
    public synchronized void deleteMember() {
        if (database == null && mContext != null) {
            openDB(mContext);
        }

        if (existTable(new String[]{MEMBER_TABLE_NAME})) {
            String query = "delete from " + MEMBER_TABLE_NAME;
            database.execSQL(query);
        }

        if (existTable(new String[]{MEMBER_FAMILY_NAME})) {
            String query = "delete from " + MEMBER_FAMILY_NAME;
            database.execSQL(query);
        }
    }

    /**
     * gets all background splashes
     */
    private List<ClubSplashApp> getSplashes() {
        // There is no ORDER BY, so rows come in the order SQLite returns them; getNextSplash
        // indexes into this list, so the rotation follows that order.
        if (database == null && mContext != null) {
            openDB(mContext);
        }

        Cursor cursor = database.rawQuery("SELECT " + TABLE_FIELD_ID + "," + TABLE_FIELD_NAME + "," + TABLE_FIELD_URL +
                        " FROM " + TABLE_NAME
                , null);
        if (cursor == null) return null;
        List<ClubSplashApp> myList = new ArrayList<ClubSplashApp>();
        try {
            if (cursor.moveToFirst()) {
                do {
                    ClubSplashApp wrapper = new ClubSplashApp();
                    wrapper.id = cursor.getString(0);
                    wrapper.name = cursor.getString(1);
                    wrapper.photo = cursor.getString(2);
                    myList.add(wrapper);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }

        return myList;
    }

    /**
     * Obtain the next splash from the pool of splashes
     */
    public ClubSplashApp getNextSplash() {
        // Round-robin over the pool: the preference holds the index to use next. With 3 splashes,
        // a stored 0 returns the first and stores 1. A stored 3, past the end or left over from a
        // larger pool, wraps to 0, returns the first and stores 1.
        List<ClubSplashApp> splashes = getSplashes();
        if (splashes == null || splashes.size() == 0) return null;
        // With no pool or no context, this returns null before touching the stored index.
        if (mContext == null) return null;
        SharedPreferences sharedPref = mContext.getSharedPreferences(
                USER_PREF_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = sharedPref.edit();

        int index = sharedPref.getInt(CURRENT_SPLASH_KEY, 0);

        // Wrap around once the end of the pool is reached
        if (index >= splashes.size()) {
            index = 0;
        }
        prefsEditor.putInt(CURRENT_SPLASH_KEY, index + 1);
        prefsEditor.apply();
        return splashes.get(index);
    }

    /**
     * Stores the user, password and club id as strings in the preferences file; isLoginUser,
     * getEmailUser, getPwdUser and getCurrentIdClub read them back.
     */
    public void loginUser(Context context, String user, String password, String idClub) {
        SharedPreferences settings = context.getSharedPreferences(USER_PREF_KEY, MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = settings.edit();
        // Write a string value
        prefsEditor.putString(USER_FIELD, user);
        prefsEditor.putString(PWD_FIELD, password);
        prefsEditor.putString(CLUB_ID_KEY, idClub);
        prefsEditor.apply();
    }

    /**
     * Deletes the member tables first, then removes session values from preferences. Putting null
     * strings removes those keys, so getters fall back to their defaults: getCurrentIdClub to
     * "120", getUserType to "Socio". Club branding, labels, the token pair, the guest flag and the
     * splash, module and notification tables are left in place.
     */
    public void logoutUser(Context context) {
        deleteMember();
        SharedPreferences settings = context.getSharedPreferences(USER_PREF_KEY, MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = settings.edit();
        // Write a string value
        prefsEditor.putString(USER_FIELD, null);
        prefsEditor.putString(PWD_FIELD, null);

        prefsEditor.putBoolean(IS_CHANGED_PASSWORD_KEY, false);
        prefsEditor.putBoolean(IS_CHANGED_SECOND_PASSWORD_KEY, false);

        prefsEditor.putString(CLUB_ID_KEY, null);


        prefsEditor.putString(TYPE_CURRENT_USER, null);
        prefsEditor.putString(CURRENT_ID_USER, null);
        prefsEditor.putString(FIREBASE_TOKEN, null);
        prefsEditor.putString(REMINDER_LAST_DATE, null);
        prefsEditor.apply();

        // Only these two in-memory configs are dropped; classifiedConfig, jobConfig, contextConfig
        // and the reservation fields keep their values.
        newsConfig = null;
        missingObjConfig = null;
    }

    /**
     * Picks the request parameter name for the user id from the stored user type. "Empleado" in
     * any letter case gives "IDUsuario". Anything else, including an unset type read as "Socio",
     * gives "IDSocio". Returns null only without a context.
     */
    public String getKeyParamWSUserId() {
        String param = null;
        if (mContext != null) {
            SharedPreferences settings = mContext.getSharedPreferences(USER_PREF_KEY, MODE_PRIVATE);
            String typeUser = settings.getString(TYPE_CURRENT_USER, "Socio");
            if (typeUser.equalsIgnoreCase("Empleado")) {
                param = "IDUsuario";
            } else {
                param = "IDSocio";
            }
        }
        return param;
    }

    /**
     * Returns "Socio" when no type is stored and null only when there is no context.
     */
    public String getUserType() {
        if (mContext != null) {
            SharedPreferences settings = mContext.getSharedPreferences(USER_PREF_KEY, MODE_PRIVATE);
            return settings.getString(TYPE_CURRENT_USER, "Socio");
        }
        return null;
    }

    /**
     * True when any non-empty user value is stored; a null or empty value counts as logged out.
     */
    public boolean isLoginUser(Context context) {
        SharedPreferences settings = context.getSharedPreferences(USER_PREF_KEY, MODE_PRIVATE);
        String stringUser = settings.getString(USER_FIELD, null);
        if (!TextUtils.isEmpty(stringUser)) {
            return true;
        }

        return false;
    }

    public String getEmailUser(Context context) {
        if (context != null) {
            SharedPreferences settings = context.getSharedPreferences(USER_PREF_KEY, MODE_PRIVATE);
            return settings.getString(USER_FIELD, null);
        }
        return null;
    }

    /**
     * Returns the password exactly as passed to loginUser, or null after logoutUser or without a
     * context.
     */
    public String getPwdUser(Context context) {
        if (context != null) {
            SharedPreferences settings = context.getSharedPreferences(USER_PREF_KEY, MODE_PRIVATE);
            return settings.getString(PWD_FIELD, null);
        }
        return null;
    }

    /**
     * A null member returns early and keeps the stored one. Otherwise every member and family row
     * is deleted and rewritten. A member with two family members gives three member rows and two
     * member_family links, each pairing the main idMember with one family idMember. The family
     * members' own family lists are not stored.
     */
    public void writeMemberInfo(ClubMember member) {
        if (database == null && mContext != null) {
            openDB(mContext);
        }

        if (member == null) return;
        deleteMember();
        try {
            ContentValues newBD = new ContentValues();
            newBD.put(MEMBER_TABLE_EMAIL, member.email);
            newBD.put(MEMBER_TABLE_MEMBER, member.memberName);
            newBD.put(MEMBER_TABLE_BENEFICIARY, member.beneficiaryName);
            newBD.put(MEMBER_TABLE_NUMBER, member.number);
            newBD.put(MEMBER_TABLE_PHOTO, member.photoUrl);
            newBD.put(MEMBER_TABLE_BAR_CODE, member.barCodeUrl);
            newBD.put(MEMBER_TABLE_ID, member.idMember);
            newBD.put(MEMBER_TABLE_TYPE, member.labelMemberType);
            newBD.put(MEMBER_TABLE_SECURTY_CARD, member.securityPhoto);
            newBD.put(MEMBER_TABLE_STATE_COVID, member.labelUserState);

            // Custom labels are stored as one JSON text column; getMemberInfo parses it back with
            // getStringsFromJsonLabels.
            String jsonLabels = member.getLabelsJsonCustom();
            newBD.put(MEMBER_TABLE_CUSTOM_LABELS, jsonLabels);

            database.insert(MEMBER_TABLE_NAME, null, newBD);

            if (member.mFamilyMembers != null && member.mFamilyMembers.size() > 0) {
                for (ClubMember family : member.mFamilyMembers) {

                    ContentValues newFamilyMember = new ContentValues();
                    newFamilyMember.put(MEMBER_TABLE_ID, member.idMember);
                    newFamilyMember.put(MEMBER_TABLE_FAMILY_ID, family.idMember);

                    database.insert(MEMBER_FAMILY_NAME, null, newFamilyMember);

                    newBD = new ContentValues();
                    newBD.put(MEMBER_TABLE_EMAIL, family.email);
                    newBD.put(MEMBER_TABLE_MEMBER, family.memberName);
                    newBD.put(MEMBER_TABLE_BENEFICIARY, family.beneficiaryName);
                    newBD.put(MEMBER_TABLE_NUMBER, family.number);
                    newBD.put(MEMBER_TABLE_PHOTO, family.photoUrl);
                    newBD.put(MEMBER_TABLE_BAR_CODE, family.barCodeUrl);
                    newBD.put(MEMBER_TABLE_ID, family.idMember);
                    newBD.put(MEMBER_TABLE_TYPE, family.labelMemberType);
                    newBD.put(MEMBER_TABLE_SECURTY_CARD, family.securityPhoto);
                    newBD.put(MEMBER_TABLE_STATE_COVID, family.labelUserState);


                    jsonLabels = family.getLabelsJsonCustom();
                    newBD.put(MEMBER_TABLE_CUSTOM_LABELS, jsonLabels);
                    database.insert(MEMBER_TABLE_NAME, null, newBD);
                }

            }
            // The id and type written here become the defaults used by getMemberInfo with an empty
            // id and by getKeyParamWSUserId. This step sits in the same try, so any earlier
            // exception skips it too.
            SharedPreferences settings = mContext.getSharedPreferences(USER_PREF_KEY, MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor = settings.edit();
            prefsEditor.putString(CURRENT_ID_USER, member.idMember);
            prefsEditor.putString(TYPE_CURRENT_USER, member.userType);

            // The guest flag changes only when the server sent a value: "S" in any letter case
            // means true, and any other non-empty text means false.
            if (!TextUtils.isEmpty(member.letGuestInvitation)) {
                prefsEditor.putBoolean(LET_GUEST_INVITATION, (member.letGuestInvitation.equalsIgnoreCase("S")));
            }

            prefsEditor.apply();

        } catch (Exception e) {
            System.out.println("Error insert member" + e);
        }

    }

    /**
     * Written only by writeInfoClub when the server's autoSetRegister is non-empty; false until
     * then.
     */
    public boolean isAutoRegister() {
        if (mContext != null) {
            SharedPreferences settings = mContext.getSharedPreferences(USER_PREF_KEY, MODE_PRIVATE);
            // Read a boolean value
            return settings.getBoolean(AUTO_REGISTER, false);
        }

        return false;
    }

    /**
     * Replaces both menus: drawer modules get section 1 and center modules section 2. synchronized
     * so two rewrites on this instance cannot interleave.
     */
    public synchronized void writeAppModules(List<ClubAppModule> modulesDrawer, List<ClubAppModule> modulesCenter) {
        if (database == null && mContext != null) {
            openDB(mContext);
        }
        // One transaction: a screen reading the modules meanwhile (the home rewrites them after the
        // login) gets the old ones or the new ones, never an emptied table.
        database.beginTransaction();
        try {
            deleteModulesApp();
            writeAppModules(modulesDrawer, 1);
            writeAppModules(modulesCenter, 2);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Inserts one section's modules; a null list inserts nothing. Any exception, such as a
     * position that Integer.parseInt rejects, ends the loop at that module, keeps the rows already
     * inserted, and is only printed, so the outer transaction still commits.
     */
    private void writeAppModules(List<ClubAppModule> modules, int typeSection) {
        if (database == null && mContext != null) {
            openDB(mContext);
        }

        if (modules == null) return;
        try {
            for (ClubAppModule module : modules) {
                ContentValues newBD = new ContentValues();
                newBD.put(TABLE_FIELD_ID, module.id);
                newBD.put(TABLE_FIELD_NAME, module.name);
                newBD.put(APP_MODULE_ICON, module.icon);
                // Position is stored as an integer so that ORDER BY position in the readers sorts
                // by number: "10" comes after "2" rather than before it.
                newBD.put(APP_MODULE_POSITION, Integer.parseInt(module.position));
                newBD.put(APP_MODULE_SUBMODULES, module.allowSubModules);
                newBD.put(APP_MODULE_TYPE, module.typeModule);
                newBD.put(APP_MODULE_TYPE_SECTION, typeSection);
                database.insert(APP_MODULE_NAME, null, newBD);
            }
        } catch (Exception e) {
            System.out.println("Error insert app modules" + e);
        }
    }

    /**
     * Returns the drawer modules stored in the DB
     */
    public List<ClubAppModule> getAppDrawerModules() {
        if (database == null && mContext != null) {
            openDB(mContext);
        }

        // The drawer reads sections 0 and 1, so a section-0 module appears in both menus; this
        // query also reads type_module.
        String columns = TABLE_FIELD_ID + "," + TABLE_FIELD_NAME + "," + APP_MODULE_ICON + "," + APP_MODULE_POSITION + "," + APP_MODULE_TYPE_SECTION + "," + APP_MODULE_SUBMODULES + "," + APP_MODULE_TYPE;
        Cursor cursor = database.rawQuery("SELECT " + columns +
                        " FROM " + APP_MODULE_NAME + " WHERE " + APP_MODULE_TYPE_SECTION + " = ? OR " + APP_MODULE_TYPE_SECTION + " = ? ORDER BY " + APP_MODULE_POSITION
                , new String[]{"0", "1"});

        if (cursor == null) return null;
        List<ClubAppModule> myList = new ArrayList<ClubAppModule>();

        try {
            if (cursor.moveToFirst()) {
                do {
                    ClubAppModule list = new ClubAppModule();
                    list.id = cursor.getString(0);
                    list.name = cursor.getString(1);
                    list.icon = cursor.getString(2);
                    // Position comes back as the text of the stored integer: a stored 3 gives "3".
                    list.position = cursor.getString(3) + "";
                    list.typeSection = cursor.getInt(4);
                    list.allowSubModules = cursor.getString(5);
                    list.typeModule = cursor.getString(6);
                    myList.add(list);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }

        return myList;
    }

    /**
     * Loads both lists from the database, then searches the center modules first and the drawer
     * modules second, returning the first whose id equals idModule. A section-0 module is
     * therefore found through the center list. Returns null when nothing matches.
     */
    public ClubAppModule getAppModule(String idModule) {
        List<ClubAppModule> list;
        list = getAppCenterModules();
        List<ClubAppModule> listdrawer = getAppDrawerModules();

        if (list != null) {
            for (ClubAppModule module : list) {
                if (module.id.equals(idModule))
                    return module;
            }

        }

        if (listdrawer != null) {
            for (ClubAppModule module : listdrawer) {
                if (module.id.equals(idModule))
                    return module;
            }
        }

        return null;
    }


    /**
     * Returns the center modules stored in the DB
     */
    public List<ClubAppModule> getAppCenterModules() {
        if (database == null && mContext != null) {
            openDB(mContext);
        }

        // Same query as the drawer one but for sections 0 and 2, and without the type_module
        // column, so typeModule is not filled on these objects.
        String columns = TABLE_FIELD_ID + "," + TABLE_FIELD_NAME + "," + APP_MODULE_ICON + "," + APP_MODULE_POSITION + "," + APP_MODULE_TYPE_SECTION + "," + APP_MODULE_SUBMODULES;
        Cursor cursor = database.rawQuery("SELECT " + columns +
                        " FROM " + APP_MODULE_NAME + " WHERE " + APP_MODULE_TYPE_SECTION + " = ? OR " + APP_MODULE_TYPE_SECTION + " = ? ORDER BY " + APP_MODULE_POSITION
                , new String[]{"0", "2"});

        if (cursor == null) return null;
        List<ClubAppModule> myList = new ArrayList<ClubAppModule>();

        try {
            if (cursor.moveToFirst()) {
                do {
                    ClubAppModule list = new ClubAppModule();
                    list.id = cursor.getString(0);
                    list.name = cursor.getString(1);
                    list.icon = cursor.getString(2);
                    list.position = cursor.getString(3) + "";
                    list.typeSection = cursor.getInt(4);
                    list.allowSubModules = cursor.getString(5);
                    myList.add(list);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }

        return myList;
    }

    /**
     * Deletes only the row whose generated id equals alarm.id; other alarms of the same
     * notification stay.
     */
    public synchronized void removeAlarmFromDB(ClubLocalAlarm alarm) {
        if (database == null && mContext != null) {
            openDB(mContext);
        }
        if (existTable(new String[]{ALARM_TABLE_NAME})) {

            database.delete(ALARM_TABLE_NAME, ALARM_FIELD_ID + " = ?", new String[]{alarm.id});
        }
    }

    /**
     * Loads every member row, then picks the one whose id equals idMember, or the stored current
     * user id when idMember is null or empty; returns null when none matches. For the chosen
     * member it reads the family links and calls itself for each linked id, so family members come
     * back as full ClubMember objects.
     */
    public ClubMember getMemberInfo(String idMember) {
        if (database == null && mContext != null) {
            openDB(mContext);
        }

        String idSocioCurrent = TextUtils.isEmpty(idMember) ? getIdDBMember() : idMember;

        String columns = MEMBER_TABLE_ID + "," + MEMBER_TABLE_EMAIL + "," + MEMBER_TABLE_MEMBER + "," + MEMBER_TABLE_BENEFICIARY + "," +
                MEMBER_TABLE_PHOTO + "," + MEMBER_TABLE_BAR_CODE + "," + MEMBER_TABLE_NUMBER + "," + MEMBER_TABLE_TYPE + "," + MEMBER_TABLE_SECURTY_CARD +
                "," + MEMBER_TABLE_STATE_COVID + "," + MEMBER_TABLE_CUSTOM_LABELS;
        Cursor cursor = database.rawQuery("SELECT " + columns +
                        " FROM " + MEMBER_TABLE_NAME
                , null);

        if (cursor == null) return null;
        List<ClubMember> myList = new ArrayList<ClubMember>();

        try {
            if (cursor.moveToFirst()) {
                do {
                    ClubMember list = new ClubMember();
                    list.idMember = cursor.getString(0);
                    list.email = cursor.getString(1);
                    list.memberName = cursor.getString(2);
                    list.beneficiaryName = cursor.getString(3);
                    list.photoUrl = cursor.getString(4);
                    list.barCodeUrl = cursor.getString(5);
                    list.number = cursor.getString(6);
                    list.labelMemberType = cursor.getString(7);
                    list.securityPhoto = cursor.getString(8);
                    list.labelUserState = cursor.getString(9);
                    list.getStringsFromJsonLabels(cursor.getString(10));
                    myList.add(list);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }

        ClubMember myMember = null;
        for (ClubMember mem : myList) {
            if (mem.idMember.equals(idSocioCurrent)) {
                myMember = mem;
                break;
            }
        }

        // For data written by writeMemberInfo, links exist only under the main member, so the
        // recursive call for a family member finds no links of its own and the recursion stops
        // after one level.
        if (myMember != null && !TextUtils.isEmpty(myMember.idMember)) {
            cursor = database.rawQuery("SELECT " + MEMBER_TABLE_FAMILY_ID +
                            " FROM " + MEMBER_FAMILY_NAME + " WHERE " + MEMBER_TABLE_ID + "= ?"
                    , new String[]{myMember.idMember});

            if (cursor != null) {
                // A fresh list replaces any family list, so the result has an empty list rather
                // than null when no links exist.
                myMember.mFamilyMembers = new ArrayList<>();
            }

            try {
                if (cursor.moveToFirst()) {
                    do {
                        // Each recursive call reloads the whole member table to find this one id.
                        ClubMember list = getMemberInfo(cursor.getString(0));
                        if (list != null) {

                            myMember.mFamilyMembers.add(list);
                        }
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
        }

        return myMember;
    }

    /**
     * Returns the strategy last given to setmCurrentReservation, or null when none is set.
     */
    public ClubReservationStrategy getCurrentReservation() {
        return mCurrentReservation;
    }

    public ClubReservation getCurrentDetailReservation() {
        return mCurrentService;
    }

    public void setCurrentDetailReservation(ClubReservation currentService) {
        this.mCurrentService = currentService;
    }

    /**
     * Cleans the service of the strategy being replaced before assigning the new one; swapping the
     * two lines would clean the new strategy's service instead.
     */
    public void setmCurrentReservation(ClubReservationStrategy mCurrentReservation) {
        this.cleanCurrentService();
        this.mCurrentReservation = mCurrentReservation;
    }

    /**
     * Does nothing when no strategy is set or when the strategy has no service.
     */
    private void cleanCurrentService() {
        if (mCurrentReservation != null && mCurrentReservation.getService() != null)
            this.mCurrentReservation.getService().clean();
    }

    /**
     * The id stored by writeMemberInfo; getMemberInfo uses it when called without an id.
     */
    public String getIdDBMember() {
        if (mContext != null) {
            SharedPreferences settings = mContext.getSharedPreferences(USER_PREF_KEY, MODE_PRIVATE);
            return settings.getString(CURRENT_ID_USER, null);
        }
        return null;
    }

    /**
     * Terms text stored by writeInfoClub; null when unset or without a context.
     */
    public String getTermsConditions() {
        if (mContext != null) {
            SharedPreferences settings = mContext.getSharedPreferences(USER_PREF_KEY, MODE_PRIVATE);
            return settings.getString(TERMS_CONDITIONS, null);
        }
        return null;
    }

    /**
     * Set only by writeMemberInfo from the member's letGuestInvitation; false until then, and
     * logoutUser does not reset it.
     */
    public boolean isLetGuestInvitation() {
        if (mContext != null) {
            SharedPreferences settings = mContext.getSharedPreferences(USER_PREF_KEY, MODE_PRIVATE);
            return settings.getBoolean(LET_GUEST_INVITATION, false);
        }
        return false;
    }

    /**
     * Set by writeInfoClub from avalaibleSecurityCard, only when that value is non-empty.
     */
    public boolean isSecurityPhotoAvalaible() {
        if (mContext != null) {
            SharedPreferences settings = mContext.getSharedPreferences(USER_PREF_KEY, MODE_PRIVATE);
            return settings.getBoolean(SECURITY_CARD, false);
        }
        return false;
    }

    /**
     * Copies the club configuration into preferences with a single apply. String fields are
     * written as received, so a null field removes its key and the matching getter falls back to
     * its default. The three boolean flags change only when the server value is non-empty, and
     * then "S" in any letter case means true.
     */
    public void writeInfoClub(ClubInformation wrapper) {
        if (mContext != null) {
            SharedPreferences settings = mContext.getSharedPreferences(USER_PREF_KEY, MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor = settings.edit();
            prefsEditor.putString(VERSION_CODE_KEY, wrapper.versionCode);
            prefsEditor.putString(VERSION_MESSAGE_KEY, wrapper.versionMessage);
            prefsEditor.putString(VERSION_URL_KEY, wrapper.appUrl);
            prefsEditor.putString(VERSION_NEED_UPDATE_KEY, wrapper.isAppUpdateRequired);
            prefsEditor.putString(LABEL_USER_KEY, wrapper.userLoginLabel);
            prefsEditor.putString(LABEL_PASSWORD_KEY, wrapper.passwordLoginLabel);
            prefsEditor.putString(FORGET_USER_MESSAGE_KEY, wrapper.forgetUserMessage);
            prefsEditor.putString(PHOTO_ERROR_MESSAGE_KEY, wrapper.photoErrorMessage);
            prefsEditor.putString(PHONE_CLUB, wrapper.phoneClub);
            prefsEditor.putString(COLOR_APP_KEY, wrapper.color);
            prefsEditor.putString(LOGO_APP_KEY, wrapper.logoClub);
            prefsEditor.putString(TERMS_CONDITIONS, wrapper.terms);
            prefsEditor.putString(CARD_TYPE_IDENTIFICATION, wrapper.cardMemberIdentification);

            if (!TextUtils.isEmpty(wrapper.avalaibleSecurityCard)) {
                prefsEditor.putBoolean(SECURITY_CARD, (wrapper.avalaibleSecurityCard.equalsIgnoreCase("S")));
            }
            prefsEditor.putString(TYPE_HEADER, wrapper.typeHomeHeader);

            prefsEditor.putString(TIME_PUBLICITY_HEADER, wrapper.homeHeaderTime);
            prefsEditor.putString(MEMBER_CARD_TOP_BG, wrapper.cardMemberTopBg);

            // A non-empty value decides whether a password change requires the email; an empty
            // value keeps the earlier decision.
            if (!TextUtils.isEmpty(wrapper.isEmailRequiredChangePassword)) {
                prefsEditor.putBoolean(IS_CHANGED_PASSWORD_EMAIL_REQ_KEY, (wrapper.isEmailRequiredChangePassword.equalsIgnoreCase("S")));
            }
            prefsEditor.putString(QR_INSTRUCTIONS_KEY, wrapper.qrInstructions);
            prefsEditor.putString(SIZE_QR_CARD_MEMBER_KEY, wrapper.qrSizePercent);
            prefsEditor.putString(WL_MSG_RESERVATION_KEY, wrapper.reservationWaitinglistMsg);
            prefsEditor.putString(WL_MSG_HOTEL_KEY, wrapper.hotelWaitinglistMsg);
            prefsEditor.putString(WL_MSG_ACCEPT_RESERVATION_KEY, wrapper.reservationsWaitingListAcceptMsg);
            prefsEditor.putString(WL_MSG_ACCEPT_HOTEL_KEY, wrapper.hotelWaitingListAcceptMsg);
            prefsEditor.putString(WL_ALLOW_SMS_KEY, wrapper.allowSMSWaitinglist);

            prefsEditor.putString(EV_SHOW_MY_EVENTS_KEY, wrapper.allowShowMyEventsInscriptions);

            prefsEditor.putString(ALLOW_COMENTS_CONTRACTS_KEY, wrapper.allowComentContracts);

            prefsEditor.putString(TYPE_EVENT_LIST_KEY, wrapper.typeEventList);

            prefsEditor.putString(COLOR_EVENT_LIST_KEY, wrapper.colorEventList);

            prefsEditor.putString(ALLOW_SECURITY_SOCIAL_CHECK, wrapper.allowSocialSecurityCheck);


            prefsEditor.putString(SECURITY_SOCIAL_LABEL, wrapper.labelSocialSecurity);

            prefsEditor.putString(ALLOW_PRE_EXIT, wrapper.allowPreExit);


            prefsEditor.putString(TERMS_LABEL, wrapper.termnsLabel);

            prefsEditor.putString(TERMS_TYPE, wrapper.termsType);

            prefsEditor.putString(TERMS_FILE, wrapper.fileTerms);

            prefsEditor.putString(GUEST_LABEL, wrapper.labelGuests);

            prefsEditor.putString(ALLOW_HOTEL_OTHER_VALUE, wrapper.allowOtherValueHotel);

            prefsEditor.putString(SPLASH_TIME, wrapper.splashTime);

            prefsEditor.putString(RATING_TEXT_LABEL, wrapper.ratingTextLabel);

            prefsEditor.putString(COMMENT_DIR_LABEL, wrapper.commentTextDirLabel);

            prefsEditor.putString(MANDATORY_COMMENT_DIR, wrapper.mandatoryCommentDirLabel);

            if (!TextUtils.isEmpty(wrapper.autoSetRegister))
                prefsEditor.putBoolean(AUTO_REGISTER, wrapper.autoSetRegister.equalsIgnoreCase("S"));

            prefsEditor.putString(CELL_EVENT_TYPE, wrapper.eventCellType);

            prefsEditor.putString(FILTER_EVENT_TYPE, wrapper.eventFilterType);

            prefsEditor.putString(CHANGE_SECOND_PASSWORD_VOTING_FIELD, wrapper.secondPwdLabel);

            prefsEditor.putString(EVENT_LABEL_CONTACT, wrapper.eventContactLabel);

            prefsEditor.putString(PRE_EXIT_LABEL, wrapper.preExitLabel);

            prefsEditor.putString(PLATE_LABEL, wrapper.labelPlate);

            prefsEditor.putString(VEHICLE_TYPE_ACCESS, wrapper.accessVehicleType);

            prefsEditor.putString(MY_RESERVATIONS_LABEL, wrapper.myReservationsLabel);

            prefsEditor.putString(ABOUT_US_LABEL, wrapper.aboutUsLabel);

            prefsEditor.putString(EDIT_PROFILE_REQUEST, wrapper.editProfileRequest);

            prefsEditor.putString(EDIT_PROFILE_LABEL, wrapper.labelEditProfile);

            prefsEditor.putString(LOGIN_FORGET_USER, wrapper.hideForgetUserAction);

            prefsEditor.apply();
        }
    }

    /**
     * True only for "S" in any letter case; unset, empty or any other value gives false, as does a
     * missing context.
     */
    public boolean hideForgetUserAction() {
        if (mContext != null) {
            SharedPreferences settings = mContext.getSharedPreferences(USER_PREF_KEY, MODE_PRIVATE);
            String show = settings.getString(LOGIN_FORGET_USER, "");
            if (TextUtils.isEmpty(show)) return false;
            return (show.equalsIgnoreCase("S"));
        }

        return false;
    }

    /**
     * Same "S" rule as hideForgetUserAction, applied to the edit-profile flag written by
     * writeInfoClub.
     */
    public boolean isEditProfileRequest() {
        if (mContext != null) {
            SharedPreferences settings = mContext.getSharedPreferences(USER_PREF_KEY, MODE_PRIVATE);
            String rType = settings.getString(EDIT_PROFILE_REQUEST, "");
            if (TextUtils.isEmpty(rType)) return false;
            return (rType.equalsIgnoreCase("S"));
        }

        return false;
    }

    /**
     * This group of label getters returns "" both when the label is unset and when there is no
     * context, so callers can show the result without a null check.
     */
    public String getLabelEditProfile() {
        if (mContext != null) {
            SharedPreferences settings = mContext.getSharedPreferences(USER_PREF_KEY, MODE_PRIVATE);
            return settings.getString(EDIT_PROFILE_LABEL, "");
        }
        return "";
    }

    public String getLabelAboutUs() {
        if (mContext != null) {
            SharedPreferences settings = mContext.getSharedPreferences(USER_PREF_KEY, MODE_PRIVATE);
            return settings.getString(ABOUT_US_LABEL, "");
        }
        return "";
    }

    public String getLabelMyReservations() {
        if (mContext != null) {
            SharedPreferences settings = mContext.getSharedPreferences(USER_PREF_KEY, MODE_PRIVATE);
            return settings.getString(MY_RESERVATIONS_LABEL, "");
        }
        return "";
    }

    public String getLabelEventContact() {
        if (mContext != null) {
            SharedPreferences settings = mContext.getSharedPreferences(USER_PREF_KEY, MODE_PRIVATE);
            return settings.getString(EVENT_LABEL_CONTACT, "");
        }
        return "";
    }

    public String getRatingText() {
        if (mContext != null) {
            SharedPreferences settings = mContext.getSharedPreferences(USER_PREF_KEY, MODE_PRIVATE);
            return settings.getString(RATING_TEXT_LABEL, "");
        }
        return "";
    }

    public String getDirCommenText() {
        if (mContext != null) {
            SharedPreferences settings = mContext.getSharedPreferences(USER_PREF_KEY, MODE_PRIVATE);
            return settings.getString(COMMENT_DIR_LABEL, "");
        }
        return "";
    }


    /**
     * Reads with the fallback "N", so an unset flag is false; the isAllow getters below follow the
     * same pattern.
     */
    public boolean isMandatoryDirComment() {
        if (mContext != null) {
            SharedPreferences settings = mContext.getSharedPreferences(USER_PREF_KEY, MODE_PRIVATE);
            String label = settings.getString(MANDATORY_COMMENT_DIR, "N");
            return (label.equalsIgnoreCase("S"));

        }
        return false;
    }

    /**
     * True only when the stored vehicle access type is "S" in any letter case.
     */
    public boolean isAllowVehicleAccessType() {
        if (mContext != null) {
            SharedPreferences settings = mContext.getSharedPreferences(USER_PREF_KEY, MODE_PRIVATE);
            String allow = settings.getString(VEHICLE_TYPE_ACCESS, "N");
            return (allow.equalsIgnoreCase("S"));

        }
        return false;
    }

    public String getLabelPlate() {
        if (mContext != null) {
            SharedPreferences settings = mContext.getSharedPreferences(USER_PREF_KEY, MODE_PRIVATE);
            return settings.getString(PLATE_LABEL, "");
        }
        return "";
    }

    public String getLabelPreExit() {
        if (mContext != null) {
            SharedPreferences settings = mContext.getSharedPreferences(USER_PREF_KEY, MODE_PRIVATE);
            return settings.getString(PRE_EXIT_LABEL, "");
        }
        return "";
    }

    public String getLabelSecondPwdVoting() {
        if (mContext != null) {
            SharedPreferences settings = mContext.getSharedPreferences(USER_PREF_KEY, MODE_PRIVATE);
            return settings.getString(CHANGE_SECOND_PASSWORD_VOTING_FIELD, "");
        }
        return "";
    }

    public String getEventCellType() {
        if (mContext != null) {
            SharedPreferences settings = mContext.getSharedPreferences(USER_PREF_KEY, MODE_PRIVATE);
            return settings.getString(CELL_EVENT_TYPE, "");
        }
        return "";
    }

    public String getEventFilterType() {
        if (mContext != null) {
            SharedPreferences settings = mContext.getSharedPreferences(USER_PREF_KEY, MODE_PRIVATE);
            return settings.getString(FILTER_EVENT_TYPE, "");
        }
        return "";
    }

    /**
     * Returns the stored club id, "120" when none is stored (including after logoutUser), and ""
     * without a context.
     */
    public String getCurrentIdClub() {
        if (mContext != null) {
            SharedPreferences settings = mContext.getSharedPreferences(USER_PREF_KEY, MODE_PRIVATE);
            return settings.getString(CLUB_ID_KEY, "120");
        }
        return "";
    }

    /**
     * Parses the stored splash time as an int: "3" gives 3. An unset key reads as "0", and a
     * non-numeric value or a missing context also gives 0.
     */
    public int getTimeSplash() {
        try {
            if (mContext != null) {
                SharedPreferences settings = mContext.getSharedPreferences(USER_PREF_KEY, MODE_PRIVATE);
                String timeStr = settings.getString(SPLASH_TIME, "0");
                return Integer.parseInt(timeStr);
            }
        } catch (Exception e) {
        }
        return 0;
    }

    public boolean isAllowHotelOtherValue() {
        if (mContext != null) {
            SharedPreferences settings = mContext.getSharedPreferences(USER_PREF_KEY, MODE_PRIVATE);
            String allowShowVal = settings.getString(ALLOW_HOTEL_OTHER_VALUE, "N");
            return (allowShowVal.equalsIgnoreCase("S"));

        }
        return false;
    }

    public String getLabelGuest() {
        if (mContext != null) {
            SharedPreferences settings = mContext.getSharedPreferences(USER_PREF_KEY, MODE_PRIVATE);
            return settings.getString(GUEST_LABEL, "");
        }
        return "";
    }

    public String getLabelTerms() {
        if (mContext != null) {
            SharedPreferences settings = mContext.getSharedPreferences(USER_PREF_KEY, MODE_PRIVATE);
            return settings.getString(TERMS_LABEL, "");
        }
        return "";
    }

    public String getTypeTerms() {
        if (mContext != null) {
            SharedPreferences settings = mContext.getSharedPreferences(USER_PREF_KEY, MODE_PRIVATE);
            return settings.getString(TERMS_TYPE, "");
        }
        return "";
    }

    public String getFileTerms() {
        if (mContext != null) {
            SharedPreferences settings = mContext.getSharedPreferences(USER_PREF_KEY, MODE_PRIVATE);
            return settings.getString(TERMS_FILE, "");
        }
        return "";
    }

    public boolean isAllowPreExit() {
        if (mContext != null) {
            SharedPreferences settings = mContext.getSharedPreferences(USER_PREF_KEY, MODE_PRIVATE);
            String allowShowVal = settings.getString(ALLOW_PRE_EXIT, "N");
            return (allowShowVal.equalsIgnoreCase("S"));

        }
        return false;
    }

    public String getLabelSecuritySocial() {
        if (mContext != null) {
            SharedPreferences settings = mContext.getSharedPreferences(USER_PREF_KEY, MODE_PRIVATE);
            return settings.getString(SECURITY_SOCIAL_LABEL, "");
        }
        return "";
    }

    public boolean isAllowSecuritySocialCheck() {
        if (mContext != null) {
            SharedPreferences settings = mContext.getSharedPreferences(USER_PREF_KEY, MODE_PRIVATE);
            String allowShowVal = settings.getString(ALLOW_SECURITY_SOCIAL_CHECK, "N");
            return (allowShowVal.equalsIgnoreCase("S"));

        }
        return false;
    }

    public String getTypeEventList() {
        if (mContext != null) {
            SharedPreferences settings = mContext.getSharedPreferences(USER_PREF_KEY, MODE_PRIVATE);
            // Falls back to "Imagen" when the list type is unset, but to "" without a context.
            return settings.getString(TYPE_EVENT_LIST_KEY, "Imagen");
        }
        return "";
    }


    /**
     * Falls back to "#000000" when unset, and to "" without a context.
     */
    public String getColorEventList() {
        if (mContext != null) {
            SharedPreferences settings = mContext.getSharedPreferences(USER_PREF_KEY, MODE_PRIVATE);
            return settings.getString(COLOR_EVENT_LIST_KEY, "#000000");
        }
        return "";
    }

    public boolean isAllowCommentsContracts() {
        if (mContext != null) {
            SharedPreferences settings = mContext.getSharedPreferences(USER_PREF_KEY, MODE_PRIVATE);
            String allowShowVal = settings.getString(ALLOW_COMENTS_CONTRACTS_KEY, "N");
            return (allowShowVal.equalsIgnoreCase("S"));

        }
        return false;
    }

    /**
     * The waiting-list message getters return null both for an unset key and for a missing
     * context.
     */
    public String getMsgReservationWL() {
        if (mContext != null) {
            SharedPreferences settings = mContext.getSharedPreferences(USER_PREF_KEY, MODE_PRIVATE);
            return settings.getString(WL_MSG_RESERVATION_KEY, null);
        } else
            return null;
    }

    public String getMsgHotelWL() {
        if (mContext != null) {
            SharedPreferences settings = mContext.getSharedPreferences(USER_PREF_KEY, MODE_PRIVATE);
            return settings.getString(WL_MSG_HOTEL_KEY, null);
        } else
            return null;
    }

    public String getMsgAcceptReservationWL() {
        if (mContext != null) {
            SharedPreferences settings = mContext.getSharedPreferences(USER_PREF_KEY, MODE_PRIVATE);
            return settings.getString(WL_MSG_ACCEPT_RESERVATION_KEY, null);
        } else
            return null;
    }

    public String getMsgAcceptHotelWL() {
        if (mContext != null) {
            SharedPreferences settings = mContext.getSharedPreferences(USER_PREF_KEY, MODE_PRIVATE);
            return settings.getString(WL_MSG_ACCEPT_HOTEL_KEY, null);
        } else
            return null;
    }

    /**
     * Same "S" flag rule, with "N" as the fallback when unset.
     */
    public boolean isAllowSMSWL() {
        if (mContext != null) {
            SharedPreferences settings = mContext.getSharedPreferences(USER_PREF_KEY, MODE_PRIVATE);
            String allowShowVal = settings.getString(WL_ALLOW_SMS_KEY, "N");
            return (allowShowVal.equalsIgnoreCase("S"));

        }
        return false;
    }

    public boolean isAllowEventsInscriptions() {
        if (mContext != null) {
            SharedPreferences settings = mContext.getSharedPreferences(USER_PREF_KEY, MODE_PRIVATE);
            String allowShowVal = settings.getString(EV_SHOW_MY_EVENTS_KEY, "N");
            return (allowShowVal.equalsIgnoreCase("S"));

        }
        return false;
    }

    /**
     * Kept as the string the server sent; callers must parse it themselves.
     */
    public String getQRSizePercent() {
        if (mContext != null) {
            SharedPreferences settings = mContext.getSharedPreferences(USER_PREF_KEY, MODE_PRIVATE);
            return settings.getString(SIZE_QR_CARD_MEMBER_KEY, null);
        } else
            return null;
    }

    public String getQRInstructions() {
        if (mContext != null) {
            SharedPreferences settings = mContext.getSharedPreferences(USER_PREF_KEY, MODE_PRIVATE);
            return settings.getString(QR_INSTRUCTIONS_KEY, null);
        } else
            return null;
    }

    public String getUserLoginLabel() {
        if (mContext != null) {
            SharedPreferences settings = mContext.getSharedPreferences(USER_PREF_KEY, MODE_PRIVATE);
            return settings.getString(LABEL_USER_KEY, null);
        } else
            return null;
    }

    public String getPasswordLoginLabel() {
        if (mContext != null) {
            SharedPreferences settings = mContext.getSharedPreferences(USER_PREF_KEY, MODE_PRIVATE);
            return settings.getString(LABEL_PASSWORD_KEY, null);
        } else
            return null;
    }

    public String getForgetUserMessage() {
        if (mContext != null) {
            SharedPreferences settings = mContext.getSharedPreferences(USER_PREF_KEY, MODE_PRIVATE);
            return settings.getString(FORGET_USER_MESSAGE_KEY, null);
        } else
            return null;
    }

    public String getPhotoErrorMessage() {
        if (mContext != null) {
            SharedPreferences settings = mContext.getSharedPreferences(USER_PREF_KEY, MODE_PRIVATE);
            return settings.getString(PHOTO_ERROR_MESSAGE_KEY, null);
        } else
            return null;
    }

    public String getVersionCode() {
        if (mContext != null) {
            SharedPreferences settings = mContext.getSharedPreferences(USER_PREF_KEY, MODE_PRIVATE);
            return settings.getString(VERSION_CODE_KEY, null);
        } else
            return null;
    }


    public String getVersionMessage() {
        if (mContext != null) {
            SharedPreferences settings = mContext.getSharedPreferences(USER_PREF_KEY, MODE_PRIVATE);
            return settings.getString(VERSION_MESSAGE_KEY, null);
        } else
            return null;
    }


    public String getVersionURL() {
        if (mContext != null) {
            SharedPreferences settings = mContext.getSharedPreferences(USER_PREF_KEY, MODE_PRIVATE);
            return settings.getString(VERSION_URL_KEY, null);
        } else
            return null;
    }

    /**
     * Despite the "is" prefix, this returns the stored string as sent in
     * ClubInformation.isAppUpdateRequired, or null; it is not turned into a boolean here.
     */
    public String isVersionAppUpdateRequired() {
        if (mContext != null) {
            SharedPreferences settings = mContext.getSharedPreferences(USER_PREF_KEY, MODE_PRIVATE);
            return settings.getString(VERSION_NEED_UPDATE_KEY, null);
        } else
            return null;
    }


    /**
     * Stores the five geofence strings together so that getGeoGeneral can rebuild the same
     * ClubGeoServer.
     */
    public void writeGeoGeneral(ClubGeoServer geoFence) {
        if (mContext != null) {
            SharedPreferences settings = mContext.getSharedPreferences(USER_PREF_KEY, MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor = settings.edit();

            prefsEditor.putString(GEO_MESSAGE_KEY, geoFence.message);
            prefsEditor.putString(GEO_RANGE_KEY, geoFence.range);
            prefsEditor.putString(GEO_LATITUDE_KEY, geoFence.latitude);
            prefsEditor.putString(GEO_LONGITUDE_KEY, geoFence.longitude);
            prefsEditor.putString(GEO_ISREFERENCED_KEY, geoFence.hasGeo);

            prefsEditor.apply();
        }
    }

    /**
     * Builds a ClubGeoServer whenever a context exists, even if nothing was written, in which case
     * every argument is null; returns null only without a context. The constructor argument order
     * is flag, latitude, longitude, range, message.
     */
    public ClubGeoServer getGeoGeneral() {
        ClubGeoServer geoServer = null;
        if (mContext != null) {
            SharedPreferences settings = mContext.getSharedPreferences(USER_PREF_KEY, MODE_PRIVATE);
            String message = settings.getString(GEO_MESSAGE_KEY, null);
            String latitude = settings.getString(GEO_LATITUDE_KEY, null);
            String longitude = settings.getString(GEO_LONGITUDE_KEY, null);
            String range = settings.getString(GEO_RANGE_KEY, null);
            String refer = settings.getString(GEO_ISREFERENCED_KEY, null);
            geoServer = new ClubGeoServer(refer, latitude, longitude, range, message);

        }
        return geoServer;
    }

    public String getCardTypeIdentification() {
        if (mContext != null) {
            SharedPreferences settings = mContext.getSharedPreferences(USER_PREF_KEY, MODE_PRIVATE);
            return settings.getString(CARD_TYPE_IDENTIFICATION, null);
        } else
            return null;
    }

    /**
     * Set by setChangedPassword and reset to false by logoutUser.
     */
    public boolean isChangedPassword() {
        if (mContext != null) {
            SharedPreferences settings = mContext.getSharedPreferences(USER_PREF_KEY, MODE_PRIVATE);
            return settings.getBoolean(IS_CHANGED_PASSWORD_KEY, false);
        } else
            return false;
    }

    public void setChangedPassword(boolean isChanged) {
        if (mContext != null) {
            SharedPreferences settings = mContext.getSharedPreferences(USER_PREF_KEY, MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor = settings.edit();
            prefsEditor.putBoolean(IS_CHANGED_PASSWORD_KEY, isChanged).apply();
        }
    }

    /**
     * Written only by writeInfoClub when the server sends a non-empty value.
     */
    public boolean isEmailRequiredChangePassword() {
        if (mContext != null) {
            SharedPreferences settings = mContext.getSharedPreferences(USER_PREF_KEY, MODE_PRIVATE);
            return settings.getBoolean(IS_CHANGED_PASSWORD_EMAIL_REQ_KEY, false);
        } else
            return false;
    }

    /**
     * Set by setChangedSecondPassword and reset to false by logoutUser.
     */
    public boolean isChangedSecondPassword() {
        if (mContext != null) {
            SharedPreferences settings = mContext.getSharedPreferences(USER_PREF_KEY, MODE_PRIVATE);
            return settings.getBoolean(IS_CHANGED_SECOND_PASSWORD_KEY, false);
        } else
            return false;
    }

    public void setChangedSecondPassword(boolean isChanged) {
        if (mContext != null) {
            SharedPreferences settings = mContext.getSharedPreferences(USER_PREF_KEY, MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor = settings.edit();
            prefsEditor.putBoolean(IS_CHANGED_SECOND_PASSWORD_KEY, isChanged).apply();
        }
    }

    /**
     * Keeps only the names of the club, field and brand plus the handicap text, not the objects,
     * so the getters below return plain names.
     */
    public void writeFedolfDefaultValues(ClubFedegolfClub mClub, ClubFedegolfBrand mBrand,
                                         ClubFedegolfField mField, String handicap) {
        if (mContext != null) {
            SharedPreferences settings = mContext.getSharedPreferences(USER_PREF_KEY, MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor = settings.edit();
            prefsEditor.putString(FEDEGOLF_CLUB_KEY, mClub.name);
            prefsEditor.putString(FEDEGOLF_FIELD_KEY, mField.name);
            prefsEditor.putString(FEDEGOLF_BRAND_KEY, mBrand.name);
            prefsEditor.putString(FEDEGOLF_HANDICAP_KEY, handicap);

            prefsEditor.apply();
        }
    }

    public String getFedegolfClub() {
        if (mContext != null) {
            SharedPreferences settings = mContext.getSharedPreferences(USER_PREF_KEY, MODE_PRIVATE);
            return settings.getString(FEDEGOLF_CLUB_KEY, null);
        } else
            return null;
    }

    public String getFedegolfField() {
        if (mContext != null) {
            SharedPreferences settings = mContext.getSharedPreferences(USER_PREF_KEY, MODE_PRIVATE);
            return settings.getString(FEDEGOLF_FIELD_KEY, null);
        } else
            return null;
    }

    public String getFedegolfBrand() {
        if (mContext != null) {
            SharedPreferences settings = mContext.getSharedPreferences(USER_PREF_KEY, MODE_PRIVATE);
            return settings.getString(FEDEGOLF_BRAND_KEY, null);
        } else
            return null;
    }

    public String getHandicap() {
        if (mContext != null) {
            SharedPreferences settings = mContext.getSharedPreferences(USER_PREF_KEY, MODE_PRIVATE);
            return settings.getString(FEDEGOLF_HANDICAP_KEY, null);
        } else
            return null;
    }

    /**
     * Ad id stored by writeCurrentIdAd; null when unset or without a context.
     */
    public String getCurrentIdAd() {
        if (mContext != null) {
            SharedPreferences settings = mContext.getSharedPreferences(USER_PREF_KEY, MODE_PRIVATE);
            return settings.getString(ID_AD_KEY, null);
        } else
            return null;
    }

    public void writeCurrentIdAd(String id) {
        if (mContext != null) {
            SharedPreferences settings = mContext.getSharedPreferences(USER_PREF_KEY, MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor = settings.edit();
            prefsEditor.putString(ID_AD_KEY, id).apply();
        }
    }

    /**
     * These five labels are written only here, not by writeInfoClub, although both read from a
     * ClubInformation.
     */
    public void writeLabelsLoginHandicap(ClubInformation wrapper) {
        if (mContext != null) {
            SharedPreferences settings = mContext.getSharedPreferences(USER_PREF_KEY, MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor = settings.edit();
            prefsEditor.putString(LABEL_DESC_USER, wrapper.labelUser);
            prefsEditor.putString(LABEL_DESC_PASSWORD, wrapper.labelPassword);
            prefsEditor.putString(LABEL_DESC_HANDICAP_CODE, wrapper.labelHandicapCode);
            prefsEditor.putString(LABEL_DESC_HANDICAP_NAME, wrapper.labelHandicapName);
            prefsEditor.putString(LABEL_DESC_HANDICAP_HELP, wrapper.labelHandicapHelp);

            prefsEditor.apply();
        }
    }

    public String getLabelDescUser() {
        if (mContext != null) {
            SharedPreferences settings = mContext.getSharedPreferences(USER_PREF_KEY, MODE_PRIVATE);
            return settings.getString(LABEL_DESC_USER, null);
        } else
            return null;
    }

    public String getLabelDescPassword() {
        if (mContext != null) {
            SharedPreferences settings = mContext.getSharedPreferences(USER_PREF_KEY, MODE_PRIVATE);
            return settings.getString(LABEL_DESC_PASSWORD, null);
        } else
            return null;
    }

    public String getLabelDescHandicapCode() {
        if (mContext != null) {
            SharedPreferences settings = mContext.getSharedPreferences(USER_PREF_KEY, MODE_PRIVATE);
            return settings.getString(LABEL_DESC_HANDICAP_CODE, null);
        } else
            return null;
    }

    public String getLabelDescHandicapName() {
        if (mContext != null) {
            SharedPreferences settings = mContext.getSharedPreferences(USER_PREF_KEY, MODE_PRIVATE);
            return settings.getString(LABEL_DESC_HANDICAP_NAME, null);
        } else
            return null;
    }


    public String getLabelDescHandicapHelp() {
        if (mContext != null) {
            SharedPreferences settings = mContext.getSharedPreferences(USER_PREF_KEY, MODE_PRIVATE);
            return settings.getString(LABEL_DESC_HANDICAP_HELP, null);
        } else
            return null;
    }

    /**
     * Falls back to "Clasico" when unset but to null without a context, unlike the label getters
     * that use "".
     */
    public String getTypeHeader() {
        if (mContext != null) {
            SharedPreferences settings = mContext.getSharedPreferences(USER_PREF_KEY, MODE_PRIVATE);
            return settings.getString(TYPE_HEADER, "Clasico");
        } else
            return null;
    }

    /**
     * Returns "" when unset and null only without a context.
     */
    public String getMemberCardTopBg() {
        if (mContext != null) {
            SharedPreferences settings = mContext.getSharedPreferences(USER_PREF_KEY, MODE_PRIVATE);
            return settings.getString(MEMBER_CARD_TOP_BG, "");
        } else
            return null;
    }

    /**
     * Header time kept as a string; "0" when unset.
     */
    public String getTimeHeader() {
        if (mContext != null) {
            SharedPreferences settings = mContext.getSharedPreferences(USER_PREF_KEY, MODE_PRIVATE);
            return settings.getString(TIME_PUBLICITY_HEADER, "0");
        } else
            return null;
    }

    /**
     * Header ad id stored by writeCurrentIdAdHeader, kept apart from the plain ad id.
     */
    public String getCurrentIdAdHeader() {
        if (mContext != null) {
            SharedPreferences settings = mContext.getSharedPreferences(USER_PREF_KEY, MODE_PRIVATE);
            return settings.getString(ID_AD_HEADER_KEY, null);
        } else
            return null;
    }

    public void writeCurrentIdAdHeader(String id) {
        if (mContext != null) {
            SharedPreferences settings = mContext.getSharedPreferences(USER_PREF_KEY, MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor = settings.edit();
            prefsEditor.putString(ID_AD_HEADER_KEY, id).apply();
        }
    }


    /**
     * Each dialog flag is a separate boolean key; reStartFlagsForShowPolls sets all four at once.
     */
    public void setShowPollDialog(boolean show) {
        if (mContext != null) {
            SharedPreferences settings = mContext.getSharedPreferences(USER_PREF_KEY, MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor = settings.edit();
            prefsEditor.putBoolean(SHOW_POLL_DIALOG_KEY, show).apply();
        }
    }


    public void setShowScorePollDialog(boolean show) {
        if (mContext != null) {
            SharedPreferences settings = mContext.getSharedPreferences(USER_PREF_KEY, MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor = settings.edit();
            prefsEditor.putBoolean(SHOW_SCORE_POLL_DIALOG_KEY, show).apply();
        }
    }


    public void setShowMovilityDialog(boolean show) {
        if (mContext != null) {
            SharedPreferences settings = mContext.getSharedPreferences(USER_PREF_KEY, MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor = settings.edit();
            prefsEditor.putBoolean(SHOW_MOVILITY_DIALOG_KEY, show).apply();
        }
    }


    /**
     * All the should-show getters return false when the flag is unset or there is no context.
     */
    public boolean shouldShowMovilityDialog() {
        if (mContext != null) {
            SharedPreferences settings = mContext.getSharedPreferences(USER_PREF_KEY, MODE_PRIVATE);
            return settings.getBoolean(SHOW_MOVILITY_DIALOG_KEY, false);
        } else
            return false;
    }

    public boolean shouldShowScorePollDialog() {
        if (mContext != null) {
            SharedPreferences settings = mContext.getSharedPreferences(USER_PREF_KEY, MODE_PRIVATE);
            return settings.getBoolean(SHOW_SCORE_POLL_DIALOG_KEY, false);
        } else
            return false;
    }


    public boolean shouldShowPollDialog() {
        if (mContext != null) {
            SharedPreferences settings = mContext.getSharedPreferences(USER_PREF_KEY, MODE_PRIVATE);
            return settings.getBoolean(SHOW_POLL_DIALOG_KEY, false);
        } else
            return false;
    }

    public boolean shouldShowDiagnosicDialog() {
        if (mContext != null) {
            SharedPreferences settings = mContext.getSharedPreferences(USER_PREF_KEY, MODE_PRIVATE);
            return settings.getBoolean(SHOW_DIAGNOSIC_DIALOG_KEY, false);
        } else
            return false;
    }

    public void setShowDiagnosicDialog(boolean show) {
        if (mContext != null) {
            SharedPreferences settings = mContext.getSharedPreferences(USER_PREF_KEY, MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor = settings.edit();
            prefsEditor.putBoolean(SHOW_DIAGNOSIC_DIALOG_KEY, show).apply();
        }
    }


    /**
     * Returns null when no token is stored. The second value given to ClubToken is the absolute
     * expiry in epoch milliseconds written by writeTokenPrefs, not the seconds the server sent.
     */
    public ClubToken getTokensPrefs() {
        SharedPreferences settings = mContext.getSharedPreferences(USER_PREF_KEY, MODE_PRIVATE);
        String token = settings.getString(TOKEN_ACCESS_KEY, null);
        String time = settings.getString(TOKEN_EXPIRES_IN_KEY, null);

        if (TextUtils.isEmpty(token)) return null;
        else {
            return new ClubToken(token, time);
        }

    }


    /**
     * Turns the server's lifetime in seconds into an absolute expiry time. If timeExpires does not
     * parse as an int, or is null, the exception is swallowed and neither the token nor the expiry
     * is written, so the previous pair stays.
     */
    public void writeTokenPrefs(ClubToken token) {
        if (mContext != null) {
            Calendar now = Calendar.getInstance();

            try {
                // The 1000L makes the product a long, so large lifetimes do not overflow int.
                // Example: "3600" at time T gives T + 3,600,000 ms.
                long time = Integer.parseInt(token.timeExpires) * 1000L;
                long expire = now.getTimeInMillis() + time;
                SharedPreferences settings = mContext.getSharedPreferences(USER_PREF_KEY, MODE_PRIVATE);
                SharedPreferences.Editor prefsEditor = settings.edit();
                prefsEditor.putString(TOKEN_ACCESS_KEY, token.token);
                prefsEditor.putString(TOKEN_EXPIRES_IN_KEY, expire + "").apply();
            } catch (Exception e) {
            }
        }
    }

    /**
     * True when now is past the stored expiry, and also when the expiry is missing or not a
     * number, so an unknown state counts as expired.
     */
    public boolean isTokenExpired() {
        Calendar now = Calendar.getInstance();
        try {
            SharedPreferences settings = mContext.getSharedPreferences(USER_PREF_KEY, MODE_PRIVATE);
            String timeStr = settings.getString(TOKEN_EXPIRES_IN_KEY, null);
            long time = Long.parseLong(timeStr);
            return now.getTimeInMillis() > time;
        } catch (Exception e) {
        }
        return true;

    }

    /**
     * Returns "" when unset; logoutUser removes this key.
     */
    public String getReminderLastDate() {
        SharedPreferences settings = mContext.getSharedPreferences(USER_PREF_KEY, MODE_PRIVATE);
        String timeStr = settings.getString(REMINDER_LAST_DATE, "");
        return timeStr;
    }


    public void setReminderLastDate(String time) {
        if (mContext != null) {
            SharedPreferences settings = mContext.getSharedPreferences(USER_PREF_KEY, MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor = settings.edit();
            prefsEditor.putString(REMINDER_LAST_DATE, time).apply();
        }
    }

    public ClubNewsConfig getNewsConfig() {
        return newsConfig;
    }

    public void setNewsConfig(ClubNewsConfig mNewConfig) {
        this.newsConfig = mNewConfig;
    }

    /**
     * The token is cleared by logoutUser and must be set again after the next login.
     */
    public void setFirebaseToken(String token) {
        if (mContext != null) {
            SharedPreferences settings = mContext.getSharedPreferences(USER_PREF_KEY, MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor = settings.edit();
            prefsEditor.putString(FIREBASE_TOKEN, token).apply();
        }
    }

    public String getFireBaseToken() {
        if (mContext != null) {
            SharedPreferences settings = mContext.getSharedPreferences(USER_PREF_KEY, MODE_PRIVATE);
            String timeStr = settings.getString(FIREBASE_TOKEN, null);
            return timeStr;
        }
        return null;
    }

    /**
     * In-memory only; not saved, and not cleared by logoutUser.
     */
    public void setCurrentIdPoll(String idPoll) {
        this.currentIdPoll = idPoll;
    }

    public String getCurrentIdPoll() {
        return this.currentIdPoll;
    }

    public void setCurrentIdScorePoll(String idPoll) {
        this.currentScoreIdPoll = idPoll;
    }

    public String getCurrentScoreIdPoll() {
        return this.currentScoreIdPoll;
    }

    /**
     * Sets the poll, diagnostic, score-poll and mobility flags to the same value, each with its
     * own apply.
     */
    public void reStartFlagsForShowPolls(boolean state) {
        this.setShowPollDialog(state);
        this.setShowDiagnosicDialog(state);
        this.setShowScorePollDialog(state);
        this.setShowMovilityDialog(state);
    }

    /**
     * Creates the ConfigContext on first use and returns that same object until cleanContextConfig
     * drops it; the next call then starts with a new one.
     */
    public ConfigContext getContextConfig() {
        if (contextConfig == null) {
            contextConfig = new ConfigContext();
        }
        return contextConfig;
    }

    public void cleanContextConfig() {
        contextConfig = null;
    }
}
