/*
 * Stand-in for the multipicker library (com.kbeanie.multipicker), which no registry serves:
 * written from its caller, ClubesActivity. Opens the document chooser for any type of file;
 * submit turns its result into ChosenFiles.
 */
package com.kbeanie.multipicker.api;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.kbeanie.multipicker.api.callbacks.FilePickerCallback;

public class FilePicker extends Picker {

    private FilePickerCallback callback;

    public FilePicker(Activity activity) {
        super(activity);
    }

    public void setFilePickerCallback(FilePickerCallback callback) {
        this.callback = callback;
    }

    /** Starts the chooser for result PICK_FILE. */
    public void pickFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            activity.startActivityForResult(intent, PICK_FILE);
        } catch (ActivityNotFoundException e) {
            postError(null, callback, "No app can pick files");
        }
    }

    /** Hands the chosen files to the callback, or onError when the result holds none. */
    public void submit(Intent data) {
        processFiles(urisOf(data), callback);
    }
}
