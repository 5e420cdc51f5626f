/*
 * Loads the help labels with no parameters; UGCProcessor parses the UGC_HELP_TYPES result into a
 * HelpTypeListInfo that holds both label lists.
 */
package com.welvaza.model.social.module.ugc.imp;

import com.framework.lib.net.Cancelable;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.model.social.module.ugc.action.UGCActionType;
import com.welvaza.model.social.module.ugc.logic.UGCProcessor;



/**
 * 
 */
public class HelpTypeModelImp extends BaseModel {

    /** 求助/帮忙的标签 */
    public void loadHelpTypeListInfo(Cancelable callback) {
        processNetAction(UGCProcessor.getInstance(), UGCActionType.UGC_HELP_TYPES, null, callback);
    }
}
