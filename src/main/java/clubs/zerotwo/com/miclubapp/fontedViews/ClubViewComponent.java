/*
 * Declares how a view takes the club colour, so callers can paint it without knowing its class.
 */
package clubs.zerotwo.com.miclubapp.fontedViews;

/**
 * A view that paints itself in the club's colour (a hex string such as "#0A3D62").
 */
public interface ClubViewComponent {
    void setClubColor(String clubColor);
}
