package com.welvaza.model.social.module.idle.imp;

import com.welvaza.baselib.mvp.BaseModel;

/**
 * 
 */
public class IdleDetailModelImp extends BaseModel {
}
