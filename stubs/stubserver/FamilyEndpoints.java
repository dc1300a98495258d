package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Families (timo/basic/family/*) and the picture check (timo/basic/shumei/checkPic).
 * <pre>
 * GET  square/list?type=hotSquare|newSquare&batchNo&nextIndex&len → {batchNo, datas:[FamilyInfo], nextIndex}
 *      hot: most members first; new: newest first. nextIndex is an offset ("0" / "-1" = start).
 * GET  checkFamilyCreateStatus → {familyCreateStatus inFamily|haveApplyCreate|allowApplyCreate, followersNum, registerTime}
 * POST checkJoin               60003 within joinFamilyTimeLimit hours of leaving a family
 * POST applyCreateFamily {familyName, avatar, intro, badge}   60002 in a family, 60001 under review;
 *      needs 14 days since registering and more than 50 followers (fansNum). The review runs
 *      config familyReviewSeconds (default 3) later: approved when the name is still free, the
 *      applicant in no family and the avatar passes checkPic; the applicant gets agree_create or
 *      refused_create.
 * GET  home?familyId → FamilyHomeInfo {family, familyUser (the viewer's membership, any family), familyUserVoList, medalList}
 * GET  getRoomList|getRoomNum?familyId, getFamilyRoom (the caller's family) → FamilyRoomsResponse:
 *      familyRoomList = open rooms of type "family" of the family; list = other open rooms of the family or its members
 * POST apply {familyId, reason}  60003 as checkJoin; in a family / already applied / full → 1
 * POST operation {familyId, type agree|refused, targetId, id}   owner or admin answers an application
 * POST out {familyId}  (not the owner); kick {familyId, targetId}; setMemberRole {familyId, targetId, role 2|5} (owner)
 * GET  getUpdateState?familyId → {updateFamilyName, updateBadge}: each once a week (owner)
 * POST updateName / updateAvatar / updateBadge / updateIntro (owner)
 * GET  getFamilyUser?familyId&role → FamilyHomeInfo {familyUserVoList of that role}
 * POST transfer {familyId, targetId} (owner → an admin; the old owner becomes an admin)
 * POST dissolve {familyId} (owner); report {reportId, targetId, description}
 * GET  getFamily → the caller's FamilyInfo (null when none)
 * GET  notification/list?id=CURSOR → {nextId, datas}, newest first, 20 a page (marks them read);
 *      notification/unreadsize → {size, createTime, msg}
 * GET  timo/basic/shumei/checkPic?picUrl → {riskLevel PASS|REJECT}: PASS for a picture this server stores
 * </pre>
 * The family's IM group follows its members (ImStore reads them from State); changes go out as IM
 * group events, new notifications as the command NEW/FAMILY_INTERACTIVE, and changes of the
 * family's info as FAMILY_CHANGE/FAMILY (message: FamilyInfo) to every member.
 */
final class FamilyEndpoints implements Endpoints {
    static final int PAGE = 20;
    static final long WEEK_MS = 7L * 24 * 3600_000L;
    static final long DAY_MS = 24L * 3600_000L;
    static final int CREATE_MIN_FOLLOWERS = 50;
    static final int CREATE_MIN_DAYS = 14;

    private static final ScheduledExecutorService REVIEWS = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "stubserver-family-review");
        t.setDaemon(true);
        return t;
    });

    private StubServer s;
    private State state;

    @Override
    public void register(StubServer server) {
        s = server;
        state = server.state();
        String p = "timo/basic/family/";

        s.route("GET", p + "square/list", r -> {
            long me = r.requireUser();
            boolean hot = !"newSquare".equals(r.param("type"));
            int len = Math.max(1, r.intParam("len", PAGE));
            String next = r.param("nextIndex");
            int from = next == null || !next.matches("\\d+") ? 0 : Integer.parseInt(next);
            synchronized (state) {
                List<Family> all = new ArrayList<>(state.families.values());
                all.sort(hot ? Comparator.comparingInt((Family f) -> -f.members.size()).thenComparingLong(f -> f.createTime)
                        : Comparator.comparingLong((Family f) -> -f.createTime));
                int to = Math.min(all.size(), from + len);
                List<Object> datas = new ArrayList<>();
                for (Family f : all.subList(Math.min(from, to), to)) datas.add(info(f, me));
                return Json.obj("batchNo", "1", "datas", datas, "nextIndex", String.valueOf(to));
            }
        });

        s.route("GET", p + "checkFamilyCreateStatus", r -> {
            long me = r.requireUser();
            synchronized (state) {
                User u = state.needUser(me);
                String status = state.familyOf(me) != null ? "inFamily"
                        : state.familyDrafts.containsKey(me) ? "haveApplyCreate" : "allowApplyCreate";
                return Json.obj("familyCreateStatus", status, "followersNum", followers(u), "registerTime", u.createTime);
            }
        });

        s.route("POST", p + "checkJoin", r -> {
            checkJoin(r.requireUser());
            return Json.obj();
        });

        s.route("POST", p + "applyCreateFamily", r -> {
            long me = r.requireUser();
            String name = trim(r.param("familyName")), avatar = r.param("avatar"), badge = trim(r.param("badge"));
            long delay;
            synchronized (state) {
                User u = state.needUser(me);
                if (state.familyOf(me) != null) throw new ApiError(Codes.FAMILY_HAS_FAMILY, "You are already in a family");
                if (state.familyDrafts.containsKey(me)) {
                    throw new ApiError(Codes.FAMILY_HAS_APPLY_CREATE, "Your family application is under review");
                }
                checkJoin(me);
                if (System.currentTimeMillis() - u.createTime < CREATE_MIN_DAYS * DAY_MS) {
                    throw new ApiError(Codes.FAIL, "Your account must be at least " + CREATE_MIN_DAYS + " days old to create a family");
                }
                if (followers(u) <= CREATE_MIN_FOLLOWERS) {
                    throw new ApiError(Codes.FAIL, "You need more than " + CREATE_MIN_FOLLOWERS + " followers to create a family");
                }
                if (name.isEmpty() || badge.isEmpty() || avatar == null || avatar.isEmpty()) {
                    throw new ApiError(Codes.FAIL, "Name, badge and avatar are required");
                }
                if (nameTaken(name, null)) throw new ApiError(Codes.FAIL, "This family name is taken");
                Family draft = new Family("draft-" + me);
                draft.name = name;
                draft.avatar = avatar;
                draft.badge = badge;
                draft.intro = r.param("intro");
                draft.ownerId = me;
                draft.createTime = System.currentTimeMillis();
                state.familyDrafts.put(me, draft);
                delay = state.configInt("familyReviewSeconds", 3);
            }
            REVIEWS.schedule(() -> review(me), delay, TimeUnit.SECONDS);
            return Json.obj();
        });

        s.route("GET", p + "home", r -> {
            long me = r.requireUser();
            synchronized (state) {
                Family f = needFamily(r.param("familyId"));
                List<Object> medals = new ArrayList<>();
                if (f.members.size() >= 3) {
                    String url = s.files().get("seed", "medal/growing.png") != null ? s.files().url("seed", "medal/growing.png")
                            : s.files().put("seed", "medal/growing.png", "image/png", Images.avatarPng(48, "#26A69A"));
                    medals.add(Json.obj("medalId", 1L, "medalName", "Growing family", "url", url, "des", "Three or more members"));
                }
                return Json.obj("family", info(f, me), "familyUser", familyUser(me), "familyUserVoList", members(f, null),
                        "medalList", medals);
            }
        });

        s.route("GET", p + "getRoomList", r -> {
            long me = r.requireUser();
            synchronized (state) {
                return rooms(needFamily(r.param("familyId")), me);
            }
        });
        s.route("GET", p + "getRoomNum", r -> {
            long me = r.requireUser();
            synchronized (state) {
                return rooms(needFamily(r.param("familyId")), me);
            }
        });
        s.route("GET", p + "getFamilyRoom", r -> {
            long me = r.requireUser();
            synchronized (state) {
                Family f = state.familyOf(me);
                return f == null ? Json.obj("size", 0, "familyRoomNum", 0, "list", List.of(), "familyRoomList", List.of()) : rooms(f, me);
            }
        });
        s.route("GET", p + "getFamily", r -> {
            long me = r.requireUser();
            synchronized (state) {
                Family f = state.familyOf(me);
                return f == null ? null : info(f, me);
            }
        });

        s.route("POST", p + "apply", r -> {
            long me = r.requireUser();
            String reason = r.param("reason");
            List<Long> managers;
            Family f;
            synchronized (state) {
                f = needFamily(r.param("familyId"));
                if (state.familyOf(me) != null) throw new ApiError(Codes.FAIL, "You are already in a family");
                checkJoin(me);
                if (f.applications.containsKey(me)) throw new ApiError(Codes.FAIL, "You have already applied to join this family");
                if (f.members.size() >= f.maxNum) throw new ApiError(Codes.FAIL, "This family is full");
                f.applications.put(me, reason == null ? "" : reason);
                managers = managers(f, null);
                for (long m : managers) notice(m, "apply", "apply", f, me, reason == null ? "" : reason);
            }
            tellNew(managers);
            return Json.obj();
        });

        s.route("POST", p + "operation", r -> {
            long me = r.requireUser();
            String type = r.need("type");
            long target = r.needLong("targetId");
            boolean agree = "agree".equals(type);
            if (!agree && !"refused".equals(type)) throw new ApiError(Codes.BAD_REQUEST, "unknown operation: " + type);
            answer(me, r.param("familyId"), target, agree);
            return Json.obj();
        });

        s.route("POST", p + "out", r -> {
            long me = r.requireUser();
            List<Long> managers;
            Family f;
            synchronized (state) {
                f = needFamily(r.param("familyId"));
                Integer role = f.roleOf(me);
                if (role == null) throw new ApiError(Codes.FAIL, "You are not in this family");
                if (role == Family.ROLE_OWNER) throw new ApiError(Codes.FAIL, "Transfer the family or disband it before leaving");
                f.members.remove(me);
                f.joinedAt.remove(me);
                state.familyLeftAt.put(me, System.currentTimeMillis());
                managers = managers(f, null);
                User u = state.user(me);
                for (long m : managers) notice(m, "out", "notice", f, me, nick(u) + " left the family");
            }
            s.im().groupEvent(f.imGroupId, "memberLeave", me, List.of(me));
            tellNew(managers);
            return Json.obj();
        });

        s.route("POST", p + "kick", r -> {
            long me = r.requireUser();
            long target = r.needLong("targetId");
            List<Long> told = new ArrayList<>();
            Family f;
            synchronized (state) {
                f = needFamily(r.param("familyId"));
                Integer mine = f.roleOf(me), theirs = f.roleOf(target);
                if (mine == null || mine == Family.ROLE_MEMBER) throw new ApiError(Codes.FAIL, "No permission");
                if (theirs == null) throw new ApiError(Codes.FAIL, "This user is not in the family");
                if (theirs <= mine) throw new ApiError(Codes.FAIL, "No permission");
                f.members.remove(target);
                f.joinedAt.remove(target);
                User op = state.user(me), t = state.user(target);
                notice(target, "kick", "notice", f, me, "You were removed from " + f.name);
                told.add(target);
                for (long m : managers(f, me)) {
                    notice(m, "admin_kick", "notice", f, target, nick(op) + " removed " + nick(t) + " from the family");
                    told.add(m);
                }
            }
            s.im().groupEvent(f.imGroupId, "memberKicked", me, List.of(target));
            tellNew(told);
            return Json.obj();
        });

        s.route("POST", p + "setMemberRole", r -> {
            long me = r.requireUser();
            long target = r.needLong("targetId");
            int role = r.intParam("role", 0);
            Family f;
            synchronized (state) {
                f = ownFamily(me, r.param("familyId"));
                if (role != Family.ROLE_ADMIN && role != Family.ROLE_MEMBER) throw new ApiError(Codes.BAD_REQUEST, "bad role: " + role);
                Integer theirs = f.roleOf(target);
                if (theirs == null) throw new ApiError(Codes.FAIL, "This user is not in the family");
                if (theirs == Family.ROLE_OWNER) throw new ApiError(Codes.FAIL, "No permission");
                f.members.put(target, role);
            }
            s.im().groupEvent(f.imGroupId, "groupInfoChanged", me, null);
            return Json.obj();
        });

        s.route("GET", p + "getUpdateState", r -> {
            long me = r.requireUser();
            synchronized (state) {
                Family f = ownFamily(me, r.param("familyId"));
                long now = System.currentTimeMillis();
                return Json.obj("updateFamilyName", now - f.nameChangedAt >= WEEK_MS, "updateBadge", now - f.badgeChangedAt >= WEEK_MS);
            }
        });

        s.route("POST", p + "updateName", r -> {
            long me = r.requireUser();
            String name = trim(r.param("familyName"));
            return changed(me, r.param("familyId"), f -> {
                if (name.isEmpty()) throw new ApiError(Codes.FAIL, "The name cannot be empty");
                if (System.currentTimeMillis() - f.nameChangedAt < WEEK_MS) throw new ApiError(Codes.FAIL, "The name can be changed once a week");
                if (nameTaken(name, f)) throw new ApiError(Codes.FAIL, "This family name is taken");
                f.name = name;
                f.nameChangedAt = System.currentTimeMillis();
            });
        });
        s.route("POST", p + "updateBadge", r -> {
            long me = r.requireUser();
            String badge = trim(r.param("badge"));
            return changed(me, r.param("familyId"), f -> {
                if (badge.isEmpty()) throw new ApiError(Codes.FAIL, "The badge cannot be empty");
                if (System.currentTimeMillis() - f.badgeChangedAt < WEEK_MS) throw new ApiError(Codes.FAIL, "The badge can be changed once a week");
                f.badge = badge;
                f.badgeChangedAt = System.currentTimeMillis();
            });
        });
        s.route("POST", p + "updateAvatar", r -> {
            long me = r.requireUser();
            String avatar = r.param("avatar");
            return changed(me, r.param("familyId"), f -> {
                if (!picturePasses(avatar)) throw new ApiError(Codes.FAIL, "This picture did not pass the review");
                f.avatar = avatar;
            });
        });
        s.route("POST", p + "updateIntro", r -> {
            long me = r.requireUser();
            String intro = r.param("intro");
            return changed(me, r.param("familyId"), f -> f.intro = intro == null ? "" : intro);
        });

        s.route("GET", p + "getFamilyUser", r -> {
            long me = r.requireUser();
            synchronized (state) {
                Family f = needFamily(r.param("familyId"));
                if (f.roleOf(me) == null) throw new ApiError(Codes.FAIL, "You are not in this family");
                return Json.obj("familyUserVoList", members(f, r.intParam("role", 0)));
            }
        });

        s.route("POST", p + "transfer", r -> {
            long me = r.requireUser();
            long target = r.needLong("targetId");
            Family f;
            List<Long> members;
            synchronized (state) {
                f = ownFamily(me, r.param("familyId"));
                Integer theirs = f.roleOf(target);
                if (theirs == null || theirs != Family.ROLE_ADMIN) throw new ApiError(Codes.FAIL, "The family can only be handed to an admin");
                f.members.put(target, Family.ROLE_OWNER);
                f.members.put(me, Family.ROLE_ADMIN);
                f.ownerId = target;
                f.updateTime = System.currentTimeMillis();
                notice(target, "transfer_owner", "notice", f, me, nick(state.user(me)) + " made you the leader of " + f.name);
                members = new ArrayList<>(f.members.keySet());
            }
            tellNew(List.of(target));
            familyChanged(f, members);
            s.im().groupEvent(f.imGroupId, "groupInfoChanged", me, null);
            return Json.obj();
        });

        s.route("POST", p + "dissolve", r -> {
            long me = r.requireUser();
            Family f;
            List<Long> told = new ArrayList<>();
            synchronized (state) {
                f = ownFamily(me, r.param("familyId"));
                for (long m : f.members.keySet()) {
                    if (m == me) continue;
                    notice(m, "dissolve", "notice", f, me, f.name + " was disbanded");
                    told.add(m);
                }
            }
            // the group's members are read from the family, so they are told before it goes
            s.im().groupEvent(f.imGroupId, "groupDismissed", me, null);
            synchronized (state) {
                state.families.remove(f.id);
                for (Room room : state.rooms.values()) if (f.id.equals(room.familyId)) room.familyId = null;
                for (FamilyNotice n : state.familyNotices) if (f.id.equals(n.familyId) && "apply".equals(n.state)) n.state = "haveRefused";
            }
            tellNew(told);
            return Json.obj();
        });

        s.route("POST", p + "report", r -> {
            long me = r.requireUser();
            synchronized (state) {
                Family f = needFamily(r.param("targetId"));
                f.reports.add(new Object[]{me, r.intParam("reportId", 0), r.param("description")});
            }
            return Json.obj();
        });

        s.route("GET", p + "notification/list", r -> {
            long me = r.requireUser();
            Long cursor = r.longParam("id");
            synchronized (state) {
                List<Object> datas = new ArrayList<>();
                Long last = null;
                for (int i = state.familyNotices.size() - 1; i >= 0 && datas.size() < PAGE; i--) {
                    FamilyNotice n = state.familyNotices.get(i);
                    if (n.recvUserId != me || (cursor != null && cursor > 0 && n.id >= cursor)) continue;
                    n.read = true;
                    datas.add(noticeView(n));
                    last = n.id;
                }
                return Json.obj("nextId", last == null ? null : String.valueOf(last), "datas", datas);
            }
        });

        s.route("GET", p + "notification/unreadsize", r -> {
            long me = r.requireUser();
            synchronized (state) {
                int size = 0;
                FamilyNotice latest = null;
                for (FamilyNotice n : state.familyNotices) {
                    if (n.recvUserId != me) continue;
                    latest = n;
                    if (!n.read) size++;
                }
                return Json.obj("size", size, "createTime", latest == null ? null : latest.createTime,
                        "msg", latest == null ? null : noticeText(latest));
            }
        });

        s.route("GET", "timo/basic/shumei/checkPic", r -> {
            r.requireUser();
            return Json.obj("riskLevel", picturePasses(r.param("picUrl")) ? "PASS" : "REJECT");
        });
    }

    // ================= rules =================

    /** 60003 while the user is within joinFamilyTimeLimit hours of leaving a family. */
    private void checkJoin(long me) {
        synchronized (state) {
            Long left = state.familyLeftAt.get(me);
            int hours = state.configInt("joinFamilyTimeLimit", 24);
            if (left != null && System.currentTimeMillis() - left < hours * 3600_000L) {
                throw new ApiError(Codes.FAMILY_CANT_JOIN,
                        "You left a family recently. You can join or create a family " + hours + " hours after leaving.");
            }
        }
    }

    /** An owner or admin agrees to or refuses a join application. */
    void answer(long me, String familyId, long applicant, boolean agree) {
        Family f;
        List<Long> told = new ArrayList<>();
        synchronized (state) {
            f = needFamily(familyId);
            Integer mine = f.roleOf(me);
            if (mine == null || mine == Family.ROLE_MEMBER) throw new ApiError(Codes.FAIL, "No permission");
            if (!f.applications.containsKey(applicant)) throw new ApiError(Codes.FAIL, "This application has already been handled");
            if (agree && state.familyOf(applicant) != null) {
                f.applications.remove(applicant);
                closeApplication(f, applicant, false);
                throw new ApiError(Codes.FAIL, "This user has already joined a family");
            }
            if (agree && f.members.size() >= f.maxNum) throw new ApiError(Codes.FAIL, "This family is full");
            f.applications.remove(applicant);
            closeApplication(f, applicant, agree);
            if (agree) {
                f.members.put(applicant, Family.ROLE_MEMBER);
                f.joinedAt.put(applicant, System.currentTimeMillis());
                // other applications of the same user are over
                for (Family other : state.families.values()) {
                    if (other != f && other.applications.remove(applicant) != null) closeApplication(other, applicant, false);
                }
            }
            User op = state.user(me), a = state.user(applicant);
            notice(applicant, agree ? "agree" : "refused", "notice", f, me,
                    agree ? "Welcome to " + f.name + "!" : f.name + " declined your application");
            told.add(applicant);
            for (long m : managers(f, me)) {
                notice(m, agree ? "admin_agree" : "admin_refused", "notice", f, applicant,
                        nick(op) + (agree ? " accepted " : " declined ") + nick(a));
                told.add(m);
            }
        }
        if (agree) s.im().groupEvent(f.imGroupId, "memberEnter", applicant, List.of(applicant));
        tellNew(told);
    }

    /** The review of an application to create a family. */
    private void review(long applicant) {
        Family f;
        boolean approved;
        synchronized (state) {
            Family draft = state.familyDrafts.remove(applicant);
            if (draft == null) return;
            approved = state.familyOf(applicant) == null && !nameTaken(draft.name, null) && picturePasses(draft.avatar);
            if (approved) {
                f = new Family(String.valueOf(state.nextId("family", 3000)));
                f.name = draft.name;
                f.avatar = draft.avatar;
                f.badge = draft.badge;
                f.intro = draft.intro;
                f.bgId = "1";
                f.ownerId = applicant;
                f.createTime = f.updateTime = System.currentTimeMillis();
                f.members.put(applicant, Family.ROLE_OWNER);
                f.joinedAt.put(applicant, f.createTime);
                state.families.put(f.id, f);
                for (Family other : state.families.values()) {
                    if (other != f && other.applications.remove(applicant) != null) closeApplication(other, applicant, false);
                }
                notice(applicant, "agree_create", "notice", f, applicant, "Your family " + f.name + " was approved");
            } else {
                f = draft;
                notice(applicant, "refused_create", "notice", draft, applicant, "Your family " + draft.name + " was not approved");
            }
        }
        tellNew(List.of(applicant));
        if (approved) familyChanged(f, List.of(applicant));
    }

    /** Sets the state of the "apply" notices of one application. */
    private void closeApplication(Family f, long applicant, boolean agreed) {
        for (FamilyNotice n : state.familyNotices) {
            if ("apply".equals(n.type) && "apply".equals(n.state) && f.id.equals(n.familyId) && n.userId == applicant) {
                n.state = agreed ? "haveAgree" : "haveRefused";
            }
        }
    }

    private interface Change {
        void apply(Family f);
    }

    /** An owner's change of the family's info; members get FAMILY_CHANGE. */
    private Object changed(long me, String familyId, Change change) {
        Family f;
        List<Long> members;
        synchronized (state) {
            f = ownFamily(me, familyId);
            change.apply(f);
            f.updateTime = System.currentTimeMillis();
            members = new ArrayList<>(f.members.keySet());
        }
        familyChanged(f, members);
        s.im().groupEvent(f.imGroupId, "groupInfoChanged", me, null);
        return Json.obj();
    }

    private void familyChanged(Family f, List<Long> members) {
        for (long m : members) {
            Map<String, Object> view;
            synchronized (state) {
                view = info(f, m);
            }
            s.im().sendCommand(m, "FAMILY_CHANGE", "FAMILY", view);
        }
    }

    private void tellNew(List<Long> users) {
        for (long u : users) {
            Map<String, Object> view = null;
            synchronized (state) {
                FamilyNotice latest = null;
                for (FamilyNotice n : state.familyNotices) if (n.recvUserId == u) latest = n;
                if (latest != null) view = noticeView(latest);
            }
            if (view != null) s.im().sendCommand(u, "NEW", "FAMILY_INTERACTIVE", Json.obj("notification", view));
        }
    }

    private void notice(long to, String type, String st, Family f, long about, String content) {
        long id = state.nextId("familyNotice", 0);
        state.familyNotices.add(new FamilyNotice(id, to, type, st, f.id, about, content, info(f, to)));
    }

    private boolean nameTaken(String name, Family except) {
        for (Family f : state.families.values()) if (f != except && name.equalsIgnoreCase(f.name)) return true;
        for (Family d : state.familyDrafts.values()) if (d != except && name.equalsIgnoreCase(d.name)) return true;
        return false;
    }

    /** A picture this server stores (an upload or a seed picture) that is a PNG, JPEG, GIF or WebP. */
    private boolean picturePasses(String url) {
        if (url == null || url.isEmpty()) return false;
        FileStore.StoredFile file = s.files().byUrl(url);
        if (file == null || file.data.length < 12) return false;
        byte[] d = file.data;
        boolean png = (d[0] & 0xff) == 0x89 && d[1] == 'P' && d[2] == 'N' && d[3] == 'G';
        boolean jpeg = (d[0] & 0xff) == 0xFF && (d[1] & 0xff) == 0xD8;
        boolean gif = d[0] == 'G' && d[1] == 'I' && d[2] == 'F';
        boolean webp = d[0] == 'R' && d[1] == 'I' && d[2] == 'F' && d[3] == 'F' && d[8] == 'W' && d[9] == 'E' && d[10] == 'B' && d[11] == 'P';
        return png || jpeg || gif || webp;
    }

    private int followers(User u) {
        Object n = s.views().userInfo(u, u.id).get("fansNum");
        return n instanceof Number ? ((Number) n).intValue() : 0;
    }

    private Family needFamily(String id) {
        Family f = state.family(id);
        if (f == null) throw new ApiError(Codes.FAIL, "This family no longer exists");
        return f;
    }

    /** The family, with `me` as its owner. */
    private Family ownFamily(long me, String id) {
        Family f = needFamily(id);
        Integer role = f.roleOf(me);
        if (role == null || role != Family.ROLE_OWNER) throw new ApiError(Codes.FAIL, "Only the family leader can do this");
        return f;
    }

    /** Owner and admins, but `except`. */
    private static List<Long> managers(Family f, Long except) {
        List<Long> l = new ArrayList<>();
        for (Map.Entry<Long, Integer> e : f.members.entrySet()) {
            if (e.getValue() != Family.ROLE_MEMBER && !e.getKey().equals(except)) l.add(e.getKey());
        }
        return l;
    }

    private static String trim(String v) {
        return v == null ? "" : v.trim();
    }

    private static String nick(User u) {
        return u == null || u.nick == null ? "Someone" : u.nick;
    }

    // ================= JSON shapes =================

    /** FamilyInfo with the viewer's state: in, apply (application waiting), inOther, noApply. */
    private Map<String, Object> info(Family f, long viewer) {
        Map<String, Object> m = s.views().familyInfo(f, viewer);
        if (f.roleOf(viewer) == null) {
            m.put("state", f.applications.containsKey(viewer) ? "apply" : state.familyOf(viewer) != null ? "inOther" : "noApply");
        }
        return m;
    }

    /** FamilyUser: the viewer's membership in whichever family they are in, or null. */
    private Map<String, Object> familyUser(long me) {
        Family f = state.familyOf(me);
        if (f == null) return null;
        return Json.obj("id", f.id + "-" + me, "role", f.roleOf(me), "userId", me, "familyId", f.id,
                "createTime", f.joinedAt.getOrDefault(me, f.createTime));
    }

    /** FamilyUserInfo list, owner first, then admins, then members in joining order; only `role` when given. */
    private List<Object> members(Family f, Integer role) {
        List<Map.Entry<Long, Integer>> entries = new ArrayList<>(f.members.entrySet());
        entries.sort(Comparator.comparingInt(Map.Entry::getValue));
        List<Object> l = new ArrayList<>();
        long now = System.currentTimeMillis();
        long timeout = state.configInt("onlineTimeoutSeconds", 120) * 1000L;
        for (Map.Entry<Long, Integer> e : entries) {
            if (role != null && role != 0 && !role.equals(e.getValue())) continue;
            User u = state.user(e.getKey());
            if (u == null) continue;
            Long beat = state.onlineBeats.get(u.id);
            boolean online = s.im().isLoggedIn(u.id) || (beat != null && now - beat < timeout);
            l.add(Json.obj("id", u.id, "userId", u.id, "nick", u.nick, "avatar", u.avatar, "gender", u.gender,
                    "online", online ? 0 : 1, "role", e.getValue(), "familyId", f.id,
                    "createTime", f.joinedAt.getOrDefault(u.id, f.createTime), "lastOnlineTime", beat));
        }
        return l;
    }

    /** FamilyRoomsResponse: the family's own open rooms, and the other open rooms of the family or its members. */
    private Map<String, Object> rooms(Family f, long viewer) {
        List<Object> familyRooms = new ArrayList<>(), list = new ArrayList<>();
        for (Room room : state.rooms.values()) {
            if (room.closed || room.members.isEmpty()) continue;
            boolean own = f.id.equals(room.familyId);
            if ("family".equals(room.roomType)) {
                if (own) familyRooms.add(recommend(room, f, viewer));
            } else if (own || f.members.containsKey(room.ownerId)) {
                list.add(recommend(room, f, viewer));
            }
        }
        return Json.obj("size", list.size(), "familyRoomNum", familyRooms.size(), "list", list, "familyRoomList", familyRooms);
    }

    /** RoomRecommend (the fields the family screens show). */
    private Map<String, Object> recommend(Room room, Family f, long viewer) {
        List<Object> all = new ArrayList<>(), onMic = new ArrayList<>();
        for (long u : room.members) all.add(roomUser(room, u));
        for (Room.Mic m : room.mics) if (m.userId != null) onMic.add(roomUser(room, m.userId));
        Map<String, Object> roomInfo = Json.obj("clientType", room.roomMode == null ? room.roomType : room.roomMode,
                "createTime", String.valueOf(room.createTime), "ownerId", String.valueOf(room.ownerId), "roomId", room.id,
                "roomMode", room.roomMode, "roomName", room.name == null ? "" : room.name, "roomType", room.roomType,
                "seq", room.seq, "skillId", "0", "updateTime", String.valueOf(Math.max(room.updateTime, room.createTime)),
                "micNum", room.micNum, "roomSkillLevels", room.levels, "encryptionState", room.password == null ? 0 : 1,
                "background", room.background, "inRoomPerm", room.inRoomPerm, "onMicPerm", room.onMicPerm, "notice", room.notice);
        return Json.obj("ownerId", room.ownerId, "ownerInfo", roomUser(room, room.ownerId), "roomId", room.id,
                "roomInfo", roomInfo, "users", onMic, "audienceList", List.of(), "total", room.members.size(),
                "allUsers", all, "family", room.familyId == null ? null : info(f, viewer));
    }

    private Map<String, Object> roomUser(Room room, long userId) {
        User u = state.user(userId);
        return Json.obj("avatar", u == null || u.avatar == null ? "" : u.avatar, "gender", u == null ? 0 : u.gender,
                "nick", u == null || u.nick == null ? "" : u.nick, "userId", userId, "roomId", room.id,
                "isMaster", room.ownerId == userId, "no", u == null ? null : u.no);
    }

    /** FamilyNotification. */
    private Map<String, Object> noticeView(FamilyNotice n) {
        User u = state.user(n.userId);
        Family f = state.family(n.familyId);
        return Json.obj("id", n.id, "recvUserId", n.recvUserId, "type", n.type, "state", n.state, "familyId", n.familyId,
                "userId", n.userId, "nick", u == null ? null : u.nick, "avatar", u == null ? null : u.avatar,
                "gender", u == null ? null : u.gender, "content", n.content, "msg", noticeText(n), "createTime", n.createTime,
                "family", f == null ? n.familySnapshot : info(f, n.recvUserId));
    }

    private String noticeText(FamilyNotice n) {
        if ("apply".equals(n.type)) {
            User u = state.user(n.userId);
            Family f = state.family(n.familyId);
            return nick(u) + " asked to join " + (f == null ? Json.str(Json.tree(n.familySnapshot).getAsJsonObject(), "familyName") : f.name);
        }
        return n.content;
    }
}
