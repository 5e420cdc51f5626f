/*
 * Shows one feedback item with its reply thread and lets the user post a new reply. The presenter
 * loads the detail and owns the reply list. It calls back through the anonymous view to fill the
 * header, notify the reply adapter and clear the input box. restoreState looks up the views and
 * builds the reply adapter over the presenter's list. So the presenter must already exist when
 * restoreState runs, and replyAdapter must be set before refreshReplies is called. Request results
 * come back through onProcessSuccessResult, which ends the loading dialog.
 */
package com.welvaza.must.suggest.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.baselib.mvp.IBasePresenter;
import com.welvaza.common.adapter.CommonListAdapter;
import com.welvaza.common.adapter.ViewHolder;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.model.must.suggest.model.SuggestInfo;
import com.welvaza.must.R;
import com.welvaza.presenter.must.suggest.SuggestDetailPresenterImpl;
import com.welvaza.presenter.must.suggest.SuggestListContract;

import java.util.List;

/**
 * 意见详情页
 *
 */
public class SuggestDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView contentText, dateText;
    private ListView replyList;
    private TextView sendText;
    private EditText contentEdit;
    private ReplyAdapter replyAdapter;

    @Override
    protected IBasePresenter createPresenter() {
        // createDetailPresenter is protected, so a subclass can supply its own presenter through
        // it.
        return createDetailPresenter();
    }

    protected SuggestListContract.ISuggestDetailPresenter createDetailPresenter() {
        return new SuggestDetailPresenterImpl(new SuggestListContract.SuggestDetailView(this) {
            @Override
            public void showDetail(SuggestInfo suggestInfo) {
                // A null item hides both the divider line and the reply list, and leaves the
                // header text untouched.
                if (suggestInfo != null) {
                    findViewById(R.id.line).setVisibility(View.VISIBLE);
                    replyList.setVisibility(View.VISIBLE);
                    contentText.setText(suggestInfo.content);
                    dateText.setText(suggestInfo.date);
                } else {
                    findViewById(R.id.line).setVisibility(View.GONE);
                    replyList.setVisibility(View.GONE);
                }
            }

            @Override
            public void refreshReplies() {
                replyAdapter.notifyDataSetChanged();
            }

            @Override
            public void clearInput() {
                contentEdit.setText("");

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.suggest_detail;
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        Button back = (Button) findViewById(R.id.LButton);
        replyList = (ListView) findViewById(R.id.list);
        sendText = (TextView) findViewById(R.id.send_content);
        contentEdit = (EditText) findViewById(R.id.content_et);
        // Caps a typed reply at 500 characters before it can reach submitReply.
        contentEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(500) });
        contentText = (TextView) findViewById(R.id.content);
        dateText = (TextView) findViewById(R.id.date);

        contentEdit.setHint(R.string.suggest_reply_tip);
        back.setText(R.string.detail);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);

        showLoading(true, (CharSequence) getResources().getString(R.string.loading));
        showLoadingDialog();

        // The adapter wraps the list returned by getReplies, so new replies show only once they
        // are in that list and refreshReplies notifies the adapter.
        replyAdapter = new ReplyAdapter(this, ((SuggestListContract.ISuggestDetailPresenter) presenter).getReplies());
        replyList.setAdapter(replyAdapter);
    }

    @Override
    protected void initListeners() {
        sendText.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        ((SuggestListContract.ISuggestDetailPresenter) presenter).loadDetail();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.LButton) {
            finish();
        } else if (id == R.id.send_content) {
            // Input is trimmed first, so whitespace-only text counts as empty and shows the hint
            // toast instead of submitting.
            String content = contentEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(content)) {
                ((SuggestListContract.ISuggestDetailPresenter) presenter).submitReply(content);
            } else {
                showToastRes(R.string.suggest_hint);
            }
        }
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        super.onProcessSuccessResult(request, response);
        // The loading dialog is dismissed on every success callback, whatever the result code.
        dismissLoadingDialog();

        // 操作失败，则给出提示
        if (response.getResultCode() != 0) {
            showToast4(response.getResultDesc());
        }
    }

    /******************** 点评列表适配器 *****************************/
    class ReplyAdapter extends CommonListAdapter<String> {
        /**
         * 构造方法
         *
         * @param context
         *            上下文
         * @param list
         *            评论数据列表
         */
        public ReplyAdapter(Context context, List<String> list) {
            super(context, list, R.layout.suggest_detail_item);
        }

        @Override
        public void bindView(ViewHolder holder, String replyContent) {
            TextView replyTxt = (TextView) holder.findView(R.id.reply_txt);
            // Each reply string is parsed as HTML, so tags in it render rather than appearing as
            // text.
            replyTxt.setText(Html.fromHtml(replyContent));
        }
    }
}
