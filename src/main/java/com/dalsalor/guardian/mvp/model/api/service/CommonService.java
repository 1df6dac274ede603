/*
 * Declares the HTTP API the app talks to, as a Retrofit service interface: each abstract method
 * stands for one server endpoint. The annotations on a method fix the verb, the relative path and
 * how each argument is encoded (query string, form field or multipart part), and its return type
 * names the entity the response body is converted into. Callers get back an RxJava Observable per
 * call, and the request is sent when that Observable is subscribed. Most calls carry cid and os,
 * user-scoped ones add appuserid, and several add a timestamp and sign pair. The interface holds
 * no state.
 */
package com.dalsalor.guardian.mvp.model.api.service;

import com.dalsalor.guardian.mvp.model.AmountResult;
import com.dalsalor.guardian.mvp.model.entity.AccountDiscountResult;
import com.dalsalor.guardian.mvp.model.entity.AllGameCommentResult;
import com.dalsalor.guardian.mvp.model.entity.AllPlatFormResult;
import com.dalsalor.guardian.mvp.model.entity.BaseMesgResult;
import com.dalsalor.guardian.mvp.model.entity.BaseResult;
import com.dalsalor.guardian.mvp.model.entity.CategoryResult;
import com.dalsalor.guardian.mvp.model.entity.ChargeAccountResult;
import com.dalsalor.guardian.mvp.model.entity.ChargeSearchGmaeResult;
import com.dalsalor.guardian.mvp.model.entity.CheckGmaeGiftResult;
import com.dalsalor.guardian.mvp.model.entity.DiscountResult;
import com.dalsalor.guardian.mvp.model.entity.DownloadInfoResult;
import com.dalsalor.guardian.mvp.model.entity.FansListResult;
import com.dalsalor.guardian.mvp.model.entity.FollowGameListResult;
import com.dalsalor.guardian.mvp.model.entity.FollowListResult;
import com.dalsalor.guardian.mvp.model.entity.ForumDetailResult;
import com.dalsalor.guardian.mvp.model.entity.FriendDefaultGameResult;
import com.dalsalor.guardian.mvp.model.entity.FriendSearchGameResult;
import com.dalsalor.guardian.mvp.model.entity.FriendsReplyListResult;
import com.dalsalor.guardian.mvp.model.entity.FriendsResult;
import com.dalsalor.guardian.mvp.model.entity.GameAccountResult;
import com.dalsalor.guardian.mvp.model.entity.GameCommentResult;
import com.dalsalor.guardian.mvp.model.entity.GameDetailResult;
import com.dalsalor.guardian.mvp.model.entity.GameStrategyResult;
import com.dalsalor.guardian.mvp.model.entity.GameTypeResult;
import com.dalsalor.guardian.mvp.model.entity.GetPayAccountResult;
import com.dalsalor.guardian.mvp.model.entity.GetVipResult;
import com.dalsalor.guardian.mvp.model.entity.GiftResult;
import com.dalsalor.guardian.mvp.model.entity.GoodsDetailResult;
import com.dalsalor.guardian.mvp.model.entity.GoodsServerResult;
import com.dalsalor.guardian.mvp.model.entity.GradeTaskEntity;
import com.dalsalor.guardian.mvp.model.entity.HomeDataResult;
import com.dalsalor.guardian.mvp.model.entity.HomeHeaderResult;
import com.dalsalor.guardian.mvp.model.entity.HotCommentResult;
import com.dalsalor.guardian.mvp.model.entity.LimitPackageResult;
import com.dalsalor.guardian.mvp.model.entity.LoginResult;
import com.dalsalor.guardian.mvp.model.entity.MessageCenterResult;
import com.dalsalor.guardian.mvp.model.entity.MessageResult;
import com.dalsalor.guardian.mvp.model.entity.MoreGameResult;
import com.dalsalor.guardian.mvp.model.entity.MyAccountResult;
import com.dalsalor.guardian.mvp.model.entity.MyFriendContentResult;
import com.dalsalor.guardian.mvp.model.entity.MyGiftResult;
import com.dalsalor.guardian.mvp.model.entity.MyGradeResult;
import com.dalsalor.guardian.mvp.model.entity.NewNotice;
import com.dalsalor.guardian.mvp.model.entity.NoticeResult;
import com.dalsalor.guardian.mvp.model.entity.OpenServerResult;
import com.dalsalor.guardian.mvp.model.entity.OrderHistoryResult;
import com.dalsalor.guardian.mvp.model.entity.PayAccountResult;
import com.dalsalor.guardian.mvp.model.entity.PayTypeResult;
import com.dalsalor.guardian.mvp.model.entity.PlatformGameResult;
import com.dalsalor.guardian.mvp.model.entity.PlatformResult;
import com.dalsalor.guardian.mvp.model.entity.ProductNameResult;
import com.dalsalor.guardian.mvp.model.entity.RebateListResult;
import com.dalsalor.guardian.mvp.model.entity.RebatePlatformResult;
import com.dalsalor.guardian.mvp.model.entity.RecentPayGame;
import com.dalsalor.guardian.mvp.model.entity.RecommentResult;
import com.dalsalor.guardian.mvp.model.entity.ReplyCommentResult;
import com.dalsalor.guardian.mvp.model.entity.SearchGameRecordResult;
import com.dalsalor.guardian.mvp.model.entity.SearchGameResult;
import com.dalsalor.guardian.mvp.model.entity.SearchHotCommentResult;
import com.dalsalor.guardian.mvp.model.entity.SearchHotRecordResult;
import com.dalsalor.guardian.mvp.model.entity.ShareEarningsListResult;
import com.dalsalor.guardian.mvp.model.entity.ShareEarningsResult;
import com.dalsalor.guardian.mvp.model.entity.ShareProfitResult;
import com.dalsalor.guardian.mvp.model.entity.ShareUserListResult;
import com.dalsalor.guardian.mvp.model.entity.SubPackageResult;
import com.dalsalor.guardian.mvp.model.entity.UserAwardResult;
import com.dalsalor.guardian.mvp.model.entity.UserServiceResult;
import com.dalsalor.guardian.mvp.model.entity.VersionResult;
import com.dalsalor.guardian.mvp.model.entity.VipResult;
import com.dalsalor.guardian.mvp.model.entity.WechatResult;
import com.dalsalor.guardian.mvp.model.entity.WithdrawalsListResult;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

public interface CommonService {
    /**
     * 用户登录
     * @param account
     * @param password
     * @return
     */
    @FormUrlEncoded
    @POST("index/user/userLogin")
    Observable<LoginResult> userLogin(
            @Field("account") String account, @Field("password") String password,
            @Field("cid") String cid, @Field("os") String os, @Field("imei") String imei
    );


    /**
     * 获取版本信息
     * @param cid
     * @param os
     * @param versionCode
     * @return
     */
    @GET("index/index/init")
    Observable<VersionResult> getVersionInfo(@Query("cid") String cid, @Query("os") String os,
                                                @Query("versionCode") String versionCode, @Query("subcid") String subcid
            ,@Query("appuserid") String appuserid,
                                                @Query("packageid") String packageid,@Query("guestid") String guestid
    );

    /**
     * 热门推荐
     * @return
     */
    @GET("Index/index/gethomegame")
    Observable<RecommentResult> getHomeData(
            @Query("cid") String cid, @Query("page") String page,
            @Query("os") String os, @Query("type") String type
    );

    /**
     * 获取分类
     * @return
     */
    @GET("index/index/categoryList")
    Observable<CategoryResult> getCategoryList(
            @Query("cid") String cid,
            @Query("os") String os
    );

    /**
     * 获取验证码
     * @return
     */
    @GET("index/user/getMessage")
    Observable<BaseResult> getVerifyCode(
            @Query("phone") String phone,
            @Query("type") String type,
            @Query("cid") String cid,
            @Query("os") String os
    );


    /**
     * 重置密码
     * @param cid
     * @param phone
     * @param password
     * @param code
     * @return
     */
    @FormUrlEncoded
    @POST("index/user/resetUserPassword")
    Observable<BaseResult> resetPassword(
            @Field("cid") String cid, @Field("phone") String phone,
            @Field("password") String password, @Field("code") String code
            , @Field("os") String os);


    /**
     * 热门游戏
     * @param pid
     * @param page
     * @return
     */
    @GET("index/index/getallgame")
    Observable<PlatformGameResult> getPlatformGame(
            @Query("pid") String pid, @Query("page") String page,
            @Query("cid") String cid,
            @Query("os") String os
    );


    /**
     * 所有游戏1
     * @return
     */
    @GET("Index/index/getplatform")
    Observable<PlatformResult> getPlatform(
            @Query("cid") String cid,
            @Query("os") String os
    );

    /**
     * 所有游戏2
     * @param type
     * @param categoryid
     * @param page
     * @return
     */
    @GET("index/index/getallgametow")
    Observable<PlatformGameResult> getAllGameTow(
            @Query("cid") String cid,
            @Query("type") String type,
            @Query("categoryid") String categoryid,
            @Query("page") String page,
            @Query("os") String os
    );

    /**
     * 获取分包
     * @param cid
     * @param gameId
     * @param pid
     * @return
     */
    @GET("index/index/subpackage")
    Observable<SubPackageResult> getSubPackage(
            @Query("cid") String cid,
            @Query("gameid") String gameId,
            @Query("pid") String pid,
            @Query("gamename") String gamename,
            @Query("os") String os,
            @Query("imei") String imei
    );

    /**
     * 获取分包下载地址
     * @param cid
     * @param gameId
     * @param pid
     * @param os
     * @return
     */
    @GET("index/index/getGameDownload")
    Observable<SubPackageResult> getSubPackageUrl(
            @Query("cid") String cid,
            @Query("gameid") String gameId,
            @Query("pid") String pid,
            @Query("os") String os
    );

    /**
     * 热门广告
     * @param os
     * @return
     */
    @GET("index/index/homeadvertise")
    Observable<HomeHeaderResult> homepageBannerImg(
            @Query("os") String os,
            @Query("cid") String cid
    );

    /**
     * 两个头图和热门游戏
     * @param os
     * @param key
     * @return
     */
    @GET("index/index/homepageListPage")
    Observable<HomeDataResult> homepageList(
            @Query("os") String os,
            @Query("key") String key,
            @Query("cid") String cid,
            @Query("page") String page
    );

    /**
     * 获取更多游戏信息
     * @param cid
     * @param os
     * @param key
     * @return
     */
    @GET("index/index/homepageMoreGameListx")
    Observable<MoreGameResult> homepageMoreGameList(
            @Query("cid") String cid,
            @Query("os") String os,
            @Query("key") String key,
            @Query("page") String page
    );


    /**
     * 游戏详情
     * @param cid
     * @param gameid
     * @param platformid
     * @param appuserid
     * @return
     */
    @GET("index/index/getgameinfox")
    Observable<GameDetailResult> getGameDetail(
            @Query("cid") String cid,
            @Query("gameid") String gameid,
            @Query("platformid") String platformid,
            @Query("os") String os,
            @Query("appuserid") String appuserid
    );

    /**
     * 获取游戏折扣信息
     * @param gameid
     * @param pid
     * @return
     */
    @GET("index/index/checkgamediscountx")
    Observable<DiscountResult> getDiscountInfo(
            @Query("gameid") String gameid,
            @Query("pid") String pid,
            @Query("cid") String cid,
            @Query("os") String os
    );

    /**
     * 获取游戏下载链接和大小等信息
     * @param cid
     * @param gameid
     * @param platformid
     * @return
     */
    @GET("index/index/getgamedownloadinfox")
    Observable<DownloadInfoResult> getDownloadInfo(
            @Query("cid") String cid,
            @Query("gameid") String gameid,
            @Query("platformid") String platformid,
            @Query("os") String os
    );

    /**
     * 获取游戏vip信息
     * @param os
     * @param cid
     * @param gameid
     * @return
     */
    @GET("Index/index/getGameVipList")
    Observable<VipResult> getVip(
            @Query("os") String os,
            @Query("cid") String cid,
            @Query("gameid") String gameid,
            @Query("page") String page,
            @Query("pid") String pid
    );

     /**
     *热门评论等信息
     * @param page
     * @return
     */
    @GET("index/index/hotcomment")
    Observable<HotCommentResult> getHotComment(
            @Query("page") String page,
            @Query("cid") String cid,
            @Query("os") String os
    );

    /**
     * 普通游戏详情评论列表
     * @param gameid
     * @param appuserid
     * @param cid
     * @param os
     * @return
     */
    @GET("index/user/getGameComment")
    Observable<GameCommentResult> getCommentInfo(
            @Query("gameid") String gameid,
            @Query("appuserid") String appuserid,
            @Query("cid") String cid,
            @Query("os") String os
    );

    /**
     * 获取游戏评论信息
     * @param gameid
     * @param appuserid
     * @return
     */
    @GET("index/user/getAllGameComment")
    Observable<AllGameCommentResult> getAllGameComment(
            @Query("gameid") String gameid,
            @Query("appuserid") String appuserid,
            @Query("page") String page,
            @Query("type") String type,
            @Query("cid") String cid,
            @Query("os") String os,
            @Query("forumid") String forumid
    );

    /**
     * 获取游戏开服列表
     * @param gameid
     * @return
     */
    @GET("index/index/openServerList")
    Observable<OpenServerResult> getOpenServerList(
            @Query("gameid")String gameid,
            @Query("cid") String cid,
            @Query("os") String os
    );

    /**
     * 发布游戏评论
     * @param appuserid
     * @param gameid
     * @param userid
     * @param gamename
     * @param scoreString
     * @param content
     * @param type
     * @param parentid
     * @return
     */
    @FormUrlEncoded
    @POST("index/user/commentAdd")
    Observable<BaseResult> commitComment(
            @Field("appuserid") String appuserid,
            @Field("gameid") String gameid,
            @Field("userid") String userid,
            @Field("gamename") String gamename,
            @Field("score") String scoreString,
            @Field("content") String content,
            @Field("type") String type,
            @Field("parentid") String parentid,
            @Field("rebate") String rebate,
            @Field("gameaccount") String username,
            @Field("status") String status,
            @Field("platformid") String platformid,
            @Field("os") String os
    );


    /**
     * VIP游戏错误矫正发布
     * @param os
     * @param cid
     * @param appuserid
     * @param gameid
     * @param content
     * @param imageParts
     * @param number
     * @return
     */
    @Multipart
    @POST("index/user/vipErrorCorrectionAdd")
    Observable<BaseResult> vipErrorCorrectionAdd(
                                        @Part("os") String os,
                                        @Part("cid") String cid,
                                        @Part("appuserid") String appuserid,
                                        @Part("gameid") String gameid,
                                        @Part("content") String content,
                                        @PartMap() Map<String, RequestBody> imageParts,
                                        @Part("number") String number,

                                        @Part("subcid") String subcid,
                                        @Part("versionCode") String versionCode,
                                        @Part("phone") String phone
    );



    /**
     * 普通发布游戏评论
     * @param appuserid
     * @param gameid
     * @param userid
     * @param gamename
     * @param score
     * @param content
     * @param type
     * @param parentid
     * @param imageParts
     * @param number
     * @return
     */
    @Multipart
    @POST("index/user/commentImgAdd")
    Observable<BaseResult> commitCommentWithImg(
            @Query("appuserid") String appuserid,
            @Query("gameid") String gameid,
            @Query("userid") String userid,
            @Query("gamename") String gamename,
            @Query("score") String score,

            @Part("content") String content,

            @Query("type") String type,
            @Query("parentid") String parentid,
            @Query("rebate") String rebate,
            @Query("gameaccount") String  username,
            @Query("status") String  status,
            @Query("platformid") String  platformid,

            @PartMap() Map<String, RequestBody> imageParts,
            @Query("number") String number,
            @Query("os") String os

    );

    /**
     * 点赞评论
     * @param appuserid
     * @param commentid
     * @return
     */
    @GET("index/user/commentThumbup")
    Observable<BaseResult> setUpvote(
            @Query("appuserid") String appuserid,
            @Query("commentid") String commentid,
            @Query("cid") String cid,
            @Query("os") String os
    );


    /**
     * 评论回复列表
     * @param id
     * @param parentid
     * @param appuserid
     * @return
     */
    @GET("index/user/userCommentList")
    Observable<ReplyCommentResult> getReplyComment(
            @Query("id") String id, @Query("parentid") String parentid,
            @Query("appuserid") String appuserid, @Query("userid") String userid,
            @Query("page") String page, @Query("os") String os
    );


    /**
     * 用户注册
     * @param phone
     * @param password
     * @param code
     * @return
     */
    @FormUrlEncoded
    @POST("index/user/appUserRegister")
    Observable<LoginResult> register(
            @Field("phone") String phone, @Field("cid") String cid, @Field("password") String password,
            @Field("code") String code, @Field("subcid") String subcid,@Field("os") String os
            ,@Field("sign") String sign,@Field("imei") String imei
    );

    /**
     * 礼包列表
     * @param cid
     * @param gameid
     * @param appuserid
     * @return
     */
    @GET("index/index/gameGiftList")
    Observable<GiftResult> gameGiftList(
            @Query("cid") String cid,
            @Query("gameid") String gameid,
            @Query("appuserid") String appuserid,
            @Query("os") String os
    );

    /**
     * 完成游戏任务之三领取礼包
     * @param appuserid
     * @param giftid
     * @return
     */
    @GET("index/user/getGameGift")
    Observable<BaseMesgResult> getGameGift(
            @Query("appuserid") String appuserid, @Query("giftid") String giftid,
            @Query("cid") String cid,
            @Query("os") String os,
            @Query("sign") String sign
    );

    /**
     * 检测是否领取过游戏礼包
     * @param appuserid
     * @param pid
     * @param pfgameid
     * @return
     */
    @GET("index/game/checkGameGift")
    Observable<CheckGmaeGiftResult> checkGameGift(
            @Query("appuserid") String appuserid, @Query("pid") String pid,
            @Query("pfgameid") String pfgameid,
            @Query("versionCode") String versionCode,
            @Query("cid") String cid,
            @Query("os") String os
    );

    /**
     * 完成游戏任务之一下载
     * @param appuserid
     * @param pid
     * @param pfgameid
     * @return
     */
    @GET("index/game/gameDownloadPushMessage")
    Observable<NoticeResult> gameDownloadPushMessage(
            @Query("appuserid") String appuserid, @Query("pid") String pid, @Query("pfgameid") String pfgameid,
            @Query("versionCode") String versionCode, @Query("cid") String cid, @Query("os") String os
    );

    /**
     * 完成游戏任务之二,创建游戏账号的数量
     * @param os
     * @param cid
     * @param appuserid
     * @param versionCode
     * @param phone
     * @return
     */
    @GET("Index/index/h5LoginAccountAdd")
    Observable<BaseResult> uploadH5GameAccount(
            @Query("cid") String cid, @Query("os") String os,
            @Query("appuserid") String appuserid,
            @Query("versionCode") String versionCode,
            @Query("phone") String phone,
            @Query("platformid") String platformid,
            @Query("gameid") String gameid,
            @Query("account") String account
    );


    /**
     * 开服游戏的订单历史,订单状态 全部-1，-1代成功，0支付中，1关闭’
     * @param appuserid
     * @param status
     * @param page
     * @return
     */
    @GET("index/user/chargeList")
    Observable<OrderHistoryResult> getChargeList(
            @Query("appuserid") String appuserid, @Query("status") int status,
            @Query("page") String page,
            @Query("cid") String cid,
            @Query("os") String os
    );

    /**
     * 查询玩家id
     * @param playAccount
     * @return
     */
    @GET("index/recharge/checkUser")
    Observable<ChargeAccountResult> getUserAccount(
            @Query("cid") String cid,
            @Query("os") String os,
            @Query("playAccount") String playAccount, @Query("pid") String pid, @Query("gameid") String gameid
    );

    /**
     * 商品的玩币下单接口
     * @param appuserid
     * @param pid
     * @return
     */
    @GET("index/recharge/rechargeshouyou")
    Observable<BaseResult> getGoodsPtbOrder(
            @Query("cid") String cid, @Query("pid") String pid,
            @Query("os") String os, @Query("appuserid") String appuserid, @Query("account") String account,
            @Query("amount") String amount, @Query("pfgameid") String pfgameid, @Query("channel") String channel,
            @Query("channelName") String channelName, @Query("pfgamename") String pfgamename, @Query("password") String password,
            @Query("paypassword") String paypassword, @Query("server") String server, @Query("rolename") String rolename,
            @Query("userremark") String userremark, @Query("inputaccount") String inputaccount,
            @Query("qq") String qq, @Query("goodsnumber") String goodsnumber, @Query("goodsid") String goodsid
    );

    /**
     * 开服游戏的玩币下单接口
     * @param cid
     * @param pid
     * @param os
     * @param appuserid
     * @param account
     * @param amount
     * @param pfgameid
     * @param channel
     * @param channelName
     * @param pfgamename
     * @param password
     * @param paypassword
     * @param server
     * @param rolename
     * @param userremark
     * @param inputaccount
     * @param qq
     * @return
     */
    @GET("index/recharge/rechargeshouyou")
    Observable<BaseResult> getPtbOrder(
            @Query("cid") String cid, @Query("pid") String pid,
            @Query("os") String os, @Query("appuserid") String appuserid, @Query("account") String account,
            @Query("amount") String amount, @Query("pfgameid") String pfgameid, @Query("channel") String channel,
            @Query("channelName") String channelName, @Query("pfgamename") String pfgamename, @Query("password") String password,
            @Query("paypassword") String paypassword, @Query("server") String server, @Query("rolename") String rolename,
            @Query("userremark") String userremark, @Query("inputaccount") String inputaccount,
            @Query("qq") String qq
    );

    /**
     * 商品的微信下单接口
     * @param cid
     * @param pid
     * @param os
     * @param appuserid
     * @param account
     * @param amount
     * @param pfgameid
     * @param channel
     * @param channelName
     * @param pfgamename
     * @param password
     * @param server
     * @param rolename
     * @param userremark
     * @param inputaccount
     * @param qq
     * @return
     */
    @GET("index/recharge/wechat")
    Observable<WechatResult> getGoodsWechatOrder(
            @Query("cid") String cid, @Query("pid") String pid,
            @Query("os") String os, @Query("appuserid") String appuserid, @Query("account") String account,
            @Query("amount") String amount, @Query("pfgameid") String pfgameid, @Query("channel") String channel,
            @Query("channelName") String channelName, @Query("pfgamename") String pfgamename, @Query("password") String password,
            @Query("server") String server, @Query("rolename") String rolename,
            @Query("userremark") String userremark, @Query("inputaccount") String inputaccount,
            @Query("qq") String qq, @Query("goodsnumber") String goodsnumber, @Query("goodsid") String goodsid
    );

    /**
     * 商品的支付宝下单接口
     * @param cid
     * @param pid
     * @param os
     * @param appuserid
     * @param account
     * @param amount
     * @param pfgameid
     * @param channel
     * @param channelName
     * @param pfgamename
     * @param password
     * @param server
     * @param rolename
     * @param userremark
     * @param inputaccount
     * @param qq
     * @return
     */
    @GET("index/recharge/rechargeali")
    Observable<BaseResult> getGoodsZfbOrder(
            @Query("cid") String cid, @Query("pid") String pid,
            @Query("os") String os, @Query("appuserid") String appuserid, @Query("account") String account,
            @Query("amount") String amount, @Query("pfgameid") String pfgameid, @Query("channel") String channel,
            @Query("channelName") String channelName, @Query("pfgamename") String pfgamename, @Query("password") String password,
            @Query("server") String server, @Query("rolename") String rolename,
            @Query("userremark") String userremark, @Query("inputaccount") String inputaccount,
            @Query("qq") String qq, @Query("goodsnumber") String goodsnumber, @Query("goodsid") String goodsid
    );

    /**
     * 开服游戏的微信下单接口
     * @param cid
     * @param pid
     * @param os
     * @param appuserid
     * @param account
     * @param amount
     * @param pfgameid
     * @param channel
     * @param channelName
     * @param pfgamename
     * @param password
     * @param server
     * @param rolename
     * @param userremark
     * @param inputaccount
     * @param qq
     * @return
     */
    @GET("index/recharge/wechat")
    Observable<WechatResult> getWechatOrder(
            @Query("cid") String cid, @Query("pid") String pid,
            @Query("os") String os, @Query("appuserid") String appuserid, @Query("account") String account,
            @Query("amount") String amount, @Query("pfgameid") String pfgameid, @Query("channel") String channel,
            @Query("channelName") String channelName, @Query("pfgamename") String pfgamename, @Query("password") String password,
            @Query("server") String server, @Query("rolename") String rolename,
            @Query("userremark") String userremark, @Query("inputaccount") String inputaccount,
            @Query("qq") String qq
    );

    /**
     * 开服游戏的支付宝下单接口
     * @param cid
     * @param pid
     * @param os
     * @param appuserid
     * @param account
     * @param amount
     * @param pfgameid
     * @param channel
     * @param channelName
     * @param pfgamename
     * @param password
     * @param server
     * @param rolename
     * @param userremark
     * @param inputaccount
     * @param qq
     * @return
     */
    @GET("index/recharge/rechargeali")
    Observable<BaseResult> getZfbOrder(
            @Query("cid") String cid, @Query("pid") String pid,
            @Query("os") String os, @Query("appuserid") String appuserid, @Query("account") String account,
            @Query("amount") String amount, @Query("pfgameid") String pfgameid, @Query("channel") String channel,
            @Query("channelName") String channelName, @Query("pfgamename") String pfgamename, @Query("password") String password,
            @Query("server") String server, @Query("rolename") String rolename,
            @Query("userremark") String userremark, @Query("inputaccount") String inputaccount,
            @Query("qq") String qq
    );
    /**
     * 开服游戏的微信下单接口
     * @param cid
     * @param pid
     * @param os
     * @param appuserid
     * @param account
     * @param amount
     * @param pfgameid
     * @param channel
     * @param channelName
     * @param pfgamename
     * @param password
     * @param server
     * @param rolename
     * @param userremark
     * @param inputaccount
     * @param qq
     * @return
     */
    @GET("index/recharge/wechat")
    Observable<BaseResult> getWechatWap(
            @Query("cid") String cid, @Query("pid") String pid,
            @Query("os") String os, @Query("appuserid") String appuserid, @Query("account") String account,
            @Query("amount") String amount, @Query("pfgameid") String pfgameid, @Query("channel") String channel,
            @Query("channelName") String channelName, @Query("pfgamename") String pfgamename, @Query("password") String password,
            @Query("server") String server, @Query("rolename") String rolename,
            @Query("userremark") String userremark, @Query("inputaccount") String inputaccount,
            @Query("qq") String qq, @Query("wap") String wap
    );

    /**
     * 商品的微信下单接口
     * @param cid
     * @param pid
     * @param os
     * @param appuserid
     * @param account
     * @param amount
     * @param pfgameid
     * @param channel
     * @param channelName
     * @param pfgamename
     * @param password
     * @param server
     * @param rolename
     * @param userremark
     * @param inputaccount
     * @param qq
     * @return
     */
    @GET("index/recharge/wechat")
    Observable<BaseResult> getGoodsWechatOrderWap(
            @Query("cid") String cid, @Query("pid") String pid,
            @Query("os") String os, @Query("appuserid") String appuserid, @Query("account") String account,
            @Query("amount") String amount, @Query("pfgameid") String pfgameid, @Query("channel") String channel,
            @Query("channelName") String channelName, @Query("pfgamename") String pfgamename, @Query("password") String password,
            @Query("server") String server, @Query("rolename") String rolename,
            @Query("userremark") String userremark, @Query("inputaccount") String inputaccount,
            @Query("qq") String qq, @Query("goodsnumber") String goodsnumber, @Query("goodsid") String goodsid,
            @Query("wap") String wap
    );


    /**
     * 取消订单
     * @param appuserid
     * @param oid
     * @return
     */
    @GET("index/user/chargeCancel")
    Observable<BaseResult> chargeCancel(
            @Query("appuserid") String appuserid, @Query("oid") String oid,
            @Query("cid") String cid,
            @Query("os") String os
    );

    /**
     * 再次充值
     * @param cid
     * @param os
     * @param pid
     * @param orderid
     * @return
     */
    @GET("index/recharge/dupRecharge")
    Observable<BaseResult> dupRecharge(
            @Query("cid") String cid,
            @Query("os") String os,
            @Query("pid") String pid,
            @Query("orderid") String orderid
    );


    /**
     * 获取领取账号手机号
     * @param cid
     * @param os
     * @param gameid
     * @param pid
     * @param appuserid
     * @return
     */
    @GET("index/user/checkGetAcccount")
    Observable<GetPayAccountResult> getPayAccount(
            @Query("cid") String cid,
            @Query("os") String os,
            @Query("gameid") String gameid,
            @Query("pid")String pid,
            @Query("appuserid") String appuserid
    );

    /**
     * 获取金额
     * @param cid
     * @param gameid
     * @param pid
     * @param playaccount
     * @param os
     * @return
     */
    @GET("index/recharge/playAccountdiscount")
    Observable<AccountDiscountResult> getDiscount(
        @Query("cid") String cid,
        @Query("gameid") String gameid,
        @Query("pid") String pid,
        @Query("playaccount") String playaccount,
        @Query("channel") String channel,
        @Query("os") String os
    );

    /**
     * 获取领取账号
     * @param cid
     * @param os
     * @param appuserid
     * @param pid
     * @return
     */
    @GET("index/user/getPayGameaccount")
    Observable<PayAccountResult> getPayGameaccount(
            @Query("cid") String cid,
            @Query("os") String os,
            @Query("appuserid") String appuserid,
            @Query("pid")String pid,
            @Query("pfgameid") String pfgameid
    );

    /**
     * 游戏回复
     */
    @Multipart
    @POST("index/Forum/appUserReply")
    Observable<BaseResult> replyFriends(
            @Part("os") String os,
            @Part("appuserid") String appuserid,
            @Part("cid") String cid,
            @Part("gamename") String gamename,
            @Part("number") String number,
            @Part("gameid") String gameid,
            @Part("content") String content,
            @Part("forumid") String forumid,
            @PartMap() Map<String, RequestBody> imageParts,
            @Part("arttype") String arttype,
            @Part("versionCode") String versionCode,
            @Part("sign") String sign,
            @Part("timestamp") String timestamp


    );


    /**
     * 修改密码
     * @param appuserid
     * @param oldPassword
     * @param newPassword
     * @return
     */
    @FormUrlEncoded
    @POST("index/user/userPasswordEdit")
    Observable<BaseResult> userPasswordEdit(
            @Field("appuserid") String appuserid, @Field("oldPassword") String oldPassword,
            @Field("newPassword") String newPassword,
            @Query("cid") String cid,
            @Query("os") String os
    );

    /**
     * 修改交易密码
     * @param appuserid
     * @param newpaypwd
     * @param phone
     * @param code
     * @return
     */
    @FormUrlEncoded
    @POST("index/user/userPaypwdEdit")
    Observable<BaseResult> userPaypwdEdit(
            @Field("appuserid") String appuserid, @Field("newpaypwd") String newpaypwd,
            @Field("phone") String phone,
            @Field("code") String code,
            @Field("cid") String cid,
            @Field("os") String os
    );



    /**
     * 设置交易密码
     * @param appuserid
     * @param paypwd
     * @param cid
     * @param os
     * @return
     */
    @FormUrlEncoded
    @POST("index/user/setUserPaypwd")
    Observable<BaseResult> setUserPaypwd(
            @Field("appuserid") String appuserid, @Field("paypwd") String paypwd,
            @Field("cid") String cid,
            @Field("os") String os
    );


    /**
     * 领取账号信息
     * @param appuserid
     * @param page
     * @param os
     * @return
     */
    @GET("index/user/myGetAccount")
    Observable<MyAccountResult> getMyAccount(
            @Query("appuserid") String appuserid, @Query("page") String page,
            @Query("cid") String cid,
            @Query("os") String os
    );


    /**
     * H5领取账号信息
     * @param gaid
     * @param appuserid
     * @param pfgameid
     * @param os
     * @param sign
     * @param phone
     * @return
     */
    @GET("index/user/getGameAccount")
    Observable<GameAccountResult> getGameAccount(
            @Query("appuserid") String appuserid, @Query("gaid") String gaid,
            @Query("pfgameid") String pfgameid,
            @Query("cid") String cid,
            @Query("os") String os,
            @Query("sign") String sign,
            @Query("timestamp") String timestamp,
            @Query("phone") String phone
    );


    /**
     * 提现列表
     */
    @GET("index/index/appwithdrawalslist")
    Observable<WithdrawalsListResult> appwithdrawalslist(
            @Query("appuserid") String appuserid, @Query("page") String page,
            @Query("cid") String cid, @Query("os") String os
    );

    /**
     * 查询余额
     */
    @GET("index/user/getAppBalance")
    Observable<BaseResult> getAppBalance(
            @Query("appuserid") String appuserid,
            @Query("cid") String cid, @Query("os") String os
    );

    /**
     * 提现
     */
    @FormUrlEncoded
    @POST("index/index/appwithdrawals")
    Observable<BaseResult> appwithdrawals(
            @Field("cid") String cid, @Field("phone") String phone,
            @Field("appuserid") String appuserid, @Field("money") String money,
            @Field("alipayname") String alipayname, @Field("nickname") String nickname,
            @Field("paypwd") String paypwd, @Field("os") String os
    );

    /**
     * 上传用户头像
     * @param appuserid
     * @param file
     * @param cid
     * @param os
     * @return
     */
    @Multipart
    @POST("index/user/appUsericonEdit")
    Observable<BaseResult> appUsericonEdit(
            @Query("appuserid") String appuserid,
            @Part MultipartBody.Part file,
            @Query("cid") String cid, @Query("os") String os
    );
    /**
     * 修改用户昵称
     * @param appuserid
     * @param nickname
     * @param cid
     * @param os
     * @return
     */
    @FormUrlEncoded
    @POST("index/user/appNicknameEdit")
    Observable<BaseResult> appNicknameEdit(
            @Field("appuserid") String appuserid, @Field("nickname") String nickname,
            @Query("cid") String cid, @Query("os") String os
    );

    /**
     * 消息通知
     * @param cid
     * @param os
     * @param appuserid
     * @return
     */
    @GET("index/user/userMessage")
    Observable<MessageCenterResult> getMessageList(
            @Query("cid") String cid,
            @Query("os") String os,
            @Query("appuserid") String appuserid,
            @Query("page") String page
    );

    /**
     * 将所有的消息置为已读
     * @param cid
     * @param os
     * @param appuserid
     * @return
     */
    @GET("index/user/changeMessageStatus")
    Observable<BaseResult> changeMessageStatus(
            @Query("cid") String cid,
            @Query("os") String os,
            @Query("appuserid") String appuserid
    );

    /**
     * 获取消息通知中的评论消息列表
     * @param appuserid
     * @param userid
     * @param page
     * @param os
     * @return
     */
    @GET("index/user/commentAuditingList")
    Observable<MessageResult> getCommentMessage(
            @Query("appuserid") String appuserid, @Query("userid") String userid,
            @Query("page") String page, @Query("os") String os
    );


    /**
     * 获取是否有新消息
     * @param cid
     * @param os
     * @param appuserid
     * @return
     */
    @GET("index/user/getMessageStatus")
    Observable<BaseResult> getMessageStatus(
            @Query("cid") String cid,
            @Query("os") String os,
            @Query("appuserid") String appuserid
    );

    

    /**
     * 检测游戏是否支持app内支付
     * @param cid
     * @param os
     * @param gameId
     * @return
     */
    @GET("index/index/checkGamePayType")
    Observable<BaseResult> checkGamePayType(
            @Query("cid") String cid,
            @Query("os") String os,
            @Query("gameid") String gameId, @Query("pid") String pid
    );

    /**
     * 获取游戏攻略列表
     * @param cid
     * @param os
     * @param gameId
     * @param page
     * @return
     */
    @GET("index/Index/gameStrategyList")
    Observable<GameStrategyResult> gameStrategyList(
            @Query("cid") String cid,
            @Query("os") String os,
            @Query("gameid") String gameId, @Query("page") String page
    );

    /**
     * 获取平台游戏列表
     * @return
     */
    @GET("Index/appTools/getPlatformAllInfo")
    Observable<AllPlatFormResult> getPlatformAllInfo();


    /**
     *点击收藏/取消收藏游戏
     * @return
     */
    @GET("index/Forum/gameFollowChange")
    Observable<BaseResult> gameFollowChange(
            @Query("cid") String cid, @Query("appuserid") String appuserid,
            @Query("os") String os, @Query("gameid") String gameid
    );

    /**
     * 所有游戏点击搜索列表
     * @param cid
     * @param gamename
     * @param os
     * @return
     */
    @GET("index/index/gamenameDropListtwo")
    Observable<ChargeSearchGmaeResult> getGameNameDropList(
            @Query("cid") String cid,
            @Query("gamename") String gamename,
            @Query("os") String os,
            @Query("page") String page
    );


    /**
     * 获取搜索热门评论
     * @param cid
     * @param gamename
     * @param os
     * @param appuserid
     * @return
     */
    @GET("index/index/checkhotcomment23")
    Observable<SearchHotCommentResult> searchHotComment(
            @Query("cid") String cid,
            @Query("gamename") String gamename,
            @Query("os") String os,
            @Query("page") String page,
            @Query("appuserid") String appuserid
    );

    /**
     * 获取搜索游戏
     * @param cid
     * @param gamename
     * @param os
     * @param page
     * @return
     */
    @GET("index/index/checkgamename23")
    Observable<SearchGameResult> getGameInfoByNameTwo(
            @Query("cid") String cid,
            @Query("gamename") String gamename,
            @Query("os") String os,
            @Query("appuserid") String appuserid,
            @Query("page") String page
    );

    /**
     * 获取可领红包
     * @param cid
     * @param os
     * @param appuserid
     * @return
     */
    @GET("index/user/showRedPacket")
    Observable<UserAwardResult> showRedPacket(
            @Query("cid") String cid,
            @Query("os") String os,
            @Query("appuserid") String appuserid
    );

    /**
     * 获取推广赚利润信息
     * @param cid
     * @param os
     * @return
     */
    @GET("Index/user/commisionInfo")
    Observable<ShareProfitResult> getCommisionInfo(
            @Query("cid") String cid,
            @Query("os") String os
    );

    /**
     * 获取推广获益列表
     * @param cid
     * @param os
     * @param appuserid
     * @param page
     * @return
     */
    @GET("index/recharge/getCommisionList")
    Observable<ShareEarningsListResult> getCommisionList(
            @Query("cid") String cid,
            @Query("os") String os,
            @Query("appuserid") String appuserid,
            @Query("page") String page
    );

    /**
     * 获取注册用户列表
     * @param cid
     * @param os
     * @param appuserid
     * @param page
     * @return
     */
    @GET("index/recharge/getRegistList")
    Observable<ShareUserListResult> getRegistList(
            @Query("cid") String cid,
            @Query("os") String os,
            @Query("appuserid") String appuserid,
            @Query("page") String page
    );


    /**
     * 获取注册奖励
     * @param cid
     * @param os
     * @param appuserid
     * @return
     */
    @GET("index/recharge/getTotalCommision")
    Observable<ShareEarningsResult> getTotalCommision(
            @Query("cid") String cid,
            @Query("os") String os,
            @Query("appuserid") String appuserid
    );

    /**
     * 获取推广游戏链接
     * @param cid
     * @param os
     * @param appuserid
     * @return
     */
    @GET("Index/user/shareStart")
    Observable<BaseResult> getShareLink(
            @Query("cid") String cid,
            @Query("os") String os,
            @Query("appuserid") String appuserid,
            @Query("sharetype") String sharetype, @Query("packageid")String packageid
    );

    /**
     * 获取注册累计奖励
     * @param cid
     * @param os
     * @param appuserid
     * @return
     */
    @GET("index/recharge/getRegistTotal")
    Observable<ShareEarningsResult> getRegistTotal(
            @Query("cid") String cid,
            @Query("os") String os,
            @Query("appuserid") String appuserid
    );



    /**
     * 获取用户客服电话和email
     * @param cid
     * @param os
     * @return
     */
    @GET("index/index/getAppInfo")
    Observable<UserServiceResult> getUserService(
            @Query("cid") String cid,
            @Query("os") String os, @Query("packageid") String packageid
    );

    /**
     * 我的礼包
     * @param appuserid
     * @param page
     * @param os
     * @return
     */
    @GET("index/user/myGameGift")
    Observable<MyGiftResult> myGameGift(
            @Query("appuserid") String appuserid, @Query("page") String page,
            @Query("cid") String cid,
            @Query("os") String os
    );

    /**
     * 发布圈子
     */
    @Multipart
    @POST("index/Forum/appUserPub")
    Observable<BaseResult> uploadFriends(
            @Part("os") String os,
            @Part("appuserid") String appuserid,
            @Part("cid") String cid,
            @Part("gamename") String gamename,
            @Part("number") String number,
            @Part("gameid") String gameid,
            @Part("content") String content,
            @PartMap() Map<String, RequestBody> imageParts,
            @Part("arttype") String arttype, @Part("money") String money,
            @Part("versionCode") String versionCode,
            @Part("sign") String sign,
            @Part("timestamp") String timestamp
    );

    /**
     * 发布关注游戏
     */
    @FormUrlEncoded
    @POST("Index/forum/allGameFollowAdd")
    Observable<BaseResult> uploadGames(
            @Field("os") String os, @Field("cid") String cid,
            @Field("appuserid") String appuserid, @Field("gamearr") String gamearr,
            @Field("pfgamearr") String pfgamearr,
            @Field("imei") String imei
    );

    /**
     * 获取圈子列表
     */
    @FormUrlEncoded
    @POST("index/forum/getForumList")
    Observable<FriendsResult> getForumList(
            @Field("cid") String cid, @Field("appuserid") String appuserid,
            @Field("page") String page, @Field("os") String os,
            @Field("keyword") String keyword, @Field("article_type") String article_type
            , @Field("gamearr") String gamearr
    );

    /**
     * 关注用户
     */
    @GET("index/Forum/userFollow")
    Observable<BaseResult> userFollow(
            @Query("os") String os,
            @Query("cid") String cid,
            @Query("appuserid") String appuserid,
            @Query("frienduid") String frienduid
    );


    /**
     * 获取圈子详情
     */
    @GET("index/Forum/getForumDetail")
    Observable<ForumDetailResult> getForumDetail(
            @Query("os") String os,
            @Query("cid") String cid,
            @Query("appuserid") String appuserid,
            @Query("forumid") String forumid,
            @Query("frienduid") String frienduid,
            @Query("arttype") String arttype

    );


    /**
     * 圈子搜索游戏
     */
    @GET("index/forum/searchClassGameList")
    Observable<FriendSearchGameResult> getSearchGame(
            @Query("os") String os,
            @Query("cid") String cid,
            @Query("gamename") String gamename,
            @Query("page") String page
    );


    /**
     * 点赞
     */
    @GET("index/Forum/userThumbs")
    Observable<BaseResult> userThumbs(
            @Query("cid") String cid,
            @Query("appuserid") String appuserid,
            @Query("os") String os,
            @Query("objid") String objid,
            @Query("type") String type
    );

    /**
     * 点赞回复
     */
    @GET("index/Forum/userThumbs")
    Observable<BaseResult> userThumbs(
            @Query("cid") String cid,
            @Query("appuserid") String appuserid,
            @Query("os") String os,
            @Query("objid") String objid,
            @Query("commentid") String commentid,
            @Query("type") String type
    );

    /**
     * 获取圈子回复列表
     */

    @GET("index/Forum/getReplyList")
    Observable<FriendsReplyListResult> getReplyList(
            @Query("os") String os,
            @Query("cid") String cid,
            @Query("appuserid") String appuserid,
            @Query("forumid") String forumid,
            @Query("type") String type,
            @Query("page") String page,
            @Query("pagesize") String pagesize,
            @Query("arttype") String arttype
    );

    /**
     * 更新帖子阅读记录
     */

    @GET("index/forum/changeForumReadRecord")
    Observable<BaseResult> changeForumReadRecord(
            @Query("cid") String cid,
            @Query("os") String os,
            @Query("appuserid") String appuserid,
            @Query("versionCode") String versionCode
    );



    /**
     * 获取帖子阅读记录
     */

    @GET("index/forum/getForumReadRecord")
    Observable<BaseResult> getForumReadRecord(
            @Query("cid") String cid,
            @Query("os") String os,
            @Query("appuserid") String appuserid,
            @Query("versionCode") String versionCode
    );

    /**
     * 是否最佳回复
     */

    @GET("index/Forum/isAccept")
    Observable<BaseResult> isAccept(
            @Query("os") String os,
            @Query("cid") String cid,
            @Query("appuserid") String appuserid,
            @Query("forumid") String forumid,
            @Query("replyid") String replyid,
            @Query("acceptuserid") String acceptuserid
    );

    /**
     * 获取我的全部帖子
     */

    @GET("Index/forum/myForumList")
    Observable<MyFriendContentResult> myForumList(
            @Query("os") String os,
            @Query("cid") String cid,
            @Query("appuserid") String appuserid,
            @Query("page") String page,
            @Query("type") String type
    );


    /**
     * 获取我的关注游戏圈
     */

    @GET("Index/forum/gameFollowLIst")
    Observable<FollowGameListResult> myGameFollowList(
            @Query("os") String os,
            @Query("cid") String cid,
            @Query("appuserid") String appuserid,
            @Query("page") String page
    );

    /**
     * 获取用户关注
     */

    @GET("index/Forum/getUserFollowList")
    Observable<FollowListResult> getUserFollowList(
            @Query("os") String os,
            @Query("cid") String cid,
            @Query("appuserid") String appuserid,
            @Query("page") String page
    );


    /**
     * 获取我的粉丝
     */

    @GET("index/Forum/getMyFansList")
    Observable<FansListResult> getMyFansList(
            @Query("os") String os,
            @Query("cid")  String cid,
            @Query("appuserid") String appuserid,
            @Query("page") String page
    );



    /**
     * 获取游戏类型列表
     */

    @GET("index/Forum/getGameType")
    Observable<GameTypeResult> getGameType(
            @Query("os") String os,
            @Query("appuserid") String appuserid,
            @Query("cid") String cid
    );



    /**
     * 选择游戏类型
     */

    @GET("index/Forum/userSelGameType")
    Observable<BaseResult> userSelGameType(
            @Query("cid") String cid,
            @Query("appuserid") String appuserid,
            @Query("os") String os,
            @Query("gametype") String gametype
    );

    /**
     * 获取推荐的游戏
     */

    @GET("index/Forum/getTopOneGame")
    Observable<FriendDefaultGameResult> getDefaultGame(
            @Query("os") String os,
            @Query("appuserid") String appuserid,
            @Query("cid") String cid
    );


    /**
     * 获取底部导航图标的跳转
     */

    @GET("index/index/getClassGameid")
    Observable<BaseResult> getClassGameid(
            @Query("cid") String cid,
            @Query("pid") String pid,
            @Query("gameid") String gameid,
            @Query("os") String os,
            @Query("appuserid") String appuserid,
            @Query("versionCode") String versionCode
    );

    /**
     * 关闭提问帖子
     */

    @GET("Index/Forum/closeQuiz")
    Observable<BaseResult> closeQuiz(
            @Query("os") String os, @Query("cid") String cid, @Query("appuserid") String appuserid,
            @Query("forumid") String forumid
    );

    /**
     * 取消关注用户
     */

    @GET("index/Forum/cancelUserFollow")
    Observable<BaseResult> cancelUserFollow(
            @Query("os") String os, @Query("cid") String cid, @Query("appuserid") String appuserid,
            @Query("frienduid") String frienduid
    );

    /**
     * 首页游戏搜索记录
     * @param cid
     * @param os
     * @param appuserid
     * @param versionCode
     * @param phone
     * @return
     */
    @GET("index/Game/homeGameSearchRecordList")
    Observable<SearchHotRecordResult> homeGameSearchRecordList(
            @Query("cid") String cid,
            @Query("os") String os,
            @Query("appuserid") String appuserid, @Query("versionCode") String versionCode,
            @Query("phone") String phone
    );

    /**
     * 游戏搜索记录
     * @param cid
     * @param os
     * @param appuserid
     * @param versionCode
     * @param phone
     * @return
     */
    @GET("index/Game/gameSearchRecordList")
    Observable<SearchGameRecordResult> gameSearchRecordList(
            @Query("cid") String cid,
            @Query("os") String os,
            @Query("appuserid") String appuserid, @Query("versionCode") String versionCode,
            @Query("phone") String phone
    );


    /**
     * 商品购买-检查是否登录
     * @param cid
     * @param os
     * @param versionCode
     * @return
     */
    @GET("Index/Index/checkGoodsIslogin")
    Observable<BaseResult> checkGoodsIslogin(
            @Query("cid")String cid,
            @Query("os")String os,
            @Query("versionCode")String versionCode,
            @Query("goodsid")String goodsid
    );

    /**
     * 商品购买-获取用户积分
     * @param cid
     * @param os
     * @param appuserid
     * @return
     */
    @GET("index/integralmall/getAppuserScore")
    Observable<BaseResult> getAppuserScore(
            @Query("cid")String cid,
            @Query("os")String os,
            @Query("appuserid") String appuserid,
            @Query("versionCode")String versionCode,
            @Query("phone") String phone
    );

    /**
     * 最近充值游戏
     * @param appuserid
     * @param cid
     * @param os
     * @param imei
     * @return
     */
    @GET("index/index/latelyPayGame")
    Observable<RecentPayGame> getRecentPayGames(
            @Query("appuserid") String appuserid,
            @Query("cid")String cid,
            @Query("os")String os,
            @Query("gamearr")String gamearr,
            @Query("imei")String imei
    );

    /**
     * 服务器列表
     * @param gid
     * @param os
     * @return
     */
    @GET("index/user/getGoodsServer")
    Observable<GoodsServerResult> getGoodsServer(
            @Query("gid") String gid,
            @Query("os") String os
    );

    /**
     * 充值余额的余额接口
     * @param pid
     * @param cid
     * @param os
     * @param appuserid
     * @param amount
     * @param timestamp
     * @param sign
     * @return
     */
    @GET("index/recharge/recharge")
    Observable<BaseResult> recharge(
            @Query("pid") String pid,
            @Query("cid")String cid,
            @Query("os")String os,
            @Query("appuserid") String appuserid,
            @Query("amount") String amount,
            @Query("timestamp") String timestamp,
            @Query("sign") String sign
    );

    /**
     * 充值余额的微信的接口
     * @param pid
     * @param cid
     * @param os
     * @param appuserid
     * @param amount
     * @param timestamp
     * @param sign
     * @return
     */
    @GET("index/recharge/rechargeWechat")
    Observable<WechatResult> rechargeWechat(
            @Query("pid") String pid,
            @Query("cid")String cid,
            @Query("os")String os,
            @Query("appuserid") String appuserid,
            @Query("amount") String amount,
            @Query("timestamp") String timestamp,
            @Query("sign") String sign
    );

    /**
     * 充值余额的微信的接口
     * @param pid
     * @param cid
     * @param os
     * @param appuserid
     * @param amount
     * @param timestamp
     * @param sign
     * @return
     */
    @GET("index/recharge/rechargeWechat")
    Observable<BaseResult> rechargeWechatWap(
            @Query("pid") String pid,
            @Query("cid")String cid,
            @Query("os")String os,
            @Query("appuserid") String appuserid,
            @Query("amount") String amount,
            @Query("wap") String wap,
            @Query("timestamp") String timestamp,
            @Query("sign") String sign
    );


    /**
     * 商品购买-获取购买的商品的名称
     * @param gid
     * @param os
     * @return
     */
    @GET("index/user/goodsInfo")
    Observable<ProductNameResult> getGoodsInfo(
            @Query("gid") String gid,
            @Query("os") String os
    );

    /**
     * 商品购买-检测商品库存
     * @param gid
     * @param os
     * @return
     */
    @GET("index/user/goodsStock")
    Observable<BaseResult> getGoodsStock(
            @Query("gid") String gid,
            @Query("os") String os
    );

    /**
    * 最低搬砖
     */
    @GET("index/index/getMinimumLading")
    Observable<BaseResult> getMinimumLading(
            @Query("cid") String cid,
            @Query("os") String os
    );
    /**
     * Every argument here, including timestamp and sign, goes into the URL query string, and
     * Retrofit URL-encodes each value. It takes the same cid, os, appuserid, versionCode and phone
     * set as several calls nearby, plus type and a timestamp and sign pair like recharge and
     * getGameAccount. Any argument passed as null is dropped from the URL instead of being sent
     * empty, so a caller cannot use null to send a blank value. The body is read as the shared
     * BaseResult type.
     */
    @GET("index/integralmall/shareScoreAdd")
    Observable<BaseResult> shareScoreAdd(
            @Query("cid")String cid,
            @Query("os") String os,
            @Query("appuserid")String appuserid,
            @Query("versionCode")String versionCode,
            @Query("phone")String phone,
            @Query("type")String type,
            @Query("timestamp")String timestamp,
            @Query("sign")String sign

    );


    /**
     *
     *开服回购
     *
     */
    @GET("Index/user/getBtGamePlatform")
    Observable<RebatePlatformResult> getBtGamePlatform(
            @Query("cid") String cid,
            @Query("os") String os,
            @Query("gameid") String gameid
    );


    /**
     * This call sends an application as a GET, so all ten values (money and remark text included)
     * end up URL-encoded in the query string rather than in a body. The pid and gameid it takes
     * have the same names as the fields getBtGamePlatform is queried with, just above. Arguments
     * passed as null are simply omitted from the URL. The reply is read as a plain BaseResult, so
     * the caller gets no typed data back beyond what that shared type holds.
     */
    @GET("index/user/gameActivityAdd")
    Observable<BaseResult> commitRebate(
            @Query("cid") String cid,
            @Query("os") String os,
            @Query("appuserid") String appuserid,
            @Query("pid") String pid,
            @Query("gameid") String gameid,
            @Query("account") String account,
            @Query("nickname") String nickname,
            @Query("server") String server,
            @Query("money") String money,
            @Query("remark") String remark
    );


    /**
     * Returns one page of RebateListResult for the given appuserid. Like the other list calls in
     * this interface, the page number is passed as a String, so callers turn their counter into
     * text themselves. No page size is sent, so the size of each page is whatever the server uses
     * when none is given.
     */
    @GET("index/user/gameActivityApplyList")
    Observable<RebateListResult> getRebateList(
            @Query("cid") String cid,
            @Query("os") String os,
            @Query("appuserid") String appuserid,
            @Query("page") String page
    );

    /***
     * 充值游戏币 获取游戏面额
     */
    @GET("Index/Index/getGameDenomination")
    Observable<AmountResult> getGameDenomination(
            @Query("cid") String cid,
            @Query("os") String os,
            @Query("pfgameid") String pfgameid,
            @Query("pid") String pid,
            @Query("versionCode") String versionCode

    );
     @POST("index/index/addGameDownloadRecord")
     @FormUrlEncoded
     /**
     *post点击游戏下载
     */
     Observable<BaseResult> postDownloadRecord(
             @Field("cid") String cid,
             @Field("os") String os,
             @Field("gameid") String gameid,
             @Field("pid") String pid,
             @Field("appuserid") String appuserid,
             @Field("gamename") String gameaname,
             @Field("channel") String channel
     );

    /**
     *post定位信息
     */

    @POST("index/location/uploadLocation")
    @FormUrlEncoded
    Observable<BaseResult> uploadLocation(
           @Field("cid") String cid,
           @Field("os") String os,
           @Field("appuserid") String appuserid,
           @Field("imei") String imei,
           @Field("extra") String extra
    );

    /**
     *信息纠错更新后上传接口
     */
    @GET("index/location/updateErrorAdd")
    Observable<BaseResult> postErrorMessage(
            @Query("cid") String cid,
            @Query("os") String os,
            @Query("appuserid") String appuserid,
            @Query("versionCode") String versionCode,
            @Query("imei") String imei,
            @Query("packagename") String packagename,
            @Query("phone") String phone
    );

    /**
     * 直接获取APP登录签名
     * @param cid
     * @param os
     * @param appuserid
     * @param versionCode
     * @param phone
     * @return
     */
    @GET("index/index/isCustomSubApp")
    Observable<BaseResult> isCustomSubApp(
            @Query("cid") String cid,
            @Query("os") String os,
            @Query("appuserid") String appuserid,
            @Query("versionCode")String versionCode,
            @Query("phone") String phone
            );

    /**
     * The query names only cid and os and no user, so as far as the request shows, every user who
     * sends the same pair sends an identical request. The response is read into NewNotice rather
     * than one of the shared *Result types.
     */
    @GET("index/user/getNewestNotice")
    Observable<NewNotice> getNewestNotice(
                    @Query("cid")  String cid,
                    @Query("os") String os);


    /**
     * 直接获取APP等级信息
     * @param cid
     * @param os
     * @param appuserid
     * @return
     */
    @GET("index/user/appVipInfo")
    Observable<MyGradeResult> getAppVipInfo(
            @Query("cid") String cid,
            @Query("os") String os,
            @Query("appuserid") String appuserid
    );

    /**
     * 剩余额度
     */
    @GET("index/user/getAppVip")
    Observable<GetVipResult> getAppVip(
            @Query("cid") String cid,
            @Query("os") String os,
            @Query("appuserid") String appuserid
    );

    /**
     * Sends the same five query values (cid, os, appuserid, phone, versionCode) used by
     * getAppuserScore and getLimitPackage, and converts the body into GradeTaskEntity. This is one
     * of the few return types here that does not follow the *Result naming, so look for it by that
     * name when changing the response model.
     */
    @GET("Index/integralmall/planList")
    Observable<GradeTaskEntity> getGradeList(
            @Query("cid") String cid, @Query("os") String os, @Query("appuserid") String appuserid,
            @Query("phone") String phone, @Query("versionCode") String versionCode
    );


    /**
     * 获取支付方式
     * @param cid
     * @param os
     * @return
     */
    @GET("index/recharge/getPayChannel")
    Observable<PayTypeResult> initPayType(
            @Query("cid") String cid, @Query("os") String os,
            @Query("versionCode") String versionCode
    );

    /**
     * 装备租赁商品库存信息
     * @param gid
     * @param os
     * @return
     */
    @GET("index/user/goodsSeverList")
    Observable<GoodsDetailResult> goodsSeverList(
            @Query("gid") String gid,
            @Query("server") String server,
            @Query("page") String page,
            @Query("os") String os
    );

    /**
     * 获取限制版本信息
     * @param cid
     * @param os
     * @param appuserid
     * @param versionCode
     * @param phone
     * @return
     */
    @GET("index/Location/getLimitPackage")
    Observable<LimitPackageResult> getLimitPackage(
            @Query("cid") String cid,
            @Query("os") String os,
            @Query("appuserid") String appuserid,
            @Query("versionCode") String versionCode,
            @Query("phone") String phone
    );


}
