/*
 * Names every table and column of the app's local SQLite database as constants, grouped by table,
 * so the schema built in ClubDBHelper and its queries use the same strings. Each group implements
 * BaseColumns, which adds the _ID column. The helper makes _ID the integer primary key, separate
 * from the text id columns listed here. The groups hold only constants and, being abstract, are
 * not instantiated.
 */
package clubs.zerotwo.com.miclubapp.database;

import android.provider.BaseColumns;

public class ClubDBContract {
    /**
     * Splash entries keyed by a text id, which the helper makes unique with replace-on-conflict.
     */
    public static abstract class SplashTable implements BaseColumns {
        public static final String TABLE_NAME = "splash";
        public static final String COLUMN_NAME_ID = "id";
        public static final String COLUMN_NAME_NAME = "name";
        public static final String COLUMN_NAME_URL = "url";
    }

    /**
     * Member profile columns; the helper creates all of them as TEXT.
     */
    public static abstract class MemberTable implements BaseColumns {
        public static final String TABLE_NAME = "member";
        public static final String COLUMN_MEMBER_ID = "id_member";
        public static final String COLUMN_MEMBER_EMAIL = "email";
        public static final String COLUMN_MEMBER_NAME = "member_name";
        public static final String COLUMN_MEMBER_TYPE = "type_member";
        public static final String COLUMN_BENEFICIARY_NAME = "beneficiary";
        public static final String COLUMN_PHOTO_NAME = "photo";
        public static final String COLUMN_NUMBER_NAME = "number";
        public static final String COLUMN_BAR_CODE_NAME = "bar_code";
        public static final String COLUMN_SECURITY_CARD = "security_card";
        public static final String COLUMN_STATE = "state_covid";
        public static final String COLUMN_CUSTOM_LABELS = "custom_labels";
    }

    /**
     * Link rows pairing a member id with a family member id; its member column shares the name
     * id_member with MemberTable.
     */
    public static abstract class MemberFamilyTable implements BaseColumns {
        public static final String TABLE_NAME = "member_family";
        public static final String COLUMN_MEMBER_ID = "id_member";
        public static final String COLUMN_MEMBER_FAMILY_ID = "id_member_family";
    }

    public static abstract class AppModuleTable implements BaseColumns {
        public static final String TABLE_NAME = "app_module";
        public static final String COLUMN_NAME_ID = "id";
        public static final String COLUMN_NAME_NAME = "name";
        public static final String COLUMN_NAME_ICON = "icon";
        /**
         * Stored as the column position; the type-section query sorts on it.
         */
        public static final String COLUMN_NAME_ORDER = "position";
        public static final String COLUMN_NAME_TYPE_SECTION = "type_section";
        public static final String COLUMN_NAME_TYPE_MODULE = "type_module";
        public static final String COLUMN_NAME_HAS_SUBMODULES = "has_submodules";
    }

    /**
     * Notification definitions with their time window, dates, periodicity and days, all stored as
     * text.
     */
    public static abstract class LocalNotification implements BaseColumns {
        public static final String TABLE_NAME = "club_local_notification";
        public static final String COLUMN_NAME_ID = "id_notification";
        public static final String COLUMN_NAME_MODULE_ID = "module_id";
        public static final String COLUMN_NAME_DETAIL_ID = "detail_id";
        public static final String COLUMN_NAME_TITLE = "title";
        public static final String COLUMN_NAME_MESSAGE = "message";
        public static final String COLUMN_NAME_INIT_HOUR = "init_hour";
        public static final String COLUMN_NAME_END_HOUR = "end_hour";
        public static final String COLUMN_NAME_INIT_DATE = "init_date";
        public static final String COLUMN_NAME_END_DATE = "end_date";
        public static final String COLUMN_NAME_PERIODICITY = "periodicity";
        public static final String COLUMN_NAME_DAYS = "days";
        public static final String COLUMN_NAME_ACTION = "action";
    }

    /**
     * Alarms linked to a notification through id_notification_parent; ID_GENERATED is a separate
     * text id beside the _ID from BaseColumns.
     */
    public static abstract class LocalAlarm implements BaseColumns {
        public static final String TABLE_NAME = "club_local_alarm";
        public static final String ID_GENERATED = "club_id_generated";
        public static final String COLUMN_NAME_ID_LOCAL_NOTIFICATION = "id_notification_parent";
        public static final String COLUMN_NAME_DATE = "club_not_date";
        public static final String COLUMN_NAME_CALENDAR = "calendar_notification";
    }
}
