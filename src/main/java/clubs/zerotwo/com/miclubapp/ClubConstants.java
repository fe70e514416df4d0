/*
 * Gathers app-wide constants in one class: integer version numbers, string keys whose values
 * mostly repeat their own names, literal Spanish display values, font file paths, analytics names
 * and three integer layout choices. Every field is public static final, so any class can read them
 * without creating an instance. The int and String fields hold constant expressions, so the
 * compiler copies their values into the classes that use them, and changing one means recompiling
 * those users as well. The one object field, STYLE_APP, is created once, when the class is first
 * loaded.
 */
package clubs.zerotwo.com.miclubapp;

import clubs.zerotwo.com.miclubapp.fontedViews.style.ClubStyle;
import clubs.zerotwo.com.miclubapp.fontedViews.style.ClubStyleWhite;

public class ClubConstants {

    /**
     * Plain int constants. VERSION_CODE here is 30, a separate value from
     * BuildConfig.VERSION_CODE, which is 90, so the two cannot stand in for each other.
     */
    public static final int VERSION_DB_APP = 8;
    public static final int VERSION_CODE = 30;

    /**
     * Each key in this group, and in most groups below, is a string equal to its own constant
     * name. Renaming the constant leaves the string unchanged, while editing the literal changes
     * the string that every user of the constant gets.
     */
    public static final String VERSION_CODE_KEY = "VERSION_CODE_KEY";
    public static final String VERSION_NEED_UPDATE_KEY = "VERSION_NEED_UPDATE_KEY";
    public static final String VERSION_MESSAGE_KEY = "VERSION_MESSAGE_KEY";
    public static final String VERSION_URL_KEY = "VERSION_URL_KEY";

    public static final String FEDEGOLF_CLUB_NAME = "FEDEGOLF_CLUB_NAME";
    public static final String FEDEGOLF_FIELD_NAME = "FEDEGOLF_FIELD_NAME";
    public static final String FEDEGOLF_BRAND_NAME = "FEDEGOLF_BRAND_NAME";
    public static final String FEDEGOLF_HANDICAP = "FEDEGOLF_HANDICAP";

    public static final String CLUB_ID_PREFERENCES_KEY = "CLUB_ID_PREFERENCES_KEY";
    public static final String CARD_TYPE_IDENTIFICATION = "CARD_TYPE_IDENTIFICATION";
    public static final String AUTO_REGISTER = "AUTO_REGISTER";
    public static final String RATING_TEXT_LABEL = "RATING_TEXT_LABEL";
    public static final String SHOW_POLL_DIALOG = "SHOW_POLL_DIALOG";
    public static final String SHOW_SCORE_POLL_DIALOG = "SHOW_SCORE_POLL_DIALOG";
    public static final String REMINDER_LAST_DATE = "REMINDER_LAST_DATE";
    public static final String COLOR_EVENT_LIST = "COLOR_EVENT_LIST";
    public static final String FIREBASE_TOKEN = "FIREBASE_TOKEN";
    public static final String ALLOW_COMENTS_CONTRACTS = "ALLOW_COMENTS_CONTRACTS";
    public static final String WL_ALLOW_SMS = "WL_ALLOW_SMS";
    public static final String WL_MSG_RESERVATION = "WL_MSG_RESERVATION";
    public static final String WL_MSG_HOTEL = "WL_MSG_HOTEL";
    public static final String WL_MSG_ACCEPT_RESERVATION = "WL_MSG_ACCEPT_RESERVATION";
    public static final String WL_MSG_ACCEPT_HOTEL = "WL_MSG_ACCEPT_HOTEL";
    public static final String SHOW_MESSAGE_NOTIFICATION = "SHOW_MESSAGE_NOTIFICATION";
    public static final String COLOR_APP_KEY = "COLOR_APP_KEY";
    public static final String LOGO_APP_KEY = "LOGO_APP_KEY";
    public static final String LABEL_DESC_USER = "LABEL_DESC_USER";
    public static final String LABEL_DESC_PASSWORD = "LABEL_DESC_PASSWORD";
    public static final String LABEL_DESC_HANDICAP_NAME = "LABEL_DESC_HANDICAP_NAME";
    public static final String LABEL_DESC_HANDICAP_CODE = "LABEL_DESC_HANDICAP_CODE";
    public static final String LABEL_DESC_HANDICAP_HELP = "LABEL_DESC_HANDICAP_HELP";
    /**
     * Relative paths to Lato font files. Each string already includes the lato folder and the .ttf
     * extension.
     */
    public static final String FONT_THIN = "lato/Lato-Thin.ttf";
    public static final String FONT_LIGTH = "lato/Lato-Light.ttf";
    public static final String FONT_BOLD = "lato/Lato-Bold.ttf";
    public static final String FONT_REGULAR = "lato/Lato-Regular.ttf";
    public static final String TAG_LOG = "CLUB_TAG";
    public static final String ID_AD_HEADER = "ID_AD_HEADER";
    public static final String ID_AD = "ID_AD";

    public static final String FORGET_USER_MESSAGE = "FORGET_USER_MESSAGE";
    public static final String LOGIN_FORGET_USER = "LOGIN_FORGET_USER";
    public static final String LABEL_USER = "LABEL_USER";
    public static final String LABEL_PASSWORD = "LABEL_PASSWORD";
    public static final String TYPE_HEADER = "TYPE_HEADER";
    public static final String CHANGE_SECOND_PASSWORD_VOTING_FIELD = "CHANGE_SECOND_PASSWORD_VOTING_FIELD";

    public static final String USER_PREFERENCES_KEY = "USER_PREFERENCES_KEY";
    public static final String PWD_PREFERENCES_KEY = "PWD_PREFERENCES_KEY";
    public static final String SPLASH_PREFERENCES_KEY = "SPLASH_PREFERENCES_KEY";
    public static final String EMAIL_PREFERENCES_KEY = "EMAIL_PREFERENCES_KEY";

    public static final String CURRENT_SPLASH_KEY = "CURRENT_SPLASH_KEY";
    public static final String TOKEN_ACCESS = "TOKEN_ACCESS";
    public static final String TOKEN_EXPIRES_IN = "TOKEN_EXPIRES_IN";
    public static final String ID_CURRENT_USER = "ID_CURRENT_USER";
    public static final String IS_CHANGED_SECOND_PASSWORD = "IS_CHANGED_SECOND_PASSWORD";
    public static final String IS_CHANGED_PASSWORD = "IS_CHANGED_PASSWORD";
    public static final String IS_CHANGED_PASSWORD_EMAIL_REQ = "IS_CHANGED_PASSWORD_EMAIL_REQ";
    public static final String TYPE_CURRENT_USER = "TYPE_CURRENT_USER";
    public static final String SECTION_USER_ID = "SECTION_USER_ID";
    /**
     * These values are the literal Spanish words "Empleado" and "Socio", not key names. Java
     * string equality is exact, so any comparison against them depends on the same spelling and
     * case.
     */
    public static final String USER_EMPLOYEE_TYPE = "Empleado";
    public static final String USER_MEMBER_TYPE = "Socio";
    /**
     * These values are camelCase words, unlike the upper-case keys around them. Copying the
     * neighbours' naming pattern would therefore produce a different string.
     */
    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String REGISTRATION_LOCAL = "registrationLocal";
    public static final String TYPE_EVENT_LIST = "TYPE_EVENT_LIST";
    public static final String FILTER_EVENT_TYPE = "FILTER_EVENT_TYPE";
    public static final String CELL_EVENT_TYPE = "CELL_EVENT_TYPE";

    public static final String EDIT_PROFILE_REQUEST="EDIT_PROFILE_REQUEST";
    public static final String EDIT_PROFILE_LABEL="EDIT_PROFILE_LABEL";
    public static final String PHOTO_ERROR_MESSAGE="PHOTO_ERROR_MESSAGE";
    public static final String TERMS_LABEL="TERMS_LABEL";
    public static final String TERMS_TYPE="TERMS_TYPE";
    public static final String TERMS_FILE="TERMS_FILE";
    public static final String TERMS_CONDITIONS="TERMS_CONDITIONS";
    public static final String COMMENT_DIR_LABEL="COMMENT_DIR_LABEL";
    public static final String MANDATORY_COMMENT_DIR="MANDATORY_COMMENT_DIR";
    public static final String PRE_EXIT_LABEL="PRE_EXIT_LABEL";
    public static final String ALLOW_PRE_EXIT = "ALLOW_PRE_EXIT";
    public static final String PLATE_LABEL="PLATE_LABEL";
    public static final String VEHICLE_TYPE_ACCESS="VEHICLE_TYPE_ACCESS";
    public static final String ALLOW_SECURITY_SOCIAL_CHECK = "ALLOW_SECURITY_SOCIAL_CHECK";
    public static final String SECURITY_SOCIAL_LABEL = "SECURITY_SOCIAL_LABEL";
    public static final String ALLOW_HOTEL_OTHER_VALUE = "ALLOW_HOTEL_OTHER_VALUE";
    public static final String MY_RESERVATIONS_LABEL="MY_RESERVATIONS_LABEL";
    public static final String GUEST_LABEL="GUEST_LABEL";
    public static final String ABOUT_US_LABEL="ABOUT_US_LABEL";
    public static final String EV_SHOW_MY_EVENTS="EV_SHOW_MY_EVENTS";
    /**
     * Unlike the keys around them, these four hold Spanish display words ("Ancho", "Compacto",
     * "Buscador", "Calendario"). An equals check against them must match that spelling and case
     * exactly.
     */
    public static final String CELL_EVENT_WIDTH="Ancho";
    public static final String CELL_EVENT_COMPACT="Compacto";
    public static final String FILTER_EVENT_SEARCHER="Buscador";
    public static final String FILTER_EVENT_CALENDAR="Calendario";
    public static final String MEMBER_CARD_TOP_BG="MEMBER_CARD_TOP_BG";
    public static final String SHOW_MOVILITY_DIALOG="SHOW_MOVILITY_DIALOG";
    public static final String SHOW_DIAGNOSIC_DIALOG="SHOW_DIAGNOSIC_DIALOG";
    public static final String TIME_PUBLICITY_HEADER="TIME_PUBLICITY_HEADER";
    public static final String SIZE_QR_CARD_MEMBER="SIZE_QR_CARD_MEMBER";
    public static final String SPLASH_TIME="SPLASH_TIME";
    public static final String QR_INSTRUCTIONS="QR_INSTRUCTIONS";
    public static final String SECURITY_CARD="SECURITY_CARD";
    public static final String ID_CLUB_PARENT="ID_CLUB_PARENT";
    public static final String ID_CLUB_CHILDRENS="ID_CLUB_CHILDRENS";
    public static final String LET_GUEST_INVITATION="LET_GUEST_INVITATION";
    /**
     * The GEO_* constants are only key strings. The latitude, longitude, range and message values
     * themselves are not held in this class.
     */
    public static final String GEO_ISREFERENCED="GEO_ISREFERENCED";
    public static final String GEO_LATITUDE="GEO_LATITUDE";
    public static final String GEO_LONGITUDE="GEO_LONGITUDE";
    public static final String GEO_RANGE="GEO_RANGE";
    public static final String GEO_MESSAGE="GEO_MESSAGE";

    public static final String DEVICE_TYPE="Android";
    /**
     * Declared as the ClubStyle type but built as a ClubStyleWhite. Being static final, it is a
     * single instance created at class load and shared by every reader. Assigning a different
     * ClubStyle subclass here changes the style seen everywhere that reads this field.
     */
    public static final ClubStyle STYLE_APP = new ClubStyleWhite();
    /**
     * Short lowercase names instead of upper-case keys. RESERVATION_ANALITYCS contains a hyphen,
     * "reservation-service", so the exact string differs from the constant name.
     */
    public static final String USER_VERSION = "currentVersion";
    public static final String DOCUMENTS_ANALITYCS = "documents";
    public static final String EVENTS_ANALYTICIS = "events";
    public static final String NEWS_ANALYTICIS = "news";
    public static final String RESERVATION_ANALITYCS = "reservation-service";
    public static final String RESTAURANTS_ANALITYCS = "restaurants";
    public static final String GALLERIES_ANALYTICIS = "galleries";
    public static final String MODULE_ANALITYCS = "module";


    /**
     * Three distinct int values, 0, 1 and 2, one per module layout. Keep them distinct so that a
     * comparison against one constant cannot also match another.
     */
    public static final int DEFAULT_MODULES = 0;//Pestana con menu
    public static final int DRAWER_MODULES = 1;
    public static final int CENTER_MODULES = 2;//Con Iconos

    public static final String EVENT_LABEL_CONTACT="EVENT_LABEL_CONTACT";
    /**
     * The value here is "PHONE_CLUB", not the constant's own name. Any use of PHONE_EMERGENCY_CLUB
     * therefore works with the string "PHONE_CLUB".
     */
    public static final String PHONE_EMERGENCY_CLUB="PHONE_CLUB";

}
