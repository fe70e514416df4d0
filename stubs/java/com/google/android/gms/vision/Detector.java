/*
 * Stand-in for Google Play services vision (com.google.android.gms.vision), which no registry
 * serves: written from its callers (ClubQRActivity, and the app's CameraSource that feeds it). A
 * detector finds items in a frame (detect) and hands what it found in each frame it receives to
 * its processor.
 */
package com.google.android.gms.vision;

import android.util.SparseArray;

public abstract class Detector<T> {

    private volatile Processor<T> processor;

    /** The items found in the frame, by index. */
    public abstract SparseArray<T> detect(Frame frame);

    public void setProcessor(Processor<T> processor) {
        this.processor = processor;
    }

    /** Detects the frame's items and hands them to the processor (on the caller's thread). */
    public void receiveFrame(Frame frame) {
        SparseArray<T> items = detect(frame);
        Processor<T> current = processor;
        // With no processor set, the frame is detected and dropped here; the vision library throws
        // IllegalStateException instead.
        if (current != null) {
            current.receiveDetections(new Detections<T>(items));
        }
    }

    /** Receives the items found in each frame. */
    public interface Processor<T> {
        void release();

        void receiveDetections(Detections<T> detections);
    }

    /** The items found in one frame. */
    public static class Detections<T> {
        private final SparseArray<T> items;

        public Detections(SparseArray<T> items) {
            this.items = items;
        }

        public SparseArray<T> getDetectedItems() {
            return items;
        }
    }
}
