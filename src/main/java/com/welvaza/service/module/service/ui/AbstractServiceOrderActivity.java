/*
 * Base for template-driven service order screens: it binds the back button and the submit button
 * to one click handler and shows a "creating" loading dialog before calling the inherited
 * submit(). The dialog is hidden again when templates finish loading or a request fails.
 * Subclasses supply the template layout, the templates and the data to submit.
 */
package com.welvaza.service.module.service.ui;

import android.view.View;
import android.widget.Button;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.template.listener.TemplateViewListener;
import com.framework.template.base.GroupLinearLayout;
import com.framework.template.model.TemplateViewInfo;
import com.welvaza.service.AppResources;
import com.welvaza.service.module.service.base.BaseTemplateActivityV2;

public abstract class AbstractServiceOrderActivity extends BaseTemplateActivityV2 implements TemplateViewListener {

    protected Button leftButton; // 左面的button (返回与某些操作)

    @Override
    protected void initData() {
        super.initData();
        // finish() does not return, so a subclass's initData keeps running after super.initData()
        // even when there is no intent.
        if (getIntent() == null) {
            finish();
        }
    }

    @Override
    public void onTemplateLoaded(boolean isSuccess, TemplateViewInfo templateViewInfoRes) {
        dismissLoadingDialog();
    }

    @Override
    public void onClick(View v) {
        // The two checks are independent ifs rather than else-if; each matches only its own view
        // id.
        if (v.getId() == AppResources.ViewIds.LButton) {
            finish();
        }

        if (v.getId() == AppResources.ViewIds.submit) {
            // The loading text is set before the dialog is shown, so the dialog opens with the
            // "creating" message.
            showLoadingRes(true, AppResources.StringIds.creating);
            showLoadingDialog();
            submit();
        }
    }

    @Override
    protected void onLayoutReady() {
        // Fills the inherited contentLayout and submitButton and the local leftButton, then routes
        // both buttons' clicks to onClick.
        contentLayout = (GroupLinearLayout) findViewById(AppResources.ViewIds.contain);
        submitButton = findViewById(AppResources.ViewIds.submit);
        submitButton.setOnClickListener(this);
        leftButton = (Button) findViewById(AppResources.ViewIds.LButton);
        leftButton.setOnClickListener(this);
    }

    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {
        super.onProcessFailResult(request, response);
        dismissLoadingDialog();
    }

    /**
     * 输入是否合法
     */
    @Override
    protected boolean isInputValid() {
        // Always true, so the inherited validation accepts any input unless a subclass overrides
        // this.
        return true;
    }
}
