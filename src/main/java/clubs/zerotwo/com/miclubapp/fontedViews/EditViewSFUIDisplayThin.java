/*
 * Gives an EditText the app's thin font right after construction. Each constructor runs init once
 * the superclass has applied the layout attributes, so the typeface read there already carries the
 * textStyle.
 */
package clubs.zerotwo.com.miclubapp.fontedViews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import clubs.zerotwo.com.miclubapp.ClubConstants;
import clubs.zerotwo.com.miclubapp.utils.Utils;

/**
 * EditText in the app's thin font (ClubConstants.FONT_THIN), for form fields. A bold or italic
 * textStyle from the layout is kept on top of the font.
 */
public class EditViewSFUIDisplayThin extends EditText {

    public EditViewSFUIDisplayThin(Context context) {
        super(context);
        init();
    }

    public EditViewSFUIDisplayThin(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditViewSFUIDisplayThin(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The layout editor cannot load the font, so the preview keeps the default typeface.
        if (isInEditMode()) {
            return;
        }
        Typeface current = getTypeface();
        // With no typeface yet the style falls back to NORMAL; with android:textStyle="bold" it is
        // BOLD, and the two-argument setTypeface fakes bold when the font has no bold face.
        int style = current != null ? current.getStyle() : Typeface.NORMAL;
        setTypeface(Utils.getTypeFace(getContext(), ClubConstants.FONT_THIN), style);
    }
}
