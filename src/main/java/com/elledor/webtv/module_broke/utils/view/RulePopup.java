/*
 * Shows the rules inside a popup: k() inflates the content view and keeps it, and the constructor
 * then embeds an AgentWeb page into that view's web_layout container.
 */
package com.elledor.webtv.module_broke.utils.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.just.library.AgentWeb;
import com.elledor.webtv.module_broke.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * Desc     : 爆料规则弹框
 */
public class RulePopup extends BasePopupWindow {

    /**
     * Assigned only in k(); initAgentWeb reads it straight after super(context), so k() must
     * already have run by then.
     */
    private View contentView;
    private AgentWeb agentWeb;
    private LinearLayout webLayout;

    public RulePopup(Activity context){
        super(context);
        initAgentWeb(context);
    }

    /**
     * Attaches AgentWeb to webLayout with match-parent size on both axes, then loads the rules
     * page.
     */
    private void initAgentWeb(Activity context){
        webLayout=contentView.findViewById(R.id.web_layout);
        agentWeb = AgentWeb.C(context)//传入Activity
                .S(webLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))//传入AgentWeb的父控件。
                .c()
                .a()
                .d()
                .b()
                .a("http://testapi.example/agreeIndex.html");
    }

    @Override
    public Animation Z() {
        return B();
    }



    @Override
    public View h() {
        return w(R.id.popup_anima);
    }

    @Override
    public View k() {
        // Inflated with no parent view, and kept so initAgentWeb can look up web_layout inside it.
        contentView= LayoutInflater.from(z()).inflate(R.layout.broke_popup_scoop_rule,null);
        return contentView;
    }

    @Override
    public View y() {
        return O();
    }

}
