/*
 * Callback that reports a tapped product row's button by the row position.
 */
package clubs.zerotwo.com.miclubapp.adapters.deliveries;

/**
 * Click on the button of a product row of ClubListOrderAdapter, given as the row position.
 */
public interface ClubListOrderListener {

    void onClickCell(int position);
}
