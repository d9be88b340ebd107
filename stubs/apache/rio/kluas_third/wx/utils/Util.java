// Stand-in for the kluas_third library's WeChat utility.
package apache.rio.kluas_third.wx.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class Util {
    /** PNG bytes of the bitmap, recycling it when asked. */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (needRecycle) bmp.recycle();
        return out.toByteArray();
    }
}
