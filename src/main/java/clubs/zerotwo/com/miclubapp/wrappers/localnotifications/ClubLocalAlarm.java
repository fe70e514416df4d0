/*
 * Plain holder for one stored alarm. It has no JSON mapping, and all four values are kept as text.
 */
package clubs.zerotwo.com.miclubapp.wrappers.localnotifications;

/**
 * One scheduled firing of a local notification, stored in the local database. The id is also the
 * alarm's request code and system notification id.
 */
public class ClubLocalAlarm {

    public String id;
    //Id of the notification that fires
    public String idNotification;
    //Day of the alarm (date only)
    public String date;
    //Date and hour of the alarm
    public String sCalendar;

    /**
     * Leaves every field null; the four-argument constructor fills them all.
     */
    public ClubLocalAlarm() {
    }

    public ClubLocalAlarm(String id, String idNotification, String date, String sCalendar) {
        this.id = id;
        this.idNotification = idNotification;
        this.date = date;
        this.sCalendar = sCalendar;
    }
}
