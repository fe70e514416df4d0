/*
 * Builds a rating dialog from arguments stored by newInstance, so all values but the listener come
 * back when the fragment is recreated. onCreateDialog joins the question and answer into one
 * message and wires the positive and neutral buttons to hand a rating code to the listener. It
 * then shows the dialog at once so it can restyle the message font and the font and text colour of
 * all three buttons.
 */
package clubs.zerotwo.com.miclubapp.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.widget.Button;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.ClubConstants;
import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.utils.Utils;

/**
 * Dialogo con la respuesta de una pregunta frecuente: muestra la pregunta y su respuesta, y deja
 * calificarla como util o no util, o cerrar sin calificar.
 */
public class AlertFaqDialogFragment extends DialogFragment {

    /**
     * Values of the rating handed to the listener (the server's ResultoUtil).
     */
    private static final String ANSWER_USEFUL = "S";
    /**
     * Sent by the neutral button; the positive button sends ANSWER_USEFUL, and closing sends
     * nothing.
     */
    private static final String ANSWER_NOT_USEFUL = "N";

    /**
     * Static like the other dialogs' listeners: the last newInstance call wins, and it is not
     * restored when the fragment is recreated.
     */
    private static AlertFaqDialogFragmentListener mListener;

    /**
     * @param colorClub   Color de los botones (vacio deja el color por defecto)
     * @param question    Pregunta
     * @param answer      Respuesta
     * @param likeLabel   Texto del boton "util"; vacio usa el texto por defecto
     * @param unlikeLabel Texto del boton "no util"; vacio usa el texto por defecto
     * @param closeButton Texto del boton que cierra sin calificar
     * @param listener    recibe la calificacion
     */
    public static AlertFaqDialogFragment newInstance(String colorClub, String question, String answer, String likeLabel, String unlikeLabel, int closeButton, AlertFaqDialogFragmentListener listener) {
        // Stored in a Bundle so the framework can rebuild the fragment with them; only the
        // listener is kept outside it.
        AlertFaqDialogFragment f = new AlertFaqDialogFragment();
        Bundle args = new Bundle();
        args.putString("colorClub", colorClub);
        args.putString("question", question);
        args.putString("answer", answer);
        args.putString("likeLabel", likeLabel);
        args.putString("unlikeLabel", unlikeLabel);
        // A string resource id; 0 falls back to R.string.dialog_close when the dialog is built.
        args.putInt("closeButton", closeButton);
        f.setArguments(args);
        mListener = listener;
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Used without a null check, so the fragment must come from newInstance.
        Bundle args = getArguments();
        String colorClub = args.getString("colorClub");
        String question = args.getString("question");
        String answer = args.getString("answer");
        String likeLabel = args.getString("likeLabel");
        String unlikeLabel = args.getString("unlikeLabel");
        int closeButton = args.getInt("closeButton");

        // Null and empty labels both take the default text, since TextUtils.isEmpty covers both.
        if (TextUtils.isEmpty(likeLabel)) {
            likeLabel = getString(R.string.faq_answer_useful);
        }
        if (TextUtils.isEmpty(unlikeLabel)) {
            unlikeLabel = getString(R.string.faq_answer_not_useful);
        }

        // The question goes in bold above the answer, inside the message, which scrolls when the
        // answer is long (a dialog title would cut a long question).
        SpannableStringBuilder message = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(question)) {
            message.append(question);
            // The span runs from 0 to the question's length because it is set before the answer is
            // appended; SPAN_EXCLUSIVE_EXCLUSIVE keeps later text at the end outside it.
            message.setSpan(new StyleSpan(Typeface.BOLD), 0, message.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (!TextUtils.isEmpty(answer)) {
            // The blank line goes in only when both parts are present; with no question the answer
            // starts at the top, and with neither the message is empty.
            if (message.length() > 0) {
                message.append("\n\n");
            }
            message.append(answer);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message);
        // AlertDialog offers positive, neutral and negative slots, so the not-useful rating uses
        // the neutral one; each click dismisses the dialog after its listener runs.
        builder.setPositiveButton(likeLabel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mListener != null) {
                    mListener.likeAnswer(ANSWER_USEFUL);
                }
            }
        });
        builder.setNeutralButton(unlikeLabel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mListener != null) {
                    mListener.likeAnswer(ANSWER_NOT_USEFUL);
                }
            }
        });
        // Closing rates nothing.
        builder.setNegativeButton(closeButton != 0 ? closeButton : R.string.dialog_close, null);

        // Shown here, as in AlertMessageDialogFragment, so the message and buttons exist to be
        // styled.
        AlertDialog alertDialog = builder.show();
        // findViewById finds the view only after show has built the dialog; the null check covers
        // a theme without the standard message view.
        TextView messageTextView = (TextView) alertDialog.findViewById(android.R.id.message);
        if (messageTextView != null) {
            Utils.setTypeFontTextView(messageTextView, Utils.getTypeFace(getActivity(), ClubConstants.FONT_REGULAR));
        }

        // Styled after show because getButton returns null until the dialog has been created.
        int[] buttons = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_NEGATIVE};
        for (int which : buttons) {
            Button btn = alertDialog.getButton(which);
            if (btn == null) {
                continue;
            }
            Utils.setTypeFontTextView(btn, Utils.getTypeFace(getActivity(), ClubConstants.FONT_BOLD));
            if (!TextUtils.isEmpty(colorClub)) {
                try {
                    btn.setTextColor(Color.parseColor(colorClub));
                } catch (IllegalArgumentException e) {
                    // A colour the parser does not know leaves the default one.
                }
            }
        }
        return alertDialog;
    }
}
