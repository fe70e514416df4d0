/*
 * Lists the form field kinds, each with the text used to match a field type string.
 */
package clubs.zerotwo.com.miclubapp.wrappers.events;

public enum  ClubFieldType {
    TEXT("TEXT"),
    TEXTAREA("TEXTAREA"),
    CHECKBOX("CHECKBOX"),
    SELECT("SELECT"),
    RADIO("RADIO"),
    NUMBER("NUMBER"),
    DATE("DATE"),
    TIME("TIME"),
    TITLE("TITULO"),
    EMAIL("EMAIL");

    private String stringValue;

    ClubFieldType(String toString) {
        stringValue = toString;
    }

    public String toString() {
        return stringValue;
    }

    /**
     * Compares with the stored text, so TITLE matches "titulo" but not "title".
     */
    public boolean equalsIgnoreCase(String otherValue) {
        return stringValue.equalsIgnoreCase(otherValue);
    }
}
