/*
 * Stand-in for Tencent WNS's callback types (not served by any registry).
 */
package com.tencent.wns.client.inte;

public interface IWnsCallback {

    interface WnsBindCallback {
        void onBindFinished(IWnsResult.IWnsBindResult result);
    }
}
