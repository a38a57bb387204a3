package com.ashokvarma.bottomnavigation;

/** Stand-in for the bottom navigation library's tab item: an icon, a title and the title colours when active or not. */
public class BottomNavigationItem {

    final int iconResource;
    final int titleResource;
    int activeColorResource;
    int inActiveColorResource;

    public BottomNavigationItem(int iconResource, int titleResource) {
        this.iconResource = iconResource;
        this.titleResource = titleResource;
    }

    public BottomNavigationItem setActiveColorResource(int activeColorResource) {
        this.activeColorResource = activeColorResource;
        return this;
    }

    public BottomNavigationItem setInActiveColorResource(int inActiveColorResource) {
        this.inActiveColorResource = inActiveColorResource;
        return this;
    }
}
