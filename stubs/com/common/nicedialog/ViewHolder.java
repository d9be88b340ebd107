// Stand-in for the NiceDialog library's view holder: cached lookups in the dialog's layout.
package com.common.nicedialog;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    public ViewHolder(View view) { convertView = view; }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View v = views.get(id);
        if (v == null) {
            v = convertView.findViewById(id);
            views.put(id, v);
        }
        return (T) v;
    }

    public void setText(int id, CharSequence text) { ((TextView) getView(id)).setText(text); }

    public void setImage(int id, int resId) { ((ImageView) getView(id)).setImageResource(resId); }
}
