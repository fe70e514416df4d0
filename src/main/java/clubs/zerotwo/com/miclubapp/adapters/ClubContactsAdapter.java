/*
 * Shows one contact as a list: a header row with the contact's name, photo, fields and a rating
 * form, then one row per comment. The constructor puts email, phone and description entries at the
 * front of the contact's field list, and the header row draws one tappable line for each field.
 * The comment typed in the header and its star rating are kept in adapter fields, so they come
 * back when the header is rebound. The send button checks the mandatory-comment rule and then
 * hands the rating, the comment and the contact to the hosting Activity through
 * ClubSendRatingListener.
 */
package clubs.zerotwo.com.miclubapp.adapters;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.miclubapp.view.ClubSimpleImageLoadingListener;
import clubs.zerotwo.com.miclubapp.wrappers.directory.ClubContact;
import clubs.zerotwo.com.miclubapp.wrappers.directory.ClubContactComment;
import clubs.zerotwo.com.miclubapp.wrappers.directory.ClubContactField;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/*
 *   Adapter for contacts that contains 2 type cells.
 *   First Cell  : contains the name and information of the selected contact and the rating form.
 *   Comments Cells : contain every comment if it available.
 *
 */

public class ClubContactsAdapter extends ClubAdapter {

    public interface ClubSendRatingListener {

        void onClickRatingCell(float rating,String comment,ClubContact contact);
        void onClickCall(String phone);
        void onClickEmail(String email);
    }

    /**
     * The Activity is cast to ClubSendRatingListener, so an Activity that does not implement it
     * throws ClassCastException here. The new entries are inserted into the contact object's own
     * field list, ahead of any fields already there.
     */
    public ClubContactsAdapter(Activity context, String colorClub, ClubContact contact,String textRating, String textComment, boolean mandatoryTextComment) {
        super(context, colorClub);
        this.contact = contact;
        mContext = context;
        this.textRating = textRating;
        mRatingListener = (ClubSendRatingListener) mContext;
        this.textComment = textComment;
        this.mandatoryTextComment = mandatoryTextComment;

        // A null field list is replaced with an empty one so that the inserts below and the loop
        // in getView can run.
        if ( this.contact.fields == null ) { this.contact.fields = new ArrayList<>(); }
        // offset is the next insert index, which keeps the order email, phone, description ahead
        // of the fields already present. Example: existing [A] with an email and a description but
        // no phone gives [Email, Desc, A].
        int offset = 0;

        if ( !TextUtils.isEmpty(this.contact.email)) {
            ClubContactField field1 = new ClubContactField(mContext.getString(R.string.email),this.contact.email,"");
            this.contact.fields.add(offset,field1);
            offset++;
        }

        if ( !TextUtils.isEmpty(this.contact.phone)) {
            // Only the phone entry carries an icon, contact.iconPhone, which getView loads as the
            // image for that line.
            ClubContactField field2 = new ClubContactField(mContext.getString(R.string.phone),this.contact.phone,this.contact.iconPhone);
            this.contact.fields.add(offset,field2);
            offset++;
        }

        if ( !TextUtils.isEmpty(this.contact.description)) {
            ClubContactField field3 = new ClubContactField(mContext.getString(R.string.desc),this.contact.description,"");
            this.contact.fields.add(offset,field3);
        }


    }

    String iconPhone;
    Activity mContext;
    ClubContact contact;
    String textRating;
    String textComment;
    /**
     * currentAnswer and currentCalification hold the header form's comment text and star rating
     * between getView calls, so a rebound header shows what the user entered.
     */
    String currentAnswer;
    float currentCalification;
    boolean mandatoryTextComment;

    /**
     * Header-row views are looked up once and stored as the row's tag, so a recycled header skips
     * the findViewById calls.
     */
    class ClubHeaderHolder {
        TextView name;
        LinearLayout parentFieldsUser;
        ImageView photoImage;
        ProgressBar progressPhoto;
        RatingBar ratingBar;
        LinearLayout ratingUser;
        EditViewSFUIDisplayThin comment;
        TextView ratingText;
        TextView button;
    }

    class ClubCellHolder {
        TextView date;
        RatingBar ratingBar;
        TextView comment;
        LinearLayout parentLayout;
    }

    ClubSendRatingListener mRatingListener;

    @Override
    public int getViewTypeCount() {
        // The two types let ListView keep header and comment rows in separate recycle pools, so a
        // convertView always carries the holder class its position expects. This count must match
        // the values returned by getItemViewType.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {

        // Only position 0 is the header; every other position is a comment row.
        if ( position == 0) { return 0; }
        else { return 1; }
    }



    @Override
    public int getCount() {
        // The header row is always counted. Example: 3 comments give 4 rows, and null comments
        // give 1.
        if (  this.contact == null || this.contact.comments == null ) {
            return 1;
        }
        else {
            return this.contact.comments.size() + 1;
        }
    }

    @Override
    public Object getItem(int position) {
        // Rows read their data straight from contact, so no item object is returned.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parentGroup) {

        View rowView = convertView;
        ClubHeaderHolder holder = null;
        ClubCellHolder holder2 = null;

        // The layout is chosen by position. Because the view types split on the same test, a
        // reused view's tag is the right holder type.
        if (convertView == null) {

            // check what row layout use
            // depending on type of row
            if ( position == 0 ) {
                rowView = inflater.inflate(R.layout.item_cell_contact_header, parentGroup, false);
                LinearLayout parent2 = (LinearLayout) rowView.findViewById(R.id.parentLayout);
                setColor(parent2,colorClub);
                holder = new ClubContactsAdapter.ClubHeaderHolder();
                holder.name = (TextView) rowView.findViewById(R.id.name);
                holder.parentFieldsUser = (LinearLayout) rowView.findViewById(R.id.parentFieldsUser);
                holder.photoImage = (ImageView) rowView.findViewById(R.id.photoImage);
                holder.progressPhoto = (ProgressBar) rowView.findViewById(R.id.progressPhoto);
                holder.comment = (EditViewSFUIDisplayThin) rowView.findViewById(R.id.comment);
                holder.ratingBar = (RatingBar) rowView.findViewById(R.id.ratingBar);
                holder.button = (TextView) rowView.findViewById(R.id.button);
                holder.ratingUser = (LinearLayout) rowView.findViewById(R.id.ratingUser);
                holder.ratingText = (TextView) rowView.findViewById(R.id.ratingText);
                rowView.setTag(holder);
            }
            else {
                rowView = inflater.inflate(R.layout.item_cell_contact_comment, parentGroup, false);
                LinearLayout parent2 = (LinearLayout) rowView.findViewById(R.id.parentLayout);
                setColor(parent2,colorClub);
                holder2 = new ClubCellHolder();
                holder2.date = (TextView) rowView.findViewById(R.id.date);
                holder2.ratingBar = (RatingBar)rowView.findViewById(R.id.ratingBar);
                holder2.comment = (TextView) rowView.findViewById(R.id.name);
                holder2.parentLayout = (LinearLayout) rowView.findViewById(R.id.parentLayout);
                rowView.setTag(holder2);
            }
        } else {

            if ( position == 0 ) {
                holder = (ClubContactsAdapter.ClubHeaderHolder) rowView.getTag();
            } else {
                holder2 = (ClubCellHolder) rowView.getTag();
            }
        }

        if ( this.contact != null ) {

            if ( position == 0 ) {

                // The field loop below adds every field again on each bind, so old lines are
                // cleared first to avoid duplicates.
                holder.parentFieldsUser.removeAllViews();
                holder.name.setText(this.contact.name);

                if ( !TextUtils.isEmpty(textComment)) {
                    holder.comment.setHint(textComment);
                }

                if ( !TextUtils.isEmpty(this.contact.photo)) {
                    ImageLoader.getInstance().displayImage(this.contact.photo, holder.photoImage, options,
                            new ClubSimpleImageLoadingListener(holder.progressPhoto));
                }
                else {
                    // With no photo URL, no load runs to hide the spinner, so it is hidden here.
                    holder.progressPhoto.setVisibility(View.GONE);
                }

                //Adding the contact fields to the header cell
                for(final ClubContactField field : this.contact.fields) {

                    // Each field gets its own inflated line, which is added to parentFieldsUser at
                    // the end of the loop.
                    RelativeLayout parent = (RelativeLayout) inflater.inflate(R.layout.item_contact_desc, null);
                    TextView title1 = (TextView)parent.findViewById(R.id.title1);
                    TextView title2 = (TextView)parent.findViewById(R.id.title2);
                    ImageView imageView = (ImageView)parent.findViewById(R.id.imageView);
                    ProgressBar progressBar = (ProgressBar)parent.findViewById(R.id.progress);
                    LinearLayout parentImage = (LinearLayout) parent.findViewById(R.id.image);

                    // Fields are recognised by comparing their name with the localized phone
                    // label, ignoring case. The phone line loads its icon URL, or falls back to
                    // the built-in call icon and hides the spinner. Tapping its image area passes
                    // the value to onClickCall.
                    if ( field.name.equalsIgnoreCase(mContext.getString(R.string.phone))) {
                        if ( !TextUtils.isEmpty(field.icon) )  {
                            ImageLoader.getInstance().displayImage(field.icon, imageView, options,
                                    new ClubSimpleImageLoadingListener(progressBar));
                        }
                        else {
                            imageView.setImageResource(R.drawable.call_icon);
                            progressBar.setVisibility(View.GONE);
                        }

                        parentImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                if ( mRatingListener != null ) {
                                    mRatingListener.onClickCall(field.value);
                                }
                            }
                        });
                    }

                    // A field whose name matches the email label gets the mail icon, and a tap
                    // passes its value to onClickEmail.
                    if ( field.name.equalsIgnoreCase(mContext.getString(R.string.email))) {
                        imageView.setImageResource(R.drawable.mail_icon);
                        parentImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                if ( mRatingListener != null ) {
                                    mRatingListener.onClickEmail(field.value);
                                }
                            }
                        });
                    }

                    title1.setText(field.name);
                    title2.setText(field.value);
                    holder.parentFieldsUser.addView(parent);
                }

                // The rating form is shown only when the contact allows rating

                if (!TextUtils.isEmpty(contact.allowRating) && contact.allowRating.equalsIgnoreCase("S")) {
                    holder.ratingUser.setVisibility(View.VISIBLE);
                } else {
                    holder.ratingUser.setVisibility(View.GONE);
                }

                if ( !TextUtils.isEmpty(textRating)) {
                    holder.ratingText.setText(textRating);
                }

                // Restore the last typed comment and rating.

                if ( currentAnswer == null ) {
                    currentAnswer = "";
                }

                // The saved text is written back and then read back from the view, so
                // currentAnswer matches what the field actually holds.
                holder.comment.setText(currentAnswer);
                currentAnswer = holder.comment.getText().toString();

                // The saved rating is restored, then the bar's value is stored back so
                // currentCalification equals what the bar reports.
                holder.ratingBar.setRating(currentCalification);
                currentCalification = holder.ratingBar.getRating();
                holder.ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                    @Override
                    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                        // Only user drags are recorded, so the setRating call above does not count
                        // as a user change.
                        if ( fromUser ) {
                            currentCalification = rating;
                        }
                    }
                });

                holder.comment.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Every edit updates currentAnswer, and the send button passes that value
                        // rather than reading the field again.
                        currentAnswer = s.toString();
                    }
                });

                // A final copy is needed so the click listener below can reach the header's views.
                final ClubContactsAdapter.ClubHeaderHolder finalHolder = holder;
                holder.button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // When a comment is mandatory, empty text puts an error message on the
                        // field and returns without calling the listener.
                        if ( mandatoryTextComment ) {
                            if ( TextUtils.isEmpty(finalHolder.comment.getText().toString())) {
                                finalHolder.comment.setError("No puede estar vac\u00edo");
                                return;
                            }
                        }

                        if (mRatingListener != null) {
                            // The rating is read from the bar at the moment of the click, while
                            // the comment comes from currentAnswer.
                            currentCalification = finalHolder.ratingBar.getRating();
                            mRatingListener.onClickRatingCell(currentCalification,currentAnswer,contact);
                        }
                    }
                });
            }
            else {

                //
                //  When the rating is not enabled,
                //  the cell must be hidden.
                //
                if (!TextUtils.isEmpty(contact.allowRating) && contact.allowRating.equalsIgnoreCase("S")) {
                    // Comment rows are hidden under the same allowRating test as the form, but
                    // getCount still counts them.
                    holder2.parentLayout.setVisibility(View.VISIBLE);
                } else {
                    holder2.parentLayout.setVisibility(View.GONE);
                }

                if ( this.contact.comments != null && this.contact.comments.size() > 0)  {

                    // Position 0 is the header, so comment rows are shifted by one. Example:
                    // position 1 shows comments.get(0).
                    ClubContactComment comment = this.contact.comments.get(position - 1);

                    if ( comment != null ) {

                        // The rating string is parsed as a float, for example "4.5" gives four and
                        // a half stars. If parsing throws, the exception is swallowed: the date is
                        // already set, but the rating and text keep whatever the recycled row
                        // showed before.
                        try {
                            holder2.date.setText(comment.date);
                            holder2.ratingBar.setRating(Float.parseFloat(comment.rating));
                            holder2.comment.setText(comment.name + "\n" + comment.comment);
                        }
                        catch (Exception e) {

                        }

                    }
                }
            }
        }
        return rowView;
    }
}
