// Stand-in for the ad library's advert lookup: there is no advert server, so no location has an advert.
package com.thl.thl_advertlibrary.utils;

import com.thl.thl_advertlibrary.network.bean.AdvertModel;

public class AdvertUtils {
    public static AdvertModel searchFirstAdvertByLocation(String location) {
        return null;
    }
}
