/*
 * Turns a list of winners into flipper pages of three lines each, with each line showing nickname,
 * phone and prize in their own colours. setLotteryUsers rebuilds every page from scratch, so each
 * call replaces what was shown.
 */
package com.welvaza.activities.module.actmanage.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.welvaza.model.activities.actmanage.model.LotteryUserInfo;

import java.util.List;

/**
 * 最新中奖用户滚动栏：每页三位中奖用户（昵称、电话、奖品）
 */
public class LotteryNewsView extends ViewFlipper {

    public LotteryNewsView(Context context) {
        super(context);
    }

    public LotteryNewsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param textColor  电话的颜色
     * @param prizeColor 奖品的颜色
     * @param nameColor  昵称的颜色
     * @param textSize   字号（px）
     */
    public void setLotteryUsers(List<LotteryUserInfo> users, int textColor, int prizeColor, int nameColor, int textSize) {
        // Old pages are dropped first, so a null list leaves the flipper empty rather than still
        // showing the previous list.
        removeAllViews();
        if (users == null) {
            return;
        }
        // Pages step by three: seven users give pages starting at 0, 3 and 6, and the last page
        // holds one line.
        for (int i = 0; i < users.size(); i += 3) {
            LinearLayout page = new LinearLayout(getContext());
            page.setOrientation(LinearLayout.VERTICAL);
            for (int j = i; j < i + 3 && j < users.size(); j++) {
                page.addView(createLine(users.get(j), textColor, prizeColor, nameColor, textSize));
            }
            addView(page);
        }
    }

    /**
     * Null or empty parts are skipped, so a user with no phone gets a line of just nickname and
     * prize.
     */
    private TextView createLine(LotteryUserInfo user, int textColor, int prizeColor, int nameColor, int textSize) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        append(text, user.nickName, nameColor);
        append(text, user.tel, textColor);
        append(text, user.prizeName, prizeColor);
        TextView line = new TextView(getContext());
        // textSize is read as pixels, not sp, so callers pass a size already converted.
        line.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        line.setSingleLine(true);
        line.setText(text);
        return line;
    }

    private static void append(SpannableStringBuilder text, String part, int color) {
        if (part == null || part.length() == 0) {
            return;
        }
        // The two-space gap goes only between parts and never before the first one.
        if (text.length() > 0) {
            text.append("  ");
        }
        int start = text.length();
        text.append(part);
        // The span covers only the part just added, so the gaps keep the TextView's default
        // colour.
        text.setSpan(new ForegroundColorSpan(color), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
