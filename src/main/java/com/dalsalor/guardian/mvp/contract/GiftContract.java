package com.dalsalor.guardian.mvp.contract;

import com.dalsalor.guardian.mvp.model.entity.BaseMesgResult;
import com.dalsalor.guardian.mvp.model.entity.GiftResult;
import com.dalsalor.guardian.mvp.model.entity.MyGiftResult;
import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;

import java.util.List;

import io.reactivex.Observable;

/**
 * A game's gift packs and claiming one; the gift codes the user has claimed (my gifts: MyGiftView, MyGiftModel).
 */
public interface GiftContract {

    /**
     * The gift list and the claim share this view; requestData loads the list again after a claim.
     */
    interface GiftView extends IView {
        void showGiftList(List<GiftResult.DataBean> data);

        /** The code of the gift just claimed. */
        void showGiftCode(BaseMesgResult result);

        void showError(String message);

        /** Loads the gift list again. */
        void requestData();
    }

    interface GiftModel extends IModel {
        /**
         * appUserId goes with the list, so it is for this user.
         */
        Observable<GiftResult> getGifts(String gameId, String appUserId);

        /**
         * sign goes with the user and gift ids; the BaseMesgResult is what showGiftCode shows.
         */
        Observable<BaseMesgResult> receiveGift(String appUserId, String giftId, String sign);
    }

    interface MyGiftView extends IView {
        /**
         * isRefresh marks a first page, which replaces the gifts shown.
         */
        void showGifts(List<MyGiftResult.DataBeanX.DataBean> gifts, boolean isRefresh);

        /** No more gifts to show. */
        void showLoadEnd();
    }

    interface MyGiftModel extends IModel {
        /**
         * page is the page of my gifts, as a string.
         */
        Observable<MyGiftResult> getMyGifts(String appUserId, String page);
    }
}
