package com.ixtenex.cn.callback;

/**
 * Fired by an adapter once its last item has been bound.
 */
public interface CompletionCallback {

    void onCompleted();
}
