package com.luck.picture.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The picker stand-in, driven the way the comment screen drives it. */
@RunWith(RobolectricTestRunner.class)
public class PictureSelectorTest {

    @Test
    public void picksImagesWithTheSystemPickerAndKeepsEarlierPicksFirst() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<LocalMedia> earlier = new ArrayList<>(Arrays.asList(new LocalMedia("/earlier.jpg")));
        PictureSelector.create(activity).openGallery(PictureMimeType.ofImage()).theme(0).maxSelectNum(2)
                .minSelectNum(1).imageSpanCount(3).selectionMode(2).previewImage(false).isCamera(true)
                .isZoomAnim(true).enableCrop(false).compress(false).compressMode(2).glideOverride(160, 160)
                .withAspectRatio(0, 0).hideBottomControls(false).isGif(true).freeStyleCropEnabled(false)
                .circleDimmedLayer(false).showCropFrame(false).showCropGrid(false).openClickSound(false)
                .selectionMedia(earlier).forResult(188);

        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, asked.getAction());
        assertEquals("image/*", asked.getType());

        Uri picked = Uri.parse("content://media/picked/1");
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(new byte[] {1, 2, 3}));
        List<LocalMedia> result = PictureSelector.obtainMultipleResult(new Intent().setData(picked));

        assertEquals(2, result.size());
        assertEquals("/earlier.jpg", result.get(0).getCompressPath());
        File copy = new File(result.get(1).getCompressPath());
        assertEquals(3, copy.length());

        PictureFileUtils.deleteCacheDirFile(activity);
        assertTrue(!copy.exists());
    }
}
