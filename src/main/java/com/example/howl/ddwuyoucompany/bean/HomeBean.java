package com.example.howl.ddwuyoucompany.bean;

/**
 * One entry of the home grid: its name and icon.
 */
public class HomeBean {

    private String name;
    private int icon;

    public HomeBean(String name, int icon) {
        this.name = name;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }
}
