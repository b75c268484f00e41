/*
 * A plain value pair, built once per drawer row and only read through its getters; nothing changes
 * it after construction.
 */
package com.melrozo.model;

/**
 * One row of a navigation drawer list: the title shown and the drawable id of its icon.
 */
public class NavInfoModel {

    private String title;
    private int icon;

    public NavInfoModel(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    /**
     * A resource id such as R.mipmap.img_faq, not a bitmap.
     */
    public int getIcon() {
        return icon;
    }
}
