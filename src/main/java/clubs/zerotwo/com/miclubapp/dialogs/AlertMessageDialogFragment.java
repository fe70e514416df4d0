/*
 * Builds a message alert with a positive button and, when the type is DIALOG_TWO_BUTTON, a
 * negative one, and forwards each press to a listener kept in a static field. Each newInstance
 * overload stores the following in the fragment's arguments: the message, the button labels (as
 * string resource ids or as literal text), the button type and a color string. onCreateDialog
 * reads them back, builds and shows the dialog, then restyles its message and buttons. Because the
 * listener is static, the latest newInstance call decides which listener every instance of this
 * class notifies.
 */
package clubs.zerotwo.com.miclubapp.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Button;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.utils.Utils;

/**
 * Dialogo de mensaje con uno o dos botones.
 */
public class AlertMessageDialogFragment extends DialogFragment {

    /**
     * Values for typeCallBack; any value other than DIALOG_TWO_BUTTON gives a single positive
     * button.
     */
    public static final int DIALOG_ONE_BUTTON = 0;
    public static final int DIALOG_TWO_BUTTON = 1;


    /**
     * Static, so it is not tied to one fragment instance and is replaced by each newInstance call
     * of either overload.
     */
    private static AlertMessageDialogFragmentListener mlistener;

    /**
     * Metodo que ve construye la clase
     *
     * @param colorClub   Color de los botones
     * @param title       Titulo del cuadro de dialogo
     * @param button1     Titulo del primer boton
     * @param button2     Titulo del segundo boton
     * @param typeCallBack numero de botones del mensaje
     * @param listener    listener de los botones
     */
    public static AlertMessageDialogFragment newInstance(String colorClub, String title, int button1, int button2, int typeCallBack, AlertMessageDialogFragmentListener listener) {
        AlertMessageDialogFragment f = new AlertMessageDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putInt("button1", button1);
        args.putInt("button2", button2);
        args.putInt("typeCallBack", typeCallBack);
        args.putString("colorClub", colorClub);
        f.setArguments(args);
        mlistener = listener;
        return f;
    }


    /**
     * Same as the resource-id overload but with literal labels; it stores no button1 or button2
     * ints, so onCreateDialog reads those as 0 and relies on the texts.
     */
    public static AlertMessageDialogFragment newInstance(String colorClub, String title, String button1TextLabel, String button2TextLabel, int typeCallBack, AlertMessageDialogFragmentListener listener) {
        AlertMessageDialogFragment f = new AlertMessageDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("button1TextLabel", button1TextLabel);
        args.putString("button2TextLabel", button2TextLabel);
        args.putInt("typeCallBack", typeCallBack);
        args.putString("colorClub", colorClub);
        f.setArguments(args);
        mlistener = listener;
        return f;
    }


    /**
     * Metodod que crea un cuadro de dialogo
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String colorClub = getArguments().getString("colorClub");
        String title = getArguments().getString("title");
        // Keys that one overload did not store read back as 0 for the ids and null for the labels,
        // which is how the two overloads are told apart.
        int button1 = getArguments().getInt("button1");
        int button2 = getArguments().getInt("button2");
        String buton1Text = getArguments().getString("button1TextLabel");
        String buton2Text = getArguments().getString("button2TextLabel");
        int typeCallBack = getArguments().getInt("typeCallBack");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(title);

        // A non-empty literal label wins; otherwise the resource id given to the int overload is
        // used.
        if (!TextUtils.isEmpty(buton1Text)) {
            builder.setPositiveButton(buton1Text, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    if (mlistener != null) {
                        mlistener.doButtonPositive();
                    }
                }
            });
        } else {
            builder.setPositiveButton(button1, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    if (mlistener != null) {
                        mlistener.doButtonPositive();
                    }
                }
            });
        }


        // The negative button exists only for DIALOG_TWO_BUTTON and follows the same
        // text-over-resource choice.
        if (typeCallBack == DIALOG_TWO_BUTTON) {
            if (!TextUtils.isEmpty(buton2Text)) {
                builder.setNegativeButton(buton2Text, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mlistener != null) {
                            mlistener.doButtonNegative();
                        }
                    }
                });
            } else {
                builder.setNegativeButton(button2, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mlistener != null) {
                            mlistener.doButtonNegative();
                        }
                    }
                });
            }

        }

        // show() is called here because getButton returns the buttons only once the dialog has
        // been created; the shown dialog is still returned as the fragment's dialog.
        AlertDialog alertDialog = builder.show();
        TextView messageTextView = (TextView) alertDialog.findViewById(android.R.id.message);
        if (messageTextView != null) {
            messageTextView.setGravity(Gravity.CENTER);
            Utils.setTypeFontTextView(messageTextView, Utils.getTypeFace(getActivity(), "lato/Lato-Regular.ttf"));
        }

        Button btn = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // Font and color are applied only with a non-empty colorClub, which Color.parseColor must
        // accept, e.g. "#1A2B3C".
        if (btn != null && !TextUtils.isEmpty(colorClub)) {
            Utils.setTypeFontTextView(btn, Utils.getTypeFace(getActivity(), "lato/Lato-Bold.ttf"));
            btn.setTextColor(Color.parseColor(colorClub));
        }

        Button btn2 = null;
        if (typeCallBack == DIALOG_TWO_BUTTON) {
            btn2 = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        }

        // The last setTextColor call wins, so the negative button ends up with colorClub as its
        // text color.
        if (btn2 != null && !TextUtils.isEmpty(colorClub)) {
            Utils.setTypeFontTextView(btn2, Utils.getTypeFace(getActivity(), "lato/Lato-Bold.ttf"));
            btn2.setTextColor(getActivity().getResources().getColor(R.color.color_club));
            btn2.setTextColor(Color.parseColor(colorClub));
        }
        return alertDialog;
    }
}
