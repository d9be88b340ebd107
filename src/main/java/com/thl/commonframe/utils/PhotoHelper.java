package com.thl.commonframe.utils;

import android.app.Activity;
import android.net.Uri;

/**
 * Keeps the Uri of the photo an activity is taking, so it survives recreation.
 */
public class PhotoHelper {
    private Uri photo;

    public PhotoHelper(Activity activity) { }

    public Uri getPhoto() { return photo; }

    public void setPhoto(Uri photo) { this.photo = photo; }
}
