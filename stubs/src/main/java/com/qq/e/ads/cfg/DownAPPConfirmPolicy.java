// Stand-in for Tencent's GDT ad SDK: whether an app download asks the user first.
package com.qq.e.ads.cfg;

public enum DownAPPConfirmPolicy {
    Default
}
