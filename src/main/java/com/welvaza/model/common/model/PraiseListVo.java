/*
 * Groups the PraiseVo likers of an item with a like count kept as a string.
 */
package com.welvaza.model.common.model;

import java.util.List;

public class PraiseListVo implements java.io.Serializable {
    public List<PraiseVo> likeIt;
    public String likeItCount;
}
