/*
 * Stand-in for the multipicker library (com.kbeanie.multipicker), which no registry serves:
 * written from its caller, ClubesActivity. Opens the camera with an output place of its own (a new
 * MediaStore entry, or a file of the app when that cannot be made), and submit turns the photo
 * written there into a ChosenImage. Keep the path pickImage returns and give it back with
 * reinitialize when the activity is recreated while the camera is open.
 */
package com.kbeanie.multipicker.api;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;

public class CameraImagePicker extends Picker {

    private ImagePickerCallback callback;
    private String outputPath;

    public CameraImagePicker(Activity activity) {
        super(activity);
    }

    public void setImagePickerCallback(ImagePickerCallback callback) {
        this.callback = callback;
    }

    /**
     * Starts the camera for result PICK_IMAGE_CAMERA and returns where the photo will be written
     * (a content:// or file:// Uri as text), or null when the camera only returns a preview or
     * cannot be opened.
     */
    public String pickImage() {
        String name = "IMG_" + System.currentTimeMillis() + ".jpg";
        Uri output = null;
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            output = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (RuntimeException e) {
            output = null;
        }
        if (output == null) {
            File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (dir == null) {
                dir = pickerDir();
            }
            dir.mkdirs();
            output = Uri.fromFile(new File(dir, name));
        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivityForResult(intent, PICK_IMAGE_CAMERA);
            outputPath = output.toString();
        } catch (ActivityNotFoundException e) {
            outputPath = null;
            postError(callback, null, "No camera app");
        } catch (RuntimeException e) {
            // A file:// output is refused on newer systems: the camera then returns its preview.
            outputPath = null;
            try {
                activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), PICK_IMAGE_CAMERA);
            } catch (ActivityNotFoundException e2) {
                postError(callback, null, "No camera app");
            }
        }
        return outputPath;
    }

    /** Sets the output path pickImage returned, after the activity was recreated. */
    public void reinitialize(String path) {
        outputPath = path;
    }

    /** Reads the photo from the output place, or the preview bitmap the camera put in data. */
    public void submit(Intent data) {
        if (!TextUtils.isEmpty(outputPath)) {
            Uri uri = Uri.parse(outputPath);
            if (uri.getScheme() == null) {
                uri = Uri.fromFile(new File(outputPath));
            }
            processImages(Collections.singletonList(uri), callback);
            return;
        }
        Bundle extras = data != null ? data.getExtras() : null;
        Object preview = extras != null ? extras.get("data") : null;
        if (preview instanceof Bitmap) {
            File target = new File(pickerDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
            try {
                OutputStream out = new FileOutputStream(target);
                try {
                    ((Bitmap) preview).compress(Bitmap.CompressFormat.JPEG, 95, out);
                } finally {
                    out.close();
                }
                processImages(Collections.singletonList(Uri.fromFile(target)), callback);
            } catch (IOException e) {
                postError(callback, null, e.getMessage());
            }
            return;
        }
        postError(callback, null, "The camera returned no photo");
    }
}
