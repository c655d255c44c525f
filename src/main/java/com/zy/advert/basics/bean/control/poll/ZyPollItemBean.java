/*
 * Pairs a platform name with a show count. The name defaults to null and the count to 0 until set.
 */
package com.zy.advert.basics.bean.control.poll;

public class ZyPollItemBean {

    private String platform;
    private int showCount;


    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public int getShowCount() {
        return showCount;
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }
}
