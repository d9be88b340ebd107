package com.privitor.dotbrowser.view.hmpage.my.addhomecell;

import java.io.Serializable;
import java.util.List;

/**
 * One menu group of commonconfig/menu/list, told apart by groupSign (see MyConstant.MENU_*).
 */
public class AddGroupCells implements Serializable {
    private String groupSign;
    private String groupName;
    private List<AddCellsItemInfo> data;

    public String getGroupSign() { return groupSign; }
    public String getGroupName() { return groupName; }
    public List<AddCellsItemInfo> getData() { return data; }
}
