/*
 * Menu entry pairing option text with a fragment Class and a sub-item flag. Values are set only
 * through the three-argument constructor. The no-argument constructor leaves them null and false.
 */
package com.alvalix.shared.models.local.menu;

public class MenuItem {
    private boolean isSubItem;
    private String menuOption;
    private Class<?> fragmentClass;

    public MenuItem(){
    }

    public MenuItem (boolean isSubItem, String menuOption, Class<?> fragmentClass)
    {
        this.isSubItem = isSubItem;
        this.menuOption = menuOption;
        this.fragmentClass = fragmentClass;
    }

    public boolean getisSubItem(){
        return this.isSubItem;
    }

    public String getMenuOption(){
        return this.menuOption;
    }

    public Class<?> getFragmentClass(){
        return this.fragmentClass;
    }
}
