// Stand-in for the Facebook login SDK's callback; the sign-in service can't be had here.
package com.facebook;

public interface FacebookCallback<T> {
    void onSuccess(T result);

    void onCancel();

    void onError(FacebookException error);
}
