/*
 * Plain reply holder for product details, with every field kept as a string.
 */
package com.branoro.msmartsdk.access.cloud.response;

public class ProductInfoResult {
    public String productId;
    public String productName;
    public String description;
    public String url;
    public String version;
}
