/*
 * Maps each community, Q&A, praise and second-hand request code to a server path and a body style.
 * The codes are class constants taken from the inherited id(). When a request is built, build
 * compares the code against them in turn and sets the relative URL on the first match. A code with
 * no branch sets nothing.
 */
package com.welvaza.model.common.action;

import com.framework.lib.net.ApiRequest;

/**
 * Each constant below gets its value from id(), and build checks requests against it by ==.
 */
public class BBSRequstSetting extends ApiRequest {
	/** 实景答题列表*/
	public static final int PICTORIAL_QUIZ_LIST = id();
	/** 问答详情*/
	public static final int QUIZ_DETAIL = id();
	/** 评论*/
	public static final int ADD_COMMENT = id();
	/** 赞*/
	public static final int ADD_PRAISE = id();
	/** 答题提交*/
	public static final int ADD_QUIZ_ANSWER = id();
	/** 我的问答列表*/
	public static final int LOAD_MY_QUIZ = id();
	/** 添加浏览量*/
	public static final int ADD_BROWSE = id();
	/** 按分类查询问答列表*/
	public static final int LOAD_QUIZ_LIST_BY_QUIZTYPE = id();
	/** 发布到什么圈子*/
	public static final int LOAD_PUBLISH_SCOPE = id();
	/** 提福利、提问添加 */
	public static final int ADD_QUIZ = id();
	/** 收藏*/
	public static final int ADD_COLLECT = id();
	/** 贴子的赞列表*/
	public static final int LOAD_PRAISE_LIST = id();
	/** 分类详情*/
	public static final int LOAD_QUIZ_TYPE_DETAIL = id();
	/** 最新分享列表*/
	public static final int NEW_SHARE_LIST = id();
	/** 取消赞*/
	public static final int CANCEL_PRAISE = id();
	/** 取消收藏*/
	public static final int CANCEL_COLLECT = id();
	/**发布闲置**/
	public static final int ADD_IDLE = id();
	/**修改闲置状态**/
	public static final int UPDATE_IDLE = id();
	/**删除话题或者最新分享**/
	public static final int UGC_DELETE = id();
	/**删除评论**/
	public static final int UGC_COMMENTS_DELETE = id();
	/**活动管理赞 收藏**/
	public static final int ACT_MANAGE_PARISE = id();
	/**提交评论**/
	public static final int ACT_MANAGE_SAVE = id();
	/**创建顺风车行程**/
	public static final int CREATE_ROUTE = id();

	public BBSRequstSetting(int code, Object tag) {
		super(code, tag);
	}

	/**
	 * The if/else chain stops at the first match. ADD_PRAISE, ADD_BROWSE and ADD_COLLECT all use
	 * the same save endpoint, and CANCEL_PRAISE and CANCEL_COLLECT share the cancel endpoint. The
	 * code does not tell these apart, so any difference lies in the parameters the caller sets.
	 */
	@Override
	public void build(final int code, final Object tag) {
		if (code == PICTORIAL_QUIZ_LIST) {
			url("cms-api/quiz/findPictorialQuizList").postForm();
		} else if (code == QUIZ_DETAIL) {
			url("cms-api/quiz/quizDetail").postForm();
		} else if (code == ADD_COMMENT) {
			url("cms-api/comment/save").postForm();
		} else if (code == ADD_PRAISE) {
			url("cms-api/praiseAttent/save").postForm();
		} else if (code == ADD_QUIZ_ANSWER) {
			url("cms-api/quiz/saveQuizAnswer").postForm();
		} else if (code == LOAD_MY_QUIZ) {
			url("cms-api/quiz/findMeQuizList").postForm();
		} else if (code == ADD_BROWSE) {
			url("cms-api/praiseAttent/save").postForm();
		} else if (code == LOAD_QUIZ_LIST_BY_QUIZTYPE) {
			url("cms-api/quiz/findQuizListByQuizType").postForm();
		} else if (code == LOAD_PUBLISH_SCOPE) {
			url("cms-api/publishScope/list").postForm();
		} else if (code == ADD_QUIZ) {
			url("cms-api/quiz/saveQuiz").postForm();
		} else if (code == ADD_COLLECT) {
			url("cms-api/praiseAttent/save").postForm();
		} else if (code == LOAD_QUIZ_TYPE_DETAIL) {
			url("cms-api/quiz/quizTypeDetail").postForm();
		} else if (code == NEW_SHARE_LIST) {
			// No body style is set here, so this request keeps the inherited default method.
			url("shared/getSharedLists.json");
		} else if (code == CANCEL_PRAISE) {
			url("cms-api/praiseAttent/cancelPraiseOrCollect").postForm();
		} else if (code == CANCEL_COLLECT) {
			url("cms-api/praiseAttent/cancelPraiseOrCollect").postForm();
		}else if (code == ADD_IDLE) {
			url("uhomecp-app/ecomm/goodsIdel/submitGoodsIdel.json").postForm();
		}else if (code == UPDATE_IDLE) {
			url("uhomecp-app/ecomm/goodsIdel/updateStatus.json").postForm();
		} else if (code == UGC_DELETE) {
			// This path and UGC_COMMENTS_DELETE end with '?' and set no body style, so the
			// inherited default method applies.
			url("cms-api/bbs/deleteJoinHistory?");
		} else if (code == UGC_COMMENTS_DELETE) {
			url("cms-api/bbs/deleteComment?");
		}else if (code == ACT_MANAGE_PARISE) {
			// This is the only community request sent as a JSON body; all the others that post use
			// form encoding.
			url("act-api/actvityBehavior/browseSharePraise").postJson();
		}else if (code == ACT_MANAGE_SAVE) {
			url("cms-api/comment/api/save").postForm();
		}else if (code == CREATE_ROUTE) {
			url("uhomecp-app/hitchhiking/insert.json").postForm();
		} else if (code == LOAD_PRAISE_LIST) {
			// LOAD_PRAISE_LIST is checked last in the chain, after codes declared later than it.
			url("cms-api/api/v2/likeIt?");
		}
	}
}
