/*
 * Sends JPush alias, tag and mobile-number requests and handles their asynchronous results through
 * one singleton. Each request takes a number from the shared mSequence counter and is stored under
 * that number in a SparseArray cache before it goes to JPushInterface. The matching on…Result
 * method reads the cached request back using the sequence carried in the JPushMessage. A success
 * or a non-retryable failure removes the entry, while retryable error codes post the request to a
 * Handler that later resends it under a fresh sequence. Static helpers wrap single JPushInterface
 * calls with the application context from AppInitializer.
 */
package com.welvaza.model.base.notice;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

import com.framework.lib.application.AppInitializer;
import com.framework.lib.log.Logger;
import com.welvaza.model.base.notice.model.TagAliasBean;
import com.welvaza.model.base.notice.preferences.JpushSharedPreferences;
import com.welvaza.model.base.preferences.UserInfoPreferences;

import java.util.Locale;

/**
 * tag alias 操作工具帮助类
 */
public final class TagAliasOperatorHelper {
    /**
     * 失败重试的延迟时间（毫秒）
     */
    public static int DELAYED_TIMES = 10 * 1000;

    /**
     * 操作类型
     */
    public static final int ACTION_ADD = 1;
    /**
     * ACTION_SET, ACTION_DELETE and ACTION_GET serve both aliases and tags; handleAction chooses
     * the JPush call from these values together with TagAliasBean.isAliasAction.
     */
    public static final int ACTION_SET = 2;
    public static final int ACTION_DELETE = 3;
    public static final int ACTION_CLEAN = 4;
    public static final int ACTION_GET = 5;
    public static final int ACTION_CHECK = 6;// tag check 操作单独处理

    /**
     * 延迟队列handle flag: 操作数据
     */
    public static final int DELAY_SEND_ACTION = 1;
    /**
     * 设置用户电话号码
     */
    public static final int DELAY_SET_MOBILE_NUMBER_ACTION = 2;

    /**
     *  jpush前缀
     */
    public static final String JPUSH_PREFIX= "UHOME";

    /**
     * radio前缀标识
     */
    public static final String JPUSH_RADIOCOMMUNITY_PREFIX = "RADIOCOMMUNITY";
    public static final String JPUSH_RADIOCITY_PREFIX = "RADIOCITY";
    public static final String JPUSH_RADIORADIOPRO_PREFIX = "RADIORADIOPRO";
    public static final String JPUSH_RADIO_PREFIX = "RADIOALL";

    /**
     * Shared counter for request sequence numbers. The public overloads pass its current value and
     * then increment it, so the first request goes out as 1 and leaves 2.
     */
    public static int mSequence = 1;

    private static String TAG = TagAliasOperatorHelper.class
            .getSimpleName();

    /**
     * Created lazily by getInstance, with double-checked locking on the class object.
     */
    private static TagAliasOperatorHelper mInstance = null;

    // 用于存储 操作请求的缓存
    private SparseArray<Object> mSetActionCache;

    private TagAliasOperatorHelper() {
        // Keyed by sequence number. It holds a TagAliasBean or a mobile-number String until the
        // request's result arrives or the request is given up.
        mSetActionCache = new SparseArray<>();
    }

    /**
     *  获取单例对象
     * @return TagAliasOperatorHelper 对象
     */
    public static TagAliasOperatorHelper getInstance() {
        // The check runs once without the lock and again inside it, so two threads that both see
        // null build only one instance.
        if (mInstance == null) {
            synchronized (TagAliasOperatorHelper.class) {
                if (mInstance == null) {
                    // Constructing the helper also creates mDelaySendHandler with the current
                    // thread's Looper, so the first getInstance call must run on a thread that has
                    // a Looper.
                    mInstance = new TagAliasOperatorHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     *  初始化jpush
     * @param isDebugMode 是否为测试模式
     */
    public static void initJpush(boolean isDebugMode) {
        JPushInterface.setDebugMode(isDebugMode);
        JPushInterface.stopCrashHandler(AppInitializer.getContext());
        JPushInterface.init(AppInitializer.getContext());
    }

    /**
     * 空实现,不执行任何操作
     */
    public static void stopPush() {
    }

    /**
     * 恢复 Push 功能
     */
    public static void resumePush() {
        JPushInterface.resumePush(AppInitializer.getContext());
    }

    /**
     *  获取 Push 功能是否停止.
     * @return true 推送功能已经停止, false 推送功能没有停止.
     */
    public static boolean isPushStopped() {
        return JPushInterface.isPushStopped(AppInitializer.getContext());
    }

    /**
     * 清除所有的通知
     */
    public static void clearAllNotifications() {
        JPushInterface.clearAllNotifications(AppInitializer.getContext());
    }

    /*
     * Set how many notifications keeping in Notification Bar at most.
     */
    public static void setLatestNotificationNumber(int num) {
        JPushInterface.setLatestNotificationNumber(AppInitializer.getContext(), num);
    }

    /**
     * 修改默认通知栏（样式）
     *
     * @param id 状态栏图标的资源 id
     */
    public static void modifyJpushNotificationStyle(int id) {
        // Only the status-bar icon is replaced; this builder then becomes JPush's default for
        // displayed notifications.
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(
                AppInitializer.getContext());
        builder.statusBarDrawable = id;
        JPushInterface.setDefaultPushNotificationBuilder(builder);
    }

    /**
     * 获取 JPush Id
     *
     * @param context 上下文
     * @return 注册 Id 信息
     */
    private static String getJpushRegistrationID(Context context) {

        // The id stored in preferences is preferred; the SDK is asked only when none is stored.
        String id = JpushSharedPreferences.getRegisterId(context);
        if (TextUtils.isEmpty(id)) {
            id = JPushInterface.getRegistrationID(context);
        }

        // A non-empty id is written back together with the current user's id, recording which user
        // last held this registration. An empty id is returned as is, with nothing written.
        if (!TextUtils.isEmpty(id)) {
            JpushSharedPreferences.putLastLoginUserId(context,
                    UserInfoPreferences.getInstance().getUserInfo().userId);
            JpushSharedPreferences.putRegisterId(context, id);
        }

        return id;
    }

    /**
     * 获取 JPush Id
     * @return 注册 Id 信息
     */
    public static String getJpushRegistrationID() {
        return getJpushRegistrationID(AppInitializer.getContext());
    }
    
    /***************************set mobile number action****************************/

    /**
     * set mobile number action handler.
     * 
     * @param sequence sequence flag
     * @param mobileNumber mobile number
     */
    public void handleAction(Context context, int sequence,
            String mobileNumber) {
        // The number is cached under the sequence before sending; onMobileNumberOperatorResult
        // removes the entry once the request succeeds or is abandoned.
        putCahe(sequence, mobileNumber);
        JPushInterface.setMobileNumber(context, sequence, mobileNumber);
    }

    public void handleAction(String mobileNumber) {
        // Post-increment gives consecutive calls consecutive sequences; for example, with
        // mSequence at 3 this call sends 3 and leaves 4.
        handleAction(AppInitializer.getContext(), mSequence++, mobileNumber);
    }

    /**
     * 处理设置电话号码的结果.如果之前是因为超时或者其他原因导致的操作失败,则在此处可以发起重试.
     * 
     * @param jPushMessage set mobile number result
     */
    public void onMobileNumberOperatorResult(JPushMessage jPushMessage) {
        final int sequence = jPushMessage.getSequence();
        Logger.info(TAG, new Object[]{"action - onMobileNumberOperatorResult, sequence:" + sequence + ",mobileNumber:" + jPushMessage.getMobileNumber()});
        // Code 0 means success; for any other code the request is either retried or its cached
        // entry is dropped.
        int errorCode = jPushMessage.getErrorCode();
        if (errorCode == 0) {
            Logger.info(TAG, new Object[]{"action - set mobile number Success,sequence:" + sequence});
            // 操作成功之后需要从保存操作序列号的缓存中移除该次操作的相关序列号
            removeCahe(sequence);
        } else {
            Logger.warn(TAG, "Failed to set mobile number, errorCode:" + errorCode);
            // The retry resends the number reported in the JPushMessage, not the cached one. While
            // a retry is scheduled, the entry for this sequence is kept.
            if (!retrySetMObileNumberActionIfNeeded(errorCode, jPushMessage.getMobileNumber())) {
                removeCahe(sequence);
            }
        }
    }

    /**
     *  判断是否需要重试
     * @param errorCode 失败状态码
     * @param mobileNumber 电话号码
     * @return true 需要重试 / false 不需要重试
     */
    private boolean retrySetMObileNumberActionIfNeeded(int errorCode, String mobileNumber) {
        // 返回的错误码为6002 超时,6024 服务器内部错误 可以重试
        if (errorCode == 6002 || errorCode == 6024) {
            Logger.debug(TAG, new Object[]{"need retry"});
            // 延迟 60 秒后重试
            Message msg = new Message();
            // mDelaySendHandler later passes this number to handleAction(String), which takes a
            // new sequence.
            msg.what = DELAY_SET_MOBILE_NUMBER_ACTION;
            msg.obj = mobileNumber;
            mDelaySendHandler.sendMessageDelayed(msg, 60 * 1000);
            // For 6002 the log names a timeout; 6024 is the only other code that reaches here, and
            // it is logged as a server error.
            String msgStr =
                    String
                            .format(
                                    Locale.ENGLISH,
                                    "Failed to set mobile number due to %s. Try again after 60s.",
                                            (errorCode == 6002 ? "timeout"
                                                    : "server internal error”")
                                   );
            Logger.warn(TAG, msgStr);
            return true;
        } else {
            return false;
        }
    }
    
    /***************************modify tag alias action****************************/

    /**
     * @param sequence sequence flag
     * @param tagAliasBean alias/tag bean
     */
    public void handleAction(Context context, int sequence, TagAliasBean tagAliasBean) {

        // A null bean is rejected before caching, so no entry is stored for it.
        if (tagAliasBean == null) {
            Logger.error(TAG, "tagAliasBean was null");
            return;
        }
        // The bean is cached before dispatch because the alias, tag and check result callbacks
        // read it back by sequence, both for its action and for a possible resend.
        putCahe(sequence, tagAliasBean);
        Logger.debug(TAG, new Object[]{new StringBuilder().append("sequence:")
                .append(sequence).append(",mobileNumber:").append(tagAliasBean.toString()).toString()});

        // The alias branch accepts only set, delete and get; the tag branch also accepts add,
        // check and clean.
        if (tagAliasBean.isAliasAction) {
            switch (tagAliasBean.action) {
                case ACTION_SET:
                    JPushInterface.setAlias(context, sequence, tagAliasBean.alias);
                    break;
                case ACTION_DELETE:
                    JPushInterface.deleteAlias(context, sequence);
                    break;
                case ACTION_GET:
                    JPushInterface.getAlias(context, sequence);
                    break;

                default:
                    Logger.error(TAG, "unsupport alias action type");
                    return;
            }
        } else {
            switch (tagAliasBean.action) {
                case ACTION_ADD:
                    JPushInterface.addTags(context, sequence, tagAliasBean.tags);
                    break;

                case ACTION_SET:
                    JPushInterface.setTags(context, sequence, tagAliasBean.tags);
                    break;

                case ACTION_DELETE:
                    JPushInterface.deleteTags(context, sequence, tagAliasBean.tags);
                    break;

                // tags must hold at least one element, and that element must be a String; only the
                // first element in the collection's iteration order is checked.
                case ACTION_CHECK:
                    // 一次只能check一个tag
                    JPushInterface.checkTagBindState(context, sequence, (String) tagAliasBean.tags.toArray()[0]);
                    break;

                case ACTION_CLEAN:
                    JPushInterface.cleanTags(context, sequence);
                    break;

                case ACTION_GET:
                    JPushInterface.getAllTags(context, sequence);
                    break;

                default:
                    Logger.error(TAG, "unsupport tag action type");
                    return;
            }
        }


    }

    public void handleAction(TagAliasBean tagAliasBean) {
        // Uses the application context from AppInitializer and the next mSequence value, so
        // callers need neither.
        handleAction(AppInitializer.getContext(), mSequence ++, tagAliasBean);
    }

    /**
     * 异步结果返回
     * @param jPushMessage
     */
    public void onTagOperatorResult(JPushMessage jPushMessage) {
        final int sequence = jPushMessage.getSequence();
        Logger.info(TAG, new Object[]{"action - onTagOperatorResult, sequence:" + sequence + ",tags:" + jPushMessage.getTags()});
        // The cached bean supplies the action for log text and the request to resend on a retry.
        TagAliasBean tagAliasBean = (TagAliasBean)getCahe(sequence);

        // If no entry exists for this sequence, such as one already removed, handling ends with no
        // retry.
        if (tagAliasBean == null) {
            Logger.warn(TAG, "获取缓存记录失败");
            return;
        }

        // 根据返回的错误码来进行相关操作
        int errorCode = jPushMessage.getErrorCode();

        if (errorCode == 0) {
            Logger.info(TAG, new Object[]{"action - modify tag Success,sequence:" + sequence});
            // 操作成功之后需要从保存操作序列号的缓存中移除该次操作的相关序列号
            removeCahe(sequence);
        } else {
            String logs = "Failed to " + getActionStr(tagAliasBean.action) + " tags";
            // Code 6018 gets an extra note that the tag limit is exceeded. It is not among the
            // retryable codes, so its entry is removed below.
            if (jPushMessage.getErrorCode() == 6018) {
                logs += ", tags is exceed limit need to clean";
            }
            logs += ", errorCode:" + errorCode;
            Logger.warn(TAG, logs);
            // While a retry is scheduled, the cached entry stays; otherwise it is removed here.
            if (!retryActionIfNeeded(errorCode, tagAliasBean)) {
                removeCahe(sequence);
            }
        }
    }

    /**
     * 检查绑定状态结果返回
     * chek的作用主要是看此tag在服务器端绑定情况.
     * @param jPushMessage
     */
    public void onCheckTagOperatorResult(JPushMessage jPushMessage) {
        final int sequence = jPushMessage.getSequence();
        Logger.info(TAG, new Object[]{"action - onCheckTagOperatorResult, sequence:" + sequence + ",checktag:" + jPushMessage.getCheckTag()});
        TagAliasBean tagAliasBean = (TagAliasBean)getCahe(sequence);

        if (tagAliasBean == null) {
            Logger.warn(TAG, "获取缓存记录失败");
            return;
        }

        // 根据返回的错误码来进行相关操作
        int errorCode = jPushMessage.getErrorCode();

        if (errorCode == 0) {
            Logger.info(TAG, new Object[]{"tagBean:" + tagAliasBean});
            // 操作成功之后需要从保存操作序列号的缓存中移除该次操作的相关序列号
            removeCahe(sequence);
            String logs = getActionStr(tagAliasBean.action) + " tag " + jPushMessage.getCheckTag() + " bind state success,state:" + jPushMessage.getTagCheckStateResult();
            Logger.info(TAG, new Object[]{logs});
            // Only the tags reported by JPush are saved; the alias argument is null.
            JpushSharedPreferences.putJpushTagsAndAlias(AppInitializer.getContext(), null, jPushMessage.getTags());
        } else {
            String logs = "Failed to " + getActionStr(tagAliasBean.action) + " tags, errorCode:" + errorCode;
            Logger.warn(TAG, logs);
            if (!retryActionIfNeeded(errorCode, tagAliasBean)) {
                removeCahe(sequence);
            }
        }
    }

    /**
     * 别名操作结果返回
     * @param jPushMessage
     */
    public void onAliasOperatorResult(JPushMessage jPushMessage) {
        final int sequence = jPushMessage.getSequence();
        Logger.info(TAG, new Object[]{"action - onAliasOperatorResult, sequence:" + sequence + ",alias:" + jPushMessage.getAlias()});
        TagAliasBean tagAliasBean = (TagAliasBean)getCahe(sequence);

        if (tagAliasBean == null) {
            Logger.warn(TAG, "获取缓存记录失败");
            return;
        }

        // 根据返回的错误码来进行相关操作
        int errorCode = jPushMessage.getErrorCode();

        if (errorCode == 0) {
            Logger.info(TAG, new Object[]{"action - modify alias Success,sequence:" + sequence});
            // 操作成功之后需要从保存操作序列号的缓存中移除该次操作的相关序列号
            removeCahe(sequence);
            // The alias reported by JPush is saved with null tags, the reverse of the check
            // callback, which saves tags with a null alias.
            JpushSharedPreferences.putJpushTagsAndAlias(AppInitializer.getContext(), jPushMessage.getAlias(), null);
            String logs = getActionStr(tagAliasBean.action) + " alias success";
            Logger.info(TAG, new Object[]{logs});
        } else {
            String logs = "Failed to " + getActionStr(tagAliasBean.action) + " alias, errorCode:" + errorCode;
            Logger.warn(TAG, logs);
            if (!retryActionIfNeeded(errorCode, tagAliasBean)) {
                removeCahe(sequence);
           }
        }
    }
    
    /**
     *  判断是否需要重试
     * @param errorCode 失败状态码
     * @param tagAliasBean TagAliasBean 封装操作对象
     * @return true 需要重试 / false 不需要重试
     */
    private boolean retryActionIfNeeded(int errorCode, TagAliasBean tagAliasBean) {
        // 返回的错误码为6002、6014、6024时可以重试
    	if (errorCode == 6002 || errorCode == 6014 || errorCode == 6024) {
            Logger.debug(TAG, new Object[]{"need retry"});
            // A null bean returns false even for a retryable code, so the caller then removes the
            // cache entry.
            if (tagAliasBean != null) {
                // delay DELAYED_TIMES to retry
                Message msg = new Message();
                msg.what = DELAY_SEND_ACTION;
                msg.obj = tagAliasBean;
                // The delay is read from the public mutable DELAYED_TIMES when the message is
                // scheduled: 10 000 ms unless changed, unlike the fixed 60 s used for mobile
                // numbers.
                mDelaySendHandler.sendMessageDelayed(msg, DELAYED_TIMES);
                return true;
            }
        }
        return false;        
    }
    
    /*************************handle delay action begin*************************************/

    private Handler mDelaySendHandler = new Handler() {
        // Runs on the Looper thread that created the helper and dispatches on msg.what to resend
        // either a bean or a mobile number.
        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {
            case DELAY_SEND_ACTION:
                if (msg.obj != null && msg.obj instanceof TagAliasBean) {
                    Logger.info(TAG, new Object[]{"on delay time"});
                    // mSequence is advanced here and again inside handleAction, so each retry
                    // skips one number. With mSequence at 5, the resend goes out as 6 and leaves
                    // 7.
                    mSequence++;
                    TagAliasBean tagAliasBean = (TagAliasBean) msg.obj;
                    handleAction(tagAliasBean);
                } else {
                    Logger.error(TAG, "#unexcepted - msg obj was incorrect");
                }
                break;

            case DELAY_SET_MOBILE_NUMBER_ACTION:
                if (msg.obj != null && msg.obj instanceof String) {
                    Logger.info(TAG, new Object[]{"retry set mobile number"});
                    // The mobile-number retry advances the counter twice in the same way as the
                    // bean retry.
                    mSequence++;
                    String mobileNumber = (String) msg.obj;
                    handleAction(mobileNumber);
                } else {
                    Logger.error(TAG, "#unexcepted - msg obj was incorrect");
                }
                break;
            }

        };
    };

    /*************************handle delay action end*************************************/
    

    /*************************load cache tool begin*************************************/

    public Object getCahe(int sequence) {
        // Returns null when no entry exists for the sequence.
        if (mSetActionCache == null) {
            return null;
        }
        return mSetActionCache.get(sequence);
    }

    /**
     * Returns the removed value, or null when nothing was stored for the sequence.
     */
    public Object removeCahe(int sequence) {
        if (mSetActionCache == null) {
            return null;
        }
        Object data = mSetActionCache.get(sequence);
        mSetActionCache.remove(sequence);
        return data;
    }

    /**
     * A later put with the same sequence replaces the earlier entry.
     */
    public void putCahe(int sequence, Object data) {
        if (mSetActionCache == null) {
            return;
        }
        mSetActionCache.put(sequence, data);
    }

    /**
     * Builds only log text, including in the alias callbacks; an action value outside 1–6 falls
     * through to the fallback string.
     */
    private String getActionStr(int actionType) {
        switch (actionType) {
            case ACTION_ADD:
                return "add";
            case ACTION_SET:
                return "set";
            case ACTION_DELETE:
                return "delete";
            case ACTION_GET:
                return "get";
            case ACTION_CLEAN:
                return "clean";
            case ACTION_CHECK:
                return "check";
        }
        return "unkonw operation";
    }
}
