/*
 * Lets the user pick one diary from a vertical list, either to move an entry into it or to choose
 * a category label, depending on whether a current cover bean was passed. initialRecyclerView
 * reads the list and that bean from the arguments and builds the adapter. onItemClick stores the
 * tapped diary's id in parentId. The confirm button checks that some bean in the list is marked
 * checked before passing parentId to the listener set with setItemOnClicked.
 */
package com.privitor.dotbrowser.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.common.nicedialog.BaseNiceDialog;
import com.common.nicedialog.OnDialogClickListener;
import com.common.nicedialog.ViewHolder;
import com.privitor.dotbrowser.R;
import com.privitor.dotbrowser.adapter.LabelChooseAdapter;
import com.privitor.dotbrowser.bean.DiaryCoverBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LabelSelectorDialog extends BaseNiceDialog implements LabelChooseAdapter.OnItemClickListener {

    public static LabelSelectorDialog newInstance() {
        Bundle bundle = new Bundle();
        // Puts in an empty list so coverBeans is not null on this path; confirming then always
        // shows the missing-selection toast.
        bundle.putSerializable("coverBeans", new ArrayList<DiaryCoverBean>());
        LabelSelectorDialog dialog = new LabelSelectorDialog();
        dialog.setArguments(bundle);
        return dialog;
    }
    public static LabelSelectorDialog newInstance(List<DiaryCoverBean> beans, DiaryCoverBean coverBean) {
        Bundle bundle = new Bundle();
        // The list must be a serializable implementation such as ArrayList, because it is cast
        // before being stored.
        bundle.putSerializable("coverBeans",(Serializable) beans);
        bundle.putSerializable("coverBean",coverBean);
        LabelSelectorDialog dialog = new LabelSelectorDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    public static LabelSelectorDialog newInstance(List<DiaryCoverBean> beans) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("coverBeans",(Serializable) beans);
        LabelSelectorDialog dialog = new LabelSelectorDialog();
        dialog.setArguments(bundle);
        return dialog;
    }


    RecyclerView recyclerView;
    List<DiaryCoverBean> coverBeans;
    DiaryCoverBean coverBean;
    Button btn_my_sure;
    Button btn_my_cancel;

    /**
     * Stays 0 until an item is tapped, so a bean that arrives already checked passes hasCheck but
     * still sends 0.
     */
    private long parentId;

    private LabelChooseAdapter labelChooseAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArgumentsFromBundle();
    }

    private void getArgumentsFromBundle() {
        if(getArguments()==null){
        }
    }

    /**
     * Reads the isCheck flag of the beans handed to the adapter, so a selection counts only if it
     * was recorded on those same objects. An empty list returns false, and coverBeans must already
     * be loaded by initialRecyclerView.
     */
    private boolean hasCheck(){

        if(coverBeans.size()>0 ){
            for(DiaryCoverBean bean :coverBeans){
                if(bean.isCheck()){
                    return true;
                }
            }
        }
        return false;
    }
    @Override
    public void convertView(ViewHolder viewHolder, BaseNiceDialog dialog) {
        recyclerView = viewHolder.getView(R.id.recyclerView_label_choose);

        btn_my_sure = viewHolder.getView(R.id.btn_my_sure);
        btn_my_cancel = viewHolder.getView(R.id.btn_my_cancel);

        TextView tv_title=viewHolder.getView(R.id.tv_title);


        // Must run before the title is chosen, because this call is what loads coverBean from the
        // arguments.
        initialRecyclerView();

        if(coverBean!=null){
            tv_title.setText("移动到日记本");
        } else{
            tv_title.setText("选择分类标签");
        }



        btn_my_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               if(!hasCheck()){
                   if(coverBean!=null){
                       ToastUtils.showShort("请选择要移动的日记本");
                   } else{
                       ToastUtils.showShort("请选择分类标签");
                   }

                    return;
                }

                // The dialog closes only when a listener is set; without one, a valid choice
                // leaves it open.
                if(itemOnClickedListener!=null){
                    itemOnClickedListener.onClick(parentId);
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

        Bundle arguments = getArguments();
        // Without arguments the adapter is never created and coverBeans stays null.
        if(arguments==null){
            return;
        }
        coverBeans =(List<DiaryCoverBean>) arguments.getSerializable("coverBeans");
        coverBean = (DiaryCoverBean) arguments.getSerializable("coverBean");
        labelChooseAdapter = new LabelChooseAdapter(0, coverBeans,coverBean,this, getContext());


        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();
        recyclerView.setAdapter(labelChooseAdapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * These builder overrides keep nothing and return null. The result comes only through
     * setItemOnClicked.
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
        return R.layout.dialog_label_selector;
    }

    @Override
    public void onItemClick(int index) {

        // The index is treated as a position in coverBeans, so the adapter's rows must follow that
        // list's order; for example, tapping row 2 stores the id of coverBeans.get(2).
        parentId = coverBeans.get(index).getId();
    }


    public interface OnCoverDialogClickListener{
        /**
         * Receives parentId, the id of the chosen diary, rather than a cover name as in the cover
         * selector's listener.
         */
        void onClick(long coverId);
    }
}
