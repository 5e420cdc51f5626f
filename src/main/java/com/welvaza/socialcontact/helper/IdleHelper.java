/*
 * Helpers for idle posts: opening the edit screen that matches a post's type, choosing the actions
 * offered on its share sheet, and mapping an idle type to a BBS business type. Types are matched
 * as strings against String.valueOf of IdleTypeEnums values, with the constant on the left of
 * equals, so a null type fails every match. An unmatched type makes startIdleEdit start nothing
 * and toBbsBussType return 0.
 */
package com.welvaza.socialcontact.helper;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.welvaza.baselib.config.ShareChanel;
import com.welvaza.model.base.enums.BbsBussEnums;
import com.welvaza.model.base.enums.UGCTypeEnums;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.social.module.idle.enums.IdleStatusEnums;
import com.welvaza.model.social.module.idle.enums.IdleTypeEnums;
import com.welvaza.model.social.module.idle.model.IdleVo;
import com.welvaza.socialcontact.module.idle.activity.AddGiftActivity;
import com.welvaza.socialcontact.module.idle.activity.AddRentActivity;
import com.welvaza.socialcontact.module.idle.activity.AddSecondHandActivity;
import com.welvaza.socialcontact.module.idle.activity.AddSmallBusActivity;

public class IdleHelper {

    /**
     * type is not inspected here; it is forwarded as the entrance_type extra.
     */
    public static void startIdleEdit(Context context, IdleVo idleVo, String type) {
        if (idleVo == null) {
            return;
        }
        Intent intent = new Intent();
        if (String.valueOf(IdleTypeEnums.SECONDE_HAND.value()).equals(idleVo.type)) {
            // 二手
            intent.setClass(context, AddSecondHandActivity.class);
        } else if (String.valueOf(IdleTypeEnums.LEND.value()).equals(idleVo.type)) {
            // 出租
            intent.setClass(context, AddRentActivity.class);
        } else if (String.valueOf(IdleTypeEnums.SMALLBUS.value()).equals(idleVo.type)) {
            // 小本经营
            intent.setClass(context, AddSmallBusActivity.class);
        } else if (String.valueOf(IdleTypeEnums.GIFT.value()).equals(idleVo.type)) {
            // 赠送
            intent.setClass(context, AddGiftActivity.class);
        } else {
            // An unknown type returns before any extras are added or an activity is started.
            return;
        }
        // 跳转
        intent.putExtra("idle_vo", idleVo);
        intent.putExtra("entrance_type", type);
        // status is compared numerically with IDLE_RENT's value; for other statuses the "status"
        // extra is left absent.
        if (IdleStatusEnums.IDLE_RENT.value() == idleVo.status) {
            intent.putExtra("status", "1"); // 代表是出租的item
        }
        context.startActivity(intent);
    }

    /**
     * For the user's own post, or a null or empty userId, of idle type, a status string equal to
     * IDLE_UP's value offers edit and sellout after delete, while any other status, null included,
     * offers shelves instead.
     */
    public static ShareChanel[] getShareChannels(String userId, String objType, String status, boolean isRent) {
        // A non-empty userId that differs from the logged-in user's id marks someone else's post.
        // The stored user info and its userId must be non-null, or this call throws.
        if (userId != null && !TextUtils.isEmpty(userId) && !UserInfoPreferences.getInstance().getUserInfo().userId.equals(userId)) {
            // 不是自己的
            if (String.valueOf(UGCTypeEnums.TOPIC.value()).equals(objType)) {
                // Someone else's topic offers report and no share targets.
                return new ShareChanel[] { ShareChanel.SHARE_CHANEL_REPORT };
            } else {
                // Someone else's post of any other type: the three share targets plus report.
                return new ShareChanel[] { ShareChanel.SHARE_CHANEL_WEICHAT, ShareChanel.SHARE_CHANEL_PYQ,
                        ShareChanel.SHARE_CHANEL_QQ, ShareChanel.SHARE_CHANEL_REPORT };
            }
        } else {
            // userId为空或者是自己的
            if (String.valueOf(UGCTypeEnums.IDLE.value()).equals(objType)) {
                // 闲置模块单独处理
                if (String.valueOf(IdleStatusEnums.IDLE_UP.value()).equals(status)) {
                    // 已上架:可编辑，可删除，可下架
                    return new ShareChanel[] { ShareChanel.SHARE_CHANEL_WEICHAT, ShareChanel.SHARE_CHANEL_PYQ,
                            ShareChanel.SHARE_CHANEL_QQ, ShareChanel.SHARE_CHANEL_DELETE,
                            ShareChanel.SHARE_CHANEL_EDIT, ShareChanel.SHARE_CHANEL_SELLOUT };
                } else {
                    // 未上架:可删除，可上架
                    return new ShareChanel[] { ShareChanel.SHARE_CHANEL_WEICHAT, ShareChanel.SHARE_CHANEL_PYQ,
                            ShareChanel.SHARE_CHANEL_QQ, ShareChanel.SHARE_CHANEL_DELETE,
                            ShareChanel.SHARE_CHANEL_SHELVES };
                }
            } else if (String.valueOf(UGCTypeEnums.TOPIC.value()).equals(objType)) {
                // The user's own topic offers delete alone.
                return new ShareChanel[] { ShareChanel.SHARE_CHANEL_DELETE };
            } else {
                // Own posts of other types: the three share targets plus delete.
                return new ShareChanel[] { ShareChanel.SHARE_CHANEL_WEICHAT, ShareChanel.SHARE_CHANEL_PYQ,
                        ShareChanel.SHARE_CHANEL_QQ, ShareChanel.SHARE_CHANEL_DELETE };
            }
        }
    }
    
    // 将idle类型转成bbs的业务类型
    public static int toBbsBussType(String idleType) {
        // Example: an idleType equal to String.valueOf(IdleTypeEnums.LEND.value()) returns
        // BbsBussEnums.IDLE_LENT.value(); null or unmatched strings fall through to 0.
        if (String.valueOf(IdleTypeEnums.SECONDE_HAND.value()).equals(idleType)) {
            return BbsBussEnums.IDLE_SECOND.value();
        } else if (String.valueOf(IdleTypeEnums.LEND.value()).equals(idleType)) {
            return BbsBussEnums.IDLE_LENT.value();
        } else if (String.valueOf(IdleTypeEnums.SMALLBUS.value()).equals(idleType)) {
            return BbsBussEnums.SMALBUS.value();
        } else if (String.valueOf(IdleTypeEnums.GIFT.value()).equals(idleType)) {
            return BbsBussEnums.GIFT.value();
        } else {
            return 0;
        }
    }
}
