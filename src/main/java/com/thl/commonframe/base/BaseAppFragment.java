/*
 * Base fragment that builds its view from a layout id supplied by subclasses, runs subclass set-up
 * hooks once the view exists, and wires a shared title bar. onCreateView stores the view in
 * rootView, and onViewCreated then calls initializeView before initData. initPubTitleBar looks up
 * its widgets in rootView, so it does nothing before onCreateView has run. EventBus registration
 * happens in onCreate only when the class or a superclass declares a @Subscribe method, and
 * onDestroy unregisters.
 */
package com.thl.commonframe.base;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.thl.commonframe.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

/**
 * Base fragment: inflates thisLayoutResourceId() into rootView, then initializeView() and initData();
 * registers with EventBus when the fragment has @Subscribe methods.
 */
public class BaseAppFragment extends Fragment implements View.OnClickListener {

    protected View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layout = thisLayoutResourceId();
        // Layout id 0, the default, yields an empty View, so onCreateView never returns null.
        rootView = layout != 0 ? inflater.inflate(layout, container, false) : new View(getContext());
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initializeView runs first, so views set up there already exist when initData fills them.
        initializeView();
        initData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws when register() is given an object with no @Subscribe methods, hence the
        // reflective check. isRegistered prevents a second registration.
        if (hasSubscriber(getClass()) && !EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }

    public static boolean hasSubscriber(Class<?> c) {
        // Walks up the class chain, stopping before Object, and checks the declared methods of any
        // visibility in each class, so subscribers inherited from a superclass count.
        for (; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) if (m.isAnnotationPresent(Subscribe.class)) return true;
        }
        return false;
    }

    public int thisLayoutResourceId() { return 0; }

    public void initializeView() { }

    public void initData() { }

    public Context getSumContext() { return getActivity(); }

    @Override
    public void onClick(View v) { }

    protected void initPubTitleBar(String title, boolean hasBack) {
        // An empty menu name with image id -1 makes the menu end up hidden.
        initPubTitleBar(title, hasBack, "", -1);
    }

    protected void initPubTitleBar(String title, boolean hasBack, String menuName, int menuImgResId) {
        if (rootView == null) return;
        View back = rootView.findViewById(R.id.pub_title_back);
        TextView tv = rootView.findViewById(R.id.pub_title_title);
        View menu = rootView.findViewById(R.id.pub_title_menu);
        if (back != null) {
            // Back finishes the hosting activity; the null check covers a fragment that is no
            // longer attached.
            if (hasBack) back.setOnClickListener(v -> { if (getActivity() != null) getActivity().finish(); });
            else back.setVisibility(View.GONE);
        }
        if (tv != null) tv.setText(title);
        if (menu != null) {
            TextView menuText = rootView.findViewById(R.id.pub_title_menu_text);
            ImageView menuImg = rootView.findViewById(R.id.pub_title_menu_img);
            menu.setOnClickListener(this);
            menu.setVisibility(View.VISIBLE);
            // Text wins over the image. With neither, the menu that was just made visible is
            // hidden again.
            if (!TextUtils.isEmpty(menuName) && menuText != null) menuText.setText(menuName);
            else if (menuImgResId != -1 && menuImg != null) menuImg.setImageResource(menuImgResId);
            else menu.setVisibility(View.GONE);
        }
        View subMenu = rootView.findViewById(R.id.pub_sub_title_menu);
        // The sub-title menu is hidden every time the title bar is set up.
        if (subMenu != null) subMenu.setVisibility(View.GONE);
    }
}
