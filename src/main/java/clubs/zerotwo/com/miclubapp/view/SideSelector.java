/*
 * Draws ALPHABET evenly down its padded height and maps a touch back to a letter index using the
 * same division, so drawn letters and touch targets stay aligned. A touch reads the list's adapter
 * at that moment, unwraps a HeaderViewListAdapter, and asks the SectionIndexer for a position;
 * without a list or an indexer the touch does nothing.
 */
package clubs.zerotwo.com.miclubapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.fontedViews.ClubViewComponent;

/**
 * Vertical alphabet index beside a list: touching or dragging over a letter scrolls the list to
 * the position its adapter (a SectionIndexer, e.g. AlphabeticalAdapter) gives for that letter.
 */
public class SideSelector extends View implements ClubViewComponent {

    /**
     * The index letters; the adapter's sections are built from these, one per letter, in order.
     */
    public static final char[] ALPHABET = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M',
            'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'};

    /**
     * Upper limit on letter size, so a tall view does not draw oversized letters.
     */
    private static final float MAX_TEXT_SIZE_SP = 12;

    private ListView mListView;
    /**
     * One paint for all letters; its text size is recomputed on every draw from the current
     * height.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideSelector(Context context) {
        super(context);
        init();
    }

    public SideSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SideSelector(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint.setColor(getResources().getColor(R.color.side_selector_letter));
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setFakeBoldText(true);
    }

    /**
     * The list to scroll; its adapter is read at each touch, so it may be set or replaced later.
     */
    public void setListView(ListView listView) {
        mListView = listView;
    }

    /**
     * Letters take the club colour.
     */
    @Override
    public void setClubColor(String clubColor) {
        if (TextUtils.isEmpty(clubColor)) {
            return;
        }
        try {
            mPaint.setColor(Color.parseColor(clubColor));
            invalidate();
        } catch (IllegalArgumentException e) {
            // Unknown colour: keep the current one.
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (height <= 0) {
            return;
        }
        // Example: a padded height of 520 px gives 26 cells of 20 px each.
        float cell = height / (float) ALPHABET.length;
        float maxSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MAX_TEXT_SIZE_SP, getResources().getDisplayMetrics());
        // With 20 px cells the size is 17 px, unless 12sp converts to fewer pixels.
        mPaint.setTextSize(Math.min(cell * 0.85f, maxSize));
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        // Each letter is centred vertically in its cell.
        float baselineOffset = (cell - mPaint.ascent() - mPaint.descent()) / 2f;
        for (int i = 0; i < ALPHABET.length; i++) {
            canvas.drawText(String.valueOf(ALPHABET[i]), x, getPaddingTop() + i * cell + baselineOffset, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            int height = getHeight() - getPaddingTop() - getPaddingBottom();
            if (height > 0) {
                // Example: with no padding and a height of 520, y = 130 gives 130 / 520 × 26 =
                // 6.5, which truncates to 6, the letter G.
                int index = (int) ((event.getY() - getPaddingTop()) / height * ALPHABET.length);
                // Clamps drags above or below the view, such as a negative y, to A or Z.
                index = Math.max(0, Math.min(ALPHABET.length - 1, index));
                scrollToSection(index);
            }
            // Consuming DOWN is what makes the following MOVE events arrive here.
            return true;
        }
        // UP and CANCEL are also consumed, so a drag ends without passing the event on.
        return action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL || super.onTouchEvent(event);
    }

    private void scrollToSection(int index) {
        if (mListView == null) {
            return;
        }
        ListAdapter adapter = mListView.getAdapter();
        // A list with header or footer views wraps its adapter.
        int headers = 0;
        if (adapter instanceof HeaderViewListAdapter) {
            // The wrapped adapter's positions do not count header views, so their count is added
            // back before selecting.
            headers = mListView.getHeaderViewsCount();
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        if (!(adapter instanceof SectionIndexer)) {
            return;
        }
        // The letter index is passed as the section index, which only works while the adapter's
        // sections follow ALPHABET in order.
        int position = ((SectionIndexer) adapter).getPositionForSection(index);
        mListView.setSelection(headers + position);
    }
}
