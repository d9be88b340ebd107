/*
 * Serializable record of one cell group: five String fields and the group's list of
 * AddCellItemInfo entries.
 */
package com.privitor.dotbrowser.view.hmpage.my.addhomecell;

import java.io.Serializable;
import java.util.List;

/**
 * 首页Cell分组数据对象
 *
 */
public class AddGroupCellItemInfo implements Serializable {
    public String groupId;
    public String groupName;
    public String groupDesc;
    public String groupIcon;
    public String groupBASE64;
    public List<AddCellItemInfo> groupData;
}
