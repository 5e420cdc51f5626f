/*
 * Yesterday, today and total amounts kept as the server's strings, empty when absent.
 */
package com.welvaza.model.integral.wallet.model;

public class XcmoneyRecord {

    public String yesterday;//昨天
    public String today;//今天
    public String total;//总共
}
