/*
 * Builds the rows of a detail list for one PQR: a header row with subject, date, status, number
 * and an optional file button, one row per answer with that answer's files, and a final input row.
 * Position decides the row kind: 0 is the header, posBottom is the input row, and every position
 * between them is an answer. The typed answer and the rating are kept in fields so they survive
 * when the input row is rebound. Taps on file buttons, the send button and the type field are
 * forwarded to the hosting context, which the constructor casts to ClubPQRSendAnswerListener.
 */
package clubs.zerotwo.com.miclubapp.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.employees.wrappers.pqr.ClubPQRState;
import clubs.zerotwo.com.miclubapp.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.miclubapp.utils.Utils;
import clubs.zerotwo.com.miclubapp.wrappers.pqrs.ClubPQR;
import clubs.zerotwo.com.miclubapp.wrappers.pqrs.ClubPQRAnswer;

public class ClubPQRAnswersAdapter extends ClubAdapter
{

    /**
     * Callbacks the host receives from the rows; the send button calls onClickRatingCell when the
     * input row shows a rating bar, and onClickAnswerCell otherwise, but only for non-empty text.
     */
    public interface ClubPQRSendAnswerListener
    {
        public void onClickAnswerCell(String commentary);
        public void onClickRatingCell(float calification, String commentary);
        public void onOpenFile(String url);
        public void onClickSelectType();
    }

    /**
     * Chosen state shown in the input row's type field; setting it changes nothing on screen until
     * getView binds the input row again.
     */
    ClubPQRState stateSelected;

    public void setStateSelected(ClubPQRState state)
    {
        stateSelected = state;
    }

    ClubPQR mPQR;
    Context context;
    /**
     * Rating and answer text held across rebinds of the input row; getView writes them into the
     * views, and the text watcher and send button copy the views' values back.
     */
    float currentCalification;
    String currentAnswer;
    ClubPQRSendAnswerListener mAnswerListener;
    /**
     * Position of the input row, one past the last answer: with 3 answers the rows are header 0,
     * answers 1 to 3 and the input row at 4, out of 5 rows.
     */
    int posBottom;

    public ClubPQRAnswersAdapter(Context context, String color, ClubPQR pqr)
    {
        super(context, color);
        this.context = context;
        mPQR = pqr;
        posBottom = pqr.answers.size()+1;
        // The cast throws ClassCastException at construction if the context does not implement
        // ClubPQRSendAnswerListener.
        mAnswerListener = (ClubPQRSendAnswerListener) context;
    }

    @Override
    public int getCount()
    {
        // Header and input row are always counted, so the count is answers plus two, or just two
        // when there is no answers list.
        if(mPQR != null && mPQR.answers != null)
        {
            return mPQR.answers.size()+2;
        }
        else
        {
            return 2;
        }
    }

    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public int getViewTypeCount()
    {
        // Three row kinds let ListView hand back only a recycled view of the same kind, which the
        // tag casts in getView depend on.
        return 3;
    }

    @Override
    public int getItemViewType(int position)
    {
        if(position == 0)
        {
            return 0;
        }
        else if(position == posBottom)
        {
            return 2;
        }
        else
        {
            return 1;
        }
    }

    class ClubPQRHeaderHolder
    {
        TextView title, date, status, number;
        Button showFile;
    }

    class ClubPQRCellHolder
    {
        TextView date, user, comment;
        LinearLayout parentFiles;
    }

    /**
     * Holder for the input row; ratingBar stays null unless the rating layout was inflated, and
     * selectType may be null, which the bind code checks before use.
     */
    class ClubPQRBottomHolder
    {
        RatingBar ratingBar;
        EditViewSFUIDisplayThin comment;
        TextView button;
        EditText selectType;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        View view = convertView;
        ClubPQRHeaderHolder hHolder = null;
        ClubPQRCellHolder cHolder = null;
        ClubPQRBottomHolder bHolder = null;

        // Layouts are inflated and holders stored as tags only when there is no recycled view;
        // otherwise the holder is read back from the tag.
        if(view == null)
        {
            if(position == 0)
            {
                view = inflater.inflate(R.layout.item_pqr_detail_header_cell, parent, false);
                setColor((RelativeLayout)view.findViewById(R.id.parentLayout), colorClub);
                hHolder = new ClubPQRHeaderHolder();
                hHolder.title = (TextView)view.findViewById(R.id.title);
                hHolder.date = (TextView)view.findViewById(R.id.date);
                hHolder.number = (TextView)view.findViewById(R.id.number);
                hHolder.status = (TextView)view.findViewById(R.id.status);
                hHolder.showFile = (Button)view.findViewById(R.id.fileButton);
                view.setTag(hHolder);
            }
            else if(position == posBottom)
            {
                bHolder = new ClubPQRBottomHolder();
                // The rating layout is used only when typePqr is 0 and idStatus is "3"; every
                // other input row uses the plain answer layout.
                if(mPQR.typePqr == 0 && mPQR.idStatus.equals("3"))
                {
                    view = inflater.inflate(R.layout.item_pqr_rating_bottom_cell, parent, false);
                    bHolder.ratingBar = (RatingBar)view.findViewById(R.id.ratingBar);
                }
                else
                {
                    view = inflater.inflate(R.layout.item_pqr_detail_bottom_cell, parent, false);
                }

                setColor((RelativeLayout)view.findViewById(R.id.parentLayout), colorClub);

                bHolder.button = (Button)view.findViewById(R.id.button);

                bHolder.comment = (EditViewSFUIDisplayThin)view.findViewById(R.id.comment);
                bHolder.selectType = (EditText)view.findViewById(R.id.setType);
                view.setTag(bHolder);
            }
            else
            {
                view = inflater.inflate(R.layout.item_pqr_detail_cell, parent, false);
                setColor((RelativeLayout)view.findViewById(R.id.parentLayout), colorClub);
                cHolder = new ClubPQRCellHolder();
                cHolder.date = (TextView)view.findViewById(R.id.date);
                cHolder.user = (TextView)view.findViewById(R.id.user);
                cHolder.comment = (TextView)view.findViewById(R.id.comment);
                cHolder.parentFiles = (LinearLayout)view.findViewById(R.id.parentFiles);
                view.setTag(cHolder);
            }
        }
        else
        {
            if(position == 0)
            {
                hHolder = (ClubPQRHeaderHolder)view.getTag();
            }
            else if(position == posBottom)
            {
                bHolder = (ClubPQRBottomHolder)view.getTag();
            }
            else
            {
                cHolder = (ClubPQRCellHolder)view.getTag();
            }
        }
        // With no PQR the row is returned without any data bound.
        if(mPQR != null)
        {
            if(position == 0)
            {
                hHolder.title.setText(mPQR.subject);
                hHolder.date.setText(mPQR.date);
                hHolder.status.setText(mPQR.status);
                hHolder.number.setText("No."+mPQR.idPQR);
                // The file button is visible only when the PQR has a file URL, and only then gets
                // a listener that passes that URL to onOpenFile.
                hHolder.showFile.setVisibility(TextUtils.isEmpty(mPQR.file)?View.GONE:View.VISIBLE);
                if(!TextUtils.isEmpty(mPQR.file))
                {
                    hHolder.showFile.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            if(mAnswerListener != null)
                            {
                                mAnswerListener.onOpenFile(mPQR.file);
                            }
                        }
                    });
                }
            }
            else if(position == posBottom)
            {
                // Restores the last typed answer, then reads it back so currentAnswer is never
                // null after a bind (an unset answer becomes "").
                bHolder.comment.setText((currentAnswer == null)?"":currentAnswer);
                currentAnswer = bHolder.comment.getText().toString();
                // The rating is restored only when idStatus is "3" and the rating layout is in
                // use; reading it back stores the value as the bar holds it.
                if(mPQR.idStatus.equals("3") && bHolder.ratingBar != null)
                {
                    bHolder.ratingBar.setRating(currentCalification);
                    currentCalification = bHolder.ratingBar.getRating();
                }
                // Each edit is copied into currentAnswer, which is what the send button reads.
                bHolder.comment.addTextChangedListener(new TextWatcher()
                {
                    public void afterTextChanged(Editable s)
                    {
                        currentAnswer = s.toString();
                    }

                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after)
                    {
                    }

                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count)
                    {
                    }
                });

                // Final copy so the click listener can reach this row's rating bar.
                final ClubPQRBottomHolder finalBottomHolder = bHolder;
                bHolder.button.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if(mAnswerListener != null)
                        {
                            // With a rating bar the current rating is sent together with the
                            // answer, even an empty one; without it, an empty answer sends
                            // nothing.
                            if(mPQR.idStatus.equals("3") && finalBottomHolder.ratingBar != null)
                            {
                                currentCalification = finalBottomHolder.ratingBar.getRating();
                                mAnswerListener.onClickRatingCell(currentCalification, currentAnswer);
                            }
                            else
                            {
                                if(!TextUtils.isEmpty(currentAnswer))
                                {
                                    mAnswerListener.onClickAnswerCell(currentAnswer);
                                }
                            }
                        }
                    }
                });
                // Shows the chosen state's name in the type field; the field is hidden when
                // typePqr is 0, and a tap asks the host to pick a type.
                if(bHolder.selectType != null)
                {
                    if(stateSelected != null)
                    {
                        bHolder.selectType.setText(stateSelected.name);
                    }
                    if(mPQR.typePqr == 0)
                    {
                        bHolder.selectType.setVisibility(View.GONE);
                    }
                    bHolder.selectType.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            if(mAnswerListener != null)
                            {
                                mAnswerListener.onClickSelectType();
                            }
                        }
                    });
                }
            }
            else
            {
                // Answer rows read position-1 from the answers list, so position 1 shows the first
                // answer.
                if(mPQR.answers != null
                        && mPQR.answers.size() > 0)
                {
                    ClubPQRAnswer answer = mPQR.answers.get(position-1);
                    if(answer != null)
                    {
                        cHolder.date.setText(answer.date);
                        cHolder.user.setText(answer.userAnswered);
                        cHolder.comment.setText(answer.comment);
                        // Old file buttons are removed first, since a recycled row may still hold
                        // those of another answer.
                        cHolder.parentFiles.removeAllViews();
                        if(answer.files != null && answer.files.size() > 0)
                        {
                            for(final String file : answer.files)
                            {
                                cHolder.parentFiles.addView(createView(file));
                            }
                        }
                    }

                }
            }
        }
        return view;
    }

    /**
     * Builds one file button: the label puts the file name taken from the URL into the
     * show_file_name string, and a tap passes the full URL to onOpenFile. The context is cast to
     * Activity to get its inflater, and inflating without a parent ignores the root's layout
     * parameters until the view is added.
     */
    private View createView(final String file)
    {
        View convertView = ((Activity)context).getLayoutInflater().inflate(R.layout.item_pqr_detail_cell_button, null);
        setColor((RelativeLayout)convertView, colorClub);
        Button button = (Button)convertView.findViewById(R.id.fileButton);
        String nameFile = Utils.getfileNameFromUrl(file);
        button.setText(String.format(context.getString(R.string.show_file_name), nameFile));
        button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(mAnswerListener != null)
                {
                    mAnswerListener.onOpenFile(file);
                }
            }
        });
        return convertView;
    }
}
