/*
 * Shows a titled multi-choice list whose checked states start from a given boolean array. On OK,
 * it hands the listener the labels of every checked option, in list order. newInstance packs the
 * title, options and initial states into the arguments and stores the listener in a static field
 * shared by all instances. onCreateDialog records each tap in the boolean array read from the
 * arguments, then walks that array when OK is pressed.
 */
package clubs.zerotwo.com.miclubapp.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import clubs.zerotwo.com.miclubapp.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MultiChoiceDialogFragment extends DialogFragment {

    private static MultiChoiceFragmentListener mListener;

    public interface MultiChoiceFragmentListener {
        void onChoicesSelected(ArrayList<String> options);
    }

    /**
     * selecteds needs one entry per option, since the OK handler looks up optionList by the
     * positions of that array.
     */
    public static MultiChoiceDialogFragment newInstance(String title, String[] options, boolean[] selecteds, MultiChoiceFragmentListener listener) {
        MultiChoiceDialogFragment frag = new MultiChoiceDialogFragment();
        MultiChoiceDialogFragment.mListener = listener;
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putStringArray("options", options);
        args.putBooleanArray("selecteds", selecteds);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final boolean[] selecteds = getArguments().getBooleanArray("selecteds");
        String[] options = getArguments().getStringArray("options");
        String title = getArguments().getString("title");
        final List<String> optionList = Arrays.asList(options);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMultiChoiceItems(options, selecteds, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i, boolean b) {
                // Keeps position i's checked state current so the OK handler sees every toggle
                // made before it.
                selecteds[i] = b;
            }
        });
        builder.setTitle(title);
        builder.setPositiveButton(getActivity().getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                ArrayList<String> selectedItems = new ArrayList<>();
                // Example: options {A, B, C} with selecteds {true, false, true} yields [A, C];
                // with none checked the listener still gets called, with an empty list.
                for (int j = 0; j < selecteds.length; j++) {
                    if (selecteds[j]) {
                        selectedItems.add(optionList.get(j));
                    }
                }

                if (mListener != null) {
                    mListener.onChoicesSelected(selectedItems);
                }
            }
        });
        builder.setNegativeButton(getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Cancel only closes the dialog; the listener is not called.
                MultiChoiceDialogFragment.this.dismiss();
            }
        });

        return builder.show();
    }
}
