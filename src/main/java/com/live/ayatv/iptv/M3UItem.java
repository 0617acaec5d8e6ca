/*
 * Holds one playlist entry's group, icon, stream URL and name as mutable strings. Each field
 * starts with a default, so a getter returns that text until a setter replaces it.
 */
package com.live.ayatv.iptv;

public final class M3UItem {
    private String group = "Untitled package";
    private String icon = "";
    private String url = "";
    private String name = "unnamed channel";

    public final String getGroup() {
        return group;
    }

    public final String getIcon() {
        return icon;
    }

    public final String getName() {
        return name;
    }

    public final String getUrl() {
        return url;
    }

    public final void setGroup(String group) {
        this.group = group;
    }

    public final void setIcon(String icon) {
        this.icon = icon;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setUrl(String url) {
        this.url = url;
    }
}
