/*
 * Base for the own-API ad views. Each constructor calls init, so init runs inside the superclass
 * constructor, before any field initializer of the subclass. Fields a subclass fills in init must
 * therefore have no initializers, or those initializers reset them afterwards. Subclasses fire the
 * two listener fields themselves.
 */
package com.torvalia.ptgapi.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.torvalia.adsdk.lib.interf.AdClickListener;
import com.torvalia.adsdk.lib.interf.AdRenderListener;
import com.torvalia.adsdk.lib.model.Ad;

/**
 * A view that draws one own-API ad: init builds its views while it is constructed, setAd binds
 * the ad and tells the render listener how that went, clicks go to the click listener.
 */
public abstract class BaseCustomView extends FrameLayout {

    protected AdClickListener adClickListener;
    protected AdRenderListener adRenderListener;

    public BaseCustomView(Context context) {
        super(context);
        init(context);
    }

    public BaseCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseCustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Called once per construction, from whichever constructor was used.
     */
    public abstract void init(Context context);

    /**
     * Not called from these constructors; a subclass that needs its attributes calls it itself.
     */
    public abstract void initAttr(AttributeSet attrs, int defStyleAttr);

    public abstract void startAnimation();

    public abstract void setAd(Ad ad);

    public void setAdClickListener(AdClickListener adClickListener) {
        this.adClickListener = adClickListener;
    }

    public void setAdRenderListener(AdRenderListener adRenderListener) {
        this.adRenderListener = adRenderListener;
    }
}
