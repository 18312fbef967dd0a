// Stand-in for the OceanEngine reporting SDK, which no registry serves. No network: game events, logged with their
// values through AppLog. Events before AppLog.init are dropped.
package com.bytedance.applog;

public class GameReportHelper {

    public static void onEventRegister(String method, boolean isSuccess) {
        AppLog.report("register method=" + method + " success=" + isSuccess);
    }

    public static void onEventPurchase(String contentType, String contentName, String contentId, int contentNumber,
                                       String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
        AppLog.report("purchase type=" + contentType + " name=" + contentName + " id=" + contentId
                + " number=" + contentNumber + " channel=" + paymentChannel + " currency=" + currency
                + " success=" + isSuccess + " amount=" + currencyAmount);
    }

    public static void onEventLogin(String method, boolean isSuccess) {
        AppLog.report("login method=" + method + " success=" + isSuccess);
    }
}
