// Stand-in for the NiceDialog library's plain dialog: shows a given layout.
package com.common.nicedialog;

public class NiceDialog extends BaseNiceDialog {
    private int layoutId;

    public static NiceDialog init() { return new NiceDialog(); }

    public NiceDialog setLayoutId(int layoutId) { this.layoutId = layoutId; return this; }

    @Override
    public int intLayoutId() { return layoutId; }

    @Override
    public void convertView(ViewHolder holder, BaseNiceDialog dialog) { }

    @Override
    public BaseNiceDialog setConfirm(OnDialogClickListener listener) { return this; }

    @Override
    public BaseNiceDialog setConfirm(String text, OnDialogClickListener listener) { return this; }

    @Override
    public BaseNiceDialog setCancel(OnDialogClickListener listener) { return this; }

    @Override
    public BaseNiceDialog setCancel(String text, OnDialogClickListener listener) { return this; }

    @Override
    public BaseNiceDialog setDelete(OnDialogClickListener listener) { return this; }
}
