/*
 * Opens the screen for a piece of social content given either a PictorialInfo or a RecommendBean.
 * Both methods compare the item's type string with the string form of the BbsBussEnums PICTORIAL
 * and ACTIVITY values. A match starts PictorialDetailActivity or TopicDetailActivity with the
 * item's id and title as string extras, and any other type goes to IntentRouter.routeByCode
 * according to linkMode. A linkMode other than "0", "1" or "2" opens nothing.
 */
package com.welvaza.socialcontact.helper;

import android.content.Context;
import android.content.Intent;

import com.welvaza.common.utils.IntentRouter;
import com.welvaza.model.base.enums.BbsBussEnums;
import com.welvaza.model.social.module.pgc.model.PictorialInfo;
import com.welvaza.model.social.module.pgc.model.RecommendBean;
import com.welvaza.socialcontact.module.pgc.ui.PictorialDetailActivity;
import com.welvaza.socialcontact.module.topic.activity.TopicDetailActivity;

public class ContentJumper {

    public static void openFromPictorial(PictorialInfo riteminfo, Context context) {
        // The constant string calls equals, so a null type just fails the match; riteminfo itself
        // must not be null.
        if (String.valueOf(BbsBussEnums.PICTORIAL.value()).equals(riteminfo.type)) {
            Intent intent = new Intent(context, PictorialDetailActivity.class);
            // String.valueOf turns a null id or title into the text "null" rather than a null
            // extra.
            intent.putExtra("pictorial_id", String.valueOf(riteminfo.pictorialId));
            intent.putExtra("pictorial_name", String.valueOf(riteminfo.pictorialTitle));
            context.startActivity(intent);
        } else if (String.valueOf(BbsBussEnums.ACTIVITY.value()).equals(riteminfo.type)) {
            Intent intent = new Intent(context, TopicDetailActivity.class);
            intent.putExtra("topic_id", String.valueOf(riteminfo.pictorialId));
            intent.putExtra("topic_name", String.valueOf(riteminfo.pictorialTitle));
            context.startActivity(intent);
        } else {
            // 如果是0或者1
            if ("0".equals(riteminfo.linkMode) || "1".equals(riteminfo.linkMode)) {
                // Modes "0" and "1" pass the mode itself as the routing code and linkModules as
                // its argument.
                IntentRouter.routeByCode(context, 0, riteminfo.linkMode, riteminfo.linkModules, "", null);
            } else if ("2".equals(riteminfo.linkMode)) {
                // For these two module codes the route argument is url; other codes in mode "2"
                // get linkDetail.
                if ("100999".equals(riteminfo.linkModules) || "100998".equals(riteminfo.linkModules)) {
                    IntentRouter.routeByCode(context, 0, riteminfo.linkModules, riteminfo.url, "", null);
                } else {
                    IntentRouter.routeByCode(context, 0, riteminfo.linkModules, riteminfo.linkDetail, "", null);
                }
            }
        }
    }

    public static void openFromRecommend(Context context, RecommendBean riteminfo) {
        if (String.valueOf(BbsBussEnums.PICTORIAL.value()).equals(riteminfo.getObjType())) {
            Intent intent = new Intent(context, PictorialDetailActivity.class);
            intent.putExtra("pictorial_id", String.valueOf(riteminfo.getPgcId()));
            intent.putExtra("pictorial_name", String.valueOf(riteminfo.getTitle()));
            context.startActivity(intent);
        } else if (String.valueOf(BbsBussEnums.ACTIVITY.value()).equals(riteminfo.getObjType())) {
            Intent intent = new Intent(context, TopicDetailActivity.class);
            intent.putExtra("topic_id", String.valueOf(riteminfo.getPgcId()));
            intent.putExtra("topic_name", String.valueOf(riteminfo.getTitle()));
            context.startActivity(intent);
        } else {
            // 如果是0或者1
            if ("0".equals(riteminfo.getLinkMode()) || "1".equals(riteminfo.getLinkMode())) {
                IntentRouter.routeByCode(context, 0, riteminfo.getLinkMode(), riteminfo.getLinkModules(), "", null);
            } else if ("2".equals(riteminfo.getLinkMode())) {
                // Mode "2" here has no url case: linkModules is routed with linkDetail whatever
                // its value.
                IntentRouter.routeByCode(context, 0, riteminfo.getLinkModules(), riteminfo.getLinkDetail(), "", null);
            }
        }
    }
}
