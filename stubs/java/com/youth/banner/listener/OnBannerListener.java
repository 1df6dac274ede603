/*
 * Stand-in for Banner 1.4 (com.youth.banner), which no registry serves (the served 2.x has another API): a tap
 * on the banner's image at a position.
 */
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
