/*
 * Stand-in for the multipicker library (com.kbeanie.multipicker), which no registry serves:
 * written from its caller, ClubesActivity. Results arrive on the main thread.
 */
package com.kbeanie.multipicker.api.callbacks;

import com.kbeanie.multipicker.api.entity.ChosenFile;

import java.util.List;

public interface FilePickerCallback {
    void onFilesChosen(List<ChosenFile> files);

    void onError(String message);
}
