/*
 * Holds a reminder read from JSON and converts its days to and from the single text kept in the
 * local database. getFormatDaysDB joins the day codes with DAYS_SEPARATOR, and getDayFromString
 * splits that text back into ClubLocalDay objects, so both depend on the same separator.
 * getNotificationValue gives the id sent when asking the server for the responded flags.
 */
package clubs.zerotwo.com.miclubapp.wrappers.localnotifications;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Reminder defined on the server: it repeats every periodicityMinuts minutes between initHour and
 * endHour, on the given days, from initDate to endDate. It is stored in the local database, where
 * the days are kept as one text (see getFormatDaysDB).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubLocalNotification {

    /**
     * Separator of the day codes in the database text, e.g. "L,M,X".
     */
    private static final String DAYS_SEPARATOR = ",";

    @JsonProperty("IDNotificacion")
    public String id;
    @JsonProperty("IDModulo")
    public String idModule;
    @JsonProperty("IDDetalle")
    public String idDetail;
    @JsonProperty("Titulo")
    public String title;
    @JsonProperty("Mensaje")
    public String message;
    @JsonProperty("HoraInicio")
    public String initHour;
    @JsonProperty("HoraFin")
    public String endHour;
    @JsonProperty("FechaInicio")
    public String initDate;
    @JsonProperty("FechaFin")
    public String endDate;
    /**
     * Kept as text; no method here parses it into minutes.
     */
    @JsonProperty("Periodicidad")
    public String periodicityMinuts;
    @JsonProperty("Dias")
    public List<ClubLocalDay> days;
    @JsonProperty("Accion")
    public String action;

    public ClubLocalNotification() {
    }

    /**
     * Day codes joined by commas for the database, e.g. "L,M,X"; null or empty days give "".
     * Days with an empty code are skipped.
     */
    public String getFormatDaysDB() {
        StringBuilder format = new StringBuilder();
        // Checked before the loop, so a null list gives "" just like an empty one.
        if (this.days == null) {
            return "";
        }
        for (ClubLocalDay localDay : this.days) {
            // Null entries and empty codes are dropped, so the text never gets doubled separators.
            if (localDay == null || TextUtils.isEmpty(localDay.day)) {
                continue;
            }
            // The separator goes only between codes: days L, empty and X give "L,X".
            if (format.length() > 0) {
                format.append(DAYS_SEPARATOR);
            }
            // Trimmed, so " M " is stored as "M".
            format.append(localDay.day.trim());
        }
        return format.toString();
    }

    /**
     * Reverse of getFormatDaysDB: "L,M,X" gives three days. Null or empty text gives an empty
     * list, which means every day is allowed.
     */
    public List<ClubLocalDay> getDayFromString(String daysDB) {
        List<ClubLocalDay> result = new ArrayList<ClubLocalDay>();
        if (TextUtils.isEmpty(daysDB)) {
            return result;
        }
        // Splitting "L, ,X" gives "L", " " and "X". The blank piece becomes empty after trimming
        // and is dropped, which leaves two days.
        for (String code : daysDB.split(DAYS_SEPARATOR)) {
            String day = code.trim();
            if (!day.isEmpty()) {
                result.add(new ClubLocalDay(day));
            }
        }
        return result;
    }

    /**
     * Value sent for this notification in the flags request: its id.
     */
    public String getNotificationValue() {
        return this.id;
    }
}
