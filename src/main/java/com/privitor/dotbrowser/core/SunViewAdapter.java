/*
 * Desk model and BaseAdapter in one: an ordered list of Tab desks plus the current index, with
 * each item's view being that desk's sun view. createNewDesk, selectDesk and closeDesk change the
 * list, post EvtDesk events and refresh the adapter. Tabs report page changes back through
 * onDeskChanged. State is saved as JSON of the form {"index", "desks":[{url,title}]} through
 * DeskStateSaver, encrypted in incognito mode, and only after onBootReady. canLoadState previews
 * the saved state, and loadState rebuilds desks whose views are made later.
 */
package com.privitor.dotbrowser.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.privitor.dotbrowser.activity.MainActivity;
import com.privitor.dotbrowser.activity.setting.BrowserSettings;
import com.privitor.dotbrowser.evt.EvtDesk;
import com.privitor.dotbrowser.utils.PageTool;
import com.privitor.eg.interfc.ISunView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The desk model: the list of desks and the current one. Its views are the desks' sun views. */
public class SunViewAdapter extends BaseAdapter implements IDeskModel {
    private MainActivity mActivity;
    private final List<Tab> mDesks = new ArrayList<>();
    /**
     * -1 means no current desk; otherwise it is a valid position in mDesks.
     */
    private int mIndex = -1;
    /**
     * Until this is set, saveState writes nothing, so early changes cannot overwrite the saved
     * desks.
     */
    private boolean mBootReady;
    /** The saved current desk that canLoadState found, answered while no desk is loaded. */
    private JSONObject mSavedCurrent;

    public SunViewAdapter(MainActivity activity) {
        mActivity = activity;
    }

    public MainActivity getActivity() {
        return mActivity;
    }

    @Override
    public int getCount() {
        return mDesks.size();
    }

    @Override
    public Tab getItem(int position) {
        return getDesk(position);
    }

    @Override
    public long getItemId(int position) {
        return mDesks.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored. getSunView creates a desk's views on first use, so rendering a
        // desk builds its views.
        return (View) mDesks.get(position).getSunView();
    }

    public Tab getDesk(int position) {
        return position >= 0 && position < mDesks.size() ? mDesks.get(position) : null;
    }

    @Override
    public int index() {
        return mIndex;
    }

    @Override
    public Tab getCurrentDesk() {
        return getDesk(mIndex);
    }

    public ISunView getCurrentView() {
        Tab desk = getCurrentDesk();
        return desk == null ? null : desk.getSunView();
    }

    public String getCurrentUrl() {
        Tab desk = getCurrentDesk();
        // Before any desk is loaded, the saved current desk that canLoadState found answers
        // instead.
        if (desk == null) return mSavedCurrent == null ? null : mSavedCurrent.optString("url", null);
        return desk.getUrl();
    }

    public String getCurrentTitle() {
        Tab desk = getCurrentDesk();
        if (desk == null) return mSavedCurrent == null ? null : mSavedCurrent.optString("title", null);
        return desk.getTitle();
    }

    @Override
    public Tab createNewDesk(String url, RunType runType, int index, int parentDeskId) {
        Tab desk = new Tab(this, url, null, parentDeskId);
        // The index is clamped to [0, size]. For example, 10 with 3 desks becomes 3 (appended),
        // and -2 becomes 0.
        index = Math.max(0, Math.min(index, mDesks.size()));
        mDesks.add(index, desk);
        // A long-press desk opens in the background unless there is no current desk. Inserting at
        // or before the current desk shifts mIndex, so the same desk stays current: with mIndex 2,
        // an insert at 1 moves it to 3.
        boolean select = runType != RunType.FROM_LONGPRESS || mIndex < 0;
        if (select) mIndex = index;
        else if (index <= mIndex) mIndex++;
        EventBus.getDefault().post(new EvtDesk(EvtDesk.DESK_CREATED).setDeskId(desk.getId()).setWillBeSelected(select));
        notifyDataSetChanged();
        return desk;
    }

    public Tab launchUrlInNewDesk(String url, RunType runType) {
        Tab current = getCurrentDesk();
        // New desks are appended, with the current desk's id (or -1) as parent.
        return createNewDesk(url, runType, mDesks.size(), current == null ? -1 : current.getId());
    }

    public void launchHome() {
        launchUrlInNewDesk(PageTool.getHomePageUrl(), RunType.FROM_START);
    }

    /** Opens url in the current desk, or in a new one when there is none. */
    public void loadUrl(String url) {
        Tab desk = getCurrentDesk();
        if (desk == null) launchUrlInNewDesk(url, RunType.FROM_INTENT);
        else desk.loadUrl(url);
    }

    public void selectDesk(int position) {
        if (position < 0 || position >= mDesks.size()) return;
        Tab old = getCurrentDesk();
        // Only a different old desk is paused, so reselecting the current desk just resumes it.
        if (old != null && position != mIndex) old.onActivityPause();
        mIndex = position;
        getCurrentDesk().onActivityResume();
        EventBus.getDefault().post(new EvtDesk(EvtDesk.DESK_SELECTED).setDeskId(getCurrentDesk().getId()));
        notifyDataSetChanged();
    }

    public void closeDesk(int position) {
        if (position < 0 || position >= mDesks.size()) return;
        Tab desk = mDesks.remove(position);
        desk.destroy();
        // Closing a desk before the current one shifts mIndex left. Closing the current desk in
        // the middle keeps mIndex, so the next desk becomes current. Closing the current desk at
        // the end moves to the previous one: with 3 desks and mIndex 2, closing 2 leaves mIndex 1.
        // Closing the only desk gives -1.
        if (position < mIndex || mIndex >= mDesks.size()) mIndex--;
        EventBus.getDefault().post(new EvtDesk(EvtDesk.DESK_CLOSED).setDeskId(desk.getId()));
        // closeDesk never leaves the model empty; a home desk is opened and selected instead.
        if (mDesks.isEmpty()) launchHome();
        else notifyDataSetChanged();
    }

    public void closeAllDesks() {
        for (Tab desk : mDesks) desk.destroy();
        mDesks.clear();
        mIndex = -1;
        // With boot ready, an empty list is saved, so the closed desks are not restored.
        saveState();
        notifyDataSetChanged();
    }

    /** Called by a desk whose page or view changed. */
    void onDeskChanged(Tab desk) {
        // Changes in background desks do not refresh the adapter.
        if (desk == getCurrentDesk()) notifyDataSetChanged();
    }

    void freeInactiveDesks() {
        // Every desk except the current one drops its views and keeps only its URL and title.
        for (Tab desk : mDesks) if (desk != getCurrentDesk()) desk.freeMemory();
    }

    /** Re-applies the browser settings to every open web view. */
    public void applySettings() {
        for (Tab desk : mDesks) {
            ISunView view = desk.getSunView();
            if (view != null) BrowserSettings.getInstance().applyTo(view);
        }
    }

    public void onBootReady() {
        mBootReady = true;
    }

    public void saveState() {
        if (!mBootReady || mActivity == null) return;
        try {
            JSONArray desks = new JSONArray();
            // Tab.getUrl and getTitle do not create views, so saving leaves freed or unloaded
            // desks as they are.
            for (Tab desk : mDesks) desks.put(new JSONObject().put("url", desk.getUrl()).put("title", desk.getTitle()));
            String state = new JSONObject().put("index", mIndex).put("desks", desks).toString();
            // Incognito mode selects the encrypted form, whose key is lost on a cold start.
            DeskStateSaver.write(mActivity, state, BrowserSettings.getInstance().getIncognitoMode());
        } catch (Exception ignored) {
        }
    }

    private JSONObject readState() {
        try {
            String state = mActivity == null ? null : DeskStateSaver.read(mActivity);
            return state == null ? null : new JSONObject(state);
        } catch (Exception e) {
            return null;
        }
    }

    /** True when the saved state holds a page other than the home page. */
    public boolean canLoadState() {
        JSONObject state = readState();
        JSONArray desks = state == null ? null : state.optJSONArray("desks");
        for (int i = 0; desks != null && i < desks.length(); i++) {
            if (!PageTool.isHomePage(desks.optJSONObject(i).optString("url"))) {
                // One non-home desk is enough. The remembered desk is the saved current desk, not
                // necessarily the one found: saved index 5 with 3 desks gives desk 2.
                mSavedCurrent = desks.optJSONObject(savedIndex(state, desks.length()));
                return true;
            }
        }
        return false;
    }

    /** The saved current desk's index, kept within the count of saved desks. */
    private static int savedIndex(JSONObject state, int count) {
        // A missing "index" reads as 0, and values are clamped to [0, count-1].
        return Math.max(0, Math.min(state.optInt("index"), count - 1));
    }

    /** Restores the saved desks into an empty model; their views are made when first shown. */
    public void loadState() {
        JSONObject state = readState();
        // Only an empty model is filled, so a second call cannot duplicate desks.
        if (state == null || !mDesks.isEmpty()) return;
        JSONArray desks = state.optJSONArray("desks");
        for (int i = 0; desks != null && i < desks.length(); i++) {
            JSONObject d = desks.optJSONObject(i);
            // A desk without a "url" opens the home page. Restored desks have no parent (-1) and
            // no views yet.
            mDesks.add(new Tab(this, d.optString("url", PageTool.getHomePageUrl()), d.optString("title", null), -1));
        }
        mIndex = mDesks.isEmpty() ? -1 : savedIndex(state, mDesks.size());
    }

    /** Starts over without the saved desks (the user chose not to restore them). */
    public void forceLoadState() {
        // Writing null removes both the plain and the encrypted keys.
        if (mActivity != null) DeskStateSaver.write(mActivity, null, false);
    }

    public void clearEncryptedState() {
        if (mActivity != null) DeskStateSaver.clearEncrypted(mActivity);
    }

    public void onActivityDestroyed() {
        for (Tab desk : mDesks) desk.destroy();
        mDesks.clear();
        mIndex = -1;
        // With the activity dropped, saveState and readState do nothing afterwards.
        mActivity = null;
    }
}
