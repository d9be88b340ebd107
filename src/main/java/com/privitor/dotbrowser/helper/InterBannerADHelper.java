/*
 * Chooses content-location adverts and shows them in a RelativeLayout container. One path takes
 * the first advert found across locations neirong1 to neirong8. The other fills a shared static
 * list with one advert per location that has one and picks an entry at random. initAd sets a
 * listener that puts the advert view into the container once it is ready, and it loads the advert
 * only for non-VIP users, hiding the container for VIP users.
 */
package com.privitor.dotbrowser.helper;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.privitor.dotbrowser.activity.MainActivity;
import com.privitor.dotbrowser.utils.MyUtils;
import com.thl.thl_advertlibrary.helper.InterBannerAdvertHelper;
import com.thl.thl_advertlibrary.network.bean.AdvertModel;
import com.thl.thl_advertlibrary.utils.AdvertUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class InterBannerADHelper {

    InterBannerAdvertHelper helper;
    /**
     * Shared by all instances. loadRandContentBanner clears and refills it on each call.
     */
    static List<AdvertModel> advertModels = new ArrayList<>();

    public static interface OnAdShowListener<T> {
        default void onSuccessClick() {
        }
    }

    RelativeLayout rl_content;

    public InterBannerADHelper(AppCompatActivity activity, RelativeLayout rl_content) {
        // The advert is the first one found in location order and may be null. This constructor
        // does not call initAd.
        helper = new InterBannerAdvertHelper(activity, loadContentBanner());
        this.rl_content = rl_content;
    }

    public InterBannerADHelper(AppCompatActivity activity, RelativeLayout rl_content, boolean isShowAd) {
        loadRandContentBanner();
        // If no location has an advert, both helper and rl_content stay null, so initAd and
        // showOrHideAd return right away for this instance.
        if (advertModels.size() > 0) {
            // Example: with three adverts found, nextInt(3) gives index 0, 1 or 2, so each has an
            // equal chance.
            AdvertModel advertModel = advertModels.get(new Random().nextInt(advertModels.size()));
            helper = new InterBannerAdvertHelper(activity,  advertModel);
            this.rl_content = rl_content;
            if (isShowAd) {
                initAd();
            }
        }
    }

    /**
     * Stops at the first location that has an advert and returns null when none of the eight has
     * one.
     */
    public static AdvertModel loadContentBanner() {
        AdvertModel advertModel = AdvertUtils.searchFirstAdvertByLocation("neirong1");
        if (advertModel == null) {
            advertModel = AdvertUtils.searchFirstAdvertByLocation("neirong2");
        }

        if (advertModel == null) {
            advertModel = AdvertUtils.searchFirstAdvertByLocation("neirong3");
        }

        if (advertModel == null) {
            advertModel = AdvertUtils.searchFirstAdvertByLocation("neirong4");
        }

        if (advertModel == null) {
            advertModel = AdvertUtils.searchFirstAdvertByLocation("neirong5");
        }

        if (advertModel == null) {
            advertModel = AdvertUtils.searchFirstAdvertByLocation("neirong6");
        }

        if (advertModel == null) {
            advertModel = AdvertUtils.searchFirstAdvertByLocation("neirong7");
        }

        if (advertModel == null) {
            advertModel = AdvertUtils.searchFirstAdvertByLocation("neirong8");
        }

        return advertModel;
    }

    public void initAd() {
        if (rl_content == null) {
            return;
        }
        helper.setListener(new InterBannerAdvertHelper.OnIntercrionAdvertListener() {
            @Override
            public void initSuccess(View view) {

                // The advert view is added to the container only after the library reports a
                // successful init.
                helper.showAdvert(rl_content, view);

            }

            @Override
            public void advertDismiss() {

            }

            @Override
            public void advertClick() {

            }
        });


        // Only non-VIP users make the container visible and start loading. VIP users get a hidden
        // container and no load.
        if (!MyUtils.isVip()) {
            rl_content.setVisibility(View.VISIBLE);
            helper.initAdvert(rl_content);
        } else {
            rl_content.setVisibility(View.GONE);
        }
    }

    public void showOrHideAd(MainActivity activity) {
        if (rl_content == null) {
            return;
        }
        if (!MyUtils.isVip()) {

            //初始化广告
            if (advertModels.size() > 0) {
                // Picks from the list filled by the most recent loadRandContentBanner call, which
                // may come from another instance, and builds a new library helper each time.
                AdvertModel advertModel = advertModels.get(new Random().nextInt(advertModels.size()));
                helper = new InterBannerAdvertHelper(activity, advertModel);
                initAd();
                rl_content.setVisibility(View.VISIBLE);
            }

        } else {
            rl_content.setVisibility(View.GONE);
        }
    }

    /**
     * Queries all eight locations and refills the list with every advert found, so one location
     * has at most one entry.
     */
    public static List<AdvertModel> loadRandContentBanner() {
        advertModels.clear();
        AdvertModel advertModel = AdvertUtils.searchFirstAdvertByLocation("neirong1");
        if (advertModel != null) {
            advertModels.add(advertModel);
        }

        advertModel = AdvertUtils.searchFirstAdvertByLocation("neirong2");
        if (advertModel != null) {
            advertModels.add(advertModel);
        }


        advertModel = AdvertUtils.searchFirstAdvertByLocation("neirong3");
        if (advertModel != null) {
            advertModels.add(advertModel);
        }


        advertModel = AdvertUtils.searchFirstAdvertByLocation("neirong4");
        if (advertModel != null) {
            advertModels.add(advertModel);
        }


        advertModel = AdvertUtils.searchFirstAdvertByLocation("neirong5");
        if (advertModel != null) {
            advertModels.add(advertModel);
        }


        advertModel = AdvertUtils.searchFirstAdvertByLocation("neirong6");
        if (advertModel != null) {
            advertModels.add(advertModel);
        }


        advertModel = AdvertUtils.searchFirstAdvertByLocation("neirong7");
        if (advertModel != null) {
            advertModels.add(advertModel);
        }


        advertModel = AdvertUtils.searchFirstAdvertByLocation("neirong8");
        if (advertModel != null) {
            advertModels.add(advertModel);
        }

        return advertModels;
    }


}
