// Stand-in for the channel SDK's logout listener.
package com.qunhei.qhlibrary.callback;

public interface LogoutNotifier {
    void onSuccess();

    void onCancel();
}
