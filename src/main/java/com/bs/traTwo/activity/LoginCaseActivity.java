/*
 * Hosts LoginCaseFragment in case_container and wires up the back button; the fragment runs the
 * query itself.
 */
package com.bs.traTwo.activity;

import android.os.Bundle;
import android.view.View;

import com.bs.tra.R;
import com.bs.tra.base.BaseActivity;
import com.bs.tra.fragment.LoginCaseFragment;

/**
 * 处罚决定书查询：承载LoginCaseFragment，查询成功后进入决定书违法列表
 */
public class LoginCaseActivity extends BaseActivity {

    public LoginCaseFragment caseFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_case);
    }

    @Override
    public void initViews() {
        caseFragment = new LoginCaseFragment();
        // commitNow attaches the fragment at once, so it exists before setUserVisibleHint is
        // called on it.
        getSupportFragmentManager().beginTransaction().replace(R.id.case_container, caseFragment).commitNow();
        // 不在ViewPager中，手动置为可见以加载校验码
        caseFragment.setUserVisibleHint(true);
    }

    @Override
    public void initData() {
        findViewById(R.id.btn_left).setOnClickListener(this);
    }

    @Override
    public void handleClick(View v) {
        if (v.getId() == R.id.btn_left) {
            // Back goes through onBackPressed rather than finish, so the usual back handling
            // applies.
            onBackPressed();
        }
    }
}
