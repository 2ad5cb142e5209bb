/*
 * Builds the "more" page as a list of five rows. Four of them open the help, about, violation-code
 * and agent screens through navigateTo. The logout row instead calls checkAppVersion(true) on the
 * host activity. createView binds the rows, and initViews must run after it so the listener is set
 * on views that exist.
 */
package com.bs.tra.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bs.tra.R;
import com.bs.tra.activity.AboutActivity;
import com.bs.tra.activity.AgentActivity;
import com.bs.tra.activity.HelpActivity;
import com.bs.tra.activity.LoginActivity;
import com.bs.tra.activity.VioCodeActivity;
import com.bs.tra.base.BaseFragment;

public class LoginSettingFragment extends BaseFragment {

    public TextView titleText;
    public RelativeLayout vioCodeLayout, agentLayout, helpLayout, aboutLayout, logoutLayout;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        View root = inflater.inflate(R.layout.fragment_setting, container, false);
        this.titleText = (TextView) root.findViewById(R.id.title_text);
        this.helpLayout = (RelativeLayout) root.findViewById(R.id.layout_setting_help);
        this.logoutLayout = (RelativeLayout) root.findViewById(R.id.layout_setting_logout);
        this.aboutLayout = (RelativeLayout) root.findViewById(R.id.layout_setting_about);
        this.vioCodeLayout = (RelativeLayout) root.findViewById(R.id.layout_setting_viocode);
        this.agentLayout = (RelativeLayout) root.findViewById(R.id.layout_setting_agent);
        this.titleText.setText("更多");
        return root;
    }

    @Override
    public void initViews() {
        // A single listener serves all five rows, and handleClick routes each click by view id.
        this.helpLayout.setOnClickListener(this);
        this.logoutLayout.setOnClickListener(this);
        this.aboutLayout.setOnClickListener(this);
        this.vioCodeLayout.setOnClickListener(this);
        this.agentLayout.setOnClickListener(this);
    }

    @Override
    public void handleClick(View v) {
        switch (v.getId()) {
            case R.id.layout_setting_help:
                navigateTo(HelpActivity.class);
                break;
            // Casts the host activity to LoginActivity, so this fragment only works inside that
            // activity; any other host throws ClassCastException. The logout row does not navigate
            // itself but hands control to checkAppVersion with true.
            case R.id.layout_setting_logout:
                ((LoginActivity) getActivity()).checkAppVersion(true);
                break;
            case R.id.layout_setting_about:
                navigateTo(AboutActivity.class);
                break;
            case R.id.layout_setting_viocode:
                navigateTo(VioCodeActivity.class);
                break;
            case R.id.layout_setting_agent:
                navigateTo(AgentActivity.class);
                break;
        }
    }
}
