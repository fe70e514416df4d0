/*
 * Gives a TextView the app's thin font as soon as it is built. init runs after the superclass
 * constructor, so the layout's textStyle is already on the current typeface and can be carried
 * over.
 */
package clubs.zerotwo.com.miclubapp.fontedViews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.ClubConstants;
import clubs.zerotwo.com.miclubapp.utils.Utils;

/**
 * TextView in the app's thin font (ClubConstants.FONT_THIN). A bold or italic textStyle from the
 * layout is kept on top of the font.
 */
public class TextViewSFUIDisplayThin extends TextView {

    public TextViewSFUIDisplayThin(Context context) {
        super(context);
        init();
    }

    public TextViewSFUIDisplayThin(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextViewSFUIDisplayThin(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The layout editor has no assets to load the font from.
        if (isInEditMode()) {
            return;
        }
        Typeface current = getTypeface();
        // The style bits come from the typeface the layout set, e.g. BOLD_ITALIC is 3; NORMAL when
        // there is none.
        int style = current != null ? current.getStyle() : Typeface.NORMAL;
        // The two-argument setTypeface applies that style to the thin font and simulates any bold
        // or slant the font file lacks.
        setTypeface(Utils.getTypeFace(getContext(), ClubConstants.FONT_THIN), style);
    }
}
