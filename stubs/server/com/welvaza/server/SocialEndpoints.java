// Part of the app's server stand-in (see StubServer): the neighbourhood feed. Rows of the server's tables:
// - "posts": the feed's posts (help requests, chats, topic joins, shared pictorials), each made by addQuiz /
//   topic join / topic save; "comments" (comments and replies on posts, pictorials and goods, a reply naming
//   its thread in sourceCommentId), "praises" (who praised what), "reports".
// - "topics" (the talk square; isTop, isRecommend), "channels" and "pictorials" (the PGC content of the share
//   tab), "helpTypes" (kind "ask" or "provide"), "reportTypes".
// - second-hand goods ("idle" items: second-hand, rent, gift, small business): items are rows of "idle", the
//   goods categories rows of "idleGoodsTypes", the rent units rows of "idleRentUnits" and the list's type tabs
//   rows of "idleTypes". A publish adds or updates a row, a status update changes it and status 3 deletes it.
// Lists are newest first and paged; counts of comments and praises are computed from the rows. The dictionaries
// (help, report, goods, publish and list types, rent units) and the share tab's entry to the talk square (menu 501) are
// seeded when empty.
package com.welvaza.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SocialEndpoints implements StubServer.Endpoints {

    private static final String[] ITEM_FIELDS = {"type", "title", "exp", "img", "salePrice", "marketPrice", "changeCode",
            "depositSign", "deposit", "rent", "rentUnit", "unitName", "classId"};

    /** Post kinds (UGCTypeEnums) by the objType a post was made with (BbsBussEnums). */
    private static final String SHARE = "1";
    private static final String HELP = "2";
    private static final String TOPIC = "5";

    @Override
    public void register(final StubServer server) {
        seed(server);
        registerIdle(server);
        registerFeed(server);
        registerComments(server);
        registerTopics(server);
        registerPgc(server);
    }

    private void registerIdle(final StubServer server) {
        server.handle("/uhomecp-app/idle/list.json", request -> {
            List<JSONObject> rows = new ArrayList<JSONObject>();
            String typeId = request.param("typeId");
            for (JSONObject row : server.table("idle")) {
                if (typeId.isEmpty() || typeId.equals(row.optString("type"))) {
                    rows.add(idleWithCounts(server, row));
                }
            }
            JSONObject page = page(rows, request, "idleList");
            return StubServer.ok(page);
        });
        server.handle("/uhomecp-app/idle/detail.json", request -> {
            JSONObject row = server.findOne("idle", "goodsId", request.param("goodsId"));
            return row == null ? StubServer.fail("1", "该闲置已删除") : StubServer.ok(idleWithCounts(server, row));
        });
        server.handle("/uhomecp-app/idle/save.json", request -> {
            String title = request.param("title");
            if (title.trim().isEmpty()) {
                return StubServer.fail("1", "请输入标题");
            }
            JSONObject row = request.param("goodsId").isEmpty() ? null : server.findOne("idle", "goodsId", request.param("goodsId"));
            if (row == null) {
                JSONObject user = user(server, caller(server, request));
                // the goods are the community's where they are published (the app's communityId header)
                JSONObject community = server.findOne("communities", "id",
                        request.header("communityId").isEmpty() ? user.optString("communityId") : request.header("communityId"));
                row = new JSONObject().put("goodsId", server.nextId("idle")).put("status", 1)
                        .put("userId", number(user.optString("userId"), 0)).put("userName", user.optString("nickName"))
                        .put("userIcon", user.optString("ico")).put("cityName", community == null ? "" : community.optString("city"))
                        .put("communityName", community == null ? "" : community.optString("name"));
                server.table("idle").add(row);
            }
            for (String field : ITEM_FIELDS) {
                if (!request.param(field).isEmpty()) {
                    row.put(field, request.param(field));
                }
            }
            if (!request.param("status").isEmpty()) {
                row.put("status", number(request.param("status"), 1));
            }
            JSONObject goodsType = server.findOne("idleGoodsTypes", "typeId", row.optString("classId"));
            if (goodsType != null) {
                row.put("className", goodsType.optString("typeName"));
            }
            row.put("updateTime", String.valueOf(System.currentTimeMillis()));
            return StubServer.ok(new JSONObject().put("goodsId", row.get("goodsId")));
        });
        server.handle("/uhomecp-app/idle/updateStatus.json", request -> {
            String goodsId = request.param("goodsId");
            JSONObject row = server.findOne("idle", "goodsId", goodsId);
            if (row == null) {
                return StubServer.fail("1", "该闲置已删除");
            }
            if ("3".equals(request.param("status"))) {
                synchronized (server) {
                    for (Iterator<JSONObject> it = server.table("idle").iterator(); it.hasNext(); ) {
                        if (goodsId.equals(it.next().optString("goodsId"))) {
                            it.remove();
                        }
                    }
                }
            } else {
                row.put("status", number(request.param("status"), row.optInt("status")));
                row.put("reason", request.param("reason"));
            }
            return StubServer.ok(new JSONObject().put("goodsId", goodsId).put("status", request.param("status")));
        });
        server.handle("/uhomecp-app/idle/marketTypeList.json", request -> StubServer.ok(new JSONArray(server.table("idleTypes"))));
        server.handle("/uhomecp-app/idle/addTypeList.json", request -> StubServer.ok(new JSONArray(server.table("idleAddTypes"))));
        server.handle("/uhomecp-app/idle/goodsTypeList.json", request -> {
            JSONArray types = new JSONArray();
            for (JSONObject row : server.table("idleGoodsTypes")) {
                if (request.param("classifyId").isEmpty() || request.param("classifyId").equals(row.optString("classifyId"))) {
                    types.put(row);
                }
            }
            return StubServer.ok(types);
        });
        server.handle("/uhomecp-app/idle/rentUnitList.json", request -> StubServer.ok(new JSONArray(server.table("idleRentUnits"))));
        server.handle("/uhomecp-app/idle/addComment.json", request -> addComment(server, request));
    }

    private void registerFeed(final StubServer server) {
        // help requests, chats, topic joins and shared pictorials
        StubServer.Handler addQuiz = request -> {
            String content = request.param("quizContent").trim();
            if (content.isEmpty() && request.param("quizPic").isEmpty()) {
                return StubServer.fail("1", "请输入内容");
            }
            String objType = request.param("objType").isEmpty() ? "2" : request.param("objType");
            String link = request.param("objId");
            JSONObject user = user(server, request.param("userId").isEmpty() ? caller(server, request) : request.param("userId"));
            JSONObject label = server.findOne("helpTypes", "labelId", request.param("labelId"));
            int id = server.nextId("post");
            JSONObject post = new JSONObject().put("quizId", String.valueOf(id)).put("objType", objType)
                    .put("operationType", "1".equals(objType) ? SHARE : "5".equals(objType) ? TOPIC : HELP)
                    .put("quizContent", content).put("quizPic", request.param("quizPic")).put("quizTypeId", request.param("quizTypeId"))
                    .put("linkId", link).put("linkTitle", request.param("linkTitle")).put("linkUrl", request.param("linkUrl"))
                    .put("userId", user.optString("userId")).put("communityId", request.param("communityId"))
                    .put("communityName", request.param("communityName"))
                    .put("labelId", request.param("labelId")).put("labelName", label == null ? "" : label.optString("labelName"))
                    .put("contacts", request.param("contact")).put("tel", request.param("contactTel"))
                    .put("isBroadCast", number(request.param("isBroadCast"), 0)).put("time", System.currentTimeMillis());
            server.table("posts").add(post);
            return StubServer.ok(String.valueOf(id));
        };
        server.handle("/uhomecp-app/bbs/addQuiz.json", addQuiz);
        server.handle("/uhomecp-app/topic/join.json", addQuiz);
        server.handle("/uhomecp-app/topic/save.json", addQuiz);

        server.handle("/uhomecp-app/bbs/neighborhoodList.json", request -> {
            List<JSONObject> rows = new ArrayList<JSONObject>();
            for (JSONObject post : server.table("posts")) {
                if (!"1".equals(request.param("scopeId")) || request.param("communityId").equals(post.optString("communityId"))) {
                    rows.add(feedItem(server, post, request.param("userId")));
                }
            }
            JSONObject page = page(rows, request, "neighborhood").put("isHasNewDate", "0");
            List<JSONObject> themes = server.find("topics", "isRecommend", "1");
            if (page.optInt("pageNo") == 1 && !themes.isEmpty()) {
                // the newest recommended theme heads the first page
                JSONArray items = new JSONArray().put(new JSONObject().put("ugcRecommend", theme(server, themes.get(themes.size() - 1))));
                for (int i = 0; i < page.getJSONArray("neighborhood").length(); i++) {
                    items.put(page.getJSONArray("neighborhood").get(i));
                }
                page.put("neighborhood", items);
            }
            return StubServer.ok(page);
        });
        server.handle("/uhomecp-app/bbs/quizDetail.json", request -> {
            JSONObject post = server.findOne("posts", "quizId", request.param("quizId"));
            return post == null ? StubServer.fail("1", "该内容已删除") : StubServer.ok(quizDetail(server, post, request.param("userId")));
        });
        server.handle("/uhomecp-app/bbs/shareDetail.json", request -> {
            JSONObject post = server.findOne("posts", "quizId", request.param("objId"));
            if (post == null) {
                return StubServer.fail("1", "该内容已删除");
            }
            JSONObject model = feedModel(server, post, request.param("userId"));
            return StubServer.ok(new JSONObject().put("model", model.put("time", String.valueOf(post.optLong("time") / 1000)))
                    .put("user", user(server, post.optString("userId"))));
        });
        server.handle("/uhomecp-app/bbs/delete.json", request -> {
            JSONObject post = server.findOne("posts", "quizId", request.param("objId"));
            if (post == null) {
                return StubServer.fail("1", "该内容已删除");
            }
            server.table("posts").remove(post);
            return StubServer.ok(null);
        });
        server.handle("/uhomecp-app/bbs/personalList.json", request -> {
            List<JSONObject> rows = new ArrayList<JSONObject>();
            for (JSONObject post : server.find("posts", "userId", request.param("userId"))) {
                rows.add(feedModel(server, post, request.param("userId")));
            }
            return StubServer.ok(page(rows, request, "ugcList"));
        });
        server.handle("/uhomecp-app/bbs/userInfo.json", request -> StubServer.ok(user(server, request.param("userId"))));
        server.handle("/uhomecp-app/bbs/ownerInfo.json", request -> StubServer.ok(user(server, caller(server, request))));
        server.handle("/uhomecp-app/bbs/helpTypes.json", request -> {
            JSONArray ask = new JSONArray();
            JSONArray provide = new JSONArray();
            for (JSONObject type : server.table("helpTypes")) {
                ("provide".equals(type.optString("kind")) ? provide : ask).put(type);
            }
            return StubServer.ok(new JSONObject().put("askForHelp", ask).put("provideHelp", provide));
        });
        server.handle("/uhomecp-app/bbs/reportTypes.json", request -> StubServer.ok(new JSONArray(server.table("reportTypes"))));
        server.handle("/uhomecp-app/bbs/report.json", request -> {
            JSONObject report = request.json instanceof JSONObject ? (JSONObject) request.json : new JSONObject();
            if (report.optString("reportReasonCode").isEmpty() || report.optString("byReportedContId").isEmpty()) {
                return StubServer.fail("1", "请选择举报原因");
            }
            server.table("reports").add(report);
            return StubServer.ok(null);
        });
        server.handle("/uhomecp-app/bbs/recommendTopics.json", request -> {
            JSONArray list = new JSONArray();
            for (JSONObject topic : server.find("topics", "isRecommend", "1")) {
                list.put(new JSONObject().put("objId", topic.optString("objId")).put("objType", "5").put("title", topic.optString("title"))
                        .put("label", topic.optString("label")).put("banner", topic.optString("banner")));
            }
            return StubServer.ok(new JSONObject().put("list", list));
        });
        server.handle("/uhomecp-app/bbs/topLine.json", request -> {
            JSONArray lines = new JSONArray();
            for (JSONObject post : server.find("posts", "operationType", HELP)) {
                lines.put(new JSONObject().put("objId", post.optString("quizId")).put("objType", post.optString("objType"))
                        .put("operationType", 4).put("title", post.optString("quizContent")));
            }
            return StubServer.ok(lines);
        });
        // the recommended themes are the recommended topics, and their comments the posts that joined them
        server.handle("/uhomecp-app/bbs/recommendThemeList.json", request -> {
            List<JSONObject> rows = new ArrayList<JSONObject>();
            for (JSONObject topic : server.find("topics", "isRecommend", "1")) {
                rows.add(theme(server, topic));
            }
            JSONObject page = page(rows, request, "ugcRecommendArrayList");
            return StubServer.ok(page.put("totalPages", page.opt("totalPage")).put("totalCount", rows.size()));
        });
        server.handle("/uhomecp-app/bbs/recommendCommentList.json", request -> {
            List<JSONObject> rows = new ArrayList<JSONObject>();
            for (JSONObject post : joins(server, request.param("topicId"))) {
                JSONObject user = user(server, post.optString("userId"));
                rows.add(new JSONObject().put("objId", post.optString("quizId")).put("objType", 2)
                        .put("objTitle", post.optString("linkTitle")).put("commentContent", post.optString("quizContent"))
                        .put("commentTime", post.optLong("time") / 1000).put("communityName", post.optString("communityName"))
                        .put("creator", user.optString("nickName")).put("userId", user.optString("userId"))
                        .put("image", user.optString("ico")).put("recommendImage", first(post.optString("quizPic"))));
            }
            JSONObject page = page(rows, request, "ugcTopicCommentArrayList");
            return StubServer.ok(page.put("totalPages", page.opt("totalPage")).put("totalCount", rows.size()));
        });
    }

    private void registerComments(final StubServer server) {
        StubServer.Handler praise = request -> {
            String key = key(request.param("objType"), request.param("objId"));
            String userId = request.param("userId").isEmpty() ? caller(server, request) : request.param("userId");
            if (praised(server, key, userId)) {
                return StubServer.fail("1", "已经赞过了");
            }
            server.table("praises").add(new JSONObject().put("key", key).put("userId", userId));
            return StubServer.ok(null);
        };
        server.handle("/uhomecp-app/bbs/praise.json", praise);
        server.handle("/uhomecp-app/bbs/cancelPraise.json", request -> {
            String key = key(request.param("objType"), request.param("objId"));
            String userId = request.param("userId").isEmpty() ? caller(server, request) : request.param("userId");
            synchronized (server) {
                for (Iterator<JSONObject> it = server.table("praises").iterator(); it.hasNext(); ) {
                    JSONObject row = it.next();
                    if (key.equals(row.optString("key")) && userId.equals(row.optString("userId"))) {
                        it.remove();
                    }
                }
            }
            return StubServer.ok(null);
        });
        server.handle("/uhomecp-app/bbs/addComment.json", request -> addComment(server, request));
        server.handle("/uhomecp-app/bbs/deleteComment.json", request -> {
            JSONObject comment = server.findOne("comments", "id", request.param("objId"));
            if (comment == null) {
                return StubServer.fail("1", "该评论已删除");
            }
            server.table("comments").remove(comment);
            server.table("comments").removeAll(server.find("comments", "sourceCommentId", comment.optString("id")));
            return StubServer.ok(null);
        });
        StubServer.Handler commentList = request -> {
            String key = key(request.param("objType"), request.param("objId"));
            List<JSONObject> rows = new ArrayList<JSONObject>();
            for (JSONObject comment : server.find("comments", "key", key)) {
                if ("0".equals(comment.optString("sourceCommentId"))) {
                    rows.add(parentComment(server, comment, request.param("userId")));
                }
            }
            return StubServer.ok(page(rows, request, "commentList").put("totalSize", rows.size()));
        };
        server.handle("/uhomecp-app/bbs/commentList.json", commentList);
        server.handle("/uhomecp-app/pgc/commentList.json", commentList);
        // every comment of a post, as the list shows them under it
        server.handle("/uhomecp-app/bbs/childCommentList.json", request -> {
            JSONArray comments = new JSONArray();
            for (JSONObject comment : server.find("comments", "key", key(request.param("objType"), request.param("objId")))) {
                comments.put(childComment(server, comment, request.param("userId")));
            }
            return StubServer.ok(comments);
        });
        // the replies in one comment's thread
        server.handle("/uhomecp-app/pgc/childCommentList.json", request -> {
            JSONArray comments = new JSONArray();
            for (JSONObject comment : server.find("comments", "sourceCommentId", request.param("objId"))) {
                comments.put(childComment(server, comment, request.param("userId")));
            }
            return StubServer.ok(comments);
        });
        server.handle("/uhomecp-app/pgc/hotCommentList.json", request -> {
            List<JSONObject> rows = new ArrayList<JSONObject>();
            for (JSONObject comment : server.find("comments", "key", key(request.param("objType"), request.param("objId")))) {
                if ("0".equals(comment.optString("sourceCommentId"))
                        && praises(server, key("3", comment.optString("id"))) > 0) {
                    rows.add(parentComment(server, comment, request.param("userId")));
                }
            }
            rows.sort((a, b) -> b.optJSONObject("comment").optInt("praiseCount") - a.optJSONObject("comment").optInt("praiseCount"));
            return StubServer.ok(new JSONArray(rows.subList(0, Math.min(3, rows.size()))));
        });
        server.handle("/uhomecp-app/pgc/praiseList.json", request -> {
            JSONArray likes = new JSONArray();
            for (JSONObject row : server.find("praises", "key", key(request.param("objType"), request.param("objId")))) {
                likes.put(new JSONObject().put("userId", number(row.optString("userId"), 0))
                        .put("ico", user(server, row.optString("userId")).optString("ico")));
            }
            return StubServer.ok(new JSONObject().put("likeIt", likes).put("likeItCount", String.valueOf(likes.length())));
        });
        server.handle("/uhomecp-app/pgc/commentAgree.json", request -> {
            JSONObject agree = request.json instanceof JSONObject ? (JSONObject) request.json : new JSONObject();
            server.table("commentAgrees").add(agree);
            return StubServer.ok(null);
        });
    }

    private void registerTopics(final StubServer server) {
        server.handle("/uhomecp-app/topic/topList.json", request -> {
            JSONArray list = new JSONArray();
            for (JSONObject topic : server.find("topics", "isTop", "1")) {
                list.put(squareItem(topic));
            }
            return StubServer.ok(list);
        });
        StubServer.Handler topics = request -> {
            List<JSONObject> rows = new ArrayList<JSONObject>();
            for (JSONObject topic : server.table("topics")) {
                rows.add(squareItem(topic).put("joins", joins(server, topic.optString("objId")).size()));
            }
            if (request.path.endsWith("hotList.json")) {
                // the most joined first, newest first among equals
                List<JSONObject> hot = new ArrayList<JSONObject>(rows);
                hot.sort((a, b) -> a.optInt("joins") - b.optInt("joins"));
                rows = hot;
            }
            return StubServer.ok(page(rows, request, "mList"));
        };
        server.handle("/uhomecp-app/topic/hotList.json", topics);
        server.handle("/uhomecp-app/topic/list.json", topics);
        server.handle("/uhomecp-app/topic/detail.json", request -> {
            JSONObject topic = server.findOne("topics", "objId", request.param("id"));
            if (topic == null) {
                return StubServer.fail("1", "该话题已下线");
            }
            return StubServer.ok(new JSONObject().put("model", new JSONObject().put("objId", topic.optString("objId"))
                    .put("title", topic.optString("title")).put("content", topic.optString("content"))
                    .put("pgcType", topic.optInt("pgcType", 1)).put("quizTypeId", topic.optString("quizTypeId"))
                    .put("picture", topic.has("picture") ? topic.optJSONArray("picture") : new JSONArray())));
        });
        server.handle("/uhomecp-app/topic/joinList.json", request -> {
            List<JSONObject> rows = new ArrayList<JSONObject>();
            for (JSONObject post : joins(server, request.param("objId"))) {
                rows.add(quizDetail(server, post, request.param("userId")));
            }
            return StubServer.ok(page(rows, request, "quizInfoList"));
        });
        server.handle("/uhomecp-app/topic/deleteJoin.json", request -> {
            JSONObject post = server.findOne("posts", "quizId", request.param("objId"));
            if (post == null) {
                return StubServer.fail("1", "该内容已删除");
            }
            server.table("posts").remove(post);
            return StubServer.ok(null);
        });
    }

    private void registerPgc(final StubServer server) {
        server.handle("/uhomecp-app/pgc/homeRecommend.json", request -> {
            JSONArray recommend = new JSONArray();
            for (JSONObject pictorial : server.find("pictorials", "isRecommend", "1")) {
                recommend.put(recommendBean(server, pictorial));
            }
            return StubServer.ok(new JSONObject().put("recommend", recommend));
        });
        server.handle("/uhomecp-app/pgc/recommendIds.json", request -> {
            JSONArray ids = new JSONArray();
            List<JSONObject> pictorials = server.table("pictorials");
            for (int i = pictorials.size() - 1; i >= 0; i--) {
                ids.put(pictorials.get(i).optString("pictorialId"));
            }
            return StubServer.ok(ids);
        });
        server.handle("/uhomecp-app/pgc/recommendByIds.json", request -> {
            JSONArray recommend = new JSONArray();
            for (String id : request.param("dailyId").split(",")) {
                JSONObject pictorial = server.findOne("pictorials", "pictorialId", id);
                if (pictorial != null) {
                    recommend.put(recommendBean(server, pictorial));
                }
            }
            return StubServer.ok(new JSONObject().put("recommend", recommend));
        });
        server.handle("/uhomecp-app/pgc/channelDetail.json", request -> {
            JSONObject channel = server.findOne("channels", "channelId", request.param("id"));
            if (channel == null) {
                return StubServer.fail("1", "该频道不存在");
            }
            List<JSONObject> rows = new ArrayList<JSONObject>();
            for (JSONObject pictorial : server.find("pictorials", "channelId", channel.optString("channelId"))) {
                rows.add(recommendBean(server, pictorial));
            }
            return StubServer.ok(page(rows, request, "recommend").put("channelDetail", channel));
        });
        server.handle("/uhomecp-app/pgc/list.json", request -> {
            List<JSONObject> rows = new ArrayList<JSONObject>();
            for (JSONObject pictorial : server.table("pictorials")) {
                String quizType = request.param("quizTypeId");
                if (quizType.isEmpty() || quizType.equals(pictorial.optString("channelId"))) {
                    rows.add(pictorial(server, pictorial, request.param("userId")));
                }
            }
            return StubServer.ok(page(rows, request, "pictorialInfoList"));
        });
        server.handle("/uhomecp-app/pgc/quizTypes.json", request -> {
            JSONArray types = new JSONArray();
            for (JSONObject channel : server.table("channels")) {
                types.put(new JSONObject().put("id", number(channel.optString("channelId"), 0)).put("quizDesc", channel.optString("channelName")));
            }
            return StubServer.ok(types);
        });
        server.handle("/uhomecp-app/pgc/detail.json", request -> {
            JSONObject pictorial = server.findOne("pictorials", "pictorialId", request.param("pictorialId"));
            if (pictorial == null) {
                return StubServer.fail("1", "该画报已下线");
            }
            pictorial.put("browseTotal", pictorial.optInt("browseTotal") + 1);
            return StubServer.ok(pictorial(server, pictorial, request.param("userId")));
        });
        server.handle("/uhomecp-app/pgc/recommendList.json", request -> {
            JSONArray more = new JSONArray();
            for (JSONObject pictorial : server.table("pictorials")) {
                if (!pictorial.optString("pictorialId").equals(request.param("objId"))) {
                    JSONObject bean = recommendBean(server, pictorial);
                    more.put(new JSONObject().put("pictorialId", bean.optString("pgcId")).put("title", bean.optString("title"))
                            .put("channelName", bean.optString("channelName")).put("pic", pictorial.optString("img"))
                            .put("likeItTotal", bean.optInt("likeItTotal")).put("commentTotal", bean.optInt("commentTotal")));
                }
            }
            return StubServer.ok(more);
        });
        server.handle("/uhomecp-app/pgc/collect.json", request -> {
            server.table("collects").add(new JSONObject().put("objId", request.param("objId")).put("userId", request.param("userId")));
            return StubServer.ok(null);
        });
        server.handle("/uhomecp-app/pgc/cancelCollect.json", request -> {
            for (JSONObject row : server.find("collects", "objId", request.param("objId"))) {
                if (row.optString("userId").equals(request.param("userId"))) {
                    server.table("collects").remove(row);
                }
            }
            return StubServer.ok(null);
        });
    }

    /** Adds a comment or a reply; the content comes as answContent (posts) or commentContent. */
    private static JSONObject addComment(StubServer server, StubServer.Request request) throws Exception {
        String content = request.param("answContent").isEmpty() ? request.param("commentContent") : request.param("answContent");
        if (content.trim().isEmpty()) {
            return StubServer.fail("1", "请输入评论内容");
        }
        String objId = request.param("objId").isEmpty() ? request.param("quizId") : request.param("objId");
        String objType = request.param("objType").isEmpty() ? "2" : request.param("objType");
        String source = request.param("sourceCommentId");
        JSONObject comment = new JSONObject().put("id", String.valueOf(server.nextId("comment")))
                .put("key", key(objType, objId)).put("objType", objType).put("content", content)
                .put("userId", request.param("userId").isEmpty() ? caller(server, request) : request.param("userId"))
                .put("communityName", request.param("communityName"))
                .put("sourceCommentId", source.isEmpty() ? "0" : source).put("byReviewId", request.param("byReviewId"))
                .put("byReviewUserId", request.param("byReviewUserId")).put("time", System.currentTimeMillis());
        server.table("comments").add(comment);
        return StubServer.ok(comment.optString("id"));
    }

    /** Praises and comments are kept per kind of object: posts (objType 2 or 5), pictorials, comments, goods. */
    private static String key(String objType, String objId) {
        String kind = "1".equals(objType) ? "pgc" : "3".equals(objType) || "4".equals(objType) ? "comment"
                : "9".equals(objType) || "10".equals(objType) || "21".equals(objType) || "22".equals(objType) ? "idle" : "quiz";
        return kind + ":" + objId;
    }

    private static int praises(StubServer server, String key) {
        return server.find("praises", "key", key).size();
    }

    private static boolean praised(StubServer server, String key, String userId) {
        for (JSONObject row : server.find("praises", "key", key)) {
            if (row.optString("userId").equals(userId)) {
                return true;
            }
        }
        return false;
    }

    private static int commentCount(StubServer server, String key) {
        return server.find("comments", "key", key).size();
    }

    /** The user who sent the request: the signed-in session's, else the userId field. */
    private static String caller(StubServer server, StubServer.Request request) {
        JSONObject account = ModelEndpoints.signedIn(server, request);
        return account != null ? account.optString("userId") : request.param("userId");
    }

    /** A user in the shape UserInfo reads. */
    private static JSONObject user(StubServer server, String userId) throws Exception {
        JSONObject account = server.findOne("accounts", "userId", userId);
        JSONObject community = account == null ? null : server.findOne("communities", "id", account.optString("communityId"));
        return new JSONObject().put("userId", userId)
                .put("nickName", account == null ? "用户" + userId : account.optString("nickName"))
                .put("ico", account == null ? "" : account.optString("ico"))
                .put("communityId", account == null ? "" : account.optString("communityId"))
                .put("communityName", community == null ? "" : community.optString("name"))
                .put("cityName", community == null ? "" : community.optString("city"))
                .put("userType", account == null ? 1 : account.optInt("userType", 1));
    }

    private static List<JSONObject> joins(StubServer server, String topicId) {
        List<JSONObject> joins = new ArrayList<JSONObject>();
        for (JSONObject post : server.find("posts", "linkId", topicId)) {
            if (TOPIC.equals(post.optString("operationType"))) {
                joins.add(post);
            }
        }
        return joins;
    }

    private static JSONArray pictures(String quizPic) {
        JSONArray pictures = new JSONArray();
        for (String picture : quizPic.split(",")) {
            if (!picture.trim().isEmpty()) {
                pictures.put(picture.trim());
            }
        }
        return pictures;
    }

    private static String first(String quizPic) {
        JSONArray pictures = pictures(quizPic);
        return pictures.length() == 0 ? "" : pictures.optString(0);
    }

    /** A post in the shape UGCModelInfo reads. */
    private static JSONObject feedModel(StubServer server, JSONObject post, String viewer) throws Exception {
        String key = key(post.optString("objType"), post.optString("quizId"));
        JSONObject model = new JSONObject().put("objId", post.optString("quizId")).put("objType", post.optString("objType"))
                .put("operationType", post.optString("operationType")).put("content", post.optString("quizContent"))
                .put("picture", pictures(post.optString("quizPic"))).put("communityId", post.optString("communityId"))
                .put("communityName", post.optString("communityName")).put("labelName", post.optString("labelName"))
                .put("contacts", post.optString("contacts")).put("tel", post.optString("tel"))
                .put("isBroadCast", post.optInt("isBroadCast")).put("time", post.optLong("time") / 1000)
                .put("praiseCount", praises(server, key)).put("isPraise", praised(server, key, viewer) ? "1" : "0")
                .put("commentCount", String.valueOf(commentCount(server, key)))
                .put("shareId", post.optString("linkId")).put("shareTitle", post.optString("linkTitle"))
                .put("shareContent", post.optString("quizContent"));
        JSONObject pictorial = server.findOne("pictorials", "pictorialId", post.optString("linkId"));
        if (SHARE.equals(post.optString("operationType")) && pictorial != null) {
            model.put("sharePicture", pictorial.optString("img")).put("channelId", pictorial.optString("channelId"))
                    .put("channelName", pictorial.optString("channelName"));
        }
        return model;
    }

    /** A post in the shape UGCItemInfo reads: the post, its author and its comments. */
    private static JSONObject feedItem(StubServer server, JSONObject post, String viewer) throws Exception {
        JSONArray comments = new JSONArray();
        for (JSONObject comment : server.find("comments", "key", key(post.optString("objType"), post.optString("quizId")))) {
            comments.put(childComment(server, comment, viewer));
        }
        return new JSONObject().put("model", feedModel(server, post, viewer)).put("user", user(server, post.optString("userId")))
                .put("comment", comments).put("more", 0);
    }

    /** A post in the shape QuizDetailInfo reads. */
    private static JSONObject quizDetail(StubServer server, JSONObject post, String viewer) throws Exception {
        String key = key(post.optString("objType"), post.optString("quizId"));
        JSONObject user = user(server, post.optString("userId"));
        return new JSONObject().put("quizId", post.optString("quizId")).put("objId", post.optString("quizId"))
                .put("objType", post.optString("objType")).put("quizContent", post.optString("quizContent"))
                .put("quizPic", post.optString("quizPic")).put("userId", post.optString("userId"))
                .put("joinUserName", user.optString("nickName")).put("joinUserIco", user.optString("ico"))
                .put("communityName", post.optString("communityName")).put("labelName", post.optString("labelName"))
                .put("contacts", post.optString("contacts")).put("tel", post.optString("tel"))
                .put("isBroadCast", post.optInt("isBroadCast")).put("linkTitle", post.optString("linkTitle"))
                .put("linkUrl", post.optString("linkUrl")).put("createTime", String.valueOf(post.optLong("time")))
                .put("commentTotal", commentCount(server, key)).put("praiseTotal", praises(server, key))
                .put("isParise", praised(server, key, viewer) ? 1 : 0);
    }

    private static JSONObject commentInfo(StubServer server, JSONObject comment, String viewer) throws Exception {
        String key = key("3", comment.optString("id"));
        return new JSONObject().put("id", comment.optString("id")).put("content", comment.optString("content"))
                .put("communityName", comment.optString("communityName")).put("byReviewId", comment.optString("sourceCommentId"))
                .put("time", String.valueOf(comment.optLong("time") / 1000)).put("objType", comment.optString("objType"))
                .put("praiseCount", praises(server, key)).put("isPraise", praised(server, key, viewer) ? "1" : "0");
    }

    /** A reply in the shape ChildComment reads. */
    private static JSONObject childComment(StubServer server, JSONObject comment, String viewer) throws Exception {
        // a reply names whom it answers; a comment on the post itself answers no one
        boolean reply = !comment.optString("byReviewUserId").isEmpty() && !"0".equals(comment.optString("sourceCommentId"));
        return new JSONObject().put("comment", commentInfo(server, comment, viewer)).put("user", user(server, comment.optString("userId")))
                .put("reviewUser", reply ? user(server, comment.optString("byReviewUserId")) : new JSONObject());
    }

    /** A comment and its thread in the shape ParentComment reads. */
    private static JSONObject parentComment(StubServer server, JSONObject comment, String viewer) throws Exception {
        JSONArray children = new JSONArray();
        for (JSONObject reply : server.find("comments", "sourceCommentId", comment.optString("id"))) {
            children.put(childComment(server, reply, viewer));
        }
        return new JSONObject().put("comment", commentInfo(server, comment, viewer).put("childComment", children))
                .put("user", user(server, comment.optString("userId")));
    }

    /** A recommended topic in the shape UgcRecommend reads. */
    private static JSONObject theme(StubServer server, JSONObject topic) throws Exception {
        return new JSONObject().put("topicId", topic.optString("objId")).put("topicName", topic.optString("title"))
                .put("holidayName", topic.optString("label")).put("onlineTime", topic.optLong("time") / 1000)
                .put("relevanceNum", String.valueOf(joins(server, topic.optString("objId")).size()));
    }

    private static JSONObject squareItem(JSONObject topic) throws Exception {
        return new JSONObject().put("objId", topic.optString("objId")).put("objType", "5").put("title", topic.optString("title"))
                .put("label", topic.optString("label")).put("banner", topic.optString("banner"))
                .put("pgcType", topic.optInt("pgcType", 1)).put("quizTypeId", topic.optString("quizTypeId"));
    }

    /** A pictorial in the shape PictorialInfo reads. */
    private static JSONObject pictorial(StubServer server, JSONObject pictorial, String viewer) throws Exception {
        String key = key("1", pictorial.optString("pictorialId"));
        boolean collected = false;
        for (JSONObject row : server.find("collects", "objId", pictorial.optString("pictorialId"))) {
            collected |= row.optString("userId").equals(viewer);
        }
        return new JSONObject(pictorial.toString()).put("type", "1").put("likeItTotal", praises(server, key))
                .put("praiseTotal", praises(server, key)).put("isCollect", collected ? 1 : 0);
    }

    /** A pictorial in the shape RecommendBean reads, with its newest comments. */
    private static JSONObject recommendBean(StubServer server, JSONObject pictorial) throws Exception {
        String key = key("1", pictorial.optString("pictorialId"));
        JSONArray comments = new JSONArray();
        for (JSONObject comment : server.find("comments", "key", key)) {
            comments.put(new JSONObject().put("content", comment.optString("content")));
        }
        return new JSONObject().put("pgcId", pictorial.optString("pictorialId")).put("objType", "1")
                .put("title", pictorial.optString("pictorialTitle")).put("channelName", pictorial.optString("channelName"))
                .put("pic", new JSONArray().put(pictorial.optString("img"))).put("pictorialStyle", pictorial.optInt("pictorialStyle", 1))
                .put("likeItTotal", praises(server, key)).put("commentTotal", comments.length()).put("comment", comments);
    }

    /** An idle item with its comments and their count (and its exchange label). */
    private static JSONObject idleWithCounts(StubServer server, JSONObject row) throws Exception {
        JSONArray comments = new JSONArray();
        for (JSONObject comment : server.find("comments", "key", key("9", row.optString("goodsId")))) {
            comments.put(new JSONObject().put("content", comment.optString("content"))
                    .put("user", user(server, comment.optString("userId"))));
        }
        if (comments.length() == 0 && row.has("comment")) {
            comments = row.optJSONArray("comment");
        }
        // goods offered for exchange (changeCode 1) carry the label that the list's exchange icon covers
        return new JSONObject(row.toString()).put("comment", comments).put("commentCount", comments.length())
                .putOpt("changeStatus", "1".equals(row.optString("changeCode")) ? "置换" : null);
    }

    /** One page (pageNo, pageLimit or pageSize) of the rows, newest first. */
    private static JSONObject page(List<JSONObject> rows, StubServer.Request request, String listName) throws Exception {
        int pageNo = number(request.param("pageNo"), 1);
        int pageLimit = number(request.param("pageLimit").isEmpty() ? request.param("pageSize") : request.param("pageLimit"), 20);
        int totalPage = Math.max(1, (rows.size() + pageLimit - 1) / pageLimit);
        JSONArray page = new JSONArray();
        for (int i = rows.size() - 1 - (pageNo - 1) * pageLimit, n = 0; i >= 0 && n < pageLimit; i--, n++) {
            page.put(rows.get(i));
        }
        return new JSONObject().put("pageNo", pageNo).put("totalPage", totalPage).put(listName, page);
    }

    private static int number(String value, int fallback) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static void seed(StubServer server) {
        try {
            if (server.table("helpTypes").isEmpty()) {
                String[][] types = {{"1", "找东西", "ask"}, {"2", "借工具", "ask"}, {"3", "拼车", "provide"}, {"4", "代收快递", "provide"}};
                for (String[] type : types) {
                    server.table("helpTypes").add(new JSONObject().put("labelId", type[0]).put("labelName", type[1]).put("kind", type[2]));
                }
            }
            if (server.table("reportTypes").isEmpty()) {
                String[] reasons = {"广告", "色情低俗", "人身攻击", "其他"};
                for (int i = 0; i < reasons.length; i++) {
                    server.table("reportTypes").add(new JSONObject().put("id", String.valueOf(i + 1)).put("name", reasons[i]).put("isChecked", 8));
                }
            }
            if (server.table("idleTypes").isEmpty()) {
                String[] types = {"二手", "出租", "赠送", "小生意"};
                for (int i = 0; i < types.length; i++) {
                    server.table("idleTypes").add(new JSONObject().put("marketId", String.valueOf(i + 1)).put("marketName", types[i]));
                }
            }
            if (server.table("idleAddTypes").isEmpty()) {
                String[] types = {"二手", "出租", "赠送", "小生意"};
                for (int i = 0; i < types.length; i++) {
                    server.table("idleAddTypes").add(new JSONObject().put("typeName", types[i]).put("value", String.valueOf(i + 1)));
                }
            }
            if (server.table("idleGoodsTypes").isEmpty()) {
                String[] types = {"家具", "电器", "书籍", "其他"};
                for (int classify = 1; classify <= 4; classify++) {
                    for (int i = 0; i < types.length; i++) {
                        server.table("idleGoodsTypes").add(new JSONObject().put("typeId", String.valueOf(classify * 10 + i))
                                .put("typeName", types[i]).put("classifyId", String.valueOf(classify)));
                    }
                }
            }
            if (server.table("idleRentUnits").isEmpty()) {
                server.table("idleRentUnits").add(new JSONObject().put("name", "元/天").put("value", "1"));
                server.table("idleRentUnits").add(new JSONObject().put("name", "元/月").put("value", "2"));
            }
            if (server.findOne("menus", "settingsId", "501") == null) {
                server.table("menus").add(ModelEndpoints.menu("501", "103", "话题广场", "com.hdwy.uhome.action.TALK_LIST", 2, "1"));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
