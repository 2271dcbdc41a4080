// Stand-in for Aliyun's number auth SDK (a sign-in service no registry serves): the token listener.
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
