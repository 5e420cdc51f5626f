/*
 * Serializable callback a detail screen uses to tell its list about changes, with one method per
 * item type.
 */
package com.welvaza.common.lisener;

import com.welvaza.model.social.module.idle.model.IdleVo;
import com.welvaza.model.social.module.ugc.model.UGCModelInfo;

import java.io.Serializable;

/**
 * activity返回通知列表状态改变
 */

public interface DetailBackToListUpdateCallBack extends Serializable {

    void idleTurnToDetailActivity(IdleVo idleVo);
    void ugcTurnToDetailActivity(UGCModelInfo ugcModelInfo,boolean turnToDetail);

}
