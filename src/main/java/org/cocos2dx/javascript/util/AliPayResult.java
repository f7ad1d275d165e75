/*
 * Copies the two entries from the raw map once, at construction; a missing key leaves that value
 * null, and the map itself is not kept.
 */
package org.cocos2dx.javascript.util;

import java.util.Map;

/** The answer Alipay's payV2 gives: its status ("9000" is paid) and its result text. */
public class AliPayResult {
    private final String resultStatus;
    private final String result;

    public AliPayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
