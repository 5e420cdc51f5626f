/*
 * Base for builders that carry an Android request code. The self type T lets setRequestCode return
 * the subclass, so fluent calls keep chaining.
 */
package com.framework.lib.util.file.document;

public abstract class RequestBuilder<T extends RequestBuilder> {
    int requestCode;
    
    public T setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return (T) this;
    }
    
    public boolean matchesRequestCode(int requestCode) {
        return this.requestCode == requestCode;
    }
}
