// Stand-in for Tencent's GDT ad SDK: what a loaded native express ad shows.
package com.qq.e.comm.pi;

public interface AdData {

    /**
     * 1: two pictures and two texts, 2: video, 3: three pictures, 4: one picture and two texts.
     */
    int getAdPatternType();
}
