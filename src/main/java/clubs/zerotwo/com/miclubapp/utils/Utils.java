/*
 * Static helpers shared across screens. They load fonts through a cache and apply fonts or club
 * colours across view trees, recolour bitmap pixels, format prices in the Spanish locale, copy a
 * reservation service's settings into a ClubReservation, and compare or format dates and times.
 * The typeface cache and three static SimpleDateFormat instances are the only state these calls
 * share.
 */
package clubs.zerotwo.com.miclubapp.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.fontedViews.ClubViewComponent;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;
import clubs.zerotwo.com.miclubapp.wrappers.gps.ClubGeoInfo;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.ClubResService;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.ClubReservation;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Locale;

public class Utils {

    /**
     * Shared by dateIsAfter, hourIsAfter and the getServer* methods. They are built without a
     * locale, so they use the device's default locale and time zone.
     */
    public static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    public static SimpleDateFormat hdf = new SimpleDateFormat("HH:mm:ss");
    public static SimpleDateFormat sdfhdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Holds one Typeface per asset path. Each is created on first request and kept for the life of
     * the process, because nothing removes entries.
     */
    private static final Hashtable<String, Typeface> cache = new Hashtable<String, Typeface>();

    public static Typeface getTypeFace(Context c, String assetPath) {
        // Locking the whole check-then-create sequence stops two threads from loading the same
        // font twice.
        synchronized (cache) {
            if (!cache.containsKey(assetPath)) {
                // Paths are relative to assets/fonts, so "club.ttf" loads fonts/club.ttf.
                Typeface t = Typeface.createFromAsset(c.getAssets(),
                        String.format("fonts/%s", assetPath));
                cache.put(assetPath, t);
            }
            return cache.get(assetPath);
        }
    }

    public static void setTypeFontTextViewsGroup(ViewGroup group, Typeface typeface) {
        // Walks the tree depth-first. Only TextView descendants get the typeface; every other view
        // is left unchanged.
        int count = group.getChildCount();
        View view;
        for (int i = 0; i < count; i++) {
            view = group.getChildAt(i);
            if (view instanceof TextView) {
                ((TextView) view).setTypeface(typeface);
            }

            // Button is a TextView subclass, so buttons are set twice. The else branch limits
            // recursion to containers.
            if (view instanceof Button) {
                ((Button) view).setTypeface(typeface);
            } else if (view instanceof ViewGroup) {
                setTypeFontTextViewsGroup((ViewGroup) view, typeface);
            }
        }
    }

    /**
     * Single-view, non-recursive form of the method above. Any view that is not a TextView is
     * ignored.
     */
    public static void setTypeFontTextView(View view, Typeface typeface) {
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
        }
        if (view instanceof Button) {
            ((Button) view).setTypeface(typeface);
        }
    }

    public static Drawable adjustColorNormalBitmap(Drawable drawable, int[] oldColor, int tolerance, int newColor) {

        if (drawable instanceof BitmapDrawable) {

            Bitmap mybitmap = ((BitmapDrawable) drawable).getBitmap();

            // The bitmap returned by getBitmap may be immutable, so pixels are edited on an
            // ARGB_8888 copy and the source drawable is left untouched.
            Bitmap mutableBitmap = mybitmap.copy(Bitmap.Config.ARGB_8888, true);

            for (int x = 0; x < mutableBitmap.getWidth(); x++) {
                for (int y = 0; y < mutableBitmap.getHeight(); y++) {
                    int touchedRGB = mutableBitmap.getPixel(x, y);
                    int pixResult = touchedRGB;

                    // A pixel matches when red, green and blue each differ from oldColor by
                    // strictly less than tolerance; alpha is not checked. With oldColor
                    // {255,255,255} and tolerance 10, (250,248,255) matches, (240,255,255) does
                    // not, and a tolerance of 0 matches nothing.
                    boolean withinReplaceTolerance = ((Math.abs(Color.red(touchedRGB) - oldColor[0]) < tolerance &&
                            Math.abs(Color.green(touchedRGB) - oldColor[1]) < tolerance &&
                            Math.abs(Color.blue(touchedRGB) - oldColor[2]) < tolerance));
                    if (withinReplaceTolerance) {
                        // The whole ARGB value is written, so newColor's alpha replaces the
                        // pixel's alpha as well.
                        pixResult = newColor;
                        mutableBitmap.setPixel(x, y, pixResult);
                    }
                }
            }
            return new BitmapDrawable(mutableBitmap);
        }
        // Any drawable that is not a BitmapDrawable, such as a vector or shape, yields null, so
        // callers must be ready for it.
        return null;
    }

    public static String getPriceValue(String price, boolean hasFraction) {
        String priceDisplay = "";
        try {
            // A string that does not parse, such as "N/A", is returned unchanged, and null becomes
            // "null".
            double priceValue = Double.parseDouble(price);
            priceDisplay = getPriceValue(priceValue, hasFraction);
        } catch (Exception e) {
            priceDisplay = price + "";
        }
        return priceDisplay;
    }

    public static String getPriceValue(double price, boolean hasFraction) {
        String priceDisplay = "";
        try {
            DecimalFormat df = null;
            // In the Spanish locale, '.' groups thousands and ',' separates decimals.
            df = (DecimalFormat) NumberFormat.getNumberInstance(new Locale("es", "ES"));
            if (hasFraction) {
                // With fractions, 1234567.5 becomes "1.234.567,50". The other pattern has no
                // grouping and up to ten optional decimals, so 1234.5 becomes "1234,5" and 20.0
                // becomes "20".
                df.applyPattern("#,##0.00");
                df.setDecimalSeparatorAlwaysShown(true);
            } else {
                df.applyPattern("0.##########");
            }

            priceDisplay = df.format(price);
        } catch (Exception e) {
            priceDisplay = price + "";
        }
        return priceDisplay;
    }

    public static Drawable adjustColorToColor(Drawable drawable, String clubColor) {
        if (TextUtils.isEmpty(clubColor)) {
            return drawable;
        }
        // setTint changes the drawable that was passed in, not a copy. A colour string that
        // Color.parseColor cannot read throws IllegalArgumentException to the caller.
        drawable.setTint(Color.parseColor(clubColor));
        return drawable;
    }

    public static ClubReservation createReservationObjectFromService(ClubResService clubResService, String startDate, String endDate, ClubMember member) {

        // The location limits are wrapped in a ClubGeoInfo first. All other values are passed by
        // position, so their order must follow the ClubReservation constructor.
        ClubGeoInfo geoInfo = new ClubGeoInfo(clubResService.latitude, clubResService.longitude,
                clubResService.range, clubResService.rangeMessage, clubResService.isGeoReferenced());

        // Only the two dates and the member come from the caller; every other value is read from
        // the service.
        ClubReservation reservation = new ClubReservation(clubResService.id,
                clubResService.name,
                clubResService.fields,
                clubResService.membersNumber,
                clubResService.guestNumber,
                startDate,
                endDate,
                clubResService.icon,
                clubResService.maxDaysReservation,
                clubResService.minDaysReservation,
                clubResService.labelGuest,
                clubResService.legacyText,
                clubResService.turnMinutes,
                clubResService.GMT,
                clubResService.turnTypes,
                clubResService.maxTurns,
                clubResService.isAllowBeneficiariesList(),
                clubResService.labelBeneficiaries,
                geoInfo,
                clubResService.isAllowShowSearchButton(),
                clubResService.maxCountGuestPlaces,
                clubResService.isAllowMultipleAssistant(),
                clubResService.isAllowWaitinglist(),
                clubResService.isAllowPay(),
                clubResService.messagePay,
                clubResService.payTypes,
                clubResService.isAllowAddGroup(),
                member,
                clubResService.isAllowOpenExpandList(),
                clubResService.hourTextColor,
                clubResService.hourBgColor,
                clubResService.isAllowBoldTextHour(),
                clubResService.turnTypesLabel,
                clubResService.isAllowWaitinglistAssistants(),
                clubResService.labelMemberGuestRes,
                clubResService.labelExternalGuestRes,
                clubResService.labelGuestHeader,
                clubResService.labelBenefitHeader,
                clubResService.isShowHeaderImageMap(),
                clubResService.imageSrcHeader,
                clubResService.textHeader,
                clubResService.isAllowDateForMultiple(),
                clubResService.labelMultiple
        );


        return reservation;
    }

    public static void setColor(ViewGroup viewGroup, String clubColor) {
        // An empty colour leaves the whole tree untouched.
        if (TextUtils.isEmpty(clubColor)) {
            return;
        }
        // The root gets the colour too, not only its descendants.
        if (viewGroup instanceof ClubViewComponent) {
            ((ClubViewComponent) viewGroup).setClubColor(clubColor);
        }
        int count = viewGroup.getChildCount();
        View view;
        for (int i = 0; i < count; i++) {

            view = viewGroup.getChildAt(i);
            if (view instanceof ClubViewComponent) {
                ((ClubViewComponent) view).setClubColor(clubColor);
            }

            // A nested ViewGroup that is also a ClubViewComponent gets the colour twice: once in
            // this loop and again at the top of the recursive call.
            if (view instanceof ViewGroup) {
                setColor((ViewGroup) view, clubColor);
            }
        }
    }

    /**
     * Returns true only when dateCompare falls on a later day than thisDate. The same day gives
     * false, and so does any string not in yyyy-MM-dd form, after its parse error is printed.
     */
    public static boolean dateIsAfter(String thisDate, String dateCompare) {
        try {
            Calendar c1 = Calendar.getInstance();
            c1.setTime(sdf.parse(thisDate));
            Calendar c2 = Calendar.getInstance();
            c2.setTime(sdf.parse(dateCompare));
            return c2.after(c1);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean hourIsAfter(String thisHour, String dateCompare) {
        try {
            Calendar c1 = Calendar.getInstance();
            // Times parsed without a date all land on the same base day, so only the clock time is
            // compared: hourIsAfter("09:30:00", "10:00:00") is true and the reverse is false.
            c1.setTime(hdf.parse(thisHour));
            Calendar c2 = Calendar.getInstance();
            c2.setTime(hdf.parse(dateCompare));
            return c2.after(c1);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static String getServerDateFormat() {
        Calendar today = Calendar.getInstance();
        // Formats the current moment with the shared pattern, using the device's time zone.
        return sdf.format(today.getTime());
    }

    public static String getServerDateHourFormat() {
        Calendar today = Calendar.getInstance();
        return sdfhdf.format(today.getTime());
    }

    /**
     * @param url example: /path/to/info.txt
     * @return last path segment, e.g. info.txt; empty when the name has no extension
     */
    public static String getfileNameFromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        try {
            String path = url;
            // When there is no '/', lastIndexOf returns -1, so the start is 0 and a bare
            // "info.txt" is returned whole. A trailing '/' leaves an empty name, which then fails
            // the extension check and returns "".
            String namaFile = path.substring(path.lastIndexOf('/') + 1, path.length());
            // These throw when no extension is present, which yields ""
            namaFile.substring(0, namaFile.lastIndexOf('.'));
            url.substring(url.lastIndexOf("."));
            return namaFile;
        } catch (Exception e) {
            return "";
        }
    }
}
