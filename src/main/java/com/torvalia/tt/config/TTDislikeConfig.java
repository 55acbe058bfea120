/*
 * Lets a caller customise an ad's dislike behaviour. An implementer gets an AdDislikeBuilder in
 * onConfigAdDislike and sets a custom dialog and an interaction callback tied to an Activity.
 * AdDislike copies those builder values into an object with getters only, which the loaders query
 * when configuring an ad. It can also carry a ShowDislikeAction so showDislikeDialog can be
 * triggered later. Both classes hold the Activity only through a WeakReference, so it can read
 * back as null once collected.
 */
package com.torvalia.tt.config;

import android.app.Activity;

import com.torvalia.adsdk.lib.component.PtgDislikeDialogAbstract;
import com.torvalia.adsdk.lib.config.PtgConfig;

import java.lang.ref.WeakReference;

public interface TTDislikeConfig extends PtgConfig {

    public void onConfigAdDislike(AdDislikeBuilder adDislikeBuilder);

    public class AdDislikeBuilder {
        private PtgDislikeDialogAbstract customDialog;
        private DislikeInteractionCallback interactionCallback;
        /**
         * Weak so that keeping a builder does not keep the Activity alive; it stays null until
         * setInteractionCallback is called.
         */
        private WeakReference<Activity> activity;

        public AdDislikeBuilder setCustomDialog(PtgDislikeDialogAbstract customDialog) {
            this.customDialog = customDialog;
            return this;
        }

        /**
         * The Activity and the callback are set together because the loaders register the callback
         * only when this Activity is still reachable.
         */
        public AdDislikeBuilder setInteractionCallback(Activity activity, DislikeInteractionCallback interactionCallback) {
            this.activity = new WeakReference<>(activity);
            this.interactionCallback = interactionCallback;
            return this;
        }
    }

    public class AdDislike {
        private PtgDislikeDialogAbstract customDialog;
        private DislikeInteractionCallback interactionCallback;
        private WeakReference<Activity> interactionActivity;
        private ShowDislikeAction action;

        /**
         * Copies the WeakReference itself rather than the Activity, so both objects see the same
         * referent being cleared.
         */
        public AdDislike(AdDislikeBuilder adDislikeBuilder) {
            this.interactionActivity = adDislikeBuilder.activity;
            this.customDialog = adDislikeBuilder.customDialog;
            this.interactionCallback = adDislikeBuilder.interactionCallback;
        }

        public PtgDislikeDialogAbstract getCustomDialog() {
            return customDialog;
        }

        public Activity getInteractionActivity() {
            // Returns null both when setInteractionCallback was never called and when the Activity
            // has been collected; the loaders skip the dislike callback in either case.
            return interactionActivity == null ? null : interactionActivity.get();
        }

        public DislikeInteractionCallback getInteractionCallback() {
            return interactionCallback;
        }

        public void setSupportDislikeDialogAction(ShowDislikeAction action) {
            this.action = action;
        }

        /**
         * Returns true only when an action was set and invoked, and false when there is nothing to
         * show, so callers can fall back to their own handling.
         */
        public boolean showDislikeDialog() {
            if (action != null) {
                action.showDislikeDialog();
                return true;
            }

            return false;
        }
    }

    public interface ShowDislikeAction {
        void showDislikeDialog();
    }

    public interface DislikeInteractionCallback {
        /**
         * The loaders pass position and value straight through from the platform's dislike
         * callback without changing them.
         */
        void onSelected(int position, String value);

        void onCancel();

    }
}
