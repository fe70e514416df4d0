/*
 * Sorts date strings newest first by parsing each one with strict patterns and comparing instants.
 * When both strings parse to the same instant, or neither parses, reverse text order decides,
 * which keeps distinct strings apart.
 */
package clubs.zerotwo.com.miclubapp.adapters;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Orders date strings from the newest to the oldest, e.g. "2024-05-02" before "2024-04-30". The
 * server sends "yyyy-MM-dd", sometimes with a time "yyyy-MM-dd HH:mm:ss". Strings that cannot be
 * read as dates, null or empty, go after the dates. Different strings never compare as equal, so
 * a TreeMap keyed with this comparator keeps one entry per distinct string.
 */
public class ClubNewerDateComparator implements java.util.Comparator<String> {

    /**
     * The longest pattern is tried first because parse(String) accepts trailing text, so
     * "yyyy-MM-dd" alone would read a timestamp and drop its time.
     */
    private static final String[] FORMATS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    @Override
    public int compare(String first, String second) {
        Date firstDate = parse(first);
        Date secondDate = parse(second);

        if (firstDate != null && secondDate != null) {
            // The arguments are reversed for newest first: a first value at 10:00 and a second at
            // 09:00 the same day give a negative result.
            int result = secondDate.compareTo(firstDate);
            if (result != 0) {
                return result;
            }
        } else if (firstDate != null) {
            return -1;
        } else if (secondDate != null) {
            return 1;
        }
        // Same instant or no dates: newest-first on the text, nulls last.
        if (first == null) {
            return second == null ? 0 : 1;
        }
        if (second == null) {
            return -1;
        }
        // A day-only string and a midnight timestamp of that day parse equal, so this decides, and
        // the longer timestamp string sorts first.
        return second.compareTo(first);
    }

    private Date parse(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        String value = text.trim();
        for (String format : FORMATS) {
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
            sdf.setLenient(false);
            try {
                return sdf.parse(value);
            } catch (ParseException e) {
                // try the next format
            }
        }
        return null;
    }
}
