/*
 * Lists the user behavior events the analytics code recognizes, each pairing a short code string
 * with a Chinese display label. Lookups go from a code to its constant by a linear scan of
 * values(), and from a code to its label, where toTagName turns an unknown code into an empty
 * string instead of null.
 */
package com.raltero.analysis.event;

/**
 * 行为事件类型
 */
public enum BehaviorsEventEnum {
    //用户注册
    RG("RG", "注册"),
    //点击广告
    CLK_AD("CLK_AD", "点击广告"),
    //点击活动
    CLK_ACT("CLK_ACT", "点击活动"),
    //点击话题
    CLK_TITLE("CLK_TITLE", "点击话题"),
    //点击日报
    CLK_ART("CLK_ART", "点击日报"),
    //集市点击
    CLK_MKT("CLK_MKT", "点击集市"),
    // 点击帮帮
    CLK_HELP("CLK_HELP", "点击帮帮"),
    //点击商城
    CLK_MALL("CLK_MALL", "点击商城"),
    //参与活动
    ATD_ACT("ATD_ACT", "参与活动"),
    //参与话题
    ATD_TITLE("ATD_TITLE", "参与话题"),
    //点赞活动
    LIKE_ACT("LIKE_ACT", "点赞活动"),
    //点赞话题
    LIKE_TITLE("LIKE_TITLE", "点赞话题"),
    //点赞日报
    LIKE_ART("LIKE_ART", "点赞日报"),
    //点赞集市
    LIKE_MKT("LIKE_MKT", "点赞集市"),
    //点赞帮帮
    LIKE_HELP("LIKE_HELP", "点赞帮帮"),
    //分享活动
    SHARE_ACT("SHARE_ACT", "分享活动"),
    //分享日报
    SHARE_ART("SHARE_ART", "分享日报"),
    //分享话题
    SHARE_TITLE("SHARE_TITLE", "分享话题"),
    //回复活动
    REPLY_ACT("REPLY_ACT", "回复活动"),
    //回复话题
    REPLY_TITLE("REPLY_TITLE", "回复话题"),
    //回复日报
    REPLY_ART("REPLY_ART", "回复日报"),
    //回复集市
    REPLY_MKT("REPLY_MKT", "回复集市"),
    //回复帮帮
    REPLY_HELP("REPLY_HELP", "回复帮帮"),
    //收藏日报
    COL_ART("COL_ART", "收藏日报"),
    //发布集市
    PUB_MKT("PUB_MKT", "发布集市"),
    //发布帮帮
    PUB_HELP("PUB_HELP", "发布帮帮"),
    //开门
    OP("OP", "开门"),
    //分享帮帮
    SHARE_HELP("SHARE_HELP", "分享帮帮"),
    //分享集市
    SHARE_MKT("SHARE_MKT", "分享集市"),
    //开门腾讯广告
    OP_TCT_AD("OP_TCT_AD", "开门腾讯广告"),
    // 纷享底部刷新
    BTM_REF("BTM_REF", "纷享底部刷新"),
    // pgc上次看到这
    PGC_LST_SEE("PGC_LST_SEE", "PGC上次看到这"),
    // pgc到底了
    PGC_BTM("PGC_BTM", "PGC到底了"),
    //手动下拉刷新
    MAN_REF("MAN_REF", "手动下拉刷新"),
    //纷享侧滑位广告位
    SHR_SIDE_ADS("SHR_SIDE_ADS", "纷享侧滑位广告位"),
    //纷享侧滑位聊聊广场
    SHR_SIDE_TALK_SQ("SHR_SIDE_TALK_SQ", "纷享侧滑位聊聊广场"),
    //纷享邻里头条
    SHR_PT_NB("SHR_PT_NB", "纷享邻里头条"),
    // 点击pgc态度模式顶
    PGC_ATT_UP("PGC_ATT_UP", "PGC态度模式顶"),
    // 点击pgc态度模式踩
    PGC_ATT_DOWN("PGC_ATT_DOWN", "PGC态度模式踩"),
    // 点击pgc态度模式左滑
    PGC_ATT_LEFT("PGC_ATT_LEFT", "PGC态度模式左滑"),
    // 点击pgc态度模式右滑
    PGC_ATT_RIGHT("PGC_ATT_RIGHT", "PGC态度模式右滑"),
    // 点击pgc态度模式按钮
    PGC_ATT_BTN("PGC_ATT_BTN", "PGC态度模式按钮"),
    // 点击pgc底部评论按钮
    PGC_BTM_REPLY("PGC_BTM_REPLY", "PGC底部评论按钮"),
    // 邻里圈 - 集市 - tab
    NB_MKT_TAB("NB_MKT_TAB", "邻里圈集市tab"),
    // 邻里圈 - 穿越
    NB_THR_BTN("NB_THR_BTN", "邻里圈穿越按钮"),
    // 邻里圈 - 话题 - tab
    NB_TT_TAB("NB_TT_TAB", "邻里圈话题标签"),
    // 系统推荐
    SHR_SYSTEM_REC("SHR_SYSTEM_REC", "纷享系统推荐"),
    // 邻里圈每日精选推荐
    NB_RECOMMEND("NB_RECOMMEND", "邻里圈每日精选推荐");

    /**
     * Key matched by toEnum. Each constant's code is the same text as its own name, e.g. CLK_AD
     * has code "CLK_AD".
     */
    private final String code;

    private final String tagName;

    BehaviorsEventEnum(String code, String tagName) {
        this.code = code;
        this.tagName = tagName;
    }

    /**
     * Returns the code string, not name(), though the two read the same for every constant here.
     */
    public String value() {
        return code;
    }

    public String tagName() {
        return tagName;
    }

    /**
     * Returns null for an unmatched code. equals is called on the constant's code, so a null
     * argument just fails every match and does not throw.
     */
    public static BehaviorsEventEnum toEnum(String code) {
        for (BehaviorsEventEnum bee : BehaviorsEventEnum.values()) {
            if (bee.value().equals(code)) {
                return bee;
            }
        }
        return null;
    }

    /**
     * Example: "OP" gives "开门", while "XYZ" or null goes through toEnum's null and gives "".
     */
    public static String toTagName(String code) {
        BehaviorsEventEnum bee = toEnum(code);
        if (bee == null) {
            return "";
        }
        return bee.tagName();
    }
}
