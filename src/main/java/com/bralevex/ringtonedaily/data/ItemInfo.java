/*
 * Mutable holder of a list item's title, subtitle, url and index, behind final getters and setters
 * that store and return values unchanged; index is 0 until setIndex is called.
 */
package com.bralevex.ringtonedaily.data;

public final class ItemInfo {
    
    private String title;
    private String subtitle;
    private String url;
    private int index;
    
    public final String getUrl() {
        return url;
    }
    
    public final void setIndex(int index) {
        this.index = index;
    }
    
    public final void setUrl(String url) {
        this.url = url;
    }
    
    public final int getIndex() {
        return index;
    }
    
    public final void setTitle(String title) {
        this.title = title;
    }
    
    public final String getTitle() {
        return title;
    }
    
    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
    
    public final String getSubtitle() {
        return this.subtitle;
    }
	
}
