/*
 * Pairs a group name with its emoji strings for the icon grid's grouped sections.
 */
package com.cybenix.app.utils;

import java.util.List;

public class CategoryIconGroup {

    public String groupName;
    public List<String> emojis;

    public CategoryIconGroup(String groupName, List<String> emojis) {
        this.groupName = groupName;
        this.emojis = emojis;
    }
}
