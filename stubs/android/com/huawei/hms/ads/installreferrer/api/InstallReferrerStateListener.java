// Stand-in for Huawei's install referrer listener (served by no registry here): the Branch SDK's Huawei store
// referrer implements it, and a JVM can't load that class without it. With no Huawei client present, Branch never calls it.
package com.huawei.hms.ads.installreferrer.api;

public interface InstallReferrerStateListener {
    void onInstallReferrerSetupFinished(int responseCode);

    void onInstallReferrerServiceDisconnected();
}
