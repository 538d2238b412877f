/*
 * Stand-in for Tencent WNS's client factory (not served by any registry): one WnsService for the
 * process.
 */
package com.tencent.wns.client.inte;

public class WnsClientFactory {

    private static final WnsService sService = new WnsService();

    public static WnsService getThirdPartyWnsService() {
        return sService;
    }
}
