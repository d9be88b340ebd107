// Stand-in for the ad library's express advert helper (its listener type only).
package com.thl.thl_advertlibrary.helper;

public class NewTTExpressAdvHelper {
    public interface TTExpressAdvListener {
        void onSkip();

        void onNetworkError();
    }
}
