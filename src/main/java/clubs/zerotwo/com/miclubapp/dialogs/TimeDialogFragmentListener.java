package clubs.zerotwo.com.miclubapp.dialogs;

/**
 * Time chosen in a time picker dialog.
 */
public interface TimeDialogFragmentListener {

    /**
     * @param hourOfDay 0 to 23
     * @param minute    0 to 59
     */
    void onHourSelected(int hourOfDay, int minute);
}
