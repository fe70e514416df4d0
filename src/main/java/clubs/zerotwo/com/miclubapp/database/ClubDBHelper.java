/*
 * Creates and versions the app's local SQLite database and holds the SQL text that other code runs
 * against it. The fragments below are joined with ClubDBContract names into CREATE, DROP and
 * SELECT statements. The framework calls onCreate the first time the file is opened, onUpgrade or
 * onDowngrade when the stored version differs from DATABASE_VERSION, and onOpen on each open. Any
 * version change drops all six tables and rebuilds them empty, so no stored row survives a schema
 * change.
 */
package clubs.zerotwo.com.miclubapp.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ClubDBHelper extends SQLiteOpenHelper {

    /**
     * Type and constraint fragments, each with a leading space so it can be appended straight
     * after a column name.
     */
    private static final String NOT_NULL_TYPE = " NOT NULL";
    private static final String ON_CONFLICT_REPLACE_TYPE = " ON CONFLICT REPLACE";
    private static final String REFERENCES_TYPE = " REFERENCES ";
    private static final String ON_DELETE_CASCADE = " ON DELETE CASCADE";
    private static final String DEFAULT_0 = " DEFAULT 0";
    /**
     * Separates columns in both the CREATE and SELECT lists; the last column of each list is
     * appended without it.
     */
    private static final String COMMA_SEP = ",";
    private static final String TEXT_TYPE = " TEXT";
    private static final String INTEGER_TYPE = " INTEGER";
    private static final String UNIQUE_TYPE = " UNIQUE";
    private static final String REAL_TYPE = " REAL";

    // If you change the database schema, you must increment the database version.
    public static final int DATABASE_VERSION = 8;
    /**
     * File name in the app's database directory, passed to SQLiteOpenHelper together with the
     * version.
     */
    public static final String DATABASE_NAME = "clubszerotwo.db";

    /**
     * Counts the sqlite_master rows of type table with the bound name; since table names are
     * unique, the result is 1 when the table exists and 0 when it does not.
     */
    public static final String SQL_CHECK_TABLE_EXISTS =
            "SELECT count(*) FROM sqlite_master WHERE type='table' AND name= ?";

    /**
     * Reads all member rows, with no filter. Cursor columns follow this list: index 0 is
     * id_member, 2 is member_name and 7 is type_member, an order that differs from the column
     * order in the CREATE statement.
     */
    public static final String SQL_SELECT_MEMBER_BY_ID =
            "SELECT "
                    + ClubDBContract.MemberTable.COLUMN_MEMBER_ID + COMMA_SEP
                    + ClubDBContract.MemberTable.COLUMN_MEMBER_EMAIL + COMMA_SEP
                    + ClubDBContract.MemberTable.COLUMN_MEMBER_NAME + COMMA_SEP
                    + ClubDBContract.MemberTable.COLUMN_BENEFICIARY_NAME + COMMA_SEP
                    + ClubDBContract.MemberTable.COLUMN_PHOTO_NAME + COMMA_SEP
                    + ClubDBContract.MemberTable.COLUMN_BAR_CODE_NAME + COMMA_SEP
                    + ClubDBContract.MemberTable.COLUMN_NUMBER_NAME + COMMA_SEP
                    + ClubDBContract.MemberTable.COLUMN_MEMBER_TYPE + COMMA_SEP
                    + ClubDBContract.MemberTable.COLUMN_SECURITY_CARD + COMMA_SEP
                    + ClubDBContract.MemberTable.COLUMN_STATE + COMMA_SEP
                    + ClubDBContract.MemberTable.COLUMN_CUSTOM_LABELS

                    + " FROM " + ClubDBContract.MemberTable.TABLE_NAME;


    /**
     * Family member ids linked to one member; the single placeholder takes that member's id_member
     * value.
     */
    public static final String SQL_SELECT_MEMBER_FAMILY_IDS =
            "SELECT "
                    + ClubDBContract.MemberFamilyTable.COLUMN_MEMBER_FAMILY_ID

                    + " FROM " + ClubDBContract.MemberFamilyTable.TABLE_NAME
                    + " WHERE " + ClubDBContract.MemberFamilyTable.COLUMN_MEMBER_ID + "= ?";


    /**
     * Modules whose type_section equals either bound value, sorted by position ascending. Binding
     * "0" and "1" returns both sections merged into one ordered list; binding the same value twice
     * limits the result to one section. Rows inserted without a section get 0 from the column
     * default.
     */
    public static final String SQL_SELECT_APP_MODULES_TYPE =
            "SELECT "
                    + ClubDBContract.AppModuleTable.COLUMN_NAME_ID + COMMA_SEP
                    + ClubDBContract.AppModuleTable.COLUMN_NAME_NAME + COMMA_SEP
                    + ClubDBContract.AppModuleTable.COLUMN_NAME_ICON + COMMA_SEP
                    + ClubDBContract.AppModuleTable.COLUMN_NAME_ORDER + COMMA_SEP
                    + ClubDBContract.AppModuleTable.COLUMN_NAME_TYPE_SECTION + COMMA_SEP
                    + ClubDBContract.AppModuleTable.COLUMN_NAME_HAS_SUBMODULES+ COMMA_SEP
                    + ClubDBContract.AppModuleTable.COLUMN_NAME_TYPE_MODULE

                    + " FROM " + ClubDBContract.AppModuleTable.TABLE_NAME
                    + " WHERE " + ClubDBContract.AppModuleTable.COLUMN_NAME_TYPE_SECTION + " = ?"
                    + " OR " + ClubDBContract.AppModuleTable.COLUMN_NAME_TYPE_SECTION + " = ?"
                    + " ORDER BY " + ClubDBContract.AppModuleTable.COLUMN_NAME_ORDER;


    /**
     * Same seven columns as the section query, but for every module. With no ORDER BY, the row
     * order is not guaranteed.
     */
    public static final String SQL_SELECT_ALL_APP_MODULES =
            "SELECT "
                    + ClubDBContract.AppModuleTable.COLUMN_NAME_ID + COMMA_SEP
                    + ClubDBContract.AppModuleTable.COLUMN_NAME_NAME + COMMA_SEP
                    + ClubDBContract.AppModuleTable.COLUMN_NAME_ICON + COMMA_SEP
                    + ClubDBContract.AppModuleTable.COLUMN_NAME_ORDER + COMMA_SEP
                    + ClubDBContract.AppModuleTable.COLUMN_NAME_TYPE_SECTION + COMMA_SEP
                    + ClubDBContract.AppModuleTable.COLUMN_NAME_HAS_SUBMODULES + COMMA_SEP
                    + ClubDBContract.AppModuleTable.COLUMN_NAME_TYPE_MODULE

                    + " FROM " + ClubDBContract.AppModuleTable.TABLE_NAME;

    /**
     * Every splash row as id, name and url.
     */
    public static final String SQL_SELECT_ALL_SPLASH =
            "SELECT "
                    + ClubDBContract.SplashTable.COLUMN_NAME_ID + COMMA_SEP
                    + ClubDBContract.SplashTable.COLUMN_NAME_NAME + COMMA_SEP
                    + ClubDBContract.SplashTable.COLUMN_NAME_URL

                    + " FROM " + ClubDBContract.SplashTable.TABLE_NAME;


    /**
     * Every stored notification; the twelve columns come back in this order, id first and action
     * last.
     */
    public static final String SQL_SELECT_ALL_NOTIFICATIONS =
            "SELECT "
                    + ClubDBContract.LocalNotification.COLUMN_NAME_ID + COMMA_SEP
                    + ClubDBContract.LocalNotification.COLUMN_NAME_MODULE_ID + COMMA_SEP
                    + ClubDBContract.LocalNotification.COLUMN_NAME_DETAIL_ID + COMMA_SEP

                    + ClubDBContract.LocalNotification.COLUMN_NAME_TITLE + COMMA_SEP
                    + ClubDBContract.LocalNotification.COLUMN_NAME_MESSAGE + COMMA_SEP
                    + ClubDBContract.LocalNotification.COLUMN_NAME_INIT_HOUR + COMMA_SEP
                    + ClubDBContract.LocalNotification.COLUMN_NAME_END_HOUR + COMMA_SEP
                    + ClubDBContract.LocalNotification.COLUMN_NAME_INIT_DATE + COMMA_SEP
                    + ClubDBContract.LocalNotification.COLUMN_NAME_END_DATE + COMMA_SEP
                    + ClubDBContract.LocalNotification.COLUMN_NAME_PERIODICITY + COMMA_SEP
                    + ClubDBContract.LocalNotification.COLUMN_NAME_DAYS + COMMA_SEP
                    + ClubDBContract.LocalNotification.COLUMN_NAME_ACTION

                    + " FROM " + ClubDBContract.LocalNotification.TABLE_NAME;

    /**
     * Same twelve columns as the full list, filtered by the id_notification value bound to the
     * placeholder.
     */
    public static final String SQL_SELECT_NOTIFICATION_BY_ID =
            "SELECT "
                    + ClubDBContract.LocalNotification.COLUMN_NAME_ID + COMMA_SEP
                    + ClubDBContract.LocalNotification.COLUMN_NAME_MODULE_ID + COMMA_SEP
                    + ClubDBContract.LocalNotification.COLUMN_NAME_DETAIL_ID + COMMA_SEP

                    + ClubDBContract.LocalNotification.COLUMN_NAME_TITLE + COMMA_SEP
                    + ClubDBContract.LocalNotification.COLUMN_NAME_MESSAGE + COMMA_SEP
                    + ClubDBContract.LocalNotification.COLUMN_NAME_INIT_HOUR + COMMA_SEP
                    + ClubDBContract.LocalNotification.COLUMN_NAME_END_HOUR + COMMA_SEP
                    + ClubDBContract.LocalNotification.COLUMN_NAME_INIT_DATE + COMMA_SEP
                    + ClubDBContract.LocalNotification.COLUMN_NAME_END_DATE + COMMA_SEP
                    + ClubDBContract.LocalNotification.COLUMN_NAME_PERIODICITY + COMMA_SEP
                    + ClubDBContract.LocalNotification.COLUMN_NAME_DAYS + COMMA_SEP
                    + ClubDBContract.LocalNotification.COLUMN_NAME_ACTION

                    + " FROM " + ClubDBContract.LocalNotification.TABLE_NAME
                    + " WHERE " + ClubDBContract.LocalNotification.COLUMN_NAME_ID + "= ?";


    /**
     * Every alarm as generated id, parent notification id, date and calendar value.
     */
    public static final String SQL_SELECT_ALL_ALARMS =
            "SELECT "
                    + ClubDBContract.LocalAlarm.ID_GENERATED + COMMA_SEP
                    + ClubDBContract.LocalAlarm.COLUMN_NAME_ID_LOCAL_NOTIFICATION + COMMA_SEP
                    + ClubDBContract.LocalAlarm.COLUMN_NAME_DATE + COMMA_SEP
                    + ClubDBContract.LocalAlarm.COLUMN_NAME_CALENDAR

                    + " FROM " + ClubDBContract.LocalAlarm.TABLE_NAME;

    /**
     * All alarms sorted by club_not_date ascending. The column is TEXT, so the sort compares
     * strings: "2" sorts after "10", and dates fall in time order only when written in a
     * fixed-width form with the largest unit first.
     */
    public static final String SQL_SELECT_ALARM_COUNT_ASCEND =
            "SELECT "
                    + ClubDBContract.LocalAlarm.ID_GENERATED + COMMA_SEP
                    + ClubDBContract.LocalAlarm.COLUMN_NAME_ID_LOCAL_NOTIFICATION + COMMA_SEP
                    + ClubDBContract.LocalAlarm.COLUMN_NAME_DATE + COMMA_SEP
                    + ClubDBContract.LocalAlarm.COLUMN_NAME_CALENDAR

                    + " FROM " + ClubDBContract.LocalAlarm.TABLE_NAME
                    + " ORDER BY " + ClubDBContract.LocalAlarm.COLUMN_NAME_DATE + " ASC ";

    /**
     * Alarm rows that match both a parent notification id (first placeholder) and an exact date
     * string (second placeholder).
     */
    public static final String SQL_SELECT_ALARM_BY_ID_NOTIFICATION_DATE =
            "SELECT "
                    + ClubDBContract.LocalAlarm.ID_GENERATED + COMMA_SEP
                    + ClubDBContract.LocalAlarm.COLUMN_NAME_ID_LOCAL_NOTIFICATION + COMMA_SEP
                    + ClubDBContract.LocalAlarm.COLUMN_NAME_DATE + COMMA_SEP
                    + ClubDBContract.LocalAlarm.COLUMN_NAME_CALENDAR

                    + " FROM " + ClubDBContract.LocalAlarm.TABLE_NAME
                    + " WHERE " + ClubDBContract.LocalAlarm.COLUMN_NAME_ID_LOCAL_NOTIFICATION + "= ?"
                    + " AND " + ClubDBContract.LocalAlarm.COLUMN_NAME_DATE + "= ?";




    /**
     * IF EXISTS lets the drop run even on a database where the table was never created.
     */
    private static final String SQL_DELETE_SPLASH_APP =
            "DROP TABLE IF EXISTS " + ClubDBContract.SplashTable.TABLE_NAME;

    /**
     * The text id is UNIQUE ON CONFLICT REPLACE. Inserting a splash whose id already exists
     * deletes the old row and inserts the new one, so entries can be rewritten without checking
     * first.
     */
    private static final String SQL_CREATE_SPLASH_APP =
            "CREATE TABLE " + ClubDBContract.SplashTable.TABLE_NAME + " (" +
                    ClubDBContract.SplashTable._ID + " INTEGER PRIMARY KEY," +
                    ClubDBContract.SplashTable.COLUMN_NAME_ID + TEXT_TYPE + UNIQUE_TYPE + ON_CONFLICT_REPLACE_TYPE + COMMA_SEP +
                    ClubDBContract.SplashTable.COLUMN_NAME_NAME + TEXT_TYPE + COMMA_SEP +
                    ClubDBContract.SplashTable.COLUMN_NAME_URL + TEXT_TYPE +
                    " );";

    private static final String SQL_DELETE_MEMBER_FAMILY =
            "DROP TABLE IF EXISTS " + ClubDBContract.MemberFamilyTable.TABLE_NAME;

    /**
     * Link rows only: no constraint stops the same member and family pair from being stored twice.
     */
    private static final String SQL_CREATE_MEMBER_FAMILY =
            "CREATE TABLE " + ClubDBContract.MemberFamilyTable.TABLE_NAME + " (" +
                    ClubDBContract.MemberFamilyTable._ID + " INTEGER PRIMARY KEY," +
                    ClubDBContract.MemberFamilyTable.COLUMN_MEMBER_ID + TEXT_TYPE + COMMA_SEP +
                    ClubDBContract.MemberFamilyTable.COLUMN_MEMBER_FAMILY_ID + TEXT_TYPE +
                    " );";

    private static final String SQL_DELETE_MEMBER =
            "DROP TABLE IF EXISTS " + ClubDBContract.MemberTable.TABLE_NAME;

    /**
     * All eleven member fields are TEXT with no key on id_member, so row identity rests on the
     * integer _id.
     */
    private static final String SQL_CREATE_MEMBER =
            "CREATE TABLE " + ClubDBContract.MemberTable.TABLE_NAME + " (" +
                    ClubDBContract.MemberTable._ID + " INTEGER PRIMARY KEY," +
                    ClubDBContract.MemberTable.COLUMN_MEMBER_ID + TEXT_TYPE + COMMA_SEP +
                    ClubDBContract.MemberTable.COLUMN_MEMBER_NAME + TEXT_TYPE + COMMA_SEP +
                    ClubDBContract.MemberTable.COLUMN_BENEFICIARY_NAME + TEXT_TYPE + COMMA_SEP +
                    ClubDBContract.MemberTable.COLUMN_NUMBER_NAME + TEXT_TYPE + COMMA_SEP +
                    ClubDBContract.MemberTable.COLUMN_BAR_CODE_NAME + TEXT_TYPE + COMMA_SEP +
                    ClubDBContract.MemberTable.COLUMN_PHOTO_NAME + TEXT_TYPE + COMMA_SEP +
                    ClubDBContract.MemberTable.COLUMN_MEMBER_EMAIL + TEXT_TYPE + COMMA_SEP +
                    ClubDBContract.MemberTable.COLUMN_MEMBER_TYPE + TEXT_TYPE + COMMA_SEP +
                    ClubDBContract.MemberTable.COLUMN_SECURITY_CARD + TEXT_TYPE + COMMA_SEP +
                    ClubDBContract.MemberTable.COLUMN_STATE + TEXT_TYPE + COMMA_SEP +
                    ClubDBContract.MemberTable.COLUMN_CUSTOM_LABELS + TEXT_TYPE +
                    " );";

    private static final String SQL_DELETE_APP_MODULE =
            "DROP TABLE IF EXISTS " + ClubDBContract.AppModuleTable.TABLE_NAME;

    /**
     * position and type_section are INTEGER, so the ORDER BY and the section match compare
     * numbers. type_section defaults to 0 when an insert omits it, while has_submodules is kept as
     * TEXT.
     */
    private static final String SQL_CREATE_APP_MODULE =
            "CREATE TABLE " + ClubDBContract.AppModuleTable.TABLE_NAME + " (" +
                    ClubDBContract.AppModuleTable._ID + " INTEGER PRIMARY KEY," +
                    ClubDBContract.AppModuleTable.COLUMN_NAME_ID + TEXT_TYPE + COMMA_SEP +
                    ClubDBContract.AppModuleTable.COLUMN_NAME_NAME + TEXT_TYPE + COMMA_SEP +
                    ClubDBContract.AppModuleTable.COLUMN_NAME_ICON + TEXT_TYPE + COMMA_SEP +
                    ClubDBContract.AppModuleTable.COLUMN_NAME_ORDER + INTEGER_TYPE + COMMA_SEP +
                    ClubDBContract.AppModuleTable.COLUMN_NAME_TYPE_SECTION + INTEGER_TYPE + DEFAULT_0 + COMMA_SEP +
                    ClubDBContract.AppModuleTable.COLUMN_NAME_TYPE_MODULE + TEXT_TYPE + COMMA_SEP +
                    ClubDBContract.AppModuleTable.COLUMN_NAME_HAS_SUBMODULES + TEXT_TYPE +
                    " );";

    private static final String SQL_DELETE_LOCAL_NOTIFICATIONS =
            "DROP TABLE IF EXISTS " + ClubDBContract.LocalNotification.TABLE_NAME;

    /**
     * Every notification field, hours and dates included, is stored as TEXT.
     */
    private static final String SQL_CREATE_LOCAL_NOTIFICATIONS =
            "CREATE TABLE " + ClubDBContract.LocalNotification.TABLE_NAME + " (" +
                    ClubDBContract.LocalNotification._ID + " INTEGER PRIMARY KEY," +
                    ClubDBContract.LocalNotification.COLUMN_NAME_ID + TEXT_TYPE + COMMA_SEP +
                    ClubDBContract.LocalNotification.COLUMN_NAME_MODULE_ID + TEXT_TYPE + COMMA_SEP +
                    ClubDBContract.LocalNotification.COLUMN_NAME_DETAIL_ID + TEXT_TYPE + COMMA_SEP +
                    ClubDBContract.LocalNotification.COLUMN_NAME_TITLE + TEXT_TYPE + COMMA_SEP +
                    ClubDBContract.LocalNotification.COLUMN_NAME_MESSAGE + TEXT_TYPE + COMMA_SEP +
                    ClubDBContract.LocalNotification.COLUMN_NAME_INIT_HOUR + TEXT_TYPE + COMMA_SEP +
                    ClubDBContract.LocalNotification.COLUMN_NAME_END_HOUR + TEXT_TYPE + COMMA_SEP +
                    ClubDBContract.LocalNotification.COLUMN_NAME_INIT_DATE + TEXT_TYPE + COMMA_SEP +
                    ClubDBContract.LocalNotification.COLUMN_NAME_END_DATE + TEXT_TYPE + COMMA_SEP +
                    ClubDBContract.LocalNotification.COLUMN_NAME_PERIODICITY + TEXT_TYPE + COMMA_SEP +
                    ClubDBContract.LocalNotification.COLUMN_NAME_DAYS + TEXT_TYPE + COMMA_SEP +
                    ClubDBContract.LocalNotification.COLUMN_NAME_ACTION + TEXT_TYPE +
                    " );";

    private static final String SQL_DELETE_LOCAL_ALARMS =
            "DROP TABLE IF EXISTS " + ClubDBContract.LocalAlarm.TABLE_NAME;

    /**
     * Alarm rows keyed by the integer _id, with the generated id, parent notification id and date
     * stored as TEXT.
     */
    private static final String SQL_CREATE_ALARMS =
            "CREATE TABLE " + ClubDBContract.LocalAlarm.TABLE_NAME + " (" +
                    ClubDBContract.LocalAlarm._ID + " INTEGER PRIMARY KEY," +
                    ClubDBContract.LocalAlarm.ID_GENERATED + TEXT_TYPE + COMMA_SEP +
                    ClubDBContract.LocalAlarm.COLUMN_NAME_ID_LOCAL_NOTIFICATION + TEXT_TYPE + COMMA_SEP +
                    ClubDBContract.LocalAlarm.COLUMN_NAME_DATE + TEXT_TYPE + COMMA_SEP +
                    ClubDBContract.LocalAlarm.COLUMN_NAME_CALENDAR +
                    " );";

    /**
     * Opening is lazy: the file is created or migrated only when a caller first asks for a
     * readable or writable database.
     */
    public ClubDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Turns on SQLite foreign-key enforcement, which is off by default and must be set on each
     * connection. It is applied only when the connection is writable.
     */
    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        if (!db.isReadOnly())
            db.execSQL("PRAGMA foreign_keys=ON;");
    }

    /**
     * Runs once for a new file and again from onUpgrade, building all six tables in one pass.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_SPLASH_APP);
        db.execSQL(SQL_CREATE_MEMBER);
        db.execSQL(SQL_CREATE_MEMBER_FAMILY);
        db.execSQL(SQL_CREATE_APP_MODULE);
        db.execSQL(SQL_CREATE_LOCAL_NOTIFICATIONS);
        db.execSQL(SQL_CREATE_ALARMS);
    }

    /**
     * Migration is drop-and-recreate whatever the two versions are. Every table, members,
     * notifications and alarms included, is dropped, then onCreate rebuilds them empty, so all
     * earlier rows are lost.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(SQL_DELETE_SPLASH_APP);
        db.execSQL(SQL_DELETE_MEMBER);
        db.execSQL(SQL_DELETE_MEMBER_FAMILY);
        db.execSQL(SQL_DELETE_APP_MODULE);
        db.execSQL(SQL_DELETE_LOCAL_NOTIFICATIONS);
        db.execSQL(SQL_DELETE_LOCAL_ALARMS);
        onCreate(db);
    }

    /**
     * Delegated to onUpgrade, so that an app with an older DATABASE_VERSION opening a newer file
     * also wipes and rebuilds the schema. Without this, the default onDowngrade throws and the
     * open fails.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }
}
