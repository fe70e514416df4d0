/*
 * Builds all its children in code: a HorizontalScrollView holding a LinearLayout of TextView
 * buttons, with optional fade images laid over the left and right edges of this FrameLayout.
 * inflateScrollView rebuilds the buttons and stores the listener. A click updates mSelected and
 * repaints through paintButtons, which also runs when setClubColor changes mButtonColor. The fades
 * are refreshed by a scroll-changed listener that is registered only while the view is attached,
 * and once more after each rebuild. The style table is read once in init, so style changes made
 * later are not seen by an existing view.
 */
package clubs.zerotwo.com.miclubapp.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.ClubConstants;
import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.fontedViews.ClubViewComponent;
import clubs.zerotwo.com.miclubapp.utils.Utils;
import clubs.zerotwo.com.miclubapp.wrappers.ClubSection;

import java.util.Hashtable;
import java.util.List;

/**
 * Horizontal strip of section buttons (news, galleries, events). Tapping a button marks it as the
 * selected one and tells the listener its index. Its look comes from the app style's
 * "SectionScrollView" entry: background colour, button shape ("rounded" or "border"), the fades
 * shown at the edges while more buttons lie beyond them, and whether the club colour paints the
 * buttons ("colorizable").
 */
public class SectionScrollView extends FrameLayout implements ClubViewComponent {

    private HorizontalScrollView mScrollView;
    private LinearLayout mButtonsLayout;
    private ImageView mLeftFade;
    private ImageView mRightFade;

    /**
     * Never null after init, so lookups need no null check; a missing key just returns null and
     * the default applies.
     */
    private Hashtable<String, Object> mStyle;
    private int mButtonColor;
    /**
     * -1 means no button is selected; any index with no matching button also paints every button
     * as unselected.
     */
    private int mSelected = -1;
    private SectionScrollButtonClickListener mListener;
    private ViewTreeObserver.OnScrollChangedListener mScrollListener;

    public SectionScrollView(Context context) {
        super(context);
        init(context);
    }

    public SectionScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SectionScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // When no style entry comes back, an empty table takes its place, so the strip falls back
        // to all defaults.
        mStyle = ClubConstants.STYLE_APP.getKeyStyle("SectionScrollView");
        if (mStyle == null) {
            mStyle = new Hashtable<>();
        }
        // Resource colour used until setClubColor supplies a valid club colour.
        mButtonColor = getResources().getColor(R.color.color_club);

        Object background = mStyle.get("backgroundColor");
        // Only a string value is parsed; an unparseable string gives a transparent background.
        if (background instanceof String) {
            setBackgroundColor(parseColor((String) background, Color.TRANSPARENT));
        }

        mScrollView = new HorizontalScrollView(context);
        mScrollView.setHorizontalScrollBarEnabled(false);
        // fillViewport stretches the button row to at least the strip's width when the buttons are
        // fewer than the width can hold.
        mScrollView.setFillViewport(true);
        // Added before the fades, and a FrameLayout draws its children in order, so the fades end
        // up drawn on top of the scrolling buttons.
        addView(mScrollView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));

        mButtonsLayout = new LinearLayout(context);
        mButtonsLayout.setOrientation(LinearLayout.HORIZONTAL);
        mButtonsLayout.setGravity(Gravity.CENTER_VERTICAL);
        int padding = dp(4);
        mButtonsLayout.setPadding(padding, padding, padding, padding);
        mScrollView.addView(mButtonsLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The style spells the right fade's key "rigth_fade".
        mLeftFade = addFade(context, mStyle.get("left_fade"), Gravity.START | Gravity.CENTER_VERTICAL);
        mRightFade = addFade(context, mStyle.get("rigth_fade"), Gravity.END | Gravity.CENTER_VERTICAL);

        // Kept in a field so that the same instance can be removed in onDetachedFromWindow.
        mScrollListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                updateFades();
            }
        };
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The tree observer reports scroll changes from any view in the window's tree, so the
        // fades are also recomputed on scrolls outside this strip; this is harmless because
        // updateFades only reads state.
        getViewTreeObserver().addOnScrollChangedListener(mScrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removed before super so that no listener stays on the tree after the view leaves the
        // window.
        getViewTreeObserver().removeOnScrollChangedListener(mScrollListener);
        super.onDetachedFromWindow();
    }

    private ImageView addFade(Context context, Object drawable, int gravity) {
        // The style value must be a drawable resource id; anything else leaves no fade and a null
        // field, which updateFades checks.
        if (!(drawable instanceof Integer)) {
            return null;
        }
        ImageView fade = new ImageView(context);
        fade.setImageResource((Integer) drawable);
        fade.setScaleType(ImageView.ScaleType.FIT_XY);
        // Hidden until updateFades finds content beyond that edge.
        fade.setVisibility(View.GONE);
        // A 16dp strip spanning the full height of the view.
        addView(fade, new LayoutParams(dp(16), ViewGroup.LayoutParams.MATCH_PARENT, gravity));
        return fade;
    }

    /**
     * Builds one button per section, labelled with the section's name. Rebuilding with the same
     * number of sections keeps the selected button.
     */
    public void inflateScrollView(List<ClubSection> sections, Activity activity, SectionScrollButtonClickListener listener) {
        mListener = listener;
        // Old buttons go first, so repeated calls never stack buttons.
        mButtonsLayout.removeAllViews();
        int count = sections != null ? sections.size() : 0;
        // Example: if button 5 was selected and 3 sections arrive, the selection resets to -1; if
        // button 2 was selected, it stays selected.
        if (mSelected >= count) {
            mSelected = -1;
        }
        // A null activity falls back to the view's own context.
        Context context = activity != null ? activity : getContext();
        for (int i = 0; i < count; i++) {
            ClubSection section = sections.get(i);
            TextView button = new TextView(context);
            // A null section or name still gets an empty button, so button indexes keep matching
            // list positions.
            button.setText(section != null && section.name != null ? section.name : "");
            button.setSingleLine(true);
            button.setGravity(Gravity.CENTER);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            button.setPadding(dp(14), dp(6), dp(14), dp(6));
            // Fonts are not loaded in the layout editor preview.
            if (!isInEditMode()) {
                Utils.setTypeFontTextView(button, Utils.getTypeFace(context, ClubConstants.FONT_REGULAR));
            }
            // The final copy fixes this button's index for its click handler, since i keeps
            // changing.
            final int position = i;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection is stored and repainted before the listener runs, so the
                    // listener sees the new state.
                    mSelected = position;
                    paintButtons();
                    if (mListener != null) {
                        mListener.onSectionButtonClicked(position);
                    }
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(dp(4), 0, dp(4), 0);
            mButtonsLayout.addView(button, params);
        }
        // Runs after every button exists, so the kept selection and current colour reach all of
        // them.
        paintButtons();
        // The fades depend on the width of the new buttons, known after the next layout pass.
        mScrollView.post(new Runnable() {
            @Override
            public void run() {
                updateFades();
            }
        });
    }

    /**
     * Paints the buttons in the club colour, unless the style says the strip is not colorizable.
     */
    @Override
    public void setClubColor(String clubColor) {
        // Only an explicit Boolean.FALSE disables colouring; a missing key or any other value
        // allows it. An invalid colour string keeps the previous colour through the parseColor
        // fallback.
        if (Boolean.FALSE.equals(mStyle.get("colorizable")) || TextUtils.isEmpty(clubColor)) {
            return;
        }
        mButtonColor = parseColor(clubColor, mButtonColor);
        paintButtons();
    }

    /**
     * The selected button is filled with the colour and has white text; the others are outlined
     * in the colour with text of the same colour.
     */
    private void paintButtons() {
        // Any other value, including "border" or a missing key, gives 3dp corners.
        boolean rounded = "rounded".equals(mStyle.get("buttonStyle"));
        for (int i = 0; i < mButtonsLayout.getChildCount(); i++) {
            View child = mButtonsLayout.getChildAt(i);
            if (!(child instanceof TextView)) {
                continue;
            }
            boolean selected = i == mSelected;
            // A new drawable for each button, so changing one button's background never affects
            // another.
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.RECTANGLE);
            shape.setCornerRadius(rounded ? dp(16) : dp(3));
            shape.setStroke(dp(1), mButtonColor);
            shape.setColor(selected ? mButtonColor : Color.TRANSPARENT);
            child.setBackground(shape);
            ((TextView) child).setTextColor(selected ? Color.WHITE : mButtonColor);
            child.setSelected(selected);
        }
    }

    private void updateFades() {
        if (mLeftFade != null) {
            // canScrollHorizontally(-1) is true when part of the row lies hidden to the left; 1
            // checks the right side.
            mLeftFade.setVisibility(mScrollView.canScrollHorizontally(-1) ? View.VISIBLE : View.GONE);
        }
        if (mRightFade != null) {
            mRightFade.setVisibility(mScrollView.canScrollHorizontally(1) ? View.VISIBLE : View.GONE);
        }
    }

    private int dp(int value) {
        // Example: at density 2.0, dp(16) is 32 px; at 1.5, dp(3) is 4.5, which rounds to 5.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private static int parseColor(String color, int fallback) {
        try {
            // Color.parseColor accepts forms such as #RRGGBB and #AARRGGBB and throws
            // IllegalArgumentException on anything else, which maps to the fallback here.
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }
}
