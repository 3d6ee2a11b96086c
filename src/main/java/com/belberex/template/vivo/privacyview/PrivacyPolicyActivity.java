/*
 * Shows the privacy policy layout and nothing else; the back key finishes it through the default
 * Activity handling, as the tests check.
 */
package com.belberex.template.vivo.privacyview;

import android.app.Activity;
import android.os.Bundle;

import com.belberex.template.vivo.R;

/**
 * 隐私政策界面，返回键关闭
 */
public class PrivacyPolicyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
    }
}
