// Stand-in for ARouter's IProvider: a routed service, given the application when ARouter makes it.
package com.alibaba.android.arouter.facade.template;

import android.content.Context;

public interface IProvider {
    void init(Context context);
}
