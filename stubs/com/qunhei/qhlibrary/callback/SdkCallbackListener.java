// Stand-in for the channel SDK's result listener.
package com.qunhei.qhlibrary.callback;

public interface SdkCallbackListener<T> {
    void onSuccess(T result);

    void onFailure(int errorCode, String msg);
}
