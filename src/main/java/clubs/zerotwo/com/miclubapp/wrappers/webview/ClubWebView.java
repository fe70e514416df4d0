/*
 * Describes a web page to show: a header text, a URL and two display flags the server sends as
 * strings. showHeader() and showNavigationController() turn the flags into booleans. The class is
 * Parcelable, writing and reading its four strings in one fixed order. For list display it returns
 * null for every text and for the image, and reports itself available.
 */
package clubs.zerotwo.com.miclubapp.wrappers.webview;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import clubs.zerotwo.com.miclubapp.wrappers.ClubListable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubWebView implements ClubListable, Parcelable {
    @JsonProperty("Encabezado")
    public String header;
    @JsonProperty("Url")
    public String url;
    @JsonProperty("MostrarControlNavegacion")
    public String showNavigationControl;
    @JsonProperty("MostrarHeader")
    public String showHeader;

    public ClubWebView() {
    }

    public ClubWebView(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The platform looks this field up by name and rebuilds each instance through the Parcel
     * constructor.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public ClubWebView createFromParcel(Parcel in) {
            return new ClubWebView(in);
        }

        @Override
        public ClubWebView[] newArray(int size) {
            return new ClubWebView[size];
        }
    };

    /**
     * Only "S" in either case gives true; null, empty or any other text such as "N" gives false.
     * The isEmpty check keeps equalsIgnoreCase from being called on a null field.
     */
    public boolean showHeader() {
        if (TextUtils.isEmpty(showHeader))
            return false;

        return showHeader.equalsIgnoreCase("S");
    }

    /**
     * Same rule as showHeader(): "s" or "S" gives true, anything else, including null, gives
     * false.
     */
    public boolean showNavigationController() {
        if (TextUtils.isEmpty(showNavigationControl))
            return false;

        return showNavigationControl.equalsIgnoreCase("S");
    }

    @Override
    public String getImage() {
        return null;
    }

    @Override
    public String getText1() {
        return null;
    }

    @Override
    public String getText2() {
        return null;
    }

    @Override
    public String getText3() {
        return null;
    }

    @Override
    public String getText4() {
        return null;
    }

    @Override
    public String getTag() {
        return null;
    }

    @Override
    public boolean isListableAvailable() {
        return true;
    }

    @Override
    public String getReservedText() {
        return null;
    }

    @Override
    public String getAvalaibleText() {
        return null;
    }

    @Override
    public int getListCellType() {
        return 0;
    }

    @Override
    public String getTextButton2Text() {
        return null;
    }

    @Override
    public void setListableAvailable(boolean listableAvailable) {
        //No implementation
    }

    @Override
    public void setListCellType(int type) {
        //No implementation
    }

    @Override
    public void setButton2Text(String button2Text) {
        //No implementation
    }

    @Override
    public void setText3(String text3) {
        //No implementation
    }

    @Override
    public boolean isButton2Available() {
        return true;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match readFromParcel exactly, because a Parcel holds values by
        // position, not by name.
        dest.writeString(header);
        dest.writeString(url);
        dest.writeString(showNavigationControl);
        dest.writeString(showHeader);
    }

    private void readFromParcel(Parcel in) {
        header = in.readString();
        url = in.readString();
        showNavigationControl = in.readString();
        showHeader = in.readString();
    }
}
