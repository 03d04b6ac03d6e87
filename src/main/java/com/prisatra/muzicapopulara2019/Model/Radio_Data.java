package com.prisatra.muzicapopulara2019.Model;

/**
 * One station of a list: its display name, a short description and its icon's drawable id.
 */
public class Radio_Data {
    private final String name;
    private final String description;
    private final int icon;

    public Radio_Data(String name, String description, int icon) {
        this.name = name;
        this.description = description;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public int getIcon() {
        return icon;
    }
}
