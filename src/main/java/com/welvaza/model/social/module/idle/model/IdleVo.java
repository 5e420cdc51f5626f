package com.welvaza.model.social.module.idle.model;

import java.io.Serializable;

/**
 * A second-hand goods item of the neighbourhood feed.
 */
public class IdleVo implements Serializable {
}
