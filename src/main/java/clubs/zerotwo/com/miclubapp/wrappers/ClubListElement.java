/*
 * Wraps one string as a ClubListable, so headers and plain entries can share an adapter with the
 * richer items. Only the text, the cell type and the header index hold state. Every other getter
 * answers null, true or false, and the other setters do nothing.
 */
package clubs.zerotwo.com.miclubapp.wrappers;

/**
 * A list cell that is only a text: a section header (an hour, a date, a title) or a plain entry of
 * a list of strings. Headers of expandable lists keep their section's index in positionHeader.
 */
public class ClubListElement implements ClubListable {

    private String text;
    /**
     * Starts at 0, the int value of ClubListableType.HEADER, so an element whose type is never set
     * reports itself as a header.
     */
    private int listCellType;

    // index of the section this header opens
    public int positionHeader;

    public ClubListElement(String text) {
        this.text = text;
    }

    @Override
    public String getImage() {
        return null;
    }

    @Override
    public String getText1() {
        return text;
    }

    @Override
    public String getText2() {
        return null;
    }

    @Override
    public String getText3() {
        return null;
    }

    @Override
    public void setText3(String text) {
    }

    @Override
    public String getText4() {
        return null;
    }

    @Override
    public String getTag() {
        return null;
    }

    @Override
    public boolean isListableAvailable() {
        // Text cells are always available, and setListableAvailable cannot change this.
        return true;
    }

    @Override
    public void setListableAvailable(boolean available) {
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
    public int getListCellType() {
        return listCellType;
    }

    @Override
    public void setListCellType(int type) {
        listCellType = type;
    }

    @Override
    public boolean isButton2Available() {
        return false;
    }

    @Override
    public String getTextButton2Text() {
        return null;
    }

    @Override
    public void setButton2Text(String text) {
    }
}
