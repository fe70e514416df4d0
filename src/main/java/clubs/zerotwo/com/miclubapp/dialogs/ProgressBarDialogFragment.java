/*
 * Shows a dialog fragment whose content is the progress bar layout, with a window style and theme
 * chosen from an int passed to newInstance. The int travels through the arguments and is read back
 * in onCreate. There it is reduced to (num - 1) % 6 and mapped through two switches to a style and
 * a theme. setStyle runs in onCreate so the choice is in place before the dialog is created.
 */
package clubs.zerotwo.com.miclubapp.dialogs;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import clubs.zerotwo.com.miclubapp.R;

public class ProgressBarDialogFragment extends DialogFragment {
    private int mNum;

    public static ProgressBarDialogFragment newInstance(int num) {
        ProgressBarDialogFragment f = new ProgressBarDialogFragment();

        Bundle args = new Bundle();
        args.putInt("num", num);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mNum = getArguments().getInt("num");

        int style = DialogFragment.STYLE_NORMAL, theme = 0;
        // Example: num 5 gives 4, so Theme_Holo with STYLE_NORMAL; num 2 gives 1, so theme 0 with
        // STYLE_NO_TITLE; num 1 gives 0, leaving STYLE_NORMAL and theme 0.
        switch ((mNum - 1) % 6) {
            case 4:
                theme = android.R.style.Theme_Holo;
                break;
            case 5:
                theme = android.R.style.Theme_Holo_Light_Dialog;
                break;
            case 6:
                theme = android.R.style.Theme_Holo_Light;
                break;
            case 7:
                theme = android.R.style.Theme_Holo_Light_Panel;
                break;
            case 8:
                theme = android.R.style.Theme_Holo_Light;
                break;
        }
        switch ((mNum - 1) % 6) {
            case 1:
                style = DialogFragment.STYLE_NO_TITLE;
                break;
            case 2:
                style = DialogFragment.STYLE_NO_FRAME;
                break;
            case 3:
                style = DialogFragment.STYLE_NO_INPUT;
                break;
            case 4:
                style = DialogFragment.STYLE_NORMAL;
                break;
            case 5:
                style = DialogFragment.STYLE_NORMAL;
                break;
            case 6:
                style = DialogFragment.STYLE_NO_TITLE;
                break;
            case 7:
                style = DialogFragment.STYLE_NO_FRAME;
                break;
            case 8:
                style = DialogFragment.STYLE_NORMAL;
                break;
        }
        setStyle(style, theme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // Inflated without attaching to the container, because the dialog fragment places the
        // returned view in its own window.
        View v = inflater.inflate(R.layout.progressbar_dialog_fragment, container, false);
        return v;
    }
}
