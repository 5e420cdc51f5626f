/*
 * Serializable holder of a PictorialInfo list that starts empty rather than null.
 */
package com.welvaza.model.social.module.pgc.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 
 */
public class PgcItemVo implements Serializable {
    public ArrayList<PictorialInfo> pictorialInfoList = new ArrayList<PictorialInfo>();
}
