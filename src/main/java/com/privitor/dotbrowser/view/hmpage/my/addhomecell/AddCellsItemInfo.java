package com.privitor.dotbrowser.view.hmpage.my.addhomecell;

import java.io.Serializable;

/**
 * One menu item of commonconfig/menu/list; field names are the JSON keys. added is local UI state.
 */
public class AddCellsItemInfo implements Serializable {
    public String idStr;
    public String menuName;
    public String link;
    public String menuIcon;
    public String describe;
    public boolean isDefault;
    public transient boolean added;

    public String getMenuName() { return menuName; }
    public String getLink() { return link; }
    public String getMenuIcon() { return menuIcon; }
}
