/*
 * One picture post the user uploaded: id, text, picture and creation time as a string.
 */
package com.welvaza.model.activities.actmanage.model;

import java.io.Serializable;

/**
 * 我上传的晒图
 */
public class MineUploadInfo implements Serializable {
    public long quizId;
    public String quizContent;
    public String quizPic;
    public String createTime;
}
