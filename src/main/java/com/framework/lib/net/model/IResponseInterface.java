/*
 * Read-only view of a server reply: code as text, description, and untyped data.
 */
package com.framework.lib.net.model;

/**
 * 服务端返回体：code、描述与数据
 */
public interface IResponseInterface {

    String getStringResultCode();

    String getResultDesc();

    Object getResultData();
}
