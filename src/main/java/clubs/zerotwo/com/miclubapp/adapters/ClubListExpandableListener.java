package clubs.zerotwo.com.miclubapp.adapters;

/**
 * Clicks on the child rows of a ClubExpandableAdapter, given as group and child positions.
 */
public interface ClubListExpandableListener {

    //Main action of the child row (view button1)
    void onClickCell(int groupPosition, int childPosition);

    //The child row itself
    void onClickCellParent(int groupPosition, int childPosition);
}
