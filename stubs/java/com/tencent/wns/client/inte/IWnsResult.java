/*
 * Stand-in for Tencent WNS's result types (not served by any registry).
 */
package com.tencent.wns.client.inte;

public interface IWnsResult {

    interface IWnsBindResult {
    }
}
