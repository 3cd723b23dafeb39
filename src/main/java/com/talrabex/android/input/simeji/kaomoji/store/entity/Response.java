/*
 * Generic wrapper the parser fills from JSON: error number, message and typed payload.
 */
package com.talrabex.android.input.simeji.kaomoji.store.entity;

public class Response<T> {
    public int errno;
    public String errmsg;
    public T data;
}
