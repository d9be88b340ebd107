/*
 * Shows a mood picker: a LabelViewGroup holding one label for each entry of MyConstant.moods, and
 * an enter button that hands the chosen mood back to the caller. The choice is kept in the label
 * group's tag. A label tap stores the label's value there, and the enter button will not go on
 * until that tag is set. Callers must register the result listener with setItemOnClicked before
 * the user taps, because label taps are ignored while it is null.
 */
package com.privitor.dotbrowser.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.common.nicedialog.BaseNiceDialog;
import com.common.nicedialog.OnDialogClickListener;
import com.common.nicedialog.ViewHolder;
import com.privitor.dotbrowser.R;
import com.privitor.dotbrowser.config.MyConstant;
import com.privitor.dotbrowser.custom.labelselector.LabelViewGroup;
import com.privitor.dotbrowser.custom.labelselector.LabelViewGroupItem;

import java.util.ArrayList;
import java.util.List;

public class MoodSelectorDialog extends BaseNiceDialog {

    /**
     * Set by setItemOnClicked. It receives the LabelViewGroup itself, so the listener reads the
     * chosen value from the group's tag.
     */
    OnDialogClickListener itemOnClickedListener;
    TextView enterTreeHole;
    LabelViewGroup labelViewGroup;

    public static MoodSelectorDialog newInstance() {
        Bundle bundle = new Bundle();

        MoodSelectorDialog fragment = new MoodSelectorDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int intLayoutId() {
        return R.layout.dialog_mood_selector;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArgumentsFromBundle();
    }

    /**
     * The bundle built by newInstance holds no keys, so nothing is read here.
     */
    private void getArgumentsFromBundle() {
        if (getArguments() == null) {
            return;
        }
    }

    @Override
    public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
        labelViewGroup = (LabelViewGroup) holder.getView(R.id.view_group_label);
        enterTreeHole = (TextView) holder.getView(R.id.enter_tree_hole);

        labelViewGroup.addItemViews(getItems());

        labelViewGroup
                .setGroupClickListener(new LabelViewGroup.OnGroupItemClickListener() {

                    @Override
                    public void onGroupItemClick(int pos, String text, String value) {
                        if (itemOnClickedListener != null) {
                            labelViewGroup.setTag(value);
                        }
                    }
                });

        enterTreeHole.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null tag means no label has been tapped. The toast asks the user to choose a
                // mood, and the dialog stays open.
                if(labelViewGroup.getTag() == null){
                    ToastUtils.showShort("请选择您的心情");
                    return;
                }
                itemOnClickedListener.onClick(labelViewGroup);
                dismiss();
            }
        });
    }

    /**
     * Each item pairs the string form of its index with the mood text at that index, so moods[0]
     * gets "0" and moods[1] gets "1".
     */
    private List<LabelViewGroupItem> getItems() {
        List<LabelViewGroupItem> items = new ArrayList<LabelViewGroupItem>();
        for(int i = 0; i < MyConstant.moods.length; i++){
            items.add(new LabelViewGroupItem(i+"",MyConstant.moods[i]));
        }
        return items;
    }

    /**
     * Returns this so the call can be chained after newInstance.
     */
    public BaseNiceDialog setItemOnClicked(OnDialogClickListener itemOnClickedListener){
        this.itemOnClickedListener = itemOnClickedListener;
        return this;
    }

    @Override
    public BaseNiceDialog setConfirm(OnDialogClickListener confirmListener) {
        return null;
    }

    @Override
    public BaseNiceDialog setConfirm(String confirmText, OnDialogClickListener confirmListener) {
        return null;
    }

    @Override
    public BaseNiceDialog setCancel(OnDialogClickListener cancelListener) {
        return null;
    }

    @Override
    public BaseNiceDialog setCancel(String cancelText, OnDialogClickListener cancelListener) {
        return null;
    }

    @Override
    public BaseNiceDialog setDelete(OnDialogClickListener deleteListener) {
        return null;
    }

}
