package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** A moment with its comments and replies (MomentEndpoints). Change it while holding the State lock. */
public final class Moment {
    public final long id;
    public final long authorId;
    /** "images" or "video". */
    public final String type;
    public final String text;
    /** Picture keys in the "moment" bucket, with their sizes: {path, width, height}. */
    public final List<Pic> pics = new ArrayList<>();
    /** Video key, its cover key and size; null for images. */
    public Video video;
    public final long createTime;
    public boolean deleted;
    public final Set<Long> praisers = new LinkedHashSet<>();
    public final List<Comment> comments = new ArrayList<>();

    public Moment(long id, long authorId, String type, String text, long createTime) {
        this.id = id;
        this.authorId = authorId;
        this.type = type;
        this.text = text;
        this.createTime = createTime;
    }

    public static final class Pic {
        public final String path;
        public final int width;
        public final int height;

        public Pic(String path, int width, int height) {
            this.path = path;
            this.width = width;
            this.height = height;
        }
    }

    public static final class Video {
        public final String path;
        public final String coverPath;
        public final int width;
        public final int height;
        public final long time;

        public Video(String path, String coverPath, int width, int height, long time) {
            this.path = path;
            this.coverPath = coverPath;
            this.width = width;
            this.height = height;
            this.time = time;
        }
    }

    public static final class Comment {
        public final long id;
        public final long momentId;
        public final long userId;
        public final String content;
        public final long createTime;
        public boolean deleted;
        public final List<ReplyItem> replies = new ArrayList<>();

        public Comment(long id, long momentId, long userId, String content, long createTime) {
            this.id = id;
            this.momentId = momentId;
            this.userId = userId;
            this.content = content;
            this.createTime = createTime;
        }

        public List<ReplyItem> liveReplies() {
            List<ReplyItem> l = new ArrayList<>();
            for (ReplyItem r : replies) if (!r.deleted) l.add(r);
            return l;
        }
    }

    public static final class ReplyItem {
        public final long id;
        public final long commentId;
        public final long userId;
        /** The user answered: the comment's writer, or the writer of byReplyId. */
        public final long byReplyUserId;
        /** The reply answered, or null when the reply answers the comment itself. */
        public final Long byReplyId;
        public final String content;
        public final long createTime;
        public boolean deleted;

        public ReplyItem(long id, long commentId, long userId, long byReplyUserId, Long byReplyId, String content, long createTime) {
            this.id = id;
            this.commentId = commentId;
            this.userId = userId;
            this.byReplyUserId = byReplyUserId;
            this.byReplyId = byReplyId;
            this.content = content;
            this.createTime = createTime;
        }
    }

    /** One interaction notification (MomentNotificationData) for the moment's author or the one answered. */
    public static final class Note {
        public final long id;
        public final long recvUserId;
        public final long userId;
        /** moment_praise, moment_comment or comment_reply. */
        public final String type;
        public final String msg;
        public final long momentId;
        public final Long commentId;
        public final Long replyId;
        public final String content;
        public final long createTime;
        public boolean read;

        public Note(long id, long recvUserId, long userId, String type, String msg, long momentId,
                    Long commentId, Long replyId, String content, long createTime) {
            this.id = id;
            this.recvUserId = recvUserId;
            this.userId = userId;
            this.type = type;
            this.msg = msg;
            this.momentId = momentId;
            this.commentId = commentId;
            this.replyId = replyId;
            this.content = content;
            this.createTime = createTime;
        }
    }

    /** A report (moment/report): who, what (moment, comment or reply) and why. */
    public static final class Report {
        public final long reporterId;
        public final long momentId;
        public final Long commentId;
        public final Long replyId;
        public final int reportId;
        public final String description;

        public Report(long reporterId, long momentId, Long commentId, Long replyId, int reportId, String description) {
            this.reporterId = reporterId;
            this.momentId = momentId;
            this.commentId = commentId;
            this.replyId = replyId;
            this.reportId = reportId;
            this.description = description;
        }
    }
}
