/*
 * Lets a signed-in member or employee replace their profile photo and upload it to the club
 * server. When member info exists, init fills the button and option labels and then asks the
 * server in the background whether a photo change is allowed, calling takePictureNew or closing
 * the screen. A picked or captured image arrives in setCurrentPhotoTakePath, which stores and
 * previews it. sendButton then runs setPhoto, which posts a form with the file and finishes with
 * RESULT_OK once the user confirms the server's message. The two named background tasks are
 * cancelled in onStop and onDestroy.
 */
package clubs.zerotwo.com.miclubapp.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.managers.LabelManager;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;

import com.kbeanie.multipicker.api.entity.ChosenImage;
import com.squareup.picasso.Picasso;

import java.io.IOException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.api.BackgroundExecutor;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

@EActivity(R.layout.activity_club_change_photo_user)
public class ClubChagePhotoUserActivity extends ClubesActivity {

	@ViewById
	RelativeLayout parentLayout;
	@ViewById
	View mServiceProgressView;
	@ViewById
	Button changePhoto;
	@StringRes(R.string.action_save_employee_photo)
    String saveEmployeePhotoAction;
	@StringRes(R.string.action_save_user_photo)
	String saveUserPhotoAction;
	@StringRes(R.string.server_key)
	String serverKey;
	/**
	 * Web service manager
	 */
	@Bean
    ClubServiceClient service;

	@ViewById
	ImageView imageViewPrev;
	/**
	 * Stays null until an image is chosen; while it is null, sendButton does nothing.
	 */
	ChosenImage choosenImage;
	
	/**
	 * Labels for the two dialog options: the server label when it is non-empty, otherwise the
	 * bundled default string.
	 */
	String sfilePhoto;
	String sfileDevice;

	@AfterViews
	void init(){
		// Hands these views to the parent's fields, which its progress and layout handling use.
		parentClubLayout = parentLayout;
		mProgressView = mServiceProgressView;

		setupClubInfo(true, null);
		
		LabelManager labelManager = LabelManager.getInstance();

		String sChangePhoto = labelManager.getStringKey(this, "CambiarFoto", "CambiarImagenButton");
		if(!TextUtils.isEmpty(sChangePhoto)){
			if (changePhoto != null) {
				changePhoto.setText(sChangePhoto);
			}
		}

		String sTomarFoto = labelManager.getStringKey(this, "CambiarFoto", "TomarFotoOption");
		String sCargarFoto = labelManager.getStringKey(this, "CambiarFoto", "SeleccionarArchivoOption");

		if(!TextUtils.isEmpty(sTomarFoto)) sfilePhoto = sTomarFoto;
		else sfilePhoto = getString(R.string.activity_file_photo);

		if(!TextUtils.isEmpty(sCargarFoto)) sfileDevice = sCargarFoto;
		else sfileDevice = getString(R.string.activity_file_device);

		// Without member info the screen closes at once with RESULT_CANCELED.
		if(mContext.getMemberInfo(null) != null) isUserChangedPhoto();
			else cancelButton();
		
	}


	@Click
	public void changePhoto(){ takePictureNew(1); }

	@Override
	public void showDialogPictureNew(){
		// The positive option opens the camera, and the negative option opens the device picker.
		showMessageTwoButton(getString(R.string.activity_file_msg_select), sfilePhoto, sfileDevice, new AlertMessageDialogFragmentListener() {
			@Override
			public void doButtonPositive() {
				createCameraPhoto();
			}

			@Override
			public void doButtonNegative() {
				// Must run before pickImage, because the picker is used on the next line.
				createImagePicker();
				imagePicker.pickImage();
			}
		});
	}

	@Click
	public void cancelButton(){ setResult(RESULT_CANCELED,getIntent()); finish(); }
	
	@Click
	public void sendButton(){ 
		if(choosenImage != null && mContext.getMemberInfo(null) != null) setPhoto();
	}
		
	@Background(id="isUserChangedPhoto")
    public void isUserChangedPhoto() {
		showProgressDialog(true);
		try {
			// A true answer reopens the photo choice, and a false answer closes the screen; every
			// failure below also closes it.
			if(service.isUserChangedPhoto(this, mContext.getMemberInfo(null).idMember)) takePictureNew(1);
			else cancelButton();
		} catch (IllegalStateException e) {
			cancelButton();
			e.printStackTrace();
		} catch (IOException | ClubServiceClient.TimeOutException e) {
			cancelButton();
			showDialogResponse(getString(R.string.conection_error));
		} catch (ClubServiceClient.ServerDataException e) {
			cancelButton();
			showDialogResponse(e.getMessage());
		}
		// stop progress dialog
		showProgressDialog(false);
	}
	
	
	@Background(id="setPhoto")
    public void setPhoto() {
		// Checked again because this runs later on a background thread, where member info may have
		// gone.
		if(mContext == null || mContext.getMemberInfo(null) == null) return;
		showProgressDialog(true);
		try {			
			final MultiValueMap<String, Object> map = new LinkedMultiValueMap<String, Object>();
	        
	        // user action
	        final String action;
	        // Case-insensitive match on "Empleado" picks the employee action; any other user type
	        // uses the member action.
	        if(mContext.getUserType().equalsIgnoreCase("Empleado")) action = saveEmployeePhotoAction;
	        else action = saveUserPhotoAction;
			
	        //action set
	        map.add("action", action);
	        
	        //id usuario
	        map.add(mContext.getKeyParamWSUserId(), mContext.getMemberInfo(null).idMember);
	        
	        // Attaches the chosen image to the form under the field name "Archivo".
	        createParamFile(map, choosenImage,"Archivo");

	        String message = service.sendPostAction(this, map).message;


			// With a null message no dialog appears and the screen stays open.
			if(message != null) {
				showMessageOneButton(message, R.string.dialog_ok, new AlertMessageDialogFragmentListener() {
					@Override
					public void doButtonPositive() {
						Intent data = getIntent();
						setResult(RESULT_OK, data);
						finish();
					}

					@Override
					public void doButtonNegative() {

					}
				});
			}
		} catch (IOException | ClubServiceClient.TimeOutException e) {
			showDialogResponse(getString(R.string.conection_error));
		} catch (ClubServiceClient.ServerDataException e) {
			showDialogResponse(e.getMessage());
		}
		// stop progress dialog
		showProgressDialog(false);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// true asks BackgroundExecutor to interrupt tasks already running, not just drop queued
		// ones.
		BackgroundExecutor.cancelAll("setPhoto", true);
		BackgroundExecutor.cancelAll("isUserChangedPhoto", true);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Also cancelled on stop, so leaving the screen interrupts a pending check or upload.
		BackgroundExecutor.cancelAll("setPhoto", true);
		BackgroundExecutor.cancelAll("isUserChangedPhoto", true);
	}
		
	@Override
	protected void setCurrentPhotoTakePath(ChosenImage imageChosen) {
		// A null result keeps any earlier choice.
		if(imageChosen == null) return;

		choosenImage = imageChosen;

		Picasso
				.with(this)
				.load("file:///"+imageChosen.getThumbnailPath())
				.into(imageViewPrev);
	}
	
	
}
