/*
 * Message that pairs a TargetBean with a code saying whether it was deleted, added or edited.
 */
package com.privitor.dotbrowser.message;

import com.privitor.dotbrowser.bean.TargetBean;

public class TargetMessage {
    /**
     * Neither the constructor nor setType checks that type is one of these three values.
     */
    public static final int DELETE_TARGET = 1;
    public static final int ADD_TARGET = 2;
    public static final int EDIT_TARGET = 3;
    private int type;
    private TargetBean targetBean;

    public TargetMessage(int type, TargetBean targetBean) {
        this.type = type;
        this.targetBean = targetBean;
    }

    public TargetBean getTargetBean() {
        return targetBean;
    }

    public void setTargetBean(TargetBean targetBean) {
        this.targetBean = targetBean;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
