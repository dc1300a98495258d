package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Moments, comments, replies and their interaction notifications.
 * <pre>
 * GET  timo/basic/moment/aws/sts                 → MomentAwsSts (bucket "moment"; files PUT to s3/moment/KEY)
 * POST timo/basic/moment/alloc {momentType, suffix, coverSuffix, size}
 *        images → paths ["moment/UID/N.jpg", ...]; video → paths [{path, coverPath}]
 * POST timo/basic/moment/publish {momentType, content}   every key must have been uploaded → MomentData
 * GET  timo/basic/moment/hotsort/list?batchNo&nextIndex   all moments, newest first, 10 a page
 * GET  timo/basic/moment/follow/list?nextMomentId         own moments and those of followed users
 * GET  timo/basic/moment/user/list?authorId&nextMomentId
 * GET  timo/basic/moment/getMoment?momentId              deleted/unknown → 400002
 * POST timo/basic/moment/delete?momentId                 author only
 * POST timo/basic/moment/praise|unpraise?momentId        → {praiseCount, praiseState}
 * POST timo/basic/moment/report {reportId, description, targetId, commentId, commentReplyId}
 * POST timo/basic/comment/put {momentId, authorId, content}        → MomentCommentContent
 * POST timo/basic/comment/reply {commentId, momentId, byReplyUserId, byReplyId, content}
 * GET  timo/basic/comment/getComment?commentId, getReply?replyId&commentId
 * GET  timo/basic/comment/commentList?momentId&nextCommentId → {datas, nextCommentId}
 * GET  timo/basic/comment/replyList?momentId&commentId&nextReplyId → {datas, nextReplyId, replyNum}
 * POST timo/basic/comment/removeComment|removeReply {momentId, commentId, replyId} → {commentNum, replyNum}
 * GET  timo/basic/interactive/notification/list?id, unreadsize
 * </pre>
 * Praise, comment and reply notify the one concerned (not oneself) and send the IM command
 * NEW/INTERACTIVE. Anything on a deleted moment, comment or reply answers 400002.
 */
final class MomentEndpoints implements Endpoints {
    static final String BUCKET = "moment";
    static final int PAGE = 10;

    private StubServer server;
    private State state;

    @Override
    public void register(StubServer s) {
        server = s;
        state = s.state();

        s.route("GET", "timo/basic/moment/aws/sts", r -> {
            r.requireUser();
            // These are random strings shaped like AWS temporary credentials, with a fixed region.
            // Unlike the AWS Security Token Service, nothing is actually issued by AWS.
            return Json.obj("accessKeyId", "AKSTUB" + State.randomHex(6), "secretAccessKey", State.randomHex(20),
                    "sessionToken", State.randomHex(24), "region", "us-east-1", "bucketName", BUCKET);
        });

        s.route("POST", "timo/basic/moment/alloc", r -> {
            long me = r.requireUser();
            String type = r.need("momentType");
            int size = Math.max(1, r.intParam("size", 1));
            String suffix = clean(r.param("suffix"), "jpg");
            List<Object> paths = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                String base = "moment/" + me + "/" + state.nextId("momentFile", 0);
                if ("video".equals(type)) {
                    paths.add(Json.obj("path", base + "." + clean(r.param("suffix"), "mp4"),
                            "coverPath", base + "-cover." + clean(r.param("coverSuffix"), "jpg")));
                } else if ("images".equals(type)) {
                    paths.add(base + "." + suffix);
                } else {
                    throw new ApiError(Codes.BAD_REQUEST, "unknown momentType " + type);
                }
            }
            return Json.obj("momentType", type, "suffix", r.param("suffix"), "coverSuffix", r.param("coverSuffix"), "paths", paths);
        });

        s.route("POST", "timo/basic/moment/publish", r -> {
            long me = r.requireUser();
            String type = r.need("momentType");
            JsonObject content = r.jsonObject().has("content") && r.jsonObject().get("content").isJsonObject()
                    ? r.jsonObject().getAsJsonObject("content") : new JsonObject();
            String text = content.has("text") && content.get("text").isJsonObject() ? Json.str(content.getAsJsonObject("text"), "text") : null;
            synchronized (state) {
                Moment m = new Moment(state.nextId("moment", 500000), me, type, text, System.currentTimeMillis());
                if ("images".equals(type)) {
                    JsonObject images = content.has("images") && content.get("images").isJsonObject() ? content.getAsJsonObject("images") : null;
                    if (images != null && images.has("pics")) {
                        for (JsonElement e : images.getAsJsonArray("pics")) {
                            JsonObject p = e.getAsJsonObject();
                            m.pics.add(new Moment.Pic(uploaded(Json.str(p, "path")), intOf(p, "width"), intOf(p, "height")));
                        }
                    }
                    if (m.pics.isEmpty()) throw new ApiError(Codes.BAD_REQUEST, "a picture moment needs pictures");
                } else if ("video".equals(type)) {
                    JsonObject v = content.has("video") && content.get("video").isJsonObject() ? content.getAsJsonObject("video") : null;
                    if (v == null) throw new ApiError(Codes.BAD_REQUEST, "a video moment needs a video");
                    m.video = new Moment.Video(uploaded(Json.str(v, "path")), uploaded(Json.str(v, "coverPath")),
                            intOf(v, "width"), intOf(v, "height"), v.has("time") ? v.get("time").getAsLong() : 0);
                } else {
                    throw new ApiError(Codes.BAD_REQUEST, "unknown momentType " + type);
                }
                state.moments.put(m.id, m);
                return momentView(m, me);
            }
        });

        s.route("GET", "timo/basic/moment/hotsort/list", r -> {
            long me = r.requireUser();
            synchronized (state) {
                List<Moment> all = live(null);
                int from = (int) Math.max(0, parseLong(r.param("nextIndex")));
                String batch = r.param("batchNo");
                if (batch == null || batch.isEmpty() || from == 0) batch = "b" + state.nextId("momentBatch", 0);
                List<Object> page = new ArrayList<>();
                for (int i = from; i < all.size() && page.size() < PAGE; i++) page.add(momentView(all.get(i), me));
                return Json.obj("datas", page, "nextIndex", String.valueOf(from + page.size()), "batchNo", batch);
            }
        });

        s.route("GET", "timo/basic/moment/follow/list", r -> {
            long me = r.requireUser();
            synchronized (state) {
                User u = state.needUser(me);
                List<Long> authors = new ArrayList<>(u.following);
                authors.add(me);
                return cursorPage(live(authors), parseLong(r.param("nextMomentId")), me);
            }
        });

        s.route("GET", "timo/basic/moment/user/list", r -> {
            long me = r.requireUser();
            long author = r.needLong("authorId");
            synchronized (state) {
                return cursorPage(live(List.of(author)), parseLong(r.param("nextMomentId")), me);
            }
        });

        s.route("GET", "timo/basic/moment/getMoment", r -> {
            long me = r.requireUser();
            synchronized (state) {
                return momentView(moment(r.longParam("momentId")), me);
            }
        });

        s.route("POST", "timo/basic/moment/delete", r -> {
            long me = r.requireUser();
            synchronized (state) {
                Moment m = moment(r.longParam("momentId"));
                if (m.authorId != me) throw new ApiError(Codes.FAIL, "Only the author can delete this moment");
                m.deleted = true;
                return Json.obj();
            }
        });

        s.route("POST", "timo/basic/moment/praise", r -> praise(r, true));
        s.route("POST", "timo/basic/moment/unpraise", r -> praise(r, false));

        s.route("POST", "timo/basic/moment/report", r -> {
            long me = r.requireUser();
            synchronized (state) {
                Moment m = moment(r.longParam("targetId"));
                Long commentId = positive(r.longParam("commentId"));
                Long replyId = positive(r.longParam("commentReplyId"));
                if (commentId != null) comment(m, commentId);
                if (replyId != null) reply(m, replyId);
                state.momentReports.add(new Moment.Report(me, m.id, commentId, replyId, r.intParam("reportId", 0), r.param("description")));
                return Json.obj();
            }
        });

        s.route("POST", "timo/basic/comment/put", r -> {
            long me = r.requireUser();
            String text = r.need("content");
            Map<String, Object> view;
            synchronized (state) {
                Moment m = moment(r.longParam("momentId"));
                Moment.Comment c = new Moment.Comment(state.nextId("comment", 700000), m.id, me, text, System.currentTimeMillis());
                m.comments.add(c);
                view = commentView(m, c);
                note(m.authorId, me, "moment_comment", "commented on your moment: " + text, m, c.id, null, text);
            }
            return view;
        });

        s.route("POST", "timo/basic/comment/reply", r -> {
            long me = r.requireUser();
            String text = r.need("content");
            Map<String, Object> view;
            synchronized (state) {
                Moment m = moment(r.longParam("momentId"));
                Moment.Comment c = comment(m, r.longParam("commentId"));
                Long byReplyId = positive(r.longParam("byReplyId"));
                long byUser = byReplyId == null ? c.userId : reply(m, byReplyId).userId;
                Moment.ReplyItem reply = new Moment.ReplyItem(state.nextId("reply", 900000), c.id, me, byUser, byReplyId, text, System.currentTimeMillis());
                c.replies.add(reply);
                view = replyView(m, c, reply);
                note(byUser, me, "comment_reply", "replied to you: " + text, m, c.id, reply.id, text);
            }
            return view;
        });

        s.route("GET", "timo/basic/comment/getComment", r -> {
            r.requireUser();
            synchronized (state) {
                Moment.Comment c = commentAnywhere(r.longParam("commentId"));
                return commentView(moment(c.momentId), c);
            }
        });

        s.route("GET", "timo/basic/comment/getReply", r -> {
            r.requireUser();
            synchronized (state) {
                Moment.Comment c = commentAnywhere(r.longParam("commentId"));
                Moment m = moment(c.momentId);
                return replyView(m, c, reply(m, r.longParam("replyId")));
            }
        });

        s.route("GET", "timo/basic/comment/commentList", r -> {
            r.requireUser();
            synchronized (state) {
                Moment m = moment(r.longParam("momentId"));
                long after = parseLong(r.param("nextCommentId"));
                List<Object> page = new ArrayList<>();
                Long next = null;
                for (int i = m.comments.size() - 1; i >= 0 && page.size() < PAGE; i--) {
                    Moment.Comment c = m.comments.get(i);
                    if (c.deleted || (after > 0 && c.id >= after)) continue;
                    page.add(commentView(m, c));
                    next = c.id;
                }
                return Json.obj("datas", page, "nextCommentId", next == null ? 0L : next);
            }
        });

        s.route("GET", "timo/basic/comment/replyList", r -> {
            r.requireUser();
            synchronized (state) {
                Moment m = moment(r.longParam("momentId"));
                Moment.Comment c = comment(m, r.longParam("commentId"));
                long after = parseLong(r.param("nextReplyId"));
                List<Moment.ReplyItem> replies = c.liveReplies();
                List<Object> page = new ArrayList<>();
                Long next = null;
                for (int i = replies.size() - 1; i >= 0 && page.size() < PAGE; i--) {
                    Moment.ReplyItem x = replies.get(i);
                    if (after > 0 && x.id >= after) continue;
                    page.add(replyView(m, c, x));
                    next = x.id;
                }
                return Json.obj("datas", page, "nextReplyId", next == null ? 0L : next, "replyNum", replies.size());
            }
        });

        s.route("POST", "timo/basic/comment/removeComment", r -> {
            long me = r.requireUser();
            synchronized (state) {
                Moment m = moment(r.longParam("momentId"));
                Moment.Comment c = comment(m, r.longParam("commentId"));
                if (me != m.authorId && me != c.userId) throw new ApiError(Codes.FAIL, "You cannot delete this comment");
                c.deleted = true;
                return Json.obj("commentNum", liveComments(m), "replyNum", 0);
            }
        });

        s.route("POST", "timo/basic/comment/removeReply", r -> {
            long me = r.requireUser();
            synchronized (state) {
                Moment m = moment(r.longParam("momentId"));
                Moment.Comment c = comment(m, r.longParam("commentId"));
                Moment.ReplyItem x = reply(m, r.longParam("replyId"));
                if (me != m.authorId && me != x.userId) throw new ApiError(Codes.FAIL, "You cannot delete this reply");
                x.deleted = true;
                return Json.obj("commentNum", liveComments(m), "replyNum", c.liveReplies().size());
            }
        });

        s.route("GET", "timo/basic/interactive/notification/list", r -> {
            long me = r.requireUser();
            synchronized (state) {
                long after = parseLong(r.param("id"));
                List<Object> page = new ArrayList<>();
                Long next = null;
                for (int i = state.momentNotes.size() - 1; i >= 0 && page.size() < 20; i--) {
                    Moment.Note n = state.momentNotes.get(i);
                    if (n.recvUserId != me || (after > 0 && n.id >= after)) continue;
                    n.read = true;
                    page.add(noteView(n));
                    next = n.id;
                }
                return Json.obj("datas", page, "nextId", next == null ? null : String.valueOf(next));
            }
        });

        s.route("GET", "timo/basic/interactive/notification/unreadsize", r -> {
            long me = r.requireUser();
            synchronized (state) {
                int size = 0;
                Moment.Note last = null;
                for (Moment.Note n : state.momentNotes) {
                    if (n.recvUserId != me) continue;
                    last = n;
                    if (!n.read) size++;
                }
                return Json.obj("size", size, "createTime", last == null ? null : last.createTime, "msg", last == null ? null : nickOf(last.userId) + " " + last.msg);
            }
        });
    }

    private Object praise(Request r, boolean on) {
        long me = r.requireUser();
        synchronized (state) {
            Moment m = moment(r.longParam("momentId"));
            boolean added = on ? m.praisers.add(me) : false;
            if (!on) m.praisers.remove(me);
            if (added) note(m.authorId, me, "moment_praise", "liked your moment", m, null, null, null);
            return Json.obj("praiseCount", m.praisers.size(), "praiseState", m.praisers.contains(me));
        }
    }

    // ---- lookups (caller holds the lock) ----

    private Moment moment(Long id) {
        Moment m = id == null ? null : state.moments.get(id);
        if (m == null || m.deleted) throw new ApiError(Codes.MOMENT_DELETED, "This moment has been deleted");
        return m;
    }

    private Moment.Comment comment(Moment m, Long id) {
        for (Moment.Comment c : m.comments) if (id != null && c.id == id && !c.deleted) return c;
        throw new ApiError(Codes.MOMENT_DELETED, "This comment has been deleted");
    }

    private Moment.Comment commentAnywhere(Long id) {
        for (Moment m : state.moments.values()) {
            for (Moment.Comment c : m.comments) if (id != null && c.id == id) return comment(moment(m.id), id);
        }
        throw new ApiError(Codes.MOMENT_DELETED, "This comment has been deleted");
    }

    private Moment.ReplyItem reply(Moment m, Long id) {
        for (Moment.Comment c : m.comments) {
            if (c.deleted) continue;
            for (Moment.ReplyItem x : c.replies) if (id != null && x.id == id && !x.deleted) return x;
        }
        throw new ApiError(Codes.MOMENT_DELETED, "This reply has been deleted");
    }

    /** Live moments, newest first, of the given authors (null: everyone's). */
    private List<Moment> live(List<Long> authors) {
        List<Moment> l = new ArrayList<>();
        List<Moment> all = new ArrayList<>(state.moments.values());
        for (int i = all.size() - 1; i >= 0; i--) {
            Moment m = all.get(i);
            if (!m.deleted && (authors == null || authors.contains(m.authorId))) l.add(m);
        }
        return l;
    }

    private Map<String, Object> cursorPage(List<Moment> moments, long afterId, long viewer) {
        List<Object> page = new ArrayList<>();
        Long next = null;
        for (Moment m : moments) {
            if (afterId > 0 && m.id >= afterId) continue;
            if (page.size() >= PAGE) break;
            page.add(momentView(m, viewer));
            next = m.id;
        }
        return Json.obj("datas", page, "nextMomentId", next == null ? null : String.valueOf(next));
    }

    private String uploaded(String key) {
        if (key == null || server.files().get(BUCKET, key) == null) {
            throw new ApiError(Codes.FAIL, "The file " + key + " has not been uploaded");
        }
        return key;
    }

    private int liveComments(Moment m) {
        int n = 0;
        for (Moment.Comment c : m.comments) if (!c.deleted) n++;
        return n;
    }

    private void note(long to, long from, String type, String msg, Moment m, Long commentId, Long replyId, String content) {
        if (to == from) return;
        Moment.Note n = new Moment.Note(state.nextId("momentNote", 0), to, from, type, msg, m.id, commentId, replyId, content, System.currentTimeMillis());
        state.momentNotes.add(n);
        server.im().sendCommand(to, "NEW", "INTERACTIVE", noteView(n));
    }

    // ---- views ----

    private String nickOf(long userId) {
        User u = state.user(userId);
        return u == null ? null : u.nick;
    }

    Map<String, Object> momentView(Moment m, long viewer) {
        User a = state.user(m.authorId);
        User v = state.user(viewer);
        Map<String, Object> content = Json.obj("text", Json.obj("text", m.text));
        if (m.video != null) {
            content.put("video", Json.obj("path", m.video.path, "coverPath", m.video.coverPath,
                    "url", server.files().url(BUCKET, m.video.path), "cover", server.files().url(BUCKET, m.video.coverPath),
                    "width", m.video.width, "height", m.video.height, "time", m.video.time));
        } else {
            List<Object> pics = new ArrayList<>();
            for (Moment.Pic p : m.pics) {
                pics.add(Json.obj("path", p.path, "width", p.width, "height", p.height, "url", server.files().url(BUCKET, p.path)));
            }
            content.put("images", Json.obj("pics", pics));
        }
        Family f = state.familyOf(m.authorId);
        return Json.obj(
                "momentId", m.id,
                "authorId", m.authorId,
                "avatarUrl", a == null ? null : a.avatar,
                "nickname", a == null ? null : a.nick,
                "gender", a == null ? 0 : a.gender,
                "momentType", m.type,
                "content", content,
                "createTime", m.createTime,
                "commentCount", liveComments(m),
                "praiseCount", m.praisers.size(),
                "praiseState", m.praisers.contains(viewer),
                "follow", v != null && v.following.contains(m.authorId),
                "family", f == null ? null : server.views().familyInfo(f, viewer));
    }

    private Map<String, Object> commentView(Moment m, Moment.Comment c) {
        User u = state.user(c.userId);
        List<Moment.ReplyItem> replies = c.liveReplies();
        Map<String, Object> v = Json.obj(
                "commentId", c.id, "momentId", m.id, "authorId", m.authorId, "userId", c.userId,
                "avatarUrl", u == null ? null : u.avatar, "nickname", u == null ? null : u.nick,
                "content", c.content, "createTime", c.createTime,
                "isReply", !replies.isEmpty(), "replyNum", replies.size());
        if (!replies.isEmpty()) {
            Moment.ReplyItem last = replies.get(replies.size() - 1);
            User ru = state.user(last.userId);
            v.putAll(Json.obj("replyId", last.id, "replyUserId", last.userId,
                    "replyAvatarUrl", ru == null ? null : ru.avatar, "replyNickname", ru == null ? null : ru.nick,
                    "replyGender", ru == null ? 0 : ru.gender, "replyContent", last.content, "replyCreateTime", last.createTime));
        }
        return v;
    }

    private Map<String, Object> replyView(Moment m, Moment.Comment c, Moment.ReplyItem x) {
        User ru = state.user(x.userId);
        User cu = state.user(c.userId);
        return Json.obj(
                "commentId", c.id, "momentId", m.id, "authorId", m.authorId, "userId", c.userId,
                "avatarUrl", cu == null ? null : cu.avatar, "nickname", cu == null ? null : cu.nick,
                "content", x.content, "createTime", x.createTime,
                "isReply", x.byReplyId != null, "replyId", x.id, "replyUserId", x.userId,
                "replyAvatarUrl", ru == null ? null : ru.avatar, "replyNickname", ru == null ? null : ru.nick,
                "replyGender", ru == null ? 0 : ru.gender, "replyContent", x.content,
                "replyNum", c.liveReplies().size(), "replyCreateTime", x.createTime,
                "byReplyNickname", nickOf(x.byReplyUserId));
    }

    private Map<String, Object> noteView(Moment.Note n) {
        User u = state.user(n.userId);
        Moment m = state.moments.get(n.momentId);
        String cover = null;
        if (m != null) {
            if (m.video != null) cover = server.files().url(BUCKET, m.video.coverPath);
            else if (!m.pics.isEmpty()) cover = server.files().url(BUCKET, m.pics.get(0).path);
        }
        Long commentUid = null;
        if (m != null && n.commentId != null) {
            for (Moment.Comment c : m.comments) if (c.id == n.commentId) commentUid = c.userId;
        }
        return Json.obj(
                "id", n.id, "recvUserId", n.recvUserId, "userId", n.userId,
                "avatarUrl", u == null ? null : u.avatar, "nickname", u == null ? null : u.nick, "gender", u == null ? 0 : u.gender,
                "type", n.type, "msg", n.msg, "createTime", n.createTime,
                "state", m == null || m.deleted ? "remove" : null,
                "content", Json.obj("authorId", m == null ? null : m.authorId, "cover", cover, "momentId", n.momentId,
                        "momentType", m == null ? null : m.type, "commentId", n.commentId, "replyId", n.replyId,
                        "content", n.content, "commentUid", commentUid));
    }

    // ---- small parsing helpers ----

    private static long parseLong(String s) {
        if (s == null || s.isEmpty() || s.equals("null")) return 0;
        try {
            return (long) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Long positive(Long v) {
        return v == null || v <= 0 ? null : v;
    }

    private static int intOf(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsInt() : 0;
    }

    private static String clean(String suffix, String dflt) {
        String s = suffix == null ? "" : suffix.replaceAll("[^A-Za-z0-9]", "");
        return s.isEmpty() ? dflt : s;
    }
}
