/*
 * Keeps the state the access screens share between steps. Guests enter through addGuest or
 * addHeaderGroupGuest, which together decide whether a guest sits at the top level or inside a
 * group, and removeGuest searches both levels.
 */
package clubs.zerotwo.com.miclubapp.wrappers.access;

import java.util.ArrayList;
import java.util.List;

/**
 * The access under way, shared by the access screens through the application's getAccessContext():
 * its dates, the guests being registered (a group head carries its members in familyGroup), the
 * custom fields' values, the guest being edited and the access forms' options.
 */
public class ClubAccessContext {

    public ClubAccessParameters mAccessParameters;
    public String sEntryDate;
    public String sExitDate;
    /** The member an employee registers for. */
    public String idMember;
    public String checkSecuritySocial;
    public String customFieldsParamValue;
    public ClubAccessGuest mGuestEdit;

    /**
     * Final and handed out live by getAccessGuest, so callers see and change the same list; only
     * cleanAccessGuest empties it.
     */
    private final List<ClubAccessGuest> accessGuest = new ArrayList<>();

    public List<ClubAccessGuest> getAccessGuest() {
        return accessGuest;
    }

    /** A guest joins the group of the head being composed, or the list when there is none. */
    public void addGuest(ClubAccessGuest guest) {
        // Only the last entry is checked. After addHeaderGroupGuest(A), addGuest(B) and
        // addGuest(C) give [A{B,C}], while addGuest(D) on an empty list gives [D].
        if (!accessGuest.isEmpty()) {
            ClubAccessGuest head = accessGuest.get(accessGuest.size() - 1);
            if ("S".equals(head.isHeader)) {
                head.familyGroup.add(guest);
                return;
            }
        }
        accessGuest.add(guest);
    }

    /** The guest heads a group whose members are added next. */
    public void addHeaderGroupGuest(ClubAccessGuest guest) {
        guest.isHeader = "S";
        // Any group the guest already carried is replaced by an empty one.
        guest.familyGroup = new ArrayList<>();
        accessGuest.add(guest);
    }

    public void removeGuest(ClubAccessGuest guest) {
        // ClubAccessGuest does not override equals, so the same instance must be passed. A guest
        // not found at the top level is removed from every group that holds it.
        if (!accessGuest.remove(guest)) {
            for (ClubAccessGuest head : accessGuest) {
                if (head.familyGroup != null) {
                    head.familyGroup.remove(guest);
                }
            }
        }
    }

    public void cleanAccessGuest() {
        accessGuest.clear();
    }
}
