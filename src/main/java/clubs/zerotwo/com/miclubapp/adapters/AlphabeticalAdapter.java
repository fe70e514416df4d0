/*
 * Feeds a list view with a mixed list of header rows and contact rows, and lets an alphabet side
 * selector jump through it. Each row's layout is picked from the item's list cell type, and its
 * child views are cached in a ClubListHolder stored as the view's tag. Recycled views are refilled
 * on every bind. Contact rows show an icon loaded by ImageLoader or a fallback drawable, and they
 * hide empty texts. Taps on a row's call area and description area go to the CallableListener
 * given at construction.
 */
package clubs.zerotwo.com.miclubapp.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.view.ClubSimpleImageLoadingListener;
import clubs.zerotwo.com.miclubapp.view.SideSelector;
import clubs.zerotwo.com.miclubapp.wrappers.ClubListable;
import clubs.zerotwo.com.miclubapp.wrappers.ClubListableType;
import clubs.zerotwo.com.miclubapp.wrappers.directory.ClubContact;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AlphabeticalAdapter extends ClubAdapter implements SectionIndexer{

    /**
     * Receives taps from contact rows. onContactCall comes from the call area, which is visible
     * only when the contact allows showing its phone. onContactDesc comes from the description
     * area.
     */
    public interface CallableListener {
        void onContactCall(ClubContact contact);
        void onContactDesc(ClubContact contact);
    }

    CallableListener mListener;

    /**
     * Items in display order. This may be null, and the adapter then reports zero rows. Entries
     * whose cell type is CELL must be ClubContact instances, because getView casts them.
     */
    List<ClubListable> contacts;

    /**
     * The raw List is stored unchecked, so every element must implement ClubListable or reading it
     * fails with a ClassCastException. The listener may be null, and taps are then ignored.
     */
    public AlphabeticalAdapter(Context context, List contacts, String club, CallableListener listener) {
        super(context, club);
        this.contacts = contacts;
        this.mListener = listener;
    }


    /**
     * Builds one section label per character of SideSelector.ALPHABET, in the same order, so a
     * section index is a position in that alphabet.
     */
    @Override
    public Object[] getSections() {
        String[] sections = new String[SideSelector.ALPHABET.length];
        for (int i = 0; i < SideSelector.ALPHABET.length; i++)
        {
            sections[i] = String.valueOf(SideSelector.ALPHABET[i]);
        }
        return sections;
    }

    /**
     * Maps a section to a row by proportion rather than by searching names. For example, with 26
     * sections and 200 rows, section 13 gives 13 / 26 = 0.5, which is row 100. Section 0 always
     * maps to row 0.
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        // The float cast matters here, because integer division would turn every index below the
        // section count into 0.
        float percent = (sectionIndex / (float)getSections().length);
        return (int) (getCount() * percent);
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public int getCount() {
        if (contacts != null) {
            return contacts.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (contacts != null) {
            return contacts.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Android reuses a convertView only for rows of the same view type, so this count and
     * getItemViewType keep header and contact layouts from being recycled into each other. Every
     * cell type value has to lie below this count.
     */
    @Override
    public int getViewTypeCount() {
        return ClubListableType.getTypes();
    }

    @Override
    public int getItemViewType(int position) {
        return contacts.get(position).getListCellType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (contacts != null) {
            ClubListable contact = contacts.get(position);
            ClubListHolder cellHolder;
            final int type = contact.getListCellType();

            // A new row inflates the layout for its type and caches its child lookups in a holder
            // tag. A recycled row reuses its holder, which matches because the view type matches.
            if (convertView == null) {

                if (ClubListableType.HEADER.equals(type)) {
                    convertView = inflater.inflate(R.layout.simple_list_item_header, parent, false);
                }

                if (ClubListableType.CELL.equals(type)) {
                    convertView = inflater.inflate(R.layout.simple_list_item_custom, parent, false);
                }

                // The header layout may lack some of these views, so holder fields can be null.
                // That is why every later use is null-checked.
                cellHolder = new ClubListHolder();
                setColor((RelativeLayout) convertView.findViewById(R.id.parentLayout), colorClub);
                cellHolder.imageView = (ImageView) convertView.findViewById(R.id.image);
                cellHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.progress);
                cellHolder.title1 = (TextView) convertView.findViewById(R.id.title1);
                cellHolder.title2 = (TextView) convertView.findViewById(R.id.title2);
                cellHolder.parentLayout = (ViewGroup) convertView.findViewById(R.id.call);
                cellHolder.parentText = (ViewGroup) convertView.findViewById(R.id.desc);

                convertView.setTag(cellHolder);

            } else {
                cellHolder = (ClubListHolder) convertView.getTag();
            }

            if (contacts != null) {

                if (ClubListableType.CELL.equals(type)) {

                    // Only CELL rows carry contact fields such as the icon, name and phone flag,
                    // so the item is cast here.
                    final ClubContact obj = (ClubContact) contacts.get(position);
                    if (obj != null) {

                        if (cellHolder.imageView != null && cellHolder.progressBar != null) {

                            // With an icon URL, ImageLoader fills the image and its listener
                            // drives the progress bar. Without one, the fixed call icon replaces
                            // any image left from a previous contact, and the spinner is hidden.
                            if (!TextUtils.isEmpty(obj.iconPhone)) {
                                ImageLoader.getInstance().displayImage(obj.iconPhone, cellHolder.imageView, options,
                                        new ClubSimpleImageLoadingListener(cellHolder.progressBar));
                            } else {
                                cellHolder.imageView.setImageResource(R.drawable.call_icon);
                                cellHolder.progressBar.setVisibility(View.GONE);
                            }
                        }

                        if (cellHolder.title1 != null) {
                            // Empty texts collapse their view, so the row closes up around the
                            // remaining line instead of leaving a blank gap.
                            cellHolder.title1.setVisibility(TextUtils.isEmpty(obj.description) ? View.GONE : View.VISIBLE);
                            cellHolder.title1.setText(obj.description);
                        }

                        if (cellHolder.title2 != null) {
                            cellHolder.title2.setVisibility(TextUtils.isEmpty(obj.name) ? View.GONE : View.VISIBLE);
                            cellHolder.title2.setText(obj.name);
                        }

                        if (cellHolder.parentLayout != null) {
                            cellHolder.parentLayout.setVisibility(obj.isShowContactPhone() ? View.VISIBLE : View.GONE);
                            // Listeners are replaced on every bind, through the captured final
                            // obj. A recycled row therefore reports the contact it now shows, not
                            // the one it was first built for.
                            cellHolder.parentLayout.setOnClickListener(new View.OnClickListener(){
                                @Override
                                public void onClick(View v) {
                                    if (mListener != null) {
                                        mListener.onContactCall(obj);
                                    }
                                }
                            });
                        }

                        if (cellHolder.parentText != null) {
                            cellHolder.parentText.setOnClickListener(new View.OnClickListener(){
                                @Override
                                public void onClick(View v) {
                                    if (mListener != null) {
                                        mListener.onContactDesc(obj);
                                    }
                                }
                            });
                        }
                    }
                } else if (cellHolder.title1 != null) {
                    // Header rows only set their first title, from getText1.
                    cellHolder.title1.setText(contact.getText1());
                }
            }
        }
        return convertView;
    }
}
