/*
 * Sorts route persons by trimmed name using a Spanish collator at primary strength, so names that
 * differ only in case or accents compare equal; null persons and null names go last.
 */
package clubs.zerotwo.com.miclubapp.adapters;

import clubs.zerotwo.com.miclubapp.wrappers.routes.ClubRoutePerson;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * Orders the persons of a route alphabetically by name, ignoring case and accents ("ángela"
 * next to "Andrés"). Persons without a name go last.
 */
public class ClubPersonComparator implements Comparator<ClubRoutePerson> {

    private final Collator collator;

    public ClubPersonComparator() {
        collator = Collator.getInstance(new Locale("es"));
        // At PRIMARY strength "Ángela" and "angela" compare as 0, so a stable sort keeps their
        // incoming order.
        collator.setStrength(Collator.PRIMARY);
    }

    @Override
    public int compare(ClubRoutePerson first, ClubRoutePerson second) {
        String firstName = first != null ? first.name : null;
        String secondName = second != null ? second.name : null;
        if (firstName == null) {
            return secondName == null ? 0 : 1;
        }
        if (secondName == null) {
            return -1;
        }
        return collator.compare(firstName.trim(), secondName.trim());
    }
}
