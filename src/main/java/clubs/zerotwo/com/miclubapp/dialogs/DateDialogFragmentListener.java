package clubs.zerotwo.com.miclubapp.dialogs;

/**
 * Date chosen in a date picker dialog.
 */
public interface DateDialogFragmentListener {

    /**
     * @param year  full year, e.g. 2024
     * @param month month as the DatePicker gives it, 0 (January) to 11
     * @param day   day of the month, 1 to 31
     */
    void onDateSelected(int year, int month, int day);
}
