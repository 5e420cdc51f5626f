package com.welvaza.model.social.module.ugc.model;

import java.io.Serializable;

/**
 * A post of the neighbourhood feed.
 */
public class UGCModelInfo implements Serializable {
}
