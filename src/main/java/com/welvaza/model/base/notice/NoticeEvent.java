/*
 * Carries a notification event as a plain mutable pair. what holds one of the integer codes
 * collected in the inner NoticeWhat class, and data carries an optional payload. The codes are not
 * consecutive, so receivers must compare against the named constants.
 */
package com.welvaza.model.base.notice;

/**
 * @Description:通知事件
 */
public final class NoticeEvent {
	
	public Object data;// 事件带的对象,可以为null
	public int what;// 事件标志
	
	public class NoticeWhat {

		/**
		 * @Description: 增加画报浏览信息额
		 */
		public static final int NOTICE_PICTORIAL_BROWSE_COUNT = 30345;
		
		/**
		 * @Description: 画报新增评论
		 */
		public static final int NOTICE_PICTORIAL_COMMENT_COUNT = 30352;

        /**
         * @Description: 画报新增点赞
         */
        public static final int NOTICE_PICTORIAL_PRIASE_ADD_COUNT = 30355;

        /**
         * @Description: 画报删除点赞
         */
        public static final int NOTICE_PICTORIAL_PRIASE_DEL_COUNT = 30356;

        /**
		 * @Description: 增加问题浏览信息额
		 */
		public static final int NOTICE_QUIZ_BROWSE_COUNT = 30353;
		/**
		 * @Description: 问题新增评论
		 */
		public static final int NOTICE_QUIZ_COMMENT_COUNT = 30354;


	}
}
