package clubs.zerotwo.com.miclubapp.view;

/**
 * Tap on one of the section buttons of a SectionScrollView.
 */
public interface SectionScrollButtonClickListener {

    /**
     * @param position index of the tapped section in the list given to inflateScrollView
     */
    void onSectionButtonClicked(int position);
}
