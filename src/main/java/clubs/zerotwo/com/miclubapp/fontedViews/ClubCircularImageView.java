/*
 * Styles a round image view from the app-wide style table as it is built. Every constructor calls
 * init, which takes the border colour from "UserMemberMaskStyle" and gives a 2 dp border only when
 * the layout set no width.
 */
package clubs.zerotwo.com.miclubapp.fontedViews;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import clubs.zerotwo.com.miclubapp.ClubConstants;

import java.util.Hashtable;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Round member photo with a border in the app style's "UserMemberMaskStyle" borderColor, so the
 * photo's ring blends with the member card behind it.
 */
public class ClubCircularImageView extends CircleImageView {

    private static final int BORDER_WIDTH_DP = 2;

    public ClubCircularImageView(Context context) {
        super(context);
        init();
    }

    public ClubCircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClubCircularImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        Hashtable<String, Object> style = ClubConstants.STYLE_APP.getKeyStyle("UserMemberMaskStyle");
        // Without the style, or without a colour given as text, the library's default border is
        // left untouched.
        if (style == null || !(style.get("borderColor") instanceof String)) {
            return;
        }
        // Color.parseColor throws IllegalArgumentException for text it cannot read, such as
        // "blue-ish". The view then keeps its default border colour and width.
        try {
            setBorderColor(Color.parseColor((String) style.get("borderColor")));
        } catch (IllegalArgumentException e) {
            return;
        }
        // A border width given by the layout is kept.
        if (getBorderWidth() == 0) {
            // Converts dp to pixels: at a density of 3.0 the 2 dp border becomes Math.round(6.0f)
            // = 6 px, and at 1.5 it is 3 px.
            float density = getResources().getDisplayMetrics().density;
            setBorderWidth(Math.round(BORDER_WIDTH_DP * density));
        }
    }
}
