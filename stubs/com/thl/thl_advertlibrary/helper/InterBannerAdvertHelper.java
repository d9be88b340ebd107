// Stand-in for the ad library's banner advert helper: no banner is loaded, the container stays empty.
package com.thl.thl_advertlibrary.helper;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.thl.thl_advertlibrary.network.bean.AdvertModel;

public class InterBannerAdvertHelper {
    private OnIntercrionAdvertListener listener;

    public InterBannerAdvertHelper(AppCompatActivity activity, AdvertModel model) { }

    public void setListener(OnIntercrionAdvertListener listener) { this.listener = listener; }

    public void initAdvert(RelativeLayout container) {
        if (listener != null) listener.advertDismiss();
    }

    public void showAdvert(RelativeLayout container, View view) {
        container.removeAllViews();
        if (view != null) container.addView(view);
    }

    public interface OnIntercrionAdvertListener {
        void initSuccess(View view);

        void advertDismiss();

        void advertClick();
    }
}
