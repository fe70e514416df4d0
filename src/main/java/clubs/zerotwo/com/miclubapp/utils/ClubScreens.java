/*
 * Gathers the helpers the club's screens share: a progress overlay, input, date and time dialogs
 * whose buttons take the club colour, and intents for the list screen, the dialer and the browser.
 * It also converts to and from the server's "yyyy-MM-dd" and "HH:mm" texts, and builds and reads
 * dynamic form rows. paintFields builds one row per ClubField, and readFields later copies the
 * typed text back into the same fields by finding each EditText through its field-id tag, so both
 * calls need the same parent and the same list. Dialogs are painted only after show, once their
 * buttons exist.
 */
package clubs.zerotwo.com.miclubapp.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.dialogs.AlertInputDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.dialogs.DateDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.dialogs.TimeDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.wrappers.events.ClubField;
import clubs.zerotwo.com.miclubapp.wrappers.events.ClubFieldType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * What the club's screens (ClubesActivity) and fragments (ClubBaseFragment) share: the progress
 * view, the input, date and time dialogs with the club colour on their buttons, the list screen's
 * intent, the browser's and dialer's intents, the date formats the server uses ("yyyy-MM-dd",
 * "HH:mm") and the forms' fields (ClubFormActivity, ClubFormFragment). They are called on the main
 * thread.
 */
public final class ClubScreens {

    /**
     * This is the public pattern that addDays passes to parseCalendar, and callers can pass it
     * too.
     */
    public static final String SERVER_DATE = "yyyy-MM-dd";
    /**
     * Used only by readableDate, to get Spanish day and month names.
     */
    private static final Locale SPANISH = new Locale("es");
    /** ClubListResultActivity_, named so that the bases do not need the screen to compile. */
    private static final String LIST_SCREEN = "clubs.zerotwo.com.miclubapp.activities.ClubListResultActivity_";

    private ClubScreens() {
    }

    /** Shows or hides the progress view (none: nothing); shown, it takes the taps meant for the views under it. */
    public static void showProgress(View progress, boolean show) {
        if (progress != null) {
            progress.setClickable(show);
            progress.setVisibility(show ? View.VISIBLE : View.GONE);
            // bringToFront moves the overlay to the top of its parent's drawing order, so it
            // covers the sibling views added after it.
            if (show) {
                progress.bringToFront();
            }
        }
    }

    /**
     * A text field under the title. The positive button (a string resource) hands the typed text to
     * listener.doButtonPositive; cancel closes it with no call; when internButton is not empty a
     * third button with that label calls listener.doButtonIntern (e.g. "forgot the password").
     */
    public static void showInputDialog(Activity activity, String colorClub, String title, String hint, int positive,
                                       final AlertInputDialogFragmentListener listener, String internButton) {
        final EditText input = new EditText(activity);
        input.setSingleLine(true);
        if (!TextUtils.isEmpty(hint)) {
            input.setHint(hint);
        }
        // setCancelable(false) means neither back nor a tap outside closes the dialog; only a
        // button does. The null negative listener simply dismisses it.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setMessage(title)
                .setView(input)
                .setCancelable(false)
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            // The text is trimmed, so " 1234 " arrives as "1234" and an entry of
                            // only spaces arrives as "".
                            listener.doButtonPositive(input.getText().toString().trim());
                        }
                    }
                })
                .setNegativeButton(R.string.dialog_cancel, null);
        if (!TextUtils.isEmpty(internButton)) {
            builder.setNeutralButton(internButton, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        listener.doButtonIntern();
                    }
                }
            });
        }
        // builder.show() creates and shows the dialog, and its buttons exist only after that, so
        // painting has to come second.
        paintButtons(builder.show(), colorClub);
    }

    /** Date picker opening on start, or on today when it is null. */
    public static void showDatePicker(Activity activity, String colorClub, final DateDialogFragmentListener listener, Calendar start) {
        Calendar day = start != null ? start : Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                if (listener != null) {
                    // The month is 0-based, as in Calendar, so January arrives as 0 and can be
                    // passed straight to dateText.
                    listener.onDateSelected(year, month, dayOfMonth);
                }
            }
        }, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.show();
        // DatePickerDialog is an AlertDialog, so paintButtons colours its buttons; this too has to
        // follow show().
        paintButtons(dialog, colorClub);
    }

    /** 24-hour time picker opening on the current time. */
    public static void showHourPicker(Activity activity, String colorClub, final TimeDialogFragmentListener listener) {
        Calendar now = Calendar.getInstance();
        // The last constructor argument, true, selects 24-hour mode whatever the device setting.
        TimePickerDialog dialog = new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                if (listener != null) {
                    listener.onHourSelected(hourOfDay, minute);
                }
            }
        }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true);
        dialog.show();
        paintButtons(dialog, colorClub);
    }

    /**
     * The list screen with values; the tapped one comes back with the extras "VALUES_PARAM" (the
     * value) and "PARAM_ID_FOR_RESULT" (idForResult, or the tapped position as text when it is null).
     */
    public static Intent listIntent(Context context, String[] values, String idForResult, boolean showTitle) {
        // The screen is named by a string, so it is resolved only when the intent is started.
        Intent intent = new Intent().setClassName(context, LIST_SCREEN);
        intent.putExtra("VALUES_PARAM", values);
        intent.putExtra("PARAM_SHOW_TITLE", showTitle);
        // A null idForResult and "" both leave the extra out.
        if (!TextUtils.isEmpty(idForResult)) {
            intent.putExtra("PARAM_ID_FOR_RESULT", idForResult);
        }
        return intent;
    }

    /** The dialer with the number. */
    public static Intent dialIntent(String phone) {
        // phone must not be null; trim drops surrounding spaces before the "tel:" scheme is added.
        return new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim()));
    }

    /** The browser on the address; "www.club.com" is opened as "http://www.club.com". */
    public static Intent browserIntent(String url) {
        String address = url.trim();
        if (!address.contains("://")) {
            address = "http://" + address;
        }
        return new Intent(Intent.ACTION_VIEW, Uri.parse(address));
    }

    /** Date in the server format, e.g. (2024, 0, 5) gives "2024-01-05"; month is 0 to 11. */
    public static String dateText(int year, int month, int day) {
        // Parts out of range give an empty string, for example month 12 or day 0.
        if (year <= 0 || month < 0 || month > 11 || day < 1 || day > 31) {
            return "";
        }
        // Locale.US keeps ASCII digits whatever the device locale, and month + 1 turns Calendar's
        // 0-based month into the server's 1 to 12.
        return String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
    }

    /** Time in the server format, e.g. (9, 5) gives "09:05". */
    public static String hourText(int hour, int minute) {
        // Values out of range give an empty string, for example (24, 0) or (9, 60).
        if (hour < 0 || hour > 23 || minute < 0 || minute > 59) {
            return "";
        }
        return String.format(Locale.US, "%02d:%02d", hour, minute);
    }

    /** Moves a server date by days, e.g. ("2024-01-31", 1) gives "2024-02-01"; an invalid date is returned as is. */
    public static String addDays(String date, int days) {
        // The date is parsed in the device zone and formatted back from the same Calendar, so the
        // day does not shift. Calendar.add rolls over month and year ends, so ("2023-12-31", 1)
        // gives "2024-01-01".
        Calendar calendar = parseCalendar(date, SERVER_DATE, TimeZone.getDefault());
        if (calendar == null) {
            return date;
        }
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return dateText(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    /** The text in the pattern as a Calendar of the zone; null when empty or invalid. */
    public static Calendar parseCalendar(String text, String pattern, TimeZone zone) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        // Strict parsing rejects impossible dates such as "2024-02-30" instead of rolling them
        // into March, so they come back as null.
        format.setLenient(false);
        format.setTimeZone(zone);
        try {
            // The Calendar uses the same zone as the format, so its fields hold the parsed
            // wall-clock values rather than values shifted into the device zone.
            Calendar calendar = Calendar.getInstance(zone);
            calendar.setTime(format.parse(text.trim()));
            return calendar;
        } catch (ParseException e) {
            return null;
        }
    }

    /** A date as text to read, e.g. "Viernes, 5 de enero de 2024". */
    public static String readableDate(Calendar calendar) {
        // The Spanish locale gives lower-case names such as "viernes" and "enero". The zone is
        // taken from the calendar so that the printed day matches the calendar's own fields.
        SimpleDateFormat format = new SimpleDateFormat("EEEE, d 'de' MMMM 'de' yyyy", SPANISH);
        format.setTimeZone(calendar.getTimeZone());
        String text = format.format(calendar.getTime());
        return text.substring(0, 1).toUpperCase(SPANISH) + text.substring(1);
    }

    /**
     * Paints one row per form field (ClubFieldType) into parentFields, with its current value: a
     * title, a text input tagged with the field's id, or a button (the field as its tag) whose press,
     * ask, asks for a choice, a date or an hour.
     */
    public static void paintFields(Activity activity, ViewGroup parentFields, List<ClubField> fields, String colorClub,
                                   View.OnClickListener ask) {
        // The parent is cleared first, so painting the same list again replaces the rows instead
        // of adding a second set; a null list leaves the parent empty.
        parentFields.removeAllViews();
        if (fields == null) {
            return;
        }
        for (ClubField field : fields) {
            View row;
            // Types are compared ignoring case, so "title" and "TITLE" both give a heading row.
            // Any type not listed falls through to the button branch.
            if (ClubFieldType.TITLE.equalsIgnoreCase(field.type)) {
                row = activity.getLayoutInflater().inflate(R.layout.item_poll_title_cell, parentFields, false);
                ((Button) row.findViewById(R.id.text1)).setText(field.name);
            } else if (isText(field)) {
                row = activity.getLayoutInflater().inflate(ClubFieldType.TEXTAREA.equalsIgnoreCase(field.type)
                        ? R.layout.item_res_textarea_cell : R.layout.item_res_text_cell, parentFields, false);
                Utils.setColor((ViewGroup) row, colorClub);
                ((TextView) row.findViewById(R.id.textView)).setText(field.name);
                EditText editText = (EditText) row.findViewById(R.id.editText);
                // This id tag is how readFields finds the input again, so field ids must be unique
                // within one form.
                editText.setTag(field.id);
                if (ClubFieldType.NUMBER.equalsIgnoreCase(field.type)) {
                    // Number fields accept signed decimals such as "-2.5". Text and textarea
                    // fields keep the input type set in their layout.
                    editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
                } else if (ClubFieldType.EMAIL.equalsIgnoreCase(field.type)) {
                    editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                }
                // The current value is shown, so painting again keeps what readFields has already
                // stored.
                editText.setText(field.valueSelected);
            } else {
                // A choice, a date or an hour: a button that asks for it and the value chosen.
                row = activity.getLayoutInflater().inflate(R.layout.item_res_button, parentFields, false);
                Utils.setColor((ViewGroup) row, colorClub);
                // With no value the label keeps its layout text. With a value, the label shows it
                // through the value_selected format string.
                if (!TextUtils.isEmpty(field.valueSelected)) {
                    ((TextView) row.findViewById(R.id.textView)).setText(
                            String.format(activity.getString(R.string.value_selected), field.valueSelected));
                }
                Button button = (Button) row.findViewById(R.id.sendButton);
                button.setText(field.name);
                // The tag holds the whole ClubField, so the one shared ask listener can tell from
                // the pressed view which field it belongs to.
                button.setTag(field);
                button.setOnClickListener(ask);
            }
            parentFields.addView(row);
        }
    }

    /**
     * Copies the typed texts into their fields; with checkRequired, stops at the first required field
     * left empty and gives it (null: none).
     */
    public static ClubField readFields(ViewGroup parentFields, List<ClubField> fields, boolean checkRequired) {
        if (fields == null) {
            return null;
        }
        for (ClubField field : fields) {
            // Only the text kinds are read from views, and an input that is not found keeps the
            // field's old value. Choice, date and hour fields keep whatever valueSelected they
            // already hold.
            if (isText(field) && parentFields != null) {
                EditText editText = (EditText) parentFields.findViewWithTag(field.id);
                if (editText != null) {
                    field.valueSelected = editText.getText().toString();
                }
            }
            // Titles are never required. The check runs right after each copy, so the fields
            // before the returned one are updated but the fields after it are not.
            if (checkRequired && !ClubFieldType.TITLE.equalsIgnoreCase(field.type) && field.isRequired()
                    && TextUtils.isEmpty(field.valueSelected)) {
                return field;
            }
        }
        return null;
    }

    private static boolean isText(ClubField field) {
        // These four kinds are painted as EditText rows; every other kind except TITLE gets a
        // button row.
        return ClubFieldType.TEXT.equalsIgnoreCase(field.type) || ClubFieldType.TEXTAREA.equalsIgnoreCase(field.type)
                || ClubFieldType.NUMBER.equalsIgnoreCase(field.type) || ClubFieldType.EMAIL.equalsIgnoreCase(field.type);
    }

    /** Club colour on the buttons of a shown dialog. */
    private static void paintButtons(Dialog dialog, String colorClub) {
        // An empty colour, or a dialog that is not an AlertDialog, leaves the buttons in their
        // default colours.
        if (TextUtils.isEmpty(colorClub) || !(dialog instanceof AlertDialog)) {
            return;
        }
        int color;
        try {
            // Color.parseColor accepts forms such as "#RRGGBB" and "#AARRGGBB" and some colour
            // names. Anything else throws IllegalArgumentException, and the dialog keeps its
            // default colours.
            color = Color.parseColor(colorClub.trim());
        } catch (IllegalArgumentException e) {
            return;
        }
        int[] buttons = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL};
        for (int which : buttons) {
            Button button = ((AlertDialog) dialog).getButton(which);
            // getButton gives null for a button the dialog does not have, such as a missing
            // neutral one, so the check skips it.
            if (button != null) {
                button.setTextColor(color);
            }
        }
    }
}
