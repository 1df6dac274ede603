/*
 * Renders the home feed as one full-width row per HomeEntity. An entry with a non-empty game list
 * becomes a section with a title, a more link and a four-column grid of its games; any other entry
 * hides its section view and leaves a gap. The inner grid gets a new anonymous adapter on every
 * bind, and both the more link and the game cells start activities from mContext.
 */
package com.dalsalor.guardian.mvp.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalsalor.common.utils.ImageLoader;
import com.dalsalor.guardian.R;
import com.dalsalor.guardian.mvp.model.entity.HomeDataResult;
import com.dalsalor.guardian.mvp.model.entity.HomeEntity;
import com.dalsalor.guardian.mvp.ui.activity.GameInfoActivity;
import com.dalsalor.guardian.mvp.ui.activity.MoreGameActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The home feed's rows, each a whole line: a gap before each section (an entry without data), then the section:
 * its name, "more" (its whole list in MoreGameActivity) and its games, a tap on one opening its page.
 */
public class HomeAdapter extends BaseQuickAdapter<HomeEntity, BaseViewHolder> {

    /**
     * The adapter starts with an empty list, so rows must be supplied later through the base
     * adapter's data methods.
     */
    public HomeAdapter(Context context, List<HomeDataResult.DataBean> sections) {
        super(R.layout.rcv_home_section, new ArrayList<HomeEntity>());
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The host RecyclerView must already have a GridLayoutManager when this adapter is
        // attached. Any other manager fails the cast, and a missing one gives null.
        final GridLayoutManager grid = (GridLayoutManager) recyclerView.getLayoutManager();
        grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Every position takes all the spans, so with a span count of 4 each row fills the
                // width instead of sitting four to a line.
                return grid.getSpanCount();
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeEntity item) {
        // A section needs data with at least one game. A null data, a null list and an empty list
        // all make a spacer row.
        boolean section = item.getData() != null && item.getData().getList() != null && !item.getData().getList().isEmpty();
        // Visibility is set on both paths because a recycled holder may carry the other state.
        helper.getView(R.id.layout_home_section).setVisibility(section ? View.VISIBLE : View.GONE);
        if (!section) {
            return;
        }
        // The section's name and plate key are read from its first game, so the games in one list
        // are taken to share them.
        final HomeDataResult.DataBean.ListBean first = item.getData().getList().get(0);
        helper.setText(R.id.tv_home_section_name, first.getName());
        helper.getView(R.id.tv_home_section_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "style" extra carries 1, which is the view type MoreGameAdapter registers
                // for rcv_game_item.
                mContext.startActivity(new Intent(mContext, MoreGameActivity.class).putExtra("name", first.getName())
                        .putExtra("key", first.getPlatekey()).putExtra("style", 1));
            }
        });
        RecyclerView games = helper.getView(R.id.rcv_home_section_games);
        // A new layout manager and inner adapter are set on every bind, replacing whatever a
        // recycled holder held before.
        games.setLayoutManager(new GridLayoutManager(mContext, 4));
        BaseQuickAdapter<HomeDataResult.DataBean.ListBean, BaseViewHolder> cells =
                new BaseQuickAdapter<HomeDataResult.DataBean.ListBean, BaseViewHolder>(R.layout.rcv_search_history_item, item.getData().getList()) {
                    @Override
                    protected void convert(BaseViewHolder cell, HomeDataResult.DataBean.ListBean game) {
                        cell.setText(R.id.tv_game_name, game.getGamename());
                        ImageLoader.load(mContext, R.mipmap.icon_game_default, R.mipmap.icon_game_default, game.getGameicon(), cell.getView(R.id.img_game_icon));
                    }
                };
        // position indexes the inner adapter's own data, which is the section's game list passed
        // in above.
        cells.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                HomeDataResult.DataBean.ListBean game = (HomeDataResult.DataBean.ListBean) adapter.getData().get(position);
                // The game page is opened by classifygameid, with platformid fixed to "0" and the
                // game's icon and name added as extras.
                mContext.startActivity(new Intent(mContext, GameInfoActivity.class).putExtra("gameId", game.getClassifygameid())
                        .putExtra("gameIcon", game.getGameicon()).putExtra("gameName", game.getGamename()).putExtra("platformid", "0"));
            }
        });
        games.setAdapter(cells);
    }
}
