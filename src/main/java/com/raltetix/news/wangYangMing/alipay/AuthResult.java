/*
 * Holds the three fields of an auth result map and pulls result_code out of the result text; a
 * null map leaves every field null.
 */
package com.raltetix.news.wangYangMing.alipay;

import java.util.Map;

/**
 * The result map of an auth call: resultStatus ("9000" done), memo and result, whose
 * key=value&key=value text holds result_code ("200" granted). With removeBrackets the quotes
 * around each value are dropped.
 */
public class AuthResult {

    private String resultStatus;
    private String result;
    private String memo;
    private String resultCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
        if (result != null) {
            // Splits on & and takes the text before the first = as the key; pairs with no = or an
            // empty key are skipped, and a later result_code overrides an earlier one.
            for (String pair : result.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).equals("result_code")) {
                    resultCode = pair.substring(eq + 1);
                    // For example, result_code="200" gives 200 with removeBrackets and "200" with
                    // its quotes kept without it; a lone quote stays, because its length is 1.
                    if (removeBrackets && resultCode.startsWith("\"") && resultCode.endsWith("\"") && resultCode.length() > 1) {
                        resultCode = resultCode.substring(1, resultCode.length() - 1);
                    }
                }
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    @Override
    public String toString() {
        // resultCode is left out because the result text already contains it.
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }

}
