/*
 * Plain data holder for one banner entry; the constructors fill either the URL, a title with an
 * int pic, or a title with a local path.
 */
package com.priratix.bean;

/**
 * 轮播广告Bean
 */
public class BannerItem {
    public String url;//图片网址
    public String path;//图片本地路径
    public String title;//标题
    public int pic;
    public String link;//点击事件跳转链接

    public BannerItem() {
    }

    /**
     * Each setter returns this, so new BannerItem(url).setTitle(t).setLink(l) fills three fields
     * in one expression.
     */
    public BannerItem setLink(String link) {
        this.link = link;
        return this;
    }

    public BannerItem setTitle(String title) {
        this.title = title;
        return this;
    }

    public BannerItem setUrl(String url) {
        this.url = url;
        return this;
    }

    public BannerItem(String url) {
        this.url = url;
    }

    public BannerItem(String title, int pic) {
        this.pic = pic;
        this.title = title;
    }

    public BannerItem(String title, String path) {
        this.title = title;
        this.path = path;
    }
}
