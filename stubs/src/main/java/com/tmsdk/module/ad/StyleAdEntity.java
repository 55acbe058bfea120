// Stand-in for Tencent's DK ad SDK: the ad entity its ad manager reports events about.
package com.tmsdk.module.ad;

/**
 * One ad of the DK ad SDK; l is its key, which the SDK logs.
 */
public class StyleAdEntity {

    public String l;
}
