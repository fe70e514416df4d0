package clubs.zerotwo.com.miclubapp.adapters;

/**
 * Clicks inside a list row; every method receives the row position in the adapter's list (header
 * rows included).
 */
public interface ClubListSectionListener {

    //Main action of the row (view button1)
    void onClickCell(int position);

    //Text block of the row (view parentText)
    void onClickCellParent(int position);

    //Second button of the row (view button2)
    void onClickCellButton2(int position);

    //Image block of the row (view imageParent)
    void onClickCellImageParent(int position);
}
