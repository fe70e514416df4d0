/*
 * Stand-in for the multipicker library (com.kbeanie.multipicker), which no registry serves:
 * written from its caller, ClubesActivity (and ClubChagePhotoUserActivity, which calls pickImage).
 * Opens the device's image chooser; submit turns its result into ChosenImages.
 */
package com.kbeanie.multipicker.api;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.MediaStore;

import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;

public class ImagePicker extends Picker {

    private ImagePickerCallback callback;

    public ImagePicker(Activity activity) {
        super(activity);
    }

    public void setImagePickerCallback(ImagePickerCallback callback) {
        this.callback = callback;
    }

    /** Starts the chooser for result PICK_IMAGE_DEVICE; the gallery is the fallback. */
    public void pickImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            activity.startActivityForResult(intent, PICK_IMAGE_DEVICE);
        } catch (ActivityNotFoundException e) {
            try {
                activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE_DEVICE);
            } catch (ActivityNotFoundException e2) {
                postError(callback, null, "No app can pick images");
            }
        }
    }

    /** Hands the chosen images to the callback, or onError when the result holds none. */
    public void submit(Intent data) {
        processImages(urisOf(data), callback);
    }
}
