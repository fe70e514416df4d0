/*
 * Stand-in for the multipicker library (com.kbeanie.multipicker), which no registry serves:
 * written from its caller, ClubesActivity. Holds the request codes the pickers start their
 * screens with, and the work they share: turning the Uris of a picker result into local copies
 * (name and mime type read from the provider) and, for images, a scaled-down upright JPEG.
 * The copying runs on a worker thread; callbacks come back on the main thread.
 */
package com.kbeanie.multipicker.api;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.kbeanie.multipicker.api.callbacks.FilePickerCallback;
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenFile;
import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public abstract class Picker {

    /** Request codes of the picker screens; the activity hands results with these to submit. */
    public static final int PICK_IMAGE_DEVICE = 3111;
    public static final int PICK_IMAGE_CAMERA = 4222;
    public static final int PICK_FILE = 5333;

    /** Longest side, in px, of the scaled-down copy of a chosen image. */
    static final int THUMBNAIL_MAX_SIDE = 1024;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected final Activity activity;

    protected Picker(Activity activity) {
        this.activity = activity;
    }

    /** The Uris a picker result carries: its data Uri, or each item of a multiple selection. */
    protected static List<Uri> urisOf(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data == null) {
            return uris;
        }
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                Uri uri = clip.getItemAt(i).getUri();
                if (uri != null) {
                    uris.add(uri);
                }
            }
        }
        if (uris.isEmpty() && data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }

    /** Copies each Uri and makes its scaled-down copy, then reports on the main thread. */
    protected void processImages(final List<Uri> uris, final ImagePickerCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<ChosenImage> images = new ArrayList<>();
                String error = null;
                for (Uri uri : uris) {
                    try {
                        ChosenFile file = copyToCache(uri);
                        images.add(new ChosenImage(file.getOriginalPath(), file.getDisplayName(),
                                file.getMimeType(), makeThumbnail(file)));
                    } catch (IOException | SecurityException e) {
                        error = e.getMessage();
                    }
                }
                final String failure = images.isEmpty() ? (error != null ? error : "No image was chosen") : null;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        if (failure != null) {
                            callback.onError(failure);
                        } else {
                            callback.onImagesChosen(images);
                        }
                    }
                });
            }
        }, "multipicker-images").start();
    }

    /** Copies each Uri into the cache, then reports on the main thread. */
    protected void processFiles(final List<Uri> uris, final FilePickerCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<ChosenFile> files = new ArrayList<>();
                String error = null;
                for (Uri uri : uris) {
                    try {
                        files.add(copyToCache(uri));
                    } catch (IOException | SecurityException e) {
                        error = e.getMessage();
                    }
                }
                final String failure = files.isEmpty() ? (error != null ? error : "No file was chosen") : null;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        if (failure != null) {
                            callback.onError(failure);
                        } else {
                            callback.onFilesChosen(files);
                        }
                    }
                });
            }
        }, "multipicker-files").start();
    }

    /** Tells the callback on the main thread that picking could not start or finish. */
    protected static void postError(final ImagePickerCallback imageCallback, final FilePickerCallback fileCallback, final String message) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (imageCallback != null) {
                    imageCallback.onError(message);
                }
                if (fileCallback != null) {
                    fileCallback.onError(message);
                }
            }
        });
    }

    /** Folder of the local copies, inside the app's cache. */
    protected File pickerDir() {
        File dir = new File(activity.getCacheDir(), "multipicker");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Reads the Uri's name and type from its provider (or the file itself) and copies its
     * bytes to a new file of the cache, e.g. content://.../document/42 named "cv.pdf" becomes
     * cache/multipicker/1700000000000_cv.pdf.
     */
    protected ChosenFile copyToCache(Uri uri) throws IOException {
        ContentResolver resolver = activity.getContentResolver();
        String displayName = null;
        if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
            displayName = new File(uri.getPath()).getName();
        } else {
            Cursor cursor = null;
            try {
                cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
                if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                    displayName = cursor.getString(0);
                }
            } catch (RuntimeException e) {
                // Providers that answer no query still give their stream below.
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        if (TextUtils.isEmpty(displayName)) {
            displayName = uri.getLastPathSegment() != null ? uri.getLastPathSegment() : "archivo";
        }

        String mimeType = null;
        if (!"file".equals(uri.getScheme())) {
            mimeType = resolver.getType(uri);
        }
        String extension = MimeTypeMap.getFileExtensionFromUrl(displayName.replace(' ', '_'));
        if (TextUtils.isEmpty(mimeType) && !TextUtils.isEmpty(extension)) {
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        }
        if (TextUtils.isEmpty(mimeType)) {
            mimeType = "application/octet-stream";
        }
        if (TextUtils.isEmpty(extension)) {
            String guessed = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
            if (!TextUtils.isEmpty(guessed)) {
                displayName = displayName + "." + guessed;
            }
        }

        File target = new File(pickerDir(), System.currentTimeMillis() + "_" + displayName.replaceAll("[^\\w.\\-]", "_"));
        InputStream in = resolver.openInputStream(uri);
        if (in == null) {
            throw new IOException("Cannot read " + uri);
        }
        OutputStream out = new FileOutputStream(target);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            in.close();
            out.close();
        }
        return new ChosenFile(target.getAbsolutePath(), displayName, mimeType);
    }

    /**
     * Writes an upright JPEG copy whose longest side is at most THUMBNAIL_MAX_SIDE px and returns
     * its path; the original path when the file does not decode as an image.
     */
    protected String makeThumbnail(ChosenFile file) {
        String path = file.getOriginalPath();
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return path;
        }
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= THUMBNAIL_MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, decode);
        if (bitmap == null) {
            return path;
        }

        Matrix matrix = new Matrix();
        float scale = Math.min(1f, THUMBNAIL_MAX_SIDE / (float) Math.max(bitmap.getWidth(), bitmap.getHeight()));
        matrix.postScale(scale, scale);
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                matrix.postRotate(90);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                matrix.postRotate(180);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                matrix.postRotate(270);
            }
        } catch (IOException e) {
            // No EXIF data: the image is kept as decoded.
        }
        Bitmap thumbnail = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        File target = new File(pickerDir(), "thumb_" + new File(path).getName() + ".jpg");
        try {
            OutputStream out = new FileOutputStream(target);
            try {
                thumbnail.compress(Bitmap.CompressFormat.JPEG, 85, out);
            } finally {
                out.close();
            }
            return target.getAbsolutePath();
        } catch (IOException e) {
            return path;
        } finally {
            if (thumbnail != bitmap) {
                thumbnail.recycle();
            }
            bitmap.recycle();
        }
    }
}
