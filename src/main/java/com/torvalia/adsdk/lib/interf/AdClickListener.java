/*
 * Receives the view that was clicked; having a single method, it can be given as a lambda.
 */
package com.torvalia.adsdk.lib.interf;

import android.view.View;

public interface AdClickListener {
    void onClick(View view);
}
