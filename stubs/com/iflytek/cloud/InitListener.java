// Stand-in for the iFlytek MSC speech SDK's com.iflytek.cloud.InitListener (vendor SDK, no registry).
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
