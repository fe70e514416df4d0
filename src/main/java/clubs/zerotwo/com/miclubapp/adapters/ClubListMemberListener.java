/*
 * Each callback gets only the row position, so the listener looks the member up in its own list.
 */
package clubs.zerotwo.com.miclubapp.adapters;

/**
 * Clicks on a member row: the favourite star and the selection check. The adapter does not change
 * the member; the listener does and then refreshes the list.
 */
public interface ClubListMemberListener {

    void onClickFavorite(int position);

    void onClickCheck(int position);
}
