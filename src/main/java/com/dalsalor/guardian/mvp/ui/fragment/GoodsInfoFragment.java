/*
 * Shows one goods item's description and a horizontal strip of its images, both taken from the
 * arguments that newInstance sets. initData reads those arguments and sets the description text
 * only when it is non-empty. It then either fills the strip with a PictureAdapter or hides the
 * strip when there are no images. Tapping an image opens ViewBigImageActivity with the whole URI
 * list and the tapped position.
 */
package com.dalsalor.guardian.mvp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.dalsalor.guardian.R;
import com.dalsalor.guardian.di.component.DaggerGoodsInfoComponent;
import com.dalsalor.guardian.di.module.GoodsInfoModule;
import com.dalsalor.guardian.mvp.contract.GoodsInfoContract;
import com.dalsalor.guardian.mvp.presenter.GoodsInfoPresenter;
import com.dalsalor.guardian.mvp.ui.activity.ViewBigImageActivity;
import com.dalsalor.guardian.mvp.ui.adapter.PictureAdapter;
import com.dalsalor.guardian.mvp.ui.widget.CollapsibleView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jess.arms.base.BaseFragment;
import com.jess.arms.di.component.AppComponent;

import java.util.ArrayList;
import java.util.List;
import com.jess.arms.utils.Preconditions;

public class GoodsInfoFragment extends BaseFragment<GoodsInfoPresenter> implements GoodsInfoContract.View {
    /**
     * Created only when at least one image URI is present.
     */
    PictureAdapter imageAdapter;
    @BindView(R.id.goods_info_horizontal)
    RecyclerView mHorizontalLayout;
    @BindView(R.id.goods_info_expandable)
    CollapsibleView mTvGameDescShow;
    /**
     * Read in initData from the arguments newInstance sets, so each instance keeps its own.
     */
    private ArrayList<String> imageUris = new ArrayList<>();
    int selectedPosition = -1;
    int lastPosition =-1;
    private String description;

    /**
     * Hands a copy of images, which must not be null, and desc to the fragment as its arguments.
     */
    public static GoodsInfoFragment newInstance(List<String> images,String desc) {
        GoodsInfoFragment fragment = new GoodsInfoFragment();
        Bundle args = new Bundle();
        // putStringArrayList needs an ArrayList, so the given List is copied into one.
        args.putStringArrayList("imageUris", new ArrayList<>(images));
        args.putString("description", desc);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {
        DaggerGoodsInfoComponent.builder()
                .appComponent(appComponent)
                .goodsInfoModule(new GoodsInfoModule(this))
                .build().inject(this);
    }


    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_goods_info, container,false);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Replaces the field's initial empty list and may be null if the key is absent.
        // getArguments() must be non-null, as it is for instances built by newInstance.
        imageUris = getArguments().getStringArrayList("imageUris");
        description = getArguments().getString("description");
        // A null or empty description leaves the collapsible view's own text in place.
        if(!TextUtils.isEmpty(description)){
            mTvGameDescShow.setText(description);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // Lays the images out in a single horizontal row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mHorizontalLayout.setLayoutManager(linearLayoutManager);

        if(imageUris!=null&&imageUris.size()>0){
        String[] images= new String[imageUris.size()];
        for(int i =0;i<imageUris.size();i++){
            images[i] = imageUris.get(i);
        }
        // The adapter shows imageUris directly, one item per URI.
        imageAdapter = new PictureAdapter(getActivity(),R.layout.screen_item,imageUris);
        mHorizontalLayout.setAdapter(imageAdapter);
        imageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle=new Bundle();
                // The tapped position goes in as "code" next to the full URI list; "selet" is
                // always 2.
                bundle.putInt("selet", 2);
                bundle.putInt("code",position);
                bundle.putStringArrayList("imageuri",imageUris);
                Intent intent= new Intent(getActivity(), ViewBigImageActivity.class);
                intent.putExtras(bundle);
                GoodsInfoFragment.this.startActivity(intent);

            }
        });
        }else {
            // With no images the strip is hidden, and no adapter or click listener is set.
            mHorizontalLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void showMessage(@NonNull String message) {
        // Only checks for null; nothing is displayed.
        Preconditions.checkNotNull(message);
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        Preconditions.checkNotNull(intent);
        getActivity().startActivity(intent);
    }

    @Override
    public void killMyself() {

    }
}
