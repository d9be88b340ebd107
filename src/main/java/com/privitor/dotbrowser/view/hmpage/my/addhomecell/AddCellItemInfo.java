/*
 * Serializable holder of five public String fields and an added flag, with no behavior.
 */
package com.privitor.dotbrowser.view.hmpage.my.addhomecell;

import java.io.Serializable;

public class AddCellItemInfo implements Serializable {
    public String itemId;
    public String itemTitle;
    public String itemDesc;
    public String itemIcon;
    public boolean added;
    public String itemUrl;
}
