/*
 * Each method fetches CommonService, adds the channel id from cid() and the constant "1" where its
 * endpoint expects them, and returns the Observable unchanged. The two image posts, reply and
 * submitForm, first build a signed map of user id, channel id and a time stamp in seconds. They
 * then send its sign and timestamp with one multipart part per picture and the picture count.
 * Paging arguments travel as strings.
 */
package com.dalsalor.guardian.mvp.model;

import com.dalsalor.common.utils.Constant;
import com.dalsalor.common.utils.Esswww;
import com.dalsalor.guardian.app.utils.AppHelper;
import com.dalsalor.guardian.mvp.contract.FriendGameContract;
import com.dalsalor.guardian.mvp.model.api.service.CommonService;
import com.dalsalor.guardian.mvp.model.entity.BaseResult;
import com.dalsalor.guardian.mvp.model.entity.FollowGameListResult;
import com.dalsalor.guardian.mvp.model.entity.ForumDetailResult;
import com.dalsalor.guardian.mvp.model.entity.FriendDefaultGameResult;
import com.dalsalor.guardian.mvp.model.entity.FriendsReplyListResult;
import com.dalsalor.guardian.mvp.model.entity.FriendsResult;
import com.dalsalor.guardian.mvp.model.entity.MyFriendContentResult;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.inject.Inject;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * The forum ("circle"): posts and their search, a post's replies, likes, follows of players, accepting a
 * reply and closing a question, posting and replying with images, the player's default game and balance, the
 * player's posts and followed games.
 */
public class ForumModel extends BaseModel implements FriendGameContract.FriendGameModel {
    /** How many replies a page of them holds. */
    private static final String REPLY_PAGE_SIZE = "5";

    @Inject
    public ForumModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    public Observable<FriendsResult> getForumList(String appUserId, String page, String keyword, String type, String gameNames) {
        // Here "1" follows page, whereas most other calls in this class put it first.
        return service().getForumList(cid(), appUserId, page, "1", keyword, type, gameNames);
    }

    public Observable<ForumDetailResult> getForumDetail(String appUserId, String forumId, String friendUid, String artType) {
        return service().getForumDetail("1", cid(), appUserId, forumId, friendUid, artType);
    }

    public Observable<FriendsReplyListResult> getReplyList(String appUserId, String forumId, String page, String artType) {
        // The constant "1" goes twice, first and again just before page, and every page asks for
        // five replies.
        return service().getReplyList("1", cid(), appUserId, forumId, "1", page, REPLY_PAGE_SIZE, artType);
    }

    public Observable<BaseResult> follow(String appUserId, String friendUid) {
        // follow and unfollow take the same arguments and differ only in endpoint.
        return service().userFollow("1", cid(), appUserId, friendUid);
    }

    public Observable<BaseResult> unfollow(String appUserId, String friendUid) {
        return service().cancelUserFollow("1", cid(), appUserId, friendUid);
    }

    /** Likes a post (type "1") or a reply (type "2"). */
    public Observable<BaseResult> like(String appUserId, String objId, String type) {
        // type is passed through unchecked, so a value other than "1" or "2" reaches the server as
        // it is.
        return service().userThumbs(cid(), appUserId, "1", objId, type);
    }

    public Observable<BaseResult> accept(String appUserId, String forumId, String replyId, String replyUserId) {
        return service().isAccept("1", cid(), appUserId, forumId, replyId, replyUserId);
    }

    public Observable<BaseResult> closeQuestion(String appUserId, String forumId) {
        return service().closeQuiz("1", cid(), appUserId, forumId);
    }

    public Observable<BaseResult> reply(String appUserId, String gameName, String gameId, String forumId, String content,
                                        List<String> pictures, String artType) {
        // Signing comes first so that the sign and timestamp sent come from one map and match each
        // other.
        Map<String, String> signed = signed(appUserId);
        // The picture count is the list size, so an empty list sends "0" and no parts; a null list
        // throws.
        return service().replyFriends("1", appUserId, cid(), gameName, pictures.size() + "", gameId, content, forumId,
                imageParts(pictures), artType, Constant.versionCode + "", signed.get("sign"), signed.get("timestamp"));
    }

    @Override
    public Observable<BaseResult> submitForm(String os, String appUserId, String cid, String gameName, String gameId, String content,
                                             List<String> pictures, String artType, String money) {
        Map<String, String> signed = signed(appUserId);
        // os and cid are the caller's here, while signed() signs over cid().
        return service().uploadFriends(os, appUserId, cid, gameName, pictures.size() + "", gameId, content, imageParts(pictures),
                artType, money, Constant.versionCode + "", signed.get("sign"), signed.get("timestamp"));
    }

    @Override
    public Observable<FriendDefaultGameResult> getDefaultGame(String appUserId) {
        // Only the user and the channel are sent, after "1".
        return service().getDefaultGame("1", appUserId, cid());
    }

    /** The player's balance. */
    @Override
    public Observable<BaseResult> getBalance(String appUserId) {
        // Here "1" is the last argument.
        return service().getAppBalance(appUserId, cid(), "1");
    }

    /** The player's posts and replies: all ("0"), content ("1"), questions ("2") or replies ("3"). */
    public Observable<MyFriendContentResult> getMyForums(String appUserId, String page, String type) {
        return service().myForumList("1", cid(), appUserId, page, type);
    }

    public Observable<FollowGameListResult> getFollowedGames(String appUserId, String page) {
        // The caller chooses the page; no page size is sent.
        return service().myGameFollowList("1", cid(), appUserId, page);
    }

    /** Follows the game, or stops following it when it is followed. */
    public Observable<BaseResult> changeGameFollow(String appUserId, String gameId) {
        // Same endpoint and argument order as GameInfoModel.followGame.
        return service().gameFollowChange(cid(), appUserId, "1", gameId);
    }

    private static String cid() {
        return AppHelper.getChannelId() + "";
    }

    /** The signature and time stamp of a post by the player. */
    private static Map<String, String> signed(String appUserId) {
        // A TreeMap keeps its keys sorted, so Esswww.convert sees appuserid, cid, timestamp in
        // that order.
        TreeMap<String, String> fields = new TreeMap<>();
        fields.put("appuserid", appUserId);
        fields.put("cid", cid());
        // Whole seconds since the epoch; 5,999 ms becomes "5".
        fields.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        // sign is added after the signature is made, so it is not part of what is signed; the
        // returned map holds four entries.
        fields.put("sign", Esswww.stringFromJNI(AppHelper.getApplication(), Esswww.convert(fields)));
        return fields;
    }

    private static Map<String, RequestBody> imageParts(List<String> paths) {
        // Keyed by index, so two files with the same name still get separate parts.
        Map<String, RequestBody> parts = new HashMap<>();
        for (int i = 0; i < paths.size(); i++) {
            // For "/p/a.png" at index 0 the key is image0"; filename="a.png.
            File image = new File(paths.get(i));
            // the part name carries the file name, so the part is sent as a file upload
            parts.put("image" + i + "\"; filename=\"" + image.getName(), RequestBody.create(MediaType.parse("image/*"), image));
        }
        return parts;
    }

    private CommonService service() {
        // Fetched anew on each call.
        return mRepositoryManager.obtainRetrofitService(CommonService.class);
    }
}
