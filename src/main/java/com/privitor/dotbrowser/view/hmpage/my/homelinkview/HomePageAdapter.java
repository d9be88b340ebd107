/*
 * Binds link items to swipe-menu list rows that show an icon, a title and a delete button, and
 * forwards row clicks to an OnItemClickListener. Edit mode lives in static fields shared by every
 * adapter and holder. setLongPressEdit flips it and rebinds all rows, and each bind animates the
 * delete button in or out, setting its final visibility when the animation ends. While editing,
 * only delete-button clicks are forwarded and long presses are left unhandled.
 */
package com.privitor.dotbrowser.view.hmpage.my.homelinkview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privitor.dotbrowser.R;
import com.privitor.dotbrowser.utils.UrlImageLoader;
import com.privitor.dotbrowser.utils.Util;
import com.privitor.dotbrowser.view.RoundRectImageView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.zhy.changeskin.SkinManager;

import java.util.List;

class HomePageAdapter extends SwipeMenuAdapter<HomePageAdapter.DefaultViewHolder> {
    private List<LinkItemInfo> mItemList;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Static so the static holder class can read them; a single value holds for all adapter
     * instances.
     */
    private static boolean editHomepage = false;
    /**
     * Once setLongPressEdit sets this, it is never cleared; before that, binds hide the delete
     * button without animation.
     */
    private static boolean mIsLongClicked = false;
    private SwipeMenuRecyclerView mRecyclerView;
    private boolean ShowItem = true;
    private LinkItemInfo addItem = null;
    private static Context mContext;


    HomePageAdapter(Context context, SwipeMenuRecyclerView recyclerView, List<LinkItemInfo> itemEntities) {
        mContext = context;
        mRecyclerView = recyclerView;
        mItemList = itemEntities;
    }

    /**
     * Holders copy the listener when they are created, so rows made before this call keep the
     * earlier listener.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return mItemList == null ? 0 : mItemList.size();
    }

    @Override
    public View onCreateContentView(ViewGroup viewGroup, int i) {
        return LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.home_page_item, viewGroup, false);
    }

    @Override
    public DefaultViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        DefaultViewHolder viewHolder = new DefaultViewHolder(realContentView, mRecyclerView);
        viewHolder.mOnItemClickListener = mOnItemClickListener;
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(DefaultViewHolder holder, int position) {
        holder.setData(mItemList.get(position));
    }
    /**
     * Does not notify the RecyclerView, so rows show the new list only after a notify call.
     */
    public void setAdapterList(List<LinkItemInfo> itemList) {
        mItemList = itemList;
    }

    /**
     * The argument is the new edit state, not whether a long press happened. notifyDataSetChanged
     * rebinds every row so that each runs its delete-button animation.
     */
    public void setLongPressEdit(boolean isLongPress){
        mIsLongClicked = true;
        editHomepage = isLongPress;
        notifyDataSetChanged();
    }
    public boolean isEditHomepage() {
        return editHomepage;
    }

    static class DefaultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener{
        private ItemView mItemView;
        private RoundRectImageView mImageIcon;
        private ImageView mImageForegro;
        private ImageView mDeleteImg;
        private TextView mTitleText;
        private View parent;
        private SwipeMenuRecyclerView recyclerView;
        private OnItemClickListener mOnItemClickListener;

        DefaultViewHolder(View view, SwipeMenuRecyclerView recyclerView) {
            super(view);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
            view.setOnTouchListener(DefaultViewHolder.this);
            this.recyclerView = recyclerView;
            mItemView = (ItemView) view.findViewById(R.id.g_one);
            mImageIcon = (RoundRectImageView) view.findViewById(R.id.item_img);
            mImageForegro = (ImageView) view.findViewById(R.id.item_img_foregro);
            mDeleteImg = (ImageView) view.findViewById(R.id.cross_icon);
            mTitleText = (TextView) view.findViewById(R.id.item_title);
        }

        public void setData(LinkItemInfo linkItemInfo) {
            mTitleText.setText(linkItemInfo.itemTitle);

            // Rows with no URL get the skin's default web icon; the others load through
            // UrlImageLoader and fall back to that icon on error via imageLoadListener.
            if(!TextUtils.isEmpty(linkItemInfo.itemUrl)){
                UrlImageLoader.getInstance().loadHomeImage(linkItemInfo.itemUrl, mImageIcon, imageLoadListener);
            }else{
                mImageIcon.setImageDrawable(SkinManager.getInstance().getResourceManager().getDrawableByName("skin_bookmark_icon_web"));
            }


            mDeleteImg.setOnClickListener(this);
            if(mIsLongClicked && !"te://add".equals(linkItemInfo.itemUrl)){
                mDeleteImg.setAnimation(getCustomAnimation(editHomepage));

            }else{
                mDeleteImg.setVisibility(View.GONE);
            }
        }

        /**
         * Scales the delete button in when editing starts and out when it ends. The end listener
         * reads editHomepage at that moment, not the value passed in.
         */
        private Animation getCustomAnimation(boolean status){
            Animation animation = null;
            if(status){
                animation = AnimationUtils.loadAnimation(mContext, R.anim.anim_scale_in);
            }else{
                animation = AnimationUtils.loadAnimation(mContext, R.anim.anim_scale_out);
            }
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mDeleteImg.setVisibility(editHomepage ? View.VISIBLE : View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            return animation;
        }

        @Override
        public void onClick(View v) {
            // In edit mode a click on the row body does nothing, and the delete icon reports its
            // row through onItemSubViewClick. Outside edit mode, either view reports onItemClick.
            if(editHomepage){
                if (v.getId() == R.id.cross_icon){
                    mOnItemClickListener.onItemSubViewClick(getAdapterPosition());
                }
            }else{
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(getAdapterPosition());
                }
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Returns false while editing so the press is not consumed; otherwise the press is
            // consumed only when a listener is set.
            if(editHomepage){
                return false;
            }
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemLongClick(getAdapterPosition());
                return true;
            }
            return false;
        }



        /**
         * Never consumes the event, so click and long-click detection still run.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return false;
        }

        /**
         * Applies the result to the view the loader hands back and falls back to the skin's web
         * icon on error; a null view is ignored.
         */
        private UrlImageLoader.OnImageLoadListener imageLoadListener = new UrlImageLoader.OnImageLoadListener() {

            @Override
            public void onImageLoad(ImageView view, Drawable drawable) {
                if (view != null) {
                    Util.zLog("mini", "ender, imageLoadListener onImageLoad");
                    view.setImageDrawable(drawable);
                }
            }

            @Override
            public void onError(ImageView imageView) {
                if (imageView != null) {
                    Util.zLog("mini", "ender, imageLoadListener onError");
                    imageView.setImageDrawable(SkinManager.getInstance().getResourceManager().getDrawableByName("skin_bookmark_icon_web"));
                }
            }
        };
    }

    public void onThemeChanged() {

    }
}
