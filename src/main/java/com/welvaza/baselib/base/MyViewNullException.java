/*
 * A checked exception that carries a message and, optionally, a cause.
 */
package com.welvaza.baselib.base;

public class MyViewNullException extends Exception{
    public MyViewNullException(String detailMessage) {
        super(detailMessage);
    }

    public MyViewNullException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
