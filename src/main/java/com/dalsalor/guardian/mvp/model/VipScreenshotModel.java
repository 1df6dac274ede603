/*
 * Builds one multipart file part per image path and posts them, with the text fields and the image
 * count, in a single vipErrorCorrectionAdd call.
 */
package com.dalsalor.guardian.mvp.model;

import com.dalsalor.guardian.mvp.contract.VipScreenshotContract;
import com.dalsalor.guardian.mvp.model.api.service.CommonService;
import com.dalsalor.guardian.mvp.model.entity.BaseResult;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Sends the VIP screenshots as a multipart request, one file part each.
 */
public class VipScreenshotModel extends BaseModel implements VipScreenshotContract.VipScreenshotModel {

    @Inject
    public VipScreenshotModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public Observable<BaseResult> submitScreenshot(String os, String cid, String appUserId, String gameId, String content,
                                                   List<String> imagePaths, String subcid, String versionCode, String phone) {
        // HashMap keeps no order, so parts need not go out as image0, image1 and so on. The index
        // in each key keeps files with the same name apart.
        Map<String, RequestBody> imageParts = new HashMap<>();
        for (int i = 0; i < imagePaths.size(); i++) {
            File image = new File(imagePaths.get(i));
            // the part name carries the file name, so the part is sent as a file upload
            imageParts.put("image" + i + "\"; filename=\"" + image.getName(),
                    RequestBody.create(MediaType.parse("image/*"), image));
        }
        // The count is imagePaths.size() as text, so an empty list sends no parts and "0". A null
        // list fails earlier, at size().
        return mRepositoryManager.obtainRetrofitService(CommonService.class).vipErrorCorrectionAdd(os, cid, appUserId,
                gameId, content, imageParts, imagePaths.size() + "", subcid, versionCode, phone);
    }
}
