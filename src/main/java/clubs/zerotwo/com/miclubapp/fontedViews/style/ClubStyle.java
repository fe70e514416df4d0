/*
 * Maps each view key to its property table; subclasses fill styles, and views read one table
 * through getKeyStyle.
 */
package clubs.zerotwo.com.miclubapp.fontedViews.style;

import java.util.Hashtable;

/**
 * An app-wide style: for each view key, the table of its properties.
 */
public abstract class ClubStyle {

    protected Hashtable<String, Hashtable<String, Object>> styles = new Hashtable<>();

    public Hashtable<String, Object> getKeyStyle(String key) {
        // Null for a key with no entry, which ClubCircularImageView checks for.
        return styles.get(key);
    }
}
