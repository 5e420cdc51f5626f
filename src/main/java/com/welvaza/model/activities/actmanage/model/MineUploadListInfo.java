/*
 * One page of MineUploadInfo items, with pageNo and totalPage for paging through the user's
 * uploads.
 */
package com.welvaza.model.activities.actmanage.model;

import java.io.Serializable;
import java.util.List;

/**
 * 我上传的晒图一页
 */
public class MineUploadListInfo implements Serializable {
    public int pageNo;
    public int totalPage;
    public List<MineUploadInfo> mineUploadInfos;
}
