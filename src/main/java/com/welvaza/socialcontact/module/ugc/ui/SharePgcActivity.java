/*
 * Reuses the AddQuizActivity posting screen to share a pictorial item with a comment. It hides one
 * of the parent's views, shows a preview card built from the presenter's quiz info, and requires 5
 * to 140 trimmed characters before handing off to super.submit. The text is finally sent through
 * submitPictorialQuiz.
 */
package com.welvaza.socialcontact.module.ugc.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.lib.image.ImageLoader;
import com.welvaza.model.social.module.ugc.model.SendQuizInfo;
import com.welvaza.presenter.social.module.ugc.contract.AddQuizViewContract;
import com.welvaza.socialcontact.R;
import com.welvaza.socialcontact.module.pgc.ui.PictorialDetailActivity;

public class SharePgcActivity extends AddQuizActivity {
    private ImageView pgcShareImg;

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        findViewById(R.id.create_iv_view).setVisibility(View.GONE);
        View pgcShare = findViewById(R.id.pgc_share);
        pgcShare.setVisibility(View.VISIBLE);
        pgcShare.setOnClickListener(this);
        // Fixes the content box height to the x230 dimension to make room for the preview card.
        contentEdit.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.x230)));
        pgcShareImg = (ImageView) findViewById(R.id.pgc_share_pic);
    }

    @Override
    protected void initData() {
        super.initData();
        contentEdit.setHint(R.string.pgc_share_hint);
        if (((AddQuizViewContract.AddQuizViewPresenterApi) presenter).getQuizInfo() != null) {
            // The image view is hidden when pgcImgUrl is empty, but the load still runs; a null
            // URL is passed as the text "null" and falls back to the default picture.
            pgcShareImg.setVisibility(((AddQuizViewContract.AddQuizViewPresenterApi) presenter).getQuizInfo() != null && !TextUtils.isEmpty(((AddQuizViewContract.AddQuizViewPresenterApi) presenter).getQuizInfo().pgcImgUrl) ? View.VISIBLE : View.GONE);
            ImageLoader.loadImage((Context) this, pgcShareImg, (Object) ("" + ((AddQuizViewContract.AddQuizViewPresenterApi) presenter).getQuizInfo().pgcImgUrl), R.drawable.pic_default_150x110);
            ((TextView) findViewById(R.id.pgc_share_title)).setText(((AddQuizViewContract.AddQuizViewPresenterApi) presenter).getQuizInfo() != null ? ((AddQuizViewContract.AddQuizViewPresenterApi) presenter).getQuizInfo().linkTitle : "");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.pgc_share) {
            // Opens pictorial detail only when the card's tag is a SendQuizInfo; any other tag
            // makes the click do nothing beyond super.onClick.
            if (v.getTag() != null && v.getTag() instanceof SendQuizInfo) {
                SendQuizInfo sendQuizInfo = (SendQuizInfo) v.getTag();
                Intent intent = new Intent(SharePgcActivity.this, PictorialDetailActivity.class);
                intent.putExtra("pictorial_id", sendQuizInfo.objId);
                intent.putExtra("pictorial_name", sendQuizInfo.linkTitle);
                startActivity(intent);
            }
        }
    }

    @Override
    protected void submit() {
        // Lengths are counted after trim, so "  hi  " counts as 2 and gets the too-short message
        // with 5 as the minimum. Empty input gets its own toast instead.
        int nowLen = getContent().trim().length();
        if (nowLen == 0) {
                showToastRes(R.string.please_input_quiz_content);
                return;
        } else if (nowLen < getMinLength()) {
            showMessage(getString(R.string.add_tips_short
                    , String.valueOf(getMinLength())));
            return;
        } else if (nowLen > getMaxLength()) {
            showMessage(getString(R.string.input_tip
                    , String.valueOf(getMaxLength())));
            return;
        }
        super.submit();
    }

    /**
     * Sends the content untrimmed; trimming was used only for the length checks.
     */
    @Override
    protected void doSubmit() {
        ((AddQuizViewContract.AddQuizViewPresenterApi) presenter).submitPictorialQuiz(getContent());
    }

    @Override
    protected int getMinLength() {
        return 5;
    }

    @Override
    protected int getMaxLength() {
        return 140;
    }
}
