/*
 * Base activity for app pages that adds a lazily created PhotoHelper, Umeng page analytics and a
 * shared title bar. The Uri of the photo being taken is written to the saved-state Bundle and
 * restored on recreation, so a capture survives the activity being destroyed. onResume and onPause
 * report page start and end under the class name. The title-bar helpers find views by fixed ids
 * and skip any that are absent, so layouts without a title bar are unaffected.
 */
package com.thl.commonframe.base;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.thl.commonframe.FrameApplication;
import com.thl.commonframe.R;
import com.thl.commonframe.utils.PhotoHelper;
import com.thl.framework.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

/** 
  *  APP基础页面
  */
public abstract class BaseAppActivity extends BaseActivity implements View.OnClickListener
{
	protected Activity mContext;

	@Override
	public void initData()
	{
		// mContext stays null until initData runs, so subclasses should not read it earlier.
		mContext = this;
	}

	@Override
	public boolean isMustLogin()
	{
		// Defaults to false; subclasses override it to require login.
		return false;
	}

	@Override
	public boolean isLogin() {
		// Login state is taken from the application object rather than stored on the page.
		return FrameApplication.mContext.isLogin();
	}
	/** 恢复图片时的KEY */
	public static final String EXTRA_RESTORE_PHOTO = "extra_photo";
	private PhotoHelper mPhotoHelper;

	/**
	 * Created on first use and then reused, so the photo Uri saved and restored below belongs to
	 * the same helper.
	 */
	protected PhotoHelper getPhotoHelper()
	{
		if (null == mPhotoHelper)
		{
			mPhotoHelper = new PhotoHelper(this);
		}
		return mPhotoHelper;
	}

	/**
	 * 保存当前拍摄照片的路径
	 *
	 */
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Nothing is written when no photo is held, so onRestoreInstanceState then finds null and
		// leaves the helper alone.
		Uri photo = getPhotoHelper().getPhoto();
		if (null != photo)
		{
			outState.putParcelable(EXTRA_RESTORE_PHOTO, photo);
		}
	}

	/**
	 * 恢复当前拍摄照片的路径
	 *
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		// A photo Uri is handed back to the helper only when one was saved.
		if (null != savedInstanceState)
		{
			Uri photo = savedInstanceState.getParcelable(EXTRA_RESTORE_PHOTO);
			if (null != photo)
			{
				getPhotoHelper().setPhoto(photo);
			}
		}
	}

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end use the same class name so the two calls pair up for each page.
        MobclickAgent.onPageStart(getClass().getName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
        MobclickAgent.onPause(this);
    }

	/**
     * 初始化标题栏
     * @param title 标题
     * @param hasBack	是否带页面返回功能
     */
	protected void initPubTitleBar(final String title, final boolean hasBack){
		// Empty strings for both menu names fall through to the image branch, and with no image
		// ids (-1) both menus end up hidden.
		initPubTitleBar(title, hasBack, "", "");
	}

    /**
     * 初始化标题栏
     * @param title 标题
     * @param hasBack	是否带页面返回功能
     * @param menuNameStr	菜单名称
     * @param subMenuNameStr 子菜单名称
     */
	protected void initPubTitleBar(final String title, final boolean hasBack, final String menuNameStr, final String subMenuNameStr){
		// -1 marks "no icon", so these menus can show text only.
		initPubTitleBar(title, hasBack, menuNameStr, -1, subMenuNameStr, -1);
	}

	/**
	 * 获取屏幕高度
	 * @param context
	 * @return
	 */
	public static int getScreenHeight(Context context) {
		// Height comes from the default display's metrics in pixels.
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.heightPixels;
	}
    
    /**
     * 初始化标题栏
     * @param title 标题
     * @param hasBack	是否带页面返回功能
     * @param menuNameStr 菜单名称
     * @param menuImgResId 菜单图标
     * @param subMenuNameStr 子菜单名称
     * @param subMenuImgResId 子菜单图标
     */
	protected void initPubTitleBar(final String title, final boolean hasBack, 
    		final String menuNameStr, final int menuImgResId, final String subMenuNameStr, final int subMenuImgResId){
		// Any of these views may be missing from the layout, so each is null-checked before use.
		View backButton = findViewById(R.id.pub_title_back);
		TextView tv = (TextView) findViewById(R.id.pub_title_title);
		View menu = findViewById(R.id.pub_title_menu);	//菜单按钮
		View subMenu = findViewById(R.id.pub_sub_title_menu);	//子菜单
		
		// With hasBack the back view finishes the activity on click; without it the view is
		// hidden.
		if(backButton != null){
			if(hasBack){
				backButton.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						finish();
					}
				});
			}
			else{
				backButton.setVisibility(View.GONE);
			}
		}
		
		if(tv != null)
			tv.setText(title);
		
		if(menu != null){
			TextView menu_text = (TextView) findViewById(R.id.pub_title_menu_text);
			ImageView menu_img = (ImageView) findViewById(R.id.pub_title_menu_img);

			// Menu clicks go to this activity's onClick, which subclasses override to handle them.
			menu.setOnClickListener(this);
			menu.setVisibility(View.VISIBLE);
			// Text takes priority over the icon; the icon is used only when the name is empty and
			// the id is not -1.
			if(!TextUtils.isEmpty(menuNameStr) && menu_text != null){
				menu_text.setText(menuNameStr);
			}
			else if(menuImgResId != -1 && menu_img != null){
				menu_img.setImageResource(menuImgResId);
			}
			else{
				// With neither text nor icon the menu is hidden even though it was just made
				// visible.
				menu.setVisibility(View.GONE);
			}
		}
		
		if(subMenu != null){
			TextView submenu_txt = (TextView) findViewById(R.id.pub_sub_title_menu_text);
			ImageView submenu_img = (ImageView) findViewById(R.id.pub_sub_title_menu_img);
			subMenu.setOnClickListener(this);
			
			subMenu.setVisibility(View.VISIBLE);
			if(!TextUtils.isEmpty(subMenuNameStr) && submenu_txt != null){
				submenu_txt.setText(subMenuNameStr);
			}
			else if(subMenuImgResId != -1 && submenu_img != null){
				submenu_img.setImageResource(subMenuImgResId);
			}
			else{
				subMenu.setVisibility(View.GONE);
			}
		}
	}

    /**
     * Left empty so subclasses handle only the clicks they need from the menu and sub-menu.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * 设置标题栏颜色
     * @param viewBgResId 标题栏背景资源
     * @param textColorResId 文字及图标颜色
     */
    protected void changePubTitleColor(final int viewBgResId, final int textColorResId){
        View parentview = findViewById(R.id.pub_title);
        View backButton = findViewById(R.id.pub_title_back);
        TextView tv = (TextView) findViewById(R.id.pub_title_title);
        View menu = findViewById(R.id.pub_title_menu);	//菜单按钮
        // The colour resource is resolved once and applied to the title, back icon and menu.
        int textColor = ContextCompat.getColor(this, textColorResId);

        if(parentview != null){
            parentview.setBackgroundResource(viewBgResId);
        }
        if(backButton != null){
            // Only an ImageView back button can be tinted; other view types keep their colour.
            if(backButton instanceof ImageView){
                ((ImageView)backButton).setColorFilter(textColor);
            }
        }

        if(tv != null)
            tv.setTextColor(textColor);

        if(menu != null){
            TextView menu_text = (TextView) findViewById(R.id.pub_title_menu_text);
            ImageView menu_img = (ImageView) findViewById(R.id.pub_title_menu_img);

            menu.setOnClickListener(this);;
            // A menu with a text view gets its text coloured; otherwise its image is tinted, and
            // with neither it is hidden.
            if(menu_text != null)
                menu_text.setTextColor(textColor);
            else if(menu_img != null)
                menu_img.setColorFilter(textColor);
            else
                menu.setVisibility(View.GONE);
        }
    }
	

}
