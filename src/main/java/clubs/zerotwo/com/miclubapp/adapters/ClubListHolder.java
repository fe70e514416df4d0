/*
 * Plain field bag that ClubListAdapter.createHolder fills, and the guest adapter's plain rows
 * partly fill, then keep as the row's tag so a reused row gets its views without another lookup.
 */
package clubs.zerotwo.com.miclubapp.adapters;

import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Views of one list row, looked up once when the row is inflated. Any view the row's layout lacks
 * stays null, so every user checks for null before touching it.
 */
public class ClubListHolder {
    public ViewGroup parentLayout;
    public ViewGroup parentText;
    public ViewGroup imageParent;
    public ImageView imageView;
    public ProgressBar progressBar;
    public TextView title1;
    public TextView title2;
    public TextView title3;
    public TextView title4;
    public TextView tag;
    public TextView status;
    /**
     * button1 stays a plain View because only its click listener is used; button2 and button3 are
     * TextViews so their label can be set.
     */
    public View button1;
    public TextView button2;
    public TextView button3;
    public CompoundButton checkbox;
    public ImageView favorite;
    public View indicator;
    /**
     * Text colours of the layout, kept so a row painted as unavailable can be restored when it is
     * reused for an available item.
     */
    public ColorStateList defaultTextColors;
}
