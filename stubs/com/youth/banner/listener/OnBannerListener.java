package com.youth.banner.listener;

/** Stand-in for youth Banner 1.4's OnBannerListener: told which page was tapped. */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
