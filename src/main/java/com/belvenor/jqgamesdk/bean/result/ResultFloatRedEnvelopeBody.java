/*
 * Holds three string fields with plain getters and setters. Nothing here checks, parses or
 * defaults them, so unset fields read as null.
 */
package com.belvenor.jqgamesdk.bean.result;

public class ResultFloatRedEnvelopeBody {

    private String bannerRed;  //现金红包浮动图标

    private String bannerScrape;   // 刮刮卡浮动图标

    private String bannerUrl;  //H5页链接

    public String getBannerRed() {
        return bannerRed;
    }

    public void setBannerRed(String bannerRed) {
        this.bannerRed = bannerRed;
    }

    public String getBannerScrape() {
        return bannerScrape;
    }

    public void setBannerScrape(String bannerScrape) {
        this.bannerScrape = bannerScrape;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }
}
