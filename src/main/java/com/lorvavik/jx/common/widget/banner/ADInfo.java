package com.lorvavik.jx.common.widget.banner;

/**
 * One page of a cycle view pager: its picture (a drawable id) and a text about it.
 */
public class ADInfo {

    private int url;
    private String content;

    public int getUrl() {
        return url;
    }

    public void setUrl(int url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
