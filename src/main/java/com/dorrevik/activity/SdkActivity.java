/*
 * Shows the member center for one page position. onCreate reads KEY_POSITION from the intent and
 * builds a CommonWebLayout for that position's member-center URL inside a BaseDialog. It then
 * shows the dialog, and finishes the activity whenever the dialog is dismissed, so closing the
 * page returns to whoever started it.
 */
package com.dorrevik.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

import com.dorrevik.config.ServerConfig;
import com.dorrevik.ui.ucenter.CommonWebLayout;
import com.dorrevik.util.R;
import com.dorrevik.widget.base.BaseDialog;

/**
 * 会员中心：在网页布局里打开 KEY_POSITION 所指的页面，对话框关闭时结束
 */
public class SdkActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing KEY_POSITION extra gives position 0, the first member-center page.
        int position = getIntent().getIntExtra("KEY_POSITION", 0);
        BaseDialog dialog = new BaseDialog(this);
        CommonWebLayout layout = new CommonWebLayout(this, dialog, ServerConfig.getMemberCenterUrl(position),
                getString(R.string.dcn_member_center), true, true);
        dialog.setContentView(layout.getView());
        // The activity sets no content view of its own. Without this listener it would stay open
        // after the dialog closed.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                finish();
            }
        });
        dialog.show();
    }
}
