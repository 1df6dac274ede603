/*
 * Stand-in for PictureSelector (com.luck.picture.lib). The registry serves only AndroidX builds of it, which do
 * not fit this support-library app (see README). It picks images with the system's document picker instead of
 * the library's own gallery: create(activity).openGallery(...)...forResult(requestCode) opens the picker, and in
 * onActivityResult obtainMultipleResult(data) gives the picked images, copied into the app's cache.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    /** The request whose answer is awaited. */
    static PictureSelectionModel sPending;

    private final Activity mActivity;

    private PictureSelector(Activity activity) {
        mActivity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /** mimeType: PictureMimeType.ofImage(). */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(mActivity);
    }

    /** The images given to selectionMedia, then those just picked, up to maxSelectNum. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        // Unlike PictureSelector, the list comes from the pending request and not from data's
        // extras, so a second call gives none.
        PictureSelectionModel request = sPending;
        sPending = null;
        return request == null ? new ArrayList<LocalMedia>() : request.result(data);
    }
}
