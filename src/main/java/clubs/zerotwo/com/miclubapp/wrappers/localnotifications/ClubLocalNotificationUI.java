/*
 * Builds a row for the reminders list from three strings given at construction. Title, message and
 * date map to the first three text lines, and every other ClubListable getter returns null or a
 * fixed value.
 */
package clubs.zerotwo.com.miclubapp.wrappers.localnotifications;

import clubs.zerotwo.com.miclubapp.wrappers.ClubListable;
import clubs.zerotwo.com.miclubapp.wrappers.ClubListableType;

/**
 * A reminder row: the notification's title and message with the date and hour its alarm fires.
 */
public class ClubLocalNotificationUI implements ClubListable {

    public String title;
    public String message;
    /**
     * Shown as given; no formatting is done here.
     */
    public String date;

    public ClubLocalNotificationUI(String title, String message, String date) {
        this.title = title;
        this.message = message;
        this.date = date;
    }

    @Override
    public String getText1() {
        return this.title;
    }

    @Override
    public String getText2() {
        return this.message;
    }

    @Override
    public String getText3() {
        return this.date;
    }

    /**
     * Ignored; the third line always shows date.
     */
    @Override
    public void setText3(String text) {

    }

    @Override
    public String getText4() {
        return null;
    }

    @Override
    public String getImage() {
        return null;
    }

    @Override
    public String getTag() {
        return null;
    }

    @Override
    public String getTextButton2Text() {
        return null;
    }

    @Override
    public void setButton2Text(String text) {

    }

    @Override
    public boolean isButton2Available() {
        // Always true, so each reminder row offers its second button.
        return true;
    }

    @Override
    public String getAvalaibleText() {
        return null;
    }

    @Override
    public String getReservedText() {
        return null;
    }

    @Override
    public boolean isListableAvailable() {
        // Always true; setListableAvailable cannot change it.
        return true;
    }

    @Override
    public void setListableAvailable(boolean value) {

    }

    @Override
    public int getListCellType() {
        // Rows are plain cells; none is drawn as a header.
        return ClubListableType.CELL.getIntValue();
    }

    @Override
    public void setListCellType(int type) {

    }
}
