// Stand-in for the kluas_third library's Alipay result.
package apache.rio.kluas_third.alipay;

import java.util.Map;

public class PayResult {
    private final String resultStatus, result, memo;

    public PayResult(Map<String, String> map) {
        resultStatus = map == null ? null : map.get("resultStatus");
        result = map == null ? null : map.get("result");
        memo = map == null ? null : map.get("memo");
    }

    public String getResultStatus() { return resultStatus; }
    public String getResult() { return result; }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
