/*
 * Picks the endpoint by whether imagePaths is empty. With images, each path becomes a multipart
 * body keyed by its index, and the image count goes along as a string.
 */
package com.dalsalor.guardian.mvp.model;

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
 * Posts a game comment, as a form, or as a multipart request when images go with it.
 */
public class CommitCommentModel extends BaseModel {

    @Inject
    public CommitCommentModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    public Observable<BaseResult> commitComment(String appUserId, String gameId, String userId, String gameName,
                                                String score, String content, String type, String parentId,
                                                String rebate, String account, String status, String platformId,
                                                List<String> imagePaths) {
        CommonService service = mRepositoryManager.obtainRetrofitService(CommonService.class);
        // A null list throws here; an empty one takes the form post, which carries no image count.
        if (imagePaths.isEmpty()) {
            return service.commitComment(appUserId, gameId, userId, gameName, score, content, type, parentId,
                    rebate, account, status, platformId, "1");
        }
        Map<String, RequestBody> imageParts = new HashMap<>();
        // For paths "/a/x.jpg" and "/b/y.png" the keys are image0"; filename="x.jpg and image1";
        // filename="y.png; the index keeps keys distinct even when two files share a name.
        for (int i = 0; i < imagePaths.size(); i++) {
            // The File is built from the path alone; nothing here checks that it exists.
            File image = new File(imagePaths.get(i));
            // the part name carries the file name, so the part is sent as a file upload
            imageParts.put("image" + i + "\"; filename=\"" + image.getName(),
                    RequestBody.create(MediaType.parse("image/*"), image));
        }
        // The count sent is the number of paths, "2" in that example.
        return service.commitCommentWithImg(appUserId, gameId, userId, gameName, score, content, type, parentId,
                rebate, account, status, platformId, imageParts, imagePaths.size() + "", "1");
    }
}
