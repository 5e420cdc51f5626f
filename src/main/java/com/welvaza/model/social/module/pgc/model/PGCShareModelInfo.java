/*
 * Pairs a PGCShareModel with a UserInfo; both fields are public and null until assigned.
 */
package com.welvaza.model.social.module.pgc.model;

import com.welvaza.model.common.model.UserInfo;
import java.io.Serializable;

/**
 * 
 */
public class PGCShareModelInfo implements Serializable {
    public PGCShareModel model;
    public UserInfo user;
}
