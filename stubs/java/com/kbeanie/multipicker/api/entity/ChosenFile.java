/*
 * Stand-in for the multipicker library (com.kbeanie.multipicker), which no registry serves:
 * written from its callers (ClubesActivity and the screens that receive a ChosenFile). A file the
 * user picked, already copied into the app's cache so it can be read and uploaded.
 */
package com.kbeanie.multipicker.api.entity;

public class ChosenFile {

    private final String originalPath;
    private final String displayName;
    private final String mimeType;

    /**
     * Set once here; the library's ChosenFile is filled by setters and also holds size, extension.
     */
    public ChosenFile(String originalPath, String displayName, String mimeType) {
        this.originalPath = originalPath;
        this.displayName = displayName;
        this.mimeType = mimeType;
    }

    /** Absolute path of the local copy of the picked file. */
    public String getOriginalPath() {
        return originalPath;
    }

    /** Name the file had where it was picked, e.g. "hoja_de_vida.pdf". */
    public String getDisplayName() {
        return displayName;
    }

    /** Mime type reported by the provider or guessed from the extension; never null. */
    public String getMimeType() {
        return mimeType;
    }
}
