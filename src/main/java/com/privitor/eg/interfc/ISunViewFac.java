package com.privitor.eg.interfc;

import android.content.Context;

/** Creates sun views and clears the engine's stored data. */
public interface ISunViewFac {
    ISunView createSunView(Context context, int type);
    void clearCache(Context context);
    void clearHistory(Context context);
    void clearCookies(Context context);
    void clearFormData(Context context);
}
