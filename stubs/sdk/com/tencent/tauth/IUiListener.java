package com.tencent.tauth;

/** Stand-in for the QQ SDK's IUiListener: how a QQ call ends (done, failed or cancelled). */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
