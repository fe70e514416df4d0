/*
 * Stand-in for the multipicker library (com.kbeanie.multipicker), which no registry serves:
 * written from its callers (ClubesActivity and the screens that preview and upload a ChosenImage).
 * A picked or photographed image, copied into the app's cache, with a scaled-down JPEG copy.
 */
package com.kbeanie.multipicker.api.entity;

public class ChosenImage extends ChosenFile {

    /**
     * The library's ChosenImage also keeps a small thumbnail, orientation, width and height.
     */
    private final String thumbnailPath;

    public ChosenImage(String originalPath, String displayName, String mimeType, String thumbnailPath) {
        super(originalPath, displayName, mimeType);
        this.thumbnailPath = thumbnailPath;
    }

    /**
     * Path of the scaled-down JPEG (longest side at most Picker.THUMBNAIL_MAX_SIDE px, upright);
     * the original path when the image could not be decoded.
     */
    public String getThumbnailPath() {
        return thumbnailPath;
    }
}
