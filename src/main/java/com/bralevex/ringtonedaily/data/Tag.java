/*
 * Describes a tag with an id, name, icon, banner and description; getTest builds a sample instance
 * and toString prints every field.
 */
package com.bralevex.ringtonedaily.data;

public class Tag {
    public String name;
    public long tag_id;
    public String icon;
    public String banner;
    public String description;

    /**
     * Only name comes from the caller; the id is fixed at 1 and the other fields hold constant
     * sample text.
     */
    public static Tag getTest(String name) {
        Tag tag = new Tag();
        tag.name = name;
        tag.tag_id = 1;
        tag.icon = "testIcon";
        tag.banner = "testBanner";
        tag.description = "Come on, Ringtone!";
        return tag;
    }

    @Override
    public String toString() {
        return "Tag{" +
                "name='" + name + '\'' +
                ", tag_id=" + tag_id +
                ", icon='" + icon + '\'' +
                ", banner='" + banner + '\'' +
                ", description='" + description + '\'' +
                '}';
    }
}
