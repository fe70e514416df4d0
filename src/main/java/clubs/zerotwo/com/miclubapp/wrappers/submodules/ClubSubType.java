/*
 * Names the kinds of submodule, each holding the text it prints as, which here equals the constant
 * name. equalsIgnoreCase matches that text against a string, so "news" matches NEWS.
 */
package clubs.zerotwo.com.miclubapp.wrappers.submodules;

public enum ClubSubType {
    //submodule type
    NEWS("NEWS"),
    GALLERY("GALLERY"),
    RESERVATION("RESERVATION"),
    EVENT("EVENT"),
    FILE("FILE");

    private String stringValue;

    private ClubSubType(String toString) {
        stringValue = toString;
    }

    @Override
    public String toString() {
        return stringValue;
    }

    public boolean equalsIgnoreCase(String other) {
        return stringValue.equalsIgnoreCase(other);
    }
}
