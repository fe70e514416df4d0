/*
 * Form for recording a received piece of mail and posting it to the server. The mail configuration
 * arrives as an intent extra and is kept across state saves; once views are bound, init shows the
 * receive-all checkbox only when the configuration allows it. The user picks date and hour from
 * dialogs, the mail type from a list screen fed by a lazily loaded service call, and the recipient
 * from a member search screen; both screens report back through onActivityResult. send validates
 * with checkFields and asks for confirmation, then setMailData posts a multipart form in the
 * background and clears the form on success.
 */
package clubs.zerotwo.com.miclubapp.activities.mail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubesActivity;
import clubs.zerotwo.com.miclubapp.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.dialogs.DateDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.dialogs.TimeDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.employees.activities.ClubSimpleMemberFilterActivity_;
import clubs.zerotwo.com.miclubapp.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;
import clubs.zerotwo.com.miclubapp.wrappers.ClubServerResponse;
import clubs.zerotwo.com.miclubapp.wrappers.mail.ClubMailConfig;
import clubs.zerotwo.com.miclubapp.wrappers.mail.ClubMailType;

import com.kbeanie.multipicker.api.entity.ChosenImage;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

@EActivity(R.layout.activity_club_mail_receive)
public class ClubMailReceiveFormActivity extends ClubesActivity {

  /**
   * Key for the ClubMailConfig, used both for the launching intent's extra and for the saved
   * instance state.
   */
  public static final String PARAM_EXTRA_MAIL_CONFIG = "PARAM_EXTRA_MAIL_CONFIG";
  /**
   * Request code for the member search; it differs from REQUEST_MAIL_TYPE (2) so onActivityResult
   * can tell the two results apart.
   */
  private static final int SHOW_FILTER_MEMBER = 200;
  @ViewById RelativeLayout parentLayout;
  @ViewById Button setEntryDate, setHour;
  @ViewById EditViewSFUIDisplayThin deliveryTo, name, number, comments;
  @ViewById View mServiceProgressView;
  @ViewById ImageView imageViewPrev;
  @ViewById ViewGroup dataMail, parentPhoto;
  @ViewById Button setMailType;
  @ViewById CheckBox checkReceiveAll;
  @StringRes(R.string.action_set_mail) String serverActionSetMail;
  @StringRes(R.string.server_key) String serverKey;

  /**
   * Recipient chosen in the search screen; it stays null until a pick with a non-empty idMember
   * arrives, and cleanFields sets it back to null.
   */
  ClubMember memberDelivery;
  ChosenImage choosenImage;
  List<ClubMailType> mailTypes;

  /**
   * Form values: the s-prefixed strings hold what the user picked or typed, while iMailType holds
   * the id of the chosen ClubMailType, which is what the server receives.
   */
  String
      sEntryDate,
      sHour,
      sMailType,
      iMailType,
      sName,
      sNumber,
      sComments;

  private int REQUEST_MAIL_TYPE = 2;

  @Bean ClubServiceClient service;
  ClubMailConfig mailConfig;

  @Override protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    // The config must be supplied as an extra, because init dereferences mailConfig as soon as the
    // views are bound.
    mailConfig = getIntent().getParcelableExtra(PARAM_EXTRA_MAIL_CONFIG);
  }

  @Override protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putParcelable(PARAM_EXTRA_MAIL_CONFIG, mailConfig);
  }

  @Override protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    // Brings the config back when the activity is recreated from saved state.
    mailConfig = savedInstanceState.getParcelable(PARAM_EXTRA_MAIL_CONFIG);
  }


  @AfterViews protected void init() {
    // Assigns the ClubesActivity base fields from this layout's views before setupClubInfo runs.
    parentClubLayout = parentLayout;
    mProgressView = mServiceProgressView;
    setupClubInfo(true, null);
    checkReceiveAll.setVisibility((mailConfig.isRegisterAllAvalaible() ? View.VISIBLE : View.GONE));
  }

  /**
   * Runs in the background under id getTypes. A null list shows the not-found message and returns
   * early; on a caught exception a message is shown and control falls through to setMailTypesList,
   * which does nothing while mailTypes is null. The progress shown here is turned off in
   * onActivityResult.
   */
  @Background(id = "getTypes") public void getTypes() {
    showProgressDialog(true);
    try {
      mailTypes = service.getMailTypes(this);
      if (mailTypes == null) {
        showDialogResponse(getString(R.string.server_not_found));
        return;
      }
    } catch (IllegalStateException e) {
      e.printStackTrace();
    } catch (IOException e) {
      showDialogResponse(getString(R.string.server_not_found));
    } catch (ClubServiceClient.TimeOutException e) {
      showDialogResponse(getString(R.string.conection_error));
    } catch (ClubServiceClient.ServerDataException e) {
      showDialogResponse(e.getMessage());
    }
    setMailTypesList();
  }

  private void setMailTypesList() {
    if (mailTypes != null) {
      // Names go into the array in list order, so the position returned by the list screen indexes
      // mailTypes directly; for example, picking the third name yields position 2 and
      // mailTypes.get(2).
      String[] forSpinner = new String[mailTypes.size()];
      for (int i = 0; i < mailTypes.size(); i++) {
        forSpinner[i] = mailTypes.get(i).name;
      }
      showIntentList(this, forSpinner, null, REQUEST_MAIL_TYPE);
    }
  }

  @Click public void setEntryDate() {
    showTimePickerDialog(new DateDialogFragmentListener() {
      @Override public void onDateSelected(int year, int monthOfYear, int dayOfMonth) {
        sEntryDate = getStringDateFormat(year, monthOfYear, dayOfMonth);
        setEntryDate.setText(sEntryDate);
      }
    });
  }

  /**
   * Opens the member search for a result under SHOW_FILTER_MEMBER, titled with the config's
   * searchLabel.
   */
  @Click public void deliveryTo() {
    Intent intent = new Intent(this, ClubSimpleMemberFilterActivity_.class);
    intent.putExtra("TITLE_EXTRA", mailConfig.searchLabel);
    intent.putExtra("FILTER_EXTRA", "Nombre o predio");
    startActivityForResult(intent, SHOW_FILTER_MEMBER);
  }

  @Click public void setHour() {
    showHourPickerDialog(new TimeDialogFragmentListener() {
      @Override public void onHourSelected(int hourOfDay, int minute) {
        sHour = getStringHourFormat(hourOfDay, minute);
        setHour.setText(sHour);
      }
    });
  }

  /**
   * Ticking receive-all hides the recipient data and the photo area and drops any chosen photo;
   * unticking shows both areas again, whatever the selected type.
   */
  @Click(R.id.checkReceiveAll)
  public void checkReceiveAll() {
    dataMail.setVisibility((checkReceiveAll.isChecked() ? View.GONE : View.VISIBLE));
    parentPhoto.setVisibility((checkReceiveAll.isChecked() ? View.GONE : View.VISIBLE));
    if (checkReceiveAll.isChecked()) {
      choosenImage = null;
      imageViewPrev.setImageResource(R.drawable.thumbail_photo_empty);
    }
  }

  /**
   * Loads the types on first use, and getTypes shows the list once loading succeeds; later taps
   * reuse the cached list without a server call.
   */
  @Click public void setMailType() {
    if (mailTypes == null) {
      getTypes();
    } else {
      setMailTypesList();
    }
  }

  @Click public void parentPhoto() {
    takePictureNew(1);
  }

  @Click(R.id.deletePhoto1)
  public void deletePhoto1() {
    imageViewPrev.setImageResource(R.drawable.thumbail_photo_empty);
    choosenImage = null;
  }

  @Override protected void setCurrentPhotoTakePath(final ChosenImage image) {
    if (image == null) return;
    choosenImage = image;
    Picasso.with(this).load("file:///" + image.getThumbnailPath()).into(imageViewPrev);
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Hides the progress started by getTypes, whatever the request or result code.
    showProgressDialog(false);
    if (resultCode == RESULT_OK) {
      if (requestCode == REQUEST_MAIL_TYPE) {
        sMailType = data.getStringExtra("VALUES_PARAM");
        setMailType.setText(sMailType);
        if (mailTypes != null) {
          // PARAM_ID_FOR_RESULT carries the position as a string; it has to parse to an int within
          // mailTypes, which holds because the list shown was built from mailTypes.
          int pos = Integer.parseInt(data.getStringExtra("PARAM_ID_FOR_RESULT"));
          ClubMailType currentMailType = mailTypes.get(pos);
          iMailType = currentMailType.id;
          setupUIMailType(currentMailType);
        }
      }
      if (requestCode == SHOW_FILTER_MEMBER) {
        ClubMember picked = data.getParcelableExtra("REQUEST_FIELD_EXTRA");
        // A pick without an idMember is ignored, so memberDelivery keeps any earlier member, and
        // if none was chosen checkFields reports the recipient as missing.
        if (picked != null && !TextUtils.isEmpty(picked.idMember)) {
          memberDelivery = picked;
          deliveryTo.setText(memberDelivery.memberName);
          number.setText(memberDelivery.houseNumber);
        }
      }
    }
  }

  /**
   * Only public-service types allow a photo; any other type hides the photo area and discards the
   * chosen photo so that setMailData uploads none.
   */
  private void setupUIMailType(ClubMailType currentMailType) {
    if (currentMailType.isPublicService()) {
      parentPhoto.setVisibility(View.VISIBLE);
    } else {
      parentPhoto.setVisibility(View.GONE);
      imageViewPrev.setImageResource(R.drawable.thumbail_photo_empty);
      choosenImage = null;
    }
  }

  /**
   * Runs on the UI thread because setMailData calls it from its background task. iMailType, sName,
   * sNumber and sComments are left as they are, but clearing sMailType forces a new type pick,
   * which sets iMailType, and checkFields re-reads the text fields before the next send.
   */
  @UiThread public void cleanFields() {
    setEntryDate.setText(getString(R.string.receive_date));
    setHour.setText(getString(R.string.hour));
    deliveryTo.setText("");
    name.setText("");
    number.setText("");
    setMailType.setText(getString(R.string.mail_type));
    checkReceiveAll.setChecked(false);
    dataMail.setVisibility(View.VISIBLE);
    parentPhoto.setVisibility(View.GONE);
    comments.setText("");
    memberDelivery = null;
    sMailType = "";
    sEntryDate = "";
    sHour = "";
    choosenImage = null;
    imageViewPrev.setImageResource(R.drawable.thumbail_photo_empty);
  }

  @Click
  public void send() {
    // Only input that passes validation reaches the confirmation dialog, and setMailData runs only
    // from its positive button.
    if (checkFields()) {
      showMessageTwoButton(getString(R.string.confirm_mail_receive),
          R.string.dialog_ok, R.string.dialog_cancel, new AlertMessageDialogFragmentListener() {
            @Override public void doButtonPositive() {
              setMailData();
            }

            @Override public void doButtonNegative() {
            }
          });
    }
  }

  /**
   * Checks fields in a fixed order and stops at the first failure, which gets the error and the
   * focus. For example, with a date set but no hour, the hour button is flagged and the later
   * checks never run. Name, number and recipient are skipped while receive-all is ticked. It
   * returns true only after every check passes and the comments are captured.
   */
  public boolean checkFields() {
    boolean cancel = false;
    setEntryDate.setError(null);
    if (TextUtils.isEmpty(sEntryDate)) {
      setEntryDate.setError(getString(R.string.invalid_field));
      setEntryDate.requestFocus();
      cancel = true;
    }
    if (!cancel) {
      setHour.setError(null);
      if (TextUtils.isEmpty(sHour)) {
        setHour.setError(getString(R.string.invalid_field));
        setHour.requestFocus();
        cancel = true;
      }
    }

    if (!cancel) {
      setMailType.setError(null);
      if (TextUtils.isEmpty(sMailType)) {
        setMailType.setError(getString(R.string.invalid_field));
        setMailType.requestFocus();
        cancel = true;
      }
    }

    if (!cancel && !checkReceiveAll.isChecked()) {
      name.setError(null);
      // sName and sNumber are captured during validation, so setMailData sends the text present
      // when send was confirmed.
      sName = name.getText().toString();
      if (TextUtils.isEmpty(sName)) {
        name.setError(getString(R.string.invalid_field));
        name.requestFocus();
        cancel = true;
      }
    }

    if (!cancel && !checkReceiveAll.isChecked()) {
      number.setError(null);
      sNumber = number.getText().toString();
      if (TextUtils.isEmpty(sNumber)) {
        number.setError(getString(R.string.invalid_field));
        number.requestFocus();
        cancel = true;
      }
    }

    if (!cancel && !checkReceiveAll.isChecked()) {
      deliveryTo.setError(null);
      if (memberDelivery == null) {
        deliveryTo.setError(getString(R.string.invalid_field));
        deliveryTo.requestFocus();
        cancel = true;
      }
    }

    if (!cancel) {
      sComments = comments.getText().toString();
      return true;
    }

    return false;
  }

  /**
   * Builds the form in the background from the logged-in user's id, the date, the hour, an S/N
   * receive-all flag, the type id and the comments. Recipient fields are added only when not
   * delivering to everyone, and the photo goes in as Archivo when one is chosen. On a true status
   * the form is cleared and the server message shown; on a false status nothing is shown. Every
   * declared exception is caught, so the final call hides the progress on all those paths.
   */
  @Background(id = "setMailData") public void setMailData() {
    showProgressDialog(true);
    try {
      MultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
      form.add("action", serverActionSetMail);
      form.add("IDUsuario", mContext.getMemberInfo(null).idMember);
      if (!checkReceiveAll.isChecked()) {
        // memberDelivery is non-null here because checkFields requires a recipient whenever
        // receive-all is unticked.
        form.add("IDSocio", memberDelivery.idMember);
        form.add("Vivienda", sNumber);
        form.add("Destinatario", sName);
      }
      form.add("FechaRecepcion", sEntryDate);
      form.add("HoraRecepcion", sHour);
      form.add("EntregarATodos", (checkReceiveAll.isChecked() ? "S" : "N"));
      form.add("IDTipoCorrrespondencia", iMailType);
      form.add("Observaciones", sComments);
      if (choosenImage != null) {
        createParamFile(form, choosenImage, "Archivo");
      }
      ClubServerResponse rsp = service.sendPostAction(this, form);
      if (rsp.status) {
        cleanFields();
        showMessageOneButton(rsp.message, R.string.dialog_ok, new AlertMessageDialogFragmentListener() {
          @Override public void doButtonPositive() {
          }

          @Override public void doButtonNegative() {
          }
        });
      }
    } catch (IOException | ClubServiceClient.TimeOutException e) {
      showDialogResponse(getString(R.string.conection_error));
    } catch (ClubServiceClient.ServerDataException e) {
      showDialogResponse(e.getMessage());
    }
    showProgressDialog(false);
  }

  /**
   * Only delegates to the base class's back handling.
   */
  @Override public void onBackPressed() {
    super.onBackPressed();
  }
}
