// Stand-in for the kluas_third library's Alipay payment: always answers unpaid (status 6001).
package apache.rio.kluas_third.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import apache.rio.kluas_third.alipay.event.AliPayEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AlipayUtils {
    /** Payments never succeed here; only test code sets this. */
    public static boolean paidForTest = false;

    public static void ailiPay(String orderInfo, Activity activity) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paidForTest ? "9000" : "6001");
        result.put("result", paidForTest ? orderInfo : "");
        result.put("memo", paidForTest ? "" : "支付未完成");
        new Handler(Looper.getMainLooper()).post(() -> EventBus.getDefault().post(new AliPayEvent(result)));
    }
}
