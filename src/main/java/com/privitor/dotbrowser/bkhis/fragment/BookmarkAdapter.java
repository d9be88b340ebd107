/*
 * Backs a bookmark list whose rows change with a view mode: NORMAL loads favicons, MANAGE shows
 * edit buttons, and SELECT shows check marks. Selection state is a map keyed by row position,
 * filled by setAllItemsSelected, shifted by insert, and read by getSelectedCnts and the SELECT
 * rendering. getView inflates or recycles a row and sets its icon, then setSubItemState settles
 * visibilities and setSubItemClickListener wires the edit button. The selection map and folder
 * count are static, so all adapter instances share them and each constructor replaces the map.
 */
package com.privitor.dotbrowser.bkhis.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privitor.dotbrowser.R;
import com.privitor.dotbrowser.bkhis.activity.EditBookmarkActivity;
import com.privitor.dotbrowser.db.entity.BookmarkEntity;
import com.privitor.dotbrowser.utils.UrlImageLoader;
import com.zhy.changeskin.SkinManager;

import java.util.ArrayList;
import java.util.HashMap;

public class BookmarkAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    
    /**
     * Mode of the bookmark view
     */
    public enum BookmarkViewMode {
        MANAGE,
        SELECT,
        NORMAL
    }
    
    /**
     * List of bookmarks
     */
    private ArrayList<BookmarkEntity> mBookmarks;
    
    /**
     * record the element check state
     */
    private static HashMap<Integer, Boolean> mSelectedMap;
    
    private Context mContext;
    /**
     * Read when a row is inflated and on every bind; while null, rows use the manage layout and
     * fall into the SELECT branch of setSubItemState.
     */
    private BookmarkViewMode mViewMode;
    /**
     * Static, so shared by all instances; recomputed only by the constructor and setBookmarkLists,
     * not by insert or remove.
     */
    private static int mFolderCnts;
    
    public BookmarkAdapter(Context context, ArrayList<BookmarkEntity> bookmarks) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mBookmarks = bookmarks;
        mSelectedMap = new HashMap<Integer, Boolean>();
        // With a null list the map stays empty and the folder count keeps whatever value the
        // static field already held.
        if (bookmarks != null) {
            setAllItemsSelected(false);
            mFolderCnts = countFolders();
        }
    }
    
    public HashMap<Integer, Boolean> getSelectedMap(){
        return mSelectedMap;
    }
    
    public void setAllItemsSelected(boolean selected) {
        if(mBookmarks != null && mSelectedMap != null){
            try {
                // Writes keys 0 to size-1 only; keys left from a longer earlier list stay in the
                // map.
                for(int i=0; i<mBookmarks.size(); i++){
                    mSelectedMap.put(i, selected); 
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    public int getSelectedCnts(){
        int count = 0;
        if(mSelectedMap == null || mBookmarks == null)
            return 0;
        // Each index below the list size must have an entry in the map, because get(i) is unboxed
        // directly.
        for(int i=0; i<mBookmarks.size(); i++){
            if(mSelectedMap.get(i))
                count++;
        }
        return count;
    }
    
    public int getFolderCnts(){
        return mFolderCnts;
    }
    
    private int countFolders() {
        int count = 0;
        if(mBookmarks == null)
            return 0;
        for(int i=0; i<mBookmarks.size(); i++){
            if(mBookmarks.get(i).mIsFolder)
                count++;
        }
        return count;
    }
    
    public void setBookmarkLists(ArrayList<BookmarkEntity> list) {
        // Recounts folders and clears every selection for the new list; passing null leaves both
        // unchanged.
        mBookmarks = list;
        if (mBookmarks != null) {
            mFolderCnts = countFolders();
            setAllItemsSelected(false);
        }
    }
 
    private static class ViewHolder {
        private ImageView dragIcon;

        private ImageView favIcon;

        private TextView title;

        private TextView url;

        private ImageView edit;

        private ImageView select;
    }

    /**
     * Visibility is settled in layers: the mode branch first, then the folder, URL and drag-handle
     * checks at the end override it. So the final URL check alone decides whether the URL line
     * shows, and the drag handle ends hidden in every mode.
     */
    private void setSubItemState(ViewHolder holder, int position) {
        BookmarkEntity bookmark = mBookmarks.get(position);
        holder.title.setText(bookmark.mTitle);
        holder.url.setText(bookmark.mUrl);
        // Row position is stored on the edit and select views so click handlers can find the
        // entity; it is rewritten on every bind because recycled rows change position.
        holder.edit.setTag(position);
        holder.select.setTag(position);
        if (mViewMode == BookmarkViewMode.NORMAL) {
            holder.favIcon.setVisibility(View.VISIBLE);
            holder.dragIcon.setVisibility(View.GONE);
            holder.select.setVisibility(View.GONE);
            holder.edit.setVisibility(View.GONE);
            if(bookmark.mIsFolder)
                holder.edit.setVisibility(View.GONE);
        } else if (mViewMode == BookmarkViewMode.MANAGE) {
            holder.dragIcon.setVisibility(View.VISIBLE);
            holder.favIcon.setVisibility(View.GONE);
            holder.select.setVisibility(View.GONE);
            // In MANAGE mode, entries whose mSync1 equals "system", ignoring case, get no edit
            // button.
            if(!TextUtils.isEmpty(bookmark.mSync1) &&
                    bookmark.mSync1.equalsIgnoreCase("system"))
                holder.edit.setVisibility(View.GONE);
            else
                holder.edit.setVisibility(View.VISIBLE);
            if(bookmark.mIsFolder){
                holder.url.setVisibility(View.GONE);
                holder.dragIcon.setVisibility(View.GONE);
            }
        } else {
            holder.dragIcon.setVisibility(View.GONE);
            holder.favIcon.setVisibility(View.GONE);
            holder.edit.setVisibility(View.GONE);
            // SELECT mode switches between the skin's check-on and check-off drawables according
            // to the selection map.
            if(mSelectedMap.get(position)){
                holder.select.setVisibility(View.VISIBLE); 
                holder.select.setImageDrawable(SkinManager.getInstance().getResourceManager().
                        getDrawableByName("skin_alert_dialog_bt_check_on"));
            }
            else{
                holder.select.setVisibility(View.VISIBLE); 
                holder.select.setImageDrawable(SkinManager.getInstance().getResourceManager().
                        getDrawableByName("skin_alert_dialog_bt_check_off"));                
            }
            if(bookmark.mIsFolder)
                holder.url.setVisibility(View.GONE);
            holder.dragIcon.setVisibility(View.GONE);
        }
        
        // Folders always show the favicon slot, with its background removed, even in modes that
        // hid it above.
        if(bookmark.mIsFolder){
            holder.favIcon.setBackgroundDrawable(null);
            holder.favIcon.setVisibility(View.VISIBLE);
        }
        if(bookmark.mUrl == null || bookmark.mUrl.isEmpty()){
            holder.url.setVisibility(View.GONE);
        } else {
            holder.url.setVisibility(View.VISIBLE);
        }
        holder.dragIcon.setVisibility(View.GONE);
    }

    private void setSubItemClickListener(ViewHolder holder) {
        // A new listener is set on each bind, replacing the one a recycled row already had.
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == null)
                    return;
                try {
                    // The tag is the Integer set in setSubItemState; any failure here, such as a
                    // stale position, is caught and only logged.
                    int pos = Integer.parseInt(v.getTag().toString());
                    BookmarkEntity entity = mBookmarks.get(pos);
                    if (entity != null) {
                        // Folders are edited through FragmentsUtils.addFolder with the entity's
                        // parent; other bookmarks open EditBookmarkActivity with the id inside a
                        // "bookmark" Bundle and edit_bookmark set to true.
                        if (entity.mIsFolder) {
                            FragmentsUtils.addFolder(mContext, entity, false,entity.mParent);
                        } else {
                            Intent intent = new Intent(mContext, EditBookmarkActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putLong("id", entity.mId);
                            intent.putExtra("bookmark", bundle);
                            intent.putExtra("edit_bookmark", true);
                            mContext.startActivity(intent);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shared callback for favicon loads: shows the loaded drawable, or the skin's generic web icon
     * when loading fails.
     */
    UrlImageLoader.OnImageLoadListener imageLoadListener = new UrlImageLoader.OnImageLoadListener() {

        @Override
        public void onImageLoad(ImageView view, Drawable drawable) {
            if (view != null) {
                view.setImageDrawable(drawable);
            }
        }

        @Override
        public void onError(ImageView view) {
            if (view != null) {
                view.setImageDrawable(SkinManager.getInstance().getResourceManager().
                        getDrawableByName("skin_bookmark_icon_web"));
            }
        }
    };

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // The layout is chosen only when a row is first inflated, from the mode at that moment;
        // recycled rows reuse their ViewHolder from the view tag.
        if (convertView == null) {
            if (mViewMode == BookmarkViewMode.NORMAL){
                convertView = mInflater.inflate(R.layout.bookmarks_listitem, null);
            }else{
                convertView = mInflater.inflate(R.layout.bookmarks_manage_listitem, null);
            }
            holder = new ViewHolder();
            holder.favIcon = (ImageView) convertView.findViewById(R.id.favicon);
            holder.dragIcon = (ImageView) convertView.findViewById(R.id.item_drag);
            View innerWrapper = convertView.findViewById(R.id.innerWrapper);
            holder.title = (TextView) innerWrapper.findViewById(R.id.title);
            holder.url = (TextView) innerWrapper.findViewById(R.id.url);
            holder.edit = (ImageView) (convertView.findViewById(R.id.edit));
            holder.select = (ImageView) (convertView.findViewById(R.id.select));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SkinManager.getInstance().injectSkin(convertView);
        BookmarkEntity bookmark = mBookmarks.get(position);
        String url = bookmark.mUrl;
        // Only NORMAL mode loads real favicons by URL; other modes set the folder icon first, and
        // setSubItemState then hides it for non-folder rows.
        if (mViewMode == BookmarkViewMode.NORMAL){
            if (bookmark.mIsFolder) {
                holder.favIcon.setImageDrawable(SkinManager.getInstance().getResourceManager()
                        .getDrawableByName("skin_bookmark_icon_folder"));
            } else {
                UrlImageLoader.getInstance().loadImage(url, holder.favIcon,imageLoadListener);
            }
        }else{
            holder.favIcon.setImageDrawable(SkinManager.getInstance().getResourceManager().
                    getDrawableByName("skin_bookmark_icon_folder"));
        }
        setSubItemState(holder, position);
        setSubItemClickListener(holder);
        return convertView;
    }

    @Override
    public int getCount() {
        return mBookmarks != null ? mBookmarks.size() : 0;
    }

    /**
     * Counts entries whose mIsDeleted flag is set; the list must not be null.
     */
    public int getPresetCount(){
        int count = 0;
        for(int i=0; i<mBookmarks.size(); i++){
            if(mBookmarks.get(i).mIsDeleted)
                count++;
        }
        return count;
    }
    
    @Override
    public Object getItem(int position) {
        // Returns null for any position at or past the end, or when there is no list.
        return mBookmarks != null && mBookmarks.size() > position ? mBookmarks.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }
    
    public void remove(BookmarkEntity obj) {
        // Removes the first matching entity through ArrayList.remove(Object) and redraws.
        mBookmarks.remove(obj);
        notifyDataSetChanged();
    }

    /**
     * A null item is replaced by an empty BookmarkEntity. The position-keyed selection map is
     * shifted with the rows, and the new row starts unselected.
     */
    public void insert(BookmarkEntity item, int position) {
        if (item == null)
            item = new BookmarkEntity();
        mBookmarks.add(position, item);
        // Example: selections {0:on, 1:off, 2:on}, insert at 1 gives size 4; i=3 copies key 2
        // (on), i=2 copies key 1 (off), then key 1 is set off, giving {0:on, 1:off, 2:off, 3:on}.
        // Position must lie from 0 to the old size, or add throws.
        for (int i = mBookmarks.size() - 1; i > position; i--)
            mSelectedMap.put(i, mSelectedMap.get(i - 1));
        mSelectedMap.put(position, false);
        notifyDataSetChanged();
    }
    
    /**
     * Does not redraw by itself; rows change only on their next bind, and recycled rows keep the
     * layout they were inflated with.
     */
    public void setViewMode(BookmarkViewMode mode) {
        mViewMode = mode;
    }

    public BookmarkViewMode getViewMode() {
        return mViewMode;
    }
}
