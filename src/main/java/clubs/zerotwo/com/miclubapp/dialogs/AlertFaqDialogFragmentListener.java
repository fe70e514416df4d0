package clubs.zerotwo.com.miclubapp.dialogs;

/**
 * Rating of an FAQ answer from AlertFaqDialogFragment.
 */
public interface AlertFaqDialogFragmentListener {

    /**
     * @param response "S" when the answer was useful, "N" when it was not (sent as ResultoUtil)
     */
    void likeAnswer(String response);
}
