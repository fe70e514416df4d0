/*
 * Sorts contacts by name without regard to case, and a null contact is treated like one without a
 * name, so both sort last.
 */
package clubs.zerotwo.com.miclubapp.adapters;

import clubs.zerotwo.com.miclubapp.wrappers.directory.ClubContact;

import java.util.Comparator;

/**
 * Orders directory contacts alphabetically by name, ignoring case, so "ana" and "Ana" stay
 * together under the same letter section. Contacts without a name go last.
 */
public class ClubContactComparator implements Comparator<ClubContact> {

    @Override
    public int compare(ClubContact first, ClubContact second) {
        String firstName = first != null ? first.name : null;
        String secondName = second != null ? second.name : null;
        // A positive result puts a missing name after any named contact, and two missing names
        // tie.
        if (firstName == null) {
            return secondName == null ? 0 : 1;
        }
        if (secondName == null) {
            return -1;
        }
        return firstName.compareToIgnoreCase(secondName);
    }
}
