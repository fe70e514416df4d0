/*
 * Keeps one colour value, set through changeBackgroundColor; the constructor takes a Context but
 * keeps nothing from it.
 */
package clubs.zerotwo.com.miclubapp.view;

import android.content.Context;

/**
 * Holds the club's background colour for the app.
 */
public class ClubColorHolder {

    private int mBackgroundColor;

    public ClubColorHolder(Context context) {
    }

    public void changeBackgroundColor(int color) {
        mBackgroundColor = color;
    }
}
