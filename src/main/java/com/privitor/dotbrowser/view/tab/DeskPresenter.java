/*
 * Adapter and dialog for choosing among the desks held by the activity's SunViewAdapter model.
 * showOrHideDeskManagerUi first dismisses whichever manager is showing, tracked in a static field.
 * When asked to show, it builds a list bound to this adapter and opens it in a Dialog. Tapping a
 * row selects that desk and closes the dialog. A row's close button closes that desk and keeps the
 * list open. The new-desk button closes the dialog before asking the presenter for a new desk.
 * Rows read the model on every getView, so notifyDataSetChanged brings them up to date.
 */
package com.privitor.dotbrowser.view.tab;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.privitor.dotbrowser.R;
import com.privitor.dotbrowser.activity.MainActivity;
import com.privitor.dotbrowser.core.SunViewAdapter;
import com.privitor.dotbrowser.core.Tab;

/**
 * Desk (window) manager: lists the desks of the model; a tap switches to a desk, its close button
 * closes it, and the new-desk button opens the home page in a new desk.
 */
public class DeskPresenter extends BaseAdapter {
    /**
     * Static, so one manager dialog at a time is tracked across all instances; it keeps a
     * reference to its activity until hidden.
     */
    private static DeskPresenter sShowing;
    private final MainActivity mMain;
    private Dialog mDialog;

    private DeskPresenter(MainActivity main) {
        mMain = main;
    }

    public static DeskPresenter createDeskManager(MainActivity main) {
        return new DeskPresenter(main);
    }

    /** The manager currently on screen, or null. */
    public static DeskPresenter getShowing() {
        return sShowing;
    }

    public Dialog getDialog() {
        return mDialog;
    }

    public void showOrHideDeskManagerUi(boolean show) {
        // Dismissing first means a show call replaces any open manager, even one from another
        // instance.
        if (sShowing != null && sShowing.mDialog != null) sShowing.mDialog.dismiss();
        sShowing = null;
        if (!show) return;
        View root = LayoutInflater.from(mMain).inflate(R.layout.desk_manager, null);
        ListView list = root.findViewById(R.id.desk_list);
        list.setAdapter(this);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Relies on the model's index being a valid row.
        list.setItemChecked(model().index(), true); // the current desk's row shows as activated
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                model().selectDesk(position);
                // The desk is selected before the dialog is dismissed.
                showOrHideDeskManagerUi(false);
            }
        });
        root.findViewById(R.id.desk_new).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOrHideDeskManagerUi(false);
                mMain.getPresenter().onNewDesk();
            }
        });
        mDialog = new Dialog(mMain);
        mDialog.setTitle(R.string.desk_manager_title);
        mDialog.setContentView(root);
        mDialog.show();
        sShowing = this;
    }

    private SunViewAdapter model() {
        return mMain.getModel();
    }

    @Override
    public int getCount() {
        // The list is empty until the activity has a model.
        return model() == null ? 0 : model().getCount();
    }

    @Override
    public Tab getItem(int position) {
        return model().getDesk(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so a desk's id shifts when a desk before it is closed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView != null ? convertView
                : LayoutInflater.from(mMain).inflate(R.layout.desk_item, parent, false);
        Tab desk = getItem(position);
        String title = desk == null ? null : desk.getTitle();
        String url = desk == null ? null : desk.getUrl();
        ((TextView) v.findViewById(R.id.desk_title)).setText(title == null || title.isEmpty() ? url : title);
        ((TextView) v.findViewById(R.id.desk_url)).setText(url);
        // The listener is set again on every bind because a recycled row would otherwise keep an
        // older position.
        v.findViewById(R.id.desk_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                model().closeDesk(position);
                // After a close the rows are rebuilt and the checked row moves to the model's new
                // current index. parent is the ListView this adapter was given.
                notifyDataSetChanged();
                ((ListView) parent).setItemChecked(model().index(), true);
            }
        });
        return v;
    }
}
