/*
 * Adds to the status-colour list a waiting-list tap target on taken rows, which reports the row
 * position to a listener that may be set at any time through setListenerDate. Its nested interface
 * shares its name with the one in ClubListWLSectionsAdapter but takes a position instead of an
 * element.
 */
package clubs.zerotwo.com.miclubapp.adapters;

import android.content.Context;
import android.view.View;

import clubs.zerotwo.com.miclubapp.wrappers.ClubListable;

import java.util.List;

/**
 * ClubStatusColorListAdapter whose taken rows offer the waiting list (view button1) when the
 * service allows it; a tap calls ClubListWLSectionListener.onClickCell with the row position.
 */
public class ClubStatusColorListWLAdapter extends ClubStatusColorListAdapter {

    public interface ClubListWLSectionListener {
        void onClickCell(int position);
    }

    private ClubListWLSectionListener mListenerDate;
    /**
     * Fixed at construction; false hides button1 on every row.
     */
    private boolean allowWaitingList;

    public ClubStatusColorListWLAdapter(Context context, List list, String colorClub,
                                        int colorBgNotAvailable, int colorBgAvailable, int colorTextNotAvailable,
                                        String availableText, String reservedText, int layout,
                                        boolean allowWaitingList) {
        super(context, list, colorClub, colorBgNotAvailable, colorBgAvailable, colorTextNotAvailable,
                availableText, reservedText, layout);
        this.allowWaitingList = allowWaitingList;
    }

    public void setListenerDate(ClubListWLSectionListener listener) {
        mListenerDate = listener;
    }

    @Override
    protected void bindListable(ClubListHolder holder, ClubListable item, final int position) {
        super.bindListable(holder, item, position);

        if (holder.button1 != null) {
            // With allowWaitingList true, a taken item shows button1 and an available one hides
            // it; GONE is set explicitly so a recycled row loses the button.
            holder.button1.setVisibility(!item.isListableAvailable() && allowWaitingList ? View.VISIBLE : View.GONE);
            holder.button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListenerDate != null) {
                        mListenerDate.onClickCell(position);
                    }
                }
            });
        }
    }
}
