package clubs.zerotwo.com.miclubapp.dialogs;

/**
 * Buttons of the text input dialog.
 */
public interface AlertInputDialogFragmentListener {

    /**
     * The accept button, with the text the user typed (may be empty).
     */
    void doButtonPositive(String input);

    /**
     * The extra button of the dialog (e.g. "forgot second password"), shown only when the
     * dialog is given a label for it.
     */
    void doButtonIntern();
}
