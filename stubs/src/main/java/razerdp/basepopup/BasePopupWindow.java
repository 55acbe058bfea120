// Stand-in for razerdp's BasePopupWindow: the content comes from k() in the constructor; showPopupWindow shows it over the activity in a PopupWindow, runs Z() on h(), and a click on y() dismisses it.
package razerdp.basepopup;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.PopupWindow;

public abstract class BasePopupWindow {

    private final Activity context;
    private final View popupView;
    private PopupWindow popupWindow;

    public BasePopupWindow(Activity context) {
        this.context = context;
        popupView = k();
    }

    /**
     * The popup's content.
     */
    public abstract View k();

    /**
     * The view the show animation runs on.
     */
    public abstract View h();

    /**
     * The show animation.
     */
    public abstract Animation Z();

    /**
     * The view whose click dismisses the popup.
     */
    public abstract View y();

    public View w(int id) {
        return popupView.findViewById(id);
    }

    public Context z() {
        return context;
    }

    /**
     * The whole popup view.
     */
    public View O() {
        return popupView;
    }

    /**
     * The default show animation: a 300 ms fade-in.
     */
    public Animation B() {
        Animation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(300);
        return animation;
    }

    public void showPopupWindow() {
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.showAtLocation(context.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        y().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        h().startAnimation(Z());
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }
}
