/*
 * Lets the user name a new diary and pick its cover. convertView binds the views, fills a
 * horizontal list from MyConstant.coverNames and wires the buttons, and tapping a cover records
 * its name in coverId through onItemClick. The confirm button checks the typed name against the
 * existing diaries passed in, then hands coverId and the name to the listener set with
 * setItemOnClicked. The builder overrides setCancel, setConfirm and setDelete are inert, so that
 * listener is the only way a result leaves the dialog.
 */
package com.privitor.dotbrowser.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.common.nicedialog.BaseNiceDialog;
import com.common.nicedialog.OnDialogClickListener;
import com.common.nicedialog.ViewHolder;
import com.privitor.dotbrowser.R;
import com.privitor.dotbrowser.adapter.CoverChooseAdapter;
import com.privitor.dotbrowser.bean.DiaryCoverBean;
import com.privitor.dotbrowser.config.MyConstant;

import java.io.Serializable;
import java.util.List;

public class CoverSelectorDialog extends BaseNiceDialog implements CoverChooseAdapter.OnItemClickListener {

    public static CoverSelectorDialog newInstance() {
        Bundle bundle = new Bundle();
        CoverSelectorDialog dialog = new CoverSelectorDialog();
        dialog.setArguments(bundle);
        return dialog;
    }
    /**
     * The list is cast to Serializable, so it must be a serializable implementation such as
     * ArrayList; any other list type fails here with a ClassCastException.
     */
    public static CoverSelectorDialog newInstance(List<DiaryCoverBean> beans) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("diaryBeans",(Serializable) beans);
        CoverSelectorDialog dialog = new CoverSelectorDialog();
        dialog.setArguments(bundle);
        return dialog;
    }


    EditText edit_cover_name;
    RecyclerView recyclerView;
    List<DiaryCoverBean> diaryBeans;


    Button btn_my_sure;
    Button btn_my_cancel;

    /**
     * Defaults to the first cover, so confirming without tapping any item still yields a valid
     * cover name.
     */
    private String coverId = MyConstant.coverNames[0];

    private CoverChooseAdapter coverChooseAdapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArgumentsFromBundle();
    }

    private void getArgumentsFromBundle() {
        if(getArguments()==null){
        }
    }

    @Override
    public void convertView(ViewHolder viewHolder, BaseNiceDialog dialog) {
        recyclerView = viewHolder.getView(R.id.recyclerView_cover_choose);

        btn_my_sure = viewHolder.getView(R.id.btn_my_sure);
        btn_my_cancel = viewHolder.getView(R.id.btn_my_cancel);



        edit_cover_name = viewHolder.getView(R.id.edit_cover_name);

        initialRecyclerView();

        Bundle arguments = getArguments();
        // With no arguments the method returns before the click listeners are attached, which
        // leaves both buttons without handlers.
        if(arguments==null){
            return;
        }
        // This is null when the no-argument factory was used, and the duplicate-name check below
        // is then skipped.
        diaryBeans = (List<DiaryCoverBean>) arguments.getSerializable("diaryBeans");


        btn_my_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String content = edit_cover_name.getText().toString();
                // isEmpty rejects only a zero-length entry, so a name made of spaces passes here.
                if(TextUtils.isEmpty(content)){
                    ToastUtils.showShort("请输入日记本名称");
                    return;
                }

                if( diaryBeans!=null && diaryBeans.size()>0){
                    for(DiaryCoverBean bean:diaryBeans){
                        // Both sides are trimmed, so an input of " Travel " matches an existing
                        // title "Travel" and is refused. The untrimmed input is what reaches the
                        // listener.
                        if(bean.getTitle().trim().equals(content.trim())){
                            ToastUtils.showShort("此日记本已创建，请输入其他名称");
                            return;
                        }
                    }
                }

                // The dialog closes only when a listener is set; without one, a valid name leaves
                // it open.
                if(itemOnClickedListener!=null){
                    itemOnClickedListener.onClick(coverId,content);
                    dismiss();
                }
            }
        });
        btn_my_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
    private void initialRecyclerView() {

        // The adapter gets the same coverNames array that onItemClick indexes, so an item index
        // maps straight to a cover name.
        coverChooseAdapter = new CoverChooseAdapter(-1, MyConstant.coverNames,this, getContext());

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();
        recyclerView.setAdapter(coverChooseAdapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
    }


    /**
     * These overrides store nothing and return null, so they cannot start a builder chain. Results
     * come only through setItemOnClicked.
     */
    @Override
    public BaseNiceDialog setCancel(OnDialogClickListener cancelListener) {
        return null;
    }

    @Override
    public BaseNiceDialog setCancel(String s, OnDialogClickListener cancelListener) {
        return null;
    }

    @Override
    public BaseNiceDialog setConfirm(OnDialogClickListener clickListener) {
        return null;
    }

    @Override
    public BaseNiceDialog setConfirm(String s, OnDialogClickListener clickListener) {
        return null;
    }




    OnCoverDialogClickListener itemOnClickedListener;


    public BaseNiceDialog setItemOnClicked(OnCoverDialogClickListener itemOnClickedListener){
        this.itemOnClickedListener = itemOnClickedListener;
        return this;
    }

    @Override
    public BaseNiceDialog setDelete(OnDialogClickListener clickListener) {
        return null;
    }

    @Override
    public int intLayoutId() {
        return R.layout.dialog_cover_selector;
    }

    @Override
    public void onItemClick(int index) {

        coverId = MyConstant.coverNames[index];
    }


    public interface OnCoverDialogClickListener{
        void onClick(String coverId, String title);
    }
}
