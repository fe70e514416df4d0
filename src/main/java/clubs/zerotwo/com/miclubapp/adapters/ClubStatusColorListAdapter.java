/*
 * Only configures its parent. The constructor passes the list, colour and layout up, then fills
 * the inherited status colours and texts that the parent's cell binding reads. It adds no
 * behaviour of its own.
 */
package clubs.zerotwo.com.miclubapp.adapters;

import android.content.Context;

import java.util.List;

/**
 * ClubListAdapter that tells available items from taken ones: taken rows get colorBgNotAvailable
 * as background and colorTextNotAvailable on their texts, available rows colorBgAvailable, and the
 * row's status view shows availableText or reservedText (null texts show only the item's own).
 */
public class ClubStatusColorListAdapter extends ClubListAdapter {

    public ClubStatusColorListAdapter(Context context, List list, String colorClub,
                                      int colorBgNotAvailable, int colorBgAvailable, int colorTextNotAvailable,
                                      String availableText, String reservedText, int layout) {
        super(context, list, colorClub, layout);
        // Set after super returns, so nothing run inside the parent constructor sees these values.
        this.colorBgNotAvailable = colorBgNotAvailable;
        this.colorBgAvailable = colorBgAvailable;
        this.colorTextNotAvailable = colorTextNotAvailable;
        this.availableText = availableText;
        this.reservedText = reservedText;
    }
}
