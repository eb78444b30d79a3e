/*
 * Shows the registration agreement text. initData sets the title and starts a SingleResultGetTask
 * with no arguments. ProtocolCallback then puts the returned data into the text view, or shows the
 * error message through AppTool.
 */
package com.jalrirex.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.task.SingleResultGetTask;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.garvezo.app.R;

public class UserRegProActivity extends BaseActivity {

    private TextView protocolTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_reg_pro);
        init();
    }

    void init() {
        mContext = this;

        initHeader();
        initViews();
        initData();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initViews() {
        protocolTv = (TextView) findViewById(R.id.xiangqing_detail_text);
    }

    @Override
    public void initData() {
        header.headTitleTv.setText("注册协议");
        loadProtocol();
    }

    private void loadProtocol() {
        new SingleResultGetTask(new ProtocolCallback()).execute();
    }

    class ProtocolCallback implements NetCallBack {

        @SuppressWarnings("unchecked")
        @Override
        public void onSuccess(Object... obj) {
            // A missing result leaves the text view empty instead of failing on the cast.
            if (obj == null || obj[0] == null) {
                return;
            }
            SingleResult<String> singleResult = (SingleResult<String>) obj[0];
            // The data is shown through toString, so whatever payload arrives is rendered as text.
            protocolTv.setText(singleResult.getData().toString());
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onError(Object... obj) {
            // The first argument is cast before the null check; a null result shows nothing.
            SingleResult<String> singleResult = (SingleResult<String>) obj[0];
            if (singleResult != null) {
                AppTool.tlMsg(mContext, singleResult.getMessage());
            }
        }
    };

}
