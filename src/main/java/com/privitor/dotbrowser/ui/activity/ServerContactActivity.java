/*
 * Shows a customer service QQ number fetched from the server and opens a chat with it when the
 * contact row is tapped. initData stores the first entry's number in qq, and onClick reads it. A
 * tap before the reply arrives, or after a failed or empty reply, only shows a toast.
 */
package com.privitor.dotbrowser.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.privitor.dotbrowser.R;
import com.privitor.dotbrowser.bean.BaseEntity;
import com.privitor.dotbrowser.bean.response.ConfigCsdSerVo;
import com.privitor.dotbrowser.net.MethodsRequest;
import com.privitor.dotbrowser.net.retrofit.BaseObserver;
import com.privitor.dotbrowser.utils.MyUtils;
import com.thl.framework.statusbar.StatusBarTransluteUtils;
import com.thl.utils.DeviceUtil;

import java.util.List;

public class ServerContactActivity extends MyBaseAppActivity {
    @BindView(R.id.tv_contract_qq)
    TextView contractQQ;

    String qq;

    @Override
    public void initializeView() {
        super.initializeView();
        super.initPubTitleBar(getString(R.string.me_setting_concact_server), true);
        StatusBarTransluteUtils.newInstance(this).setStatusBarTransparent().setTextBlack(true);

        // Clicks on the contact row go to this activity's onClick.
        findViewById(R.id.layout_contact_server).setOnClickListener(this);
    }

    @Override
    public void initData() {
        MethodsRequest.getServerQQ(new BaseObserver<BaseEntity<List<ConfigCsdSerVo>>>(ServerContactActivity.this) {
            @Override
            public void onNext(BaseEntity<List<ConfigCsdSerVo>> entity) {
                if (MyUtils.isResponseSuccess(entity)) {
                    List<ConfigCsdSerVo> configCsdSerVos = entity.getData();

                    // With a successful but empty list, qq stays null and the text view keeps the
                    // visibility set in the layout.
                    if (configCsdSerVos.size() > 0) {
                        qq = configCsdSerVos.get(0).getQq();
                        contractQQ.setVisibility(View.VISIBLE);
                        contractQQ.setText("QQ：" + qq);
                    }
                } else {
                    contractQQ.setVisibility(View.GONE);
                    MyUtils.showToast(ServerContactActivity.this, getString(R.string.net_response_invalid));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layout_contact_server) { //跳转QQ聊天页面
            // An empty or null qq means no number was received; TextUtils.isEmpty covers both
            // cases.
            if (!TextUtils.isEmpty(qq)) {
                DeviceUtil.openQQ(ServerContactActivity.this, qq);
            } else {
                MyUtils.showToast("没有获取到客服QQ号！");
            }
        }
    }

    @Override
    public int thisLayoutResourceId() {
        return R.layout.activity_server_contact;
    }
}
