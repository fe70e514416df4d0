/*
 * Lists every step the strategies react to. A step's text is its constant's name, so renaming a
 * constant breaks any screen that still passes the old text; nextStep drops an unknown text
 * without a sign.
 */
package clubs.zerotwo.com.miclubapp.wrappers.reservations.core;

/**
 * The steps of a reservation flow. The screens and the reservations grid hand them to the strategy
 * as text (toString, the constant's name), and the strategy opens the screen of the step.
 */
public enum ClubReservationState {
    // the first step of each flow, chosen by the reservations grid
    ELEMENT_SELECTION,
    HOUR_SELECTION,
    DATE_SELECTION,
    GOLF_SELECTION,

    // an element was chosen: its hours are next (element flow), or a date and hour were chosen:
    // the elements free then are next (hour flow)
    ELEMENT_HOUR_SELECTION,
    // a date was chosen on the dates list: what is free that day is next
    ELEMENT_DATE_SELECTION,
    // the dates list asks to choose the element first
    NAVIGATION_FOR_ELEMENT_SELECTION,
    // element, date and hour are chosen: the turn is taken and the reservation is confirmed
    ELEMENT_HOUR_SELECTED,

    // the steps of the other flows
    ELEMENT_GOLF_ELEMENT_SELECION,
    /**
     * Makes the golf flow take the turn first, as ELEMENT_HOUR_SELECTED does in the other flows.
     */
    ELEMENT_GOLF_ELEMENT_SELECTED,
    ELEMENT_MODE_SELECTED,
    /**
     * NUMBER_OF_TURNS_SELECTED and TURN_TYPE_SELECTED lead back to what is free on the date;
     * BENEFICIARY_SELECTED leads to the fields screen or the confirmation.
     */
    NUMBER_OF_TURNS_SELECTED,
    TURN_TYPE_SELECTED,
    BENEFICIARY_SELECTED,
    // the fields screen is done: the service's fields, the guests and the assistants are set
    FIELDS_SELECTED,

    // the end of a flow: the reservation was sent (or put on a waiting list), or it is to be paid
    RESERVATION_FINISHED,
    RESERVATION_TO_PAY
}
