/*
 * Stand-in for PictureSelector (com.luck.picture.lib), see PictureSelector: the options of one pick. The system
 * picker has no gallery look, camera, cropping or preview, so the options about those are taken and ignored.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PictureSelectionModel {
    private Activity mActivity;
    private final Context mContext;
    private int mMaxSelectNum = 9;
    private int mSelectionMode = PictureConfig.MULTIPLE;
    private boolean mCompress;
    private List<LocalMedia> mSelected = new ArrayList<>();

    PictureSelectionModel(Activity activity) {
        mActivity = activity;
        mContext = activity.getApplicationContext();
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        mMaxSelectNum = maxSelectNum;
        return this;
    }

    /** PictureConfig.MULTIPLE lets the user pick several images at once. */
    public PictureSelectionModel selectionMode(int selectionMode) {
        mSelectionMode = selectionMode;
        return this;
    }

    /** Re-encode each picked image as a JPEG (quality 80) rather than copy it as it is. */
    public PictureSelectionModel compress(boolean compress) {
        mCompress = compress;
        return this;
    }

    /** Images picked before: they stay at the head of the result. */
    public PictureSelectionModel selectionMedia(List<LocalMedia> selected) {
        mSelected = selected == null ? new ArrayList<LocalMedia>() : new ArrayList<>(selected);
        return this;
    }

    /** Opens the picker; the answer reaches the activity's onActivityResult with this request code. */
    public void forResult(int requestCode) {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT)
                .addCategory(Intent.CATEGORY_OPENABLE)
                .setType("image/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, mSelectionMode == PictureConfig.MULTIPLE && mMaxSelectNum > 1);
        Activity activity = mActivity;
        mActivity = null;
        // The request is kept in a static field rather than passed through the intent, so only the
        // latest forResult is answered. A second call made before the first result arrives
        // replaces the first request.
        PictureSelector.sPending = this;
        try {
            activity.startActivityForResult(pick, requestCode);
        } catch (ActivityNotFoundException e) {
            Log.w("PictureSelector", "no image picker on this device", e);
        }
    }

    List<LocalMedia> result(Intent data) {
        List<LocalMedia> media = new ArrayList<>(mSelected);
        List<Uri> picked = new ArrayList<>();
        ClipData clip = data == null ? null : data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                picked.add(clip.getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            picked.add(data.getData());
        }
        for (Uri uri : picked) {
            // Earlier images count toward the limit. For example, with maxSelectNum 9, seven
            // earlier images and four picked, only the first two picks are copied and the other
            // two are dropped without notice.
            if (media.size() >= mMaxSelectNum) {
                break;
            }
            String path = copyToCache(uri);
            if (path != null) {
                media.add(new LocalMedia(path));
            }
        }
        return media;
    }

    private String copyToCache(Uri uri) {
        File file = new File(PictureFileUtils.cacheDir(mContext), "IMG_" + System.nanoTime() + ".jpg");
        try (InputStream in = mContext.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            if (mCompress) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap == null || !bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out)) {
                    return null;
                }
            } else {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            }
            return file.getPath();
        } catch (IOException | SecurityException e) {
            Log.w("PictureSelector", "cannot read " + uri, e);
            return null;
        }
    }

    // ---- options the system picker does not have

    public PictureSelectionModel theme(int themeStyleId) {
        return this;
    }

    public PictureSelectionModel minSelectNum(int minSelectNum) {
        return this;
    }

    public PictureSelectionModel imageSpanCount(int imageSpanCount) {
        return this;
    }

    public PictureSelectionModel previewImage(boolean preview) {
        return this;
    }

    public PictureSelectionModel isCamera(boolean camera) {
        return this;
    }

    public PictureSelectionModel isZoomAnim(boolean zoomAnim) {
        return this;
    }

    public PictureSelectionModel enableCrop(boolean crop) {
        return this;
    }

    public PictureSelectionModel compressMode(int compressMode) {
        return this;
    }

    public PictureSelectionModel glideOverride(int width, int height) {
        return this;
    }

    public PictureSelectionModel withAspectRatio(int x, int y) {
        return this;
    }

    public PictureSelectionModel hideBottomControls(boolean hide) {
        return this;
    }

    public PictureSelectionModel isGif(boolean gif) {
        return this;
    }

    public PictureSelectionModel freeStyleCropEnabled(boolean enabled) {
        return this;
    }

    public PictureSelectionModel circleDimmedLayer(boolean circle) {
        return this;
    }

    public PictureSelectionModel showCropFrame(boolean show) {
        return this;
    }

    public PictureSelectionModel showCropGrid(boolean show) {
        return this;
    }

    public PictureSelectionModel openClickSound(boolean sound) {
        return this;
    }
}
