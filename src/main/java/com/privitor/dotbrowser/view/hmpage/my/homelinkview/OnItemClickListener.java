/*
 * Callbacks for a click, a long click, or a click on a view inside a row, each given by position.
 */
package com.privitor.dotbrowser.view.hmpage.my.homelinkview;

/**
 * Row callbacks of HomePageAdapter.
 */
public interface OnItemClickListener {
    void onItemClick(int position);

    void onItemLongClick(int position);

    void onItemSubViewClick(int position);
}
