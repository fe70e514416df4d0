/*
 * Lets the owner of a message dialog react to which of its buttons was pressed.
 */
package clubs.zerotwo.com.miclubapp.dialogs;

/**
 * Buttons of the message dialog (AlertMessageDialogFragment): the positive one always, the
 * negative one only in a two-button dialog.
 */
public interface AlertMessageDialogFragmentListener {

    void doButtonPositive();

    void doButtonNegative();
}
