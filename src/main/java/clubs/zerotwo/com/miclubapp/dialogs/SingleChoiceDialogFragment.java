/*
 * Shows a titled single-choice list and, on OK, passes the listener the chosen option's label and
 * position. newInstance stores the title, the options and the preselected index in the arguments.
 * It keeps the listener in a static field shared by all instances. onCreateDialog holds the
 * current choice in one-element arrays so the final anonymous item and OK handlers can update and
 * read it.
 */
package clubs.zerotwo.com.miclubapp.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import clubs.zerotwo.com.miclubapp.R;

import java.util.Arrays;
import java.util.List;

public class SingleChoiceDialogFragment extends DialogFragment {

    private static SingleChoiceFragmentListener mListener;

    public interface SingleChoiceFragmentListener {
        void onChoicesSelected(String option, int position);
    }

    public static SingleChoiceDialogFragment newInstance(String title, String[] options, int checkedItem, SingleChoiceFragmentListener listener) {
        SingleChoiceDialogFragment frag = new SingleChoiceDialogFragment();
        // Assigned through an instance, but the field is static, so every instance calls the
        // listener set by the latest newInstance call.
        frag.mListener = listener;
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putStringArray("options", options);
        args.putInt("checkedItem", checkedItem);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        String[] options = getArguments().getStringArray("options");
        int checkedItem = getArguments().getInt("checkedItem");
        // An out-of-range checkedItem, e.g. -1, counts as no selection.
        final boolean hasChecked = checkedItem >= 0 && checkedItem < options.length;
        final String[] selected = {hasChecked ? options[checkedItem] : ""};
        // When the user presses OK without tapping an item, the listener gets checkedItem, or an
        // empty string and position 0 when no item is checked.
        final int[] pos = {hasChecked ? checkedItem : 0};

        String title = getArguments().getString("title");
        final List<String> optionList = Arrays.asList(options);



        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setSingleChoiceItems(options, checkedItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Each tap replaces the choice, so OK reports the last item tapped.
                selected[0] = optionList.get(i);
                pos[0] = i;
            }
        });
        builder.setTitle(title);
        builder.setPositiveButton(getActivity().getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (mListener != null) {
                    mListener.onChoicesSelected(selected[0], pos[0]);
                }
            }
        });
        builder.setNegativeButton(getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Cancel only closes the dialog without calling the listener.
                SingleChoiceDialogFragment.this.dismiss();
            }
        });

        return builder.show();
    }




}
