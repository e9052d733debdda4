/* Replacement of the app's backend server, which can't be had: a small HTTP server on this machine
   (JDK com.sun.net.httpserver and Gson) doing the real work on an in-memory state loaded from the
   seed data file backend/seed.json. */
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs from main (port from the first argument, default 8080) or in-process from a test:
 * {@code BackendServer s = BackendServer.start(0); System.setProperty("backend.url", s.getUrl());}
 * then {@code s.reset()} between tests and {@code s.stop()} at the end.
 * Every call is a POST to /api/NAME with form fields (multipart for comments and uploads) and
 * answers JSON with msgcode 1 (done) or 0 (not done, with a message to show). Files are served at
 * GET /files/NAME, by URLs built from the request's Host header.
 */
public class BackendServer {
    static final int PAGE_SIZE = 10;
    /* the cat_id of the trending page: every category, most viewed first */
    static final int TRENDING = 74541861;
    static final String LOGIN = "Please log in again to continue.";

    /* the state; a test may change it, reset() loads the seed again */
    public Seed state = Seed.load();
    private final HttpServer http;
    private final Path uploads;
    private final Gson gson = new Gson();

    private BackendServer(int port) throws IOException {
        uploads = Files.createTempDirectory("backend-uploads");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend replacement listening at " + server.getUrl());
    }

    /** Starts a server on the port; 0 takes a free one. */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The base URL the app takes (system property backend.url). */
    public String getUrl() {
        return "http://localhost:" + getPort() + "/";
    }

    public void reset() {
        state = Seed.load();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                serveFile(ex, path.substring("/files/".length()));
                return;
            }
            Req r = new Req(ex);
            Object reply;
            switch (path) {
                case "/api/start_data": reply = startData(r); break;
                case "/api/language_strings": reply = languageStrings(r); break;
                case "/api/categories": reply = categories(r); break;
                case "/api/feed": reply = feed(r); break;
                case "/api/post_likes": reply = likes(r); break;
                case "/api/post_comments": reply = comments(r); break;
                case "/api/comment_send": reply = sendComment(r); break;
                case "/api/like_toggle": reply = likeToggle(r); break;
                case "/api/view_count": reply = count(r, false); break;
                case "/api/download_count": reply = count(r, true); break;
                case "/api/followers": reply = follows(r, true); break;
                case "/api/following": reply = follows(r, false); break;
                case "/api/follow_toggle": reply = followToggle(r); break;
                case "/api/user_profile": reply = profile(r); break;
                case "/api/check_email": reply = checkEmail(r); break;
                case "/api/signup_email": reply = signUp(r); break;
                case "/api/post_categories": reply = postCategories(r); break;
                case "/api/post_upload": reply = upload(r); break;
                default:
                    send(ex, 404, "text/plain", ("No such call: " + path).getBytes(StandardCharsets.UTF_8));
                    return;
            }
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /* start data: languages, tabs, categories, post types, ads and the app's status for this user and version */
    private Object startData(Req r) {
        Seed.App a = state.app;
        Seed.Lang lang = lang(r.s("lng_code"));
        if (lang == null)
            lang = state.languages.get(0);
        Seed.User me = me(r);
        int version = r.i("app_version");
        int update = version < a.minVersion ? 2 : version < a.latestVersion ? 1 : 0;
        Map<String, Object> m = reply(1, "");
        List<Object> langs = new ArrayList<>();
        for (Seed.Lang l : state.languages)
            langs.add(map("lngCode", l.lngCode, "lngName", l.lngName, "lngRegional", l.lngRegional, "sync_app_lang", l.sync_app_lang));
        m.put("lngArray", langs);
        m.put("sync_app_lang", lang.sync_app_lang);
        m.put("syncHeader", a.syncHeader);
        m.put("syncMsg", a.syncMsg);
        List<Object> tabs = new ArrayList<>();
        for (Seed.Tab t : state.tabs)
            tabs.add(map("tab_cat_is_selected", tabs.isEmpty() ? 1 : 0, "tab_cat_id", t.tabId, "tab_cat_name", t.name, "tab_cat_image", r.url(t.image)));
        m.put("tabCatArray", tabs);
        List<Object> trending = new ArrayList<>();
        for (int id : state.trending)
            trending.add(catJson(r, cat(id)));
        m.put("trendingCatArray", trending);
        List<Object> all = new ArrayList<>();
        for (Seed.Cat c : state.categories)
            all.add(catJson(r, c));
        m.put("allCatArray", all);
        List<Object> types = new ArrayList<>();
        for (Seed.PostType t : state.postTypes)
            types.add(map("postTypeId", t.postTypeId, "postTypeKey", t.postTypeKey, "postTypeName", t.postTypeName,
                    "icon", r.url(t.icon), "iconSelected", r.url(t.iconSelected), "isSelected", 0));
        m.put("postTypeArray", types);
        m.put("storeUrl", a.storeUrl);
        m.put("adEnable", a.adEnable);
        m.put("adScrollCount", a.adScrollCount);
        m.put("isMaintenance", a.maintenance);
        m.put("maintenanceHeader", a.maintenanceHeader);
        m.put("maintenanceMsg", a.maintenanceMsg);
        m.put("updateType", update);
        m.put("updateHeader", a.updateHeader);
        m.put("updateMsg", update == 2 ? a.compulsoryUpdateMsg : update == 1 ? a.optionalUpdateMsg : "");
        m.put("isAccessDenied", me != null ? me.accessDenied : 0);
        m.put("accessDeniedHeader", a.accessDeniedHeader);
        m.put("accessDeniedMsg", a.accessDeniedMsg);
        m.put("isAccountDisabled", me != null ? me.disabled : 0);
        m.put("accountDisabledHeader", a.accountDisabledHeader);
        m.put("accountDisabledMsg", a.accountDisabledMsg);
        return m;
    }

    private Object languageStrings(Req r) {
        Seed.Lang lang = lang(r.s("lng_code"));
        if (lang == null)
            return reply(0, "This language is not available.");
        Map<String, String> texts = state.strings.containsKey(lang.lngCode) ? state.strings.get(lang.lngCode) : state.strings.get("en");
        TreeMap<Integer, String> sorted = new TreeMap<>();
        for (Map.Entry<String, String> e : texts.entrySet())
            sorted.put(Integer.parseInt(e.getKey()), e.getValue());
        List<Object> list = new ArrayList<>();
        for (Map.Entry<Integer, String> e : sorted.entrySet())
            list.add(map("serverId", e.getKey(), "lngString", e.getValue()));
        Map<String, Object> m = reply(1, "");
        m.put("sync_app_lang", lang.sync_app_lang);
        m.put("languageStrings", list);
        return m;
    }

    /* cat_type "all": every category as displayCatList; a tab id: that tab's categories as displayCommonList */
    private Object categories(Req r) {
        boolean all = r.s("cat_type").equals("all");
        Seed.Tab tab = tab(r.i("cat_type"));
        if (!all && tab == null)
            return reply(0, "No categories found.");
        List<Object> list = new ArrayList<>();
        for (Seed.Cat c : state.categories)
            if (all || tab.cats.contains(c.catId))
                list.add(map("catId", c.catId, "catName", c.catName, "image", r.url(c.image)));
        Map<String, Object> m = reply(1, list.isEmpty() ? "No categories found." : "");
        m.put(all ? "displayCatList" : "displayCommonList", list);
        return m;
    }

    /* posts of a category, a tab, the home tab or trending; of a post type (0 and 1: every type); of an owner */
    private Object feed(Req r) {
        Seed.User me = me(r);
        int catId = r.i("cat_id"), type = r.i("post_type_id");
        String owner = r.s("other_user_id");
        Seed.Tab tab = tab(catId);
        boolean every = catId == TRENDING || catId == 0 || tab == state.tabs.get(0);
        List<Seed.Post> list = new ArrayList<>();
        for (Seed.Post p : state.posts)
            if ((every || (tab != null ? tab.cats.contains(p.catId) : p.catId == catId))
                    && (type <= 1 || p.postTypeId == type) && (owner.isEmpty() || owner.equals(p.userId)))
                list.add(p);
        Comparator<Seed.Post> newest = (a, b) -> a.created != b.created ? Long.compare(b.created, a.created) : b.dataId - a.dataId;
        list.sort(catId == TRENDING ? Comparator.<Seed.Post>comparingInt(p -> -p.visits).thenComparing(newest) : newest);
        List<Object> items = new ArrayList<>();
        for (Seed.Post p : page(list, r.i("page")))
            items.add(postJson(r, p, me));
        Map<String, Object> m = reply(1, items.isEmpty() ? "No posts found." : "");
        m.put("dashboardList", items);
        return m;
    }

    private Object likes(Req r) {
        Seed.Post p = post(r.i("data_id"));
        if (p == null)
            return reply(0, "This post no longer exists.");
        List<Seed.User> list = new ArrayList<>();
        for (Seed.Like l : state.likes)
            if (l.dataId == p.dataId)
                list.add(0, user(l.userId));
        List<Object> items = new ArrayList<>();
        for (Seed.User u : page(list, r.i("page")))
            items.add(map("userId", u.userID, "userName", u.name, "unique_user_name", u.userName, "userProfileImg", r.url(u.profileImg)));
        Map<String, Object> m = reply(1, items.isEmpty() ? "No likes yet." : "");
        m.put("userListLikes", items);
        return m;
    }

    private Object comments(Req r) {
        Seed.User me = me(r);
        Seed.Post p = post(r.i("data_id"));
        if (p == null)
            return reply(0, "This post no longer exists.");
        List<Seed.Comment> list = new ArrayList<>();
        for (Seed.Comment c : state.comments)
            if (c.dataId == p.dataId)
                list.add(c);
        list.sort((a, b) -> a.created != b.created ? Long.compare(b.created, a.created) : b.commentId - a.commentId);
        List<Object> items = new ArrayList<>();
        for (Seed.Comment c : page(list, r.i("page")))
            items.add(commentJson(r, c, me));
        Map<String, Object> m = reply(1, items.isEmpty() ? "No comments yet. Be the first to comment." : "");
        m.put("userListComments", items);
        return m;
    }

    /* mode 1 adds the comment (the reply carries it), mode 0 deletes comment_id (its author only) */
    private Object sendComment(Req r) {
        Seed.User me = me(r);
        if (me == null)
            return reply(0, LOGIN);
        Seed.Post p = post(r.i("data_id"));
        if (p == null)
            return reply(0, "This post no longer exists.");
        Map<String, Object> m;
        if (r.i("mode") == 1) {
            if (r.s("comment").isEmpty())
                return reply(0, "Please write a comment first.");
            Seed.Comment c = new Seed.Comment();
            for (Seed.Comment k : state.comments)
                c.commentId = Math.max(c.commentId, k.commentId);
            c.commentId++;
            c.dataId = p.dataId;
            c.userId = me.userID;
            c.text = r.s("comment");
            c.created = System.currentTimeMillis() / 1000;
            state.comments.add(c);
            m = reply(1, "Comment added.");
            m.put("singleComment", listOf(commentJson(r, c, me)));
        } else {
            Seed.Comment c = null;
            for (Seed.Comment k : state.comments)
                if (k.commentId == r.i("comment_id") && k.dataId == p.dataId)
                    c = k;
            if (c == null)
                return reply(0, "This comment no longer exists.");
            if (!c.userId.equals(me.userID))
                return reply(0, "Only its author can delete a comment.");
            state.comments.remove(c);
            m = reply(1, "Comment deleted.");
        }
        int mine = 0;
        for (Seed.Comment k : state.comments)
            if (k.dataId == p.dataId && k.userId.equals(me.userID))
                mine = 1;
        m.put("isYouCommented", mine);
        return m;
    }

    private Object likeToggle(Req r) {
        Seed.User me = me(r);
        if (me == null)
            return reply(0, LOGIN);
        Seed.Post p = post(r.i("data_id"));
        if (p == null)
            return reply(0, "This post no longer exists.");
        for (Seed.Like l : state.likes)
            if (l.dataId == p.dataId && l.userId.equals(me.userID)) {
                state.likes.remove(l);
                return reply(1, "Like removed.");
            }
        Seed.Like l = new Seed.Like();
        l.userId = me.userID;
        l.dataId = p.dataId;
        state.likes.add(l);
        return reply(1, "Liked.");
    }

    private Object count(Req r, boolean download) {
        Seed.Post p = post(r.i("data_id"));
        if (p == null)
            return reply(0, "This post no longer exists.");
        if (download)
            p.downloads++;
        else
            p.visits++;
        return reply(1, "");
    }

    /* followers (or the users followed) of other_user_id, or of the caller when it is empty */
    private Object follows(Req r, boolean followers) {
        Seed.User target = user(r.s("other_user_id").isEmpty() ? r.s("user_id") : r.s("other_user_id"));
        if (target == null)
            return reply(0, "User not found.");
        List<Seed.User> list = new ArrayList<>();
        for (Seed.Follow f : state.follows)
            if ((followers ? f.followId : f.userId).equals(target.userID))
                list.add(0, user(followers ? f.userId : f.followId));
        String k = followers ? "follower" : "following";
        List<Object> items = new ArrayList<>();
        for (Seed.User u : page(list, r.i("page")))
            items.add(map(k + "_user_id", u.userID, k + "_name", u.name, k + "_user_name", u.userName, k + "_profile_img", r.url(u.profileImg)));
        Map<String, Object> m = reply(1, items.isEmpty() ? (followers ? "No followers yet." : "Not following anyone yet.") : "");
        m.put(followers ? "userFollowerss" : "userFollowings", items);
        return m;
    }

    private Object followToggle(Req r) {
        Seed.User me = me(r);
        if (me == null)
            return reply(0, LOGIN);
        Seed.User other = user(r.s("other_user_id"));
        if (other == null)
            return reply(0, "User not found.");
        if (other == me)
            return reply(0, "You can't follow yourself.");
        for (Seed.Follow f : state.follows)
            if (f.userId.equals(me.userID) && f.followId.equals(other.userID)) {
                state.follows.remove(f);
                return reply(1, "Unfollowed.");
            }
        Seed.Follow f = new Seed.Follow();
        f.userId = me.userID;
        f.followId = other.userID;
        state.follows.add(f);
        return reply(1, "Following.");
    }

    private Object profile(Req r) {
        Seed.User me = me(r);
        Seed.User u = user(r.s("other_user_id").isEmpty() ? r.s("user_id") : r.s("other_user_id"));
        if (u == null)
            return reply(0, "User not found.");
        int posts = 0, followers = 0, following = 0, isFollowing = 0;
        for (Seed.Post p : state.posts)
            if (p.userId.equals(u.userID))
                posts++;
        for (Seed.Follow f : state.follows) {
            if (f.followId.equals(u.userID)) {
                followers++;
                if (me != null && f.userId.equals(me.userID))
                    isFollowing = 1;
            }
            if (f.userId.equals(u.userID))
                following++;
        }
        Map<String, Object> m = reply(1, "");
        m.putAll(map("userId", u.userID, "userName", u.name, "unique_user_name", u.userName, "userProfileImg", r.url(u.profileImg),
                "postCount", posts, "followerCount", followers, "followingCount", following, "isYouFollowing", isFollowing));
        return m;
    }

    /* a known email logs in (type "home" with the profile and token), an unknown one goes to sign-up */
    private Object checkEmail(Req r) {
        if (r.s("email").isEmpty())
            return reply(0, "No email was given.");
        Seed.User u = userByEmail(r.s("email"));
        Map<String, Object> m = reply(1, u != null ? "Welcome back!" : "");
        m.put("type", u != null ? "home" : "signup");
        m.put("userProfile", u != null ? listOf(loginJson(r, u)) : listOf());
        return m;
    }

    private Object signUp(Req r) {
        if (r.s("name").isEmpty() || r.s("email").isEmpty() || r.s("password").isEmpty())
            return reply(0, "Please fill in your name, email and password.");
        if (userByEmail(r.s("email")) != null)
            return reply(0, "This email is already registered. Please log in.");
        int id = 0;
        for (Seed.User k : state.users)
            id = Math.max(id, Integer.parseInt(k.userID));
        Seed.User u = new Seed.User();
        u.userID = String.valueOf(id + 1);
        u.name = r.s("name");
        u.userName = r.s("email").replaceAll("@.*", "").replaceAll("[^A-Za-z0-9]", "_").toLowerCase() + "_" + u.userID;
        u.email = r.s("email");
        u.password = r.s("password");
        u.token = "tok-" + UUID.randomUUID();
        u.profileImg = r.s("profile_img");
        u.mobile = r.s("mobile");
        u.birthdate = "";
        state.users.add(u);
        Map<String, Object> m = reply(1, "Your account is ready.");
        m.put("type", "home");
        m.put("userProfile", listOf(loginJson(r, u)));
        return m;
    }

    /* the categories a new post can go in */
    private Object postCategories(Req r) {
        if (me(r) == null)
            return reply(0, LOGIN);
        List<Object> list = new ArrayList<>();
        for (Seed.Cat c : state.categories)
            list.add(map("catId", c.catId, "catName", c.catName, "isSelected", 0));
        Map<String, Object> m = reply(1, "");
        m.put("catList", list);
        return m;
    }

    /* a new post: its file (part "file", none for text) is stored and served back; it shows in feeds at once */
    private Object upload(Req r) throws IOException {
        Seed.User me = me(r);
        if (me == null)
            return reply(0, LOGIN);
        int type = r.i("post_type_id");
        byte[] file = r.files.get("file");
        if (cat(r.i("cat_id")) == null)
            return reply(0, "Please choose a category.");
        if (type < 3 || type > 6)
            return reply(0, "Unknown post type.");
        if (type != 6 && file == null)
            return reply(0, "Please choose a file.");
        if (type == 6 && r.s("text").isEmpty())
            return reply(0, "Please write something first.");
        Seed.Post p = new Seed.Post();
        for (Seed.Post k : state.posts)
            p.dataId = Math.max(p.dataId, k.dataId);
        p.dataId++;
        String name = "";
        if (file != null) {
            String fn = r.fileNames.get("file");
            name = "up_" + p.dataId + "." + (fn.contains(".") ? fn.replaceAll(".*\\.", "").replaceAll("[^A-Za-z0-9]", "").toLowerCase() : "bin");
            Files.write(uploads.resolve(name), file);
        }
        p.userId = me.userID;
        p.catId = r.i("cat_id");
        p.postTypeId = type;
        p.title = r.s("text");
        p.image = type == 3 ? "video_thumb.png" : name;
        p.url = name;
        p.created = System.currentTimeMillis() / 1000;
        state.posts.add(p);
        return reply(1, "Your post is live.");
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        byte[] data = null;
        if (name.matches("[A-Za-z0-9_-][A-Za-z0-9_.-]*")) {
            Path p = uploads.resolve(name);
            if (Files.exists(p)) {
                data = Files.readAllBytes(p);
            } else {
                try (InputStream in = BackendServer.class.getResourceAsStream("/backend/files/" + name)) {
                    if (in != null)
                        data = readAll(in);
                }
            }
        }
        if (data == null) {
            send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String ext = name.replaceAll(".*\\.", "").toLowerCase();
        String type = ext.equals("png") ? "image/png" : ext.equals("gif") ? "image/gif" : ext.equals("mp4") ? "video/mp4"
                : ext.equals("jpg") || ext.equals("jpeg") ? "image/jpeg" : "application/octet-stream";
        send(ex, 200, type, data);
    }

    private Map<String, Object> postJson(Req r, Seed.Post p, Seed.User me) {
        Seed.User u = user(p.userId);
        Seed.Cat c = cat(p.catId);
        int likes = 0, comments = 0, liked = 0;
        for (Seed.Like l : state.likes)
            if (l.dataId == p.dataId) {
                likes++;
                if (me != null && l.userId.equals(me.userID))
                    liked = 1;
            }
        for (Seed.Comment k : state.comments)
            if (k.dataId == p.dataId)
                comments++;
        return map("dataId", p.dataId, "userId", p.userId, "catId", p.catId, "postTypeId", p.postTypeId, "title", p.title,
                "image", r.url(p.image), "url", r.url(p.url), "catName", c.catName, "catImage", r.url(c.image),
                "userName", u.name, "userProfileImg", r.url(u.profileImg), "visitCount", p.visits, "downloadCount", p.downloads,
                "likeCount", likes, "commentCount", comments, "isYouLiked", liked);
    }

    private Map<String, Object> commentJson(Req r, Seed.Comment c, Seed.User me) {
        Seed.User u = user(c.userId);
        return map("commentId", c.commentId, "userId", c.userId, "text", c.text, "createdUnixDate", c.created,
                "updatedUnixDate", c.created, "userName", u.name, "userProfileImg", r.url(u.profileImg),
                "isSended", me != null && me.userID.equals(c.userId));
    }

    private Map<String, Object> loginJson(Req r, Seed.User u) {
        return map("userID", u.userID, "token", u.token, "userName", u.userName, "name", u.name, "profileImg", r.url(u.profileImg),
                "mobile", u.mobile, "email", u.email, "birthdate", u.birthdate, "isEmailVerify", 1, "isMobileVerify", 0,
                "interestedInNonvage", 0);
    }

    private static Map<String, Object> catJson(Req r, Seed.Cat c) {
        return map("cat_id", c.catId, "cat_name", c.catName, "cat_image", r.url(c.image));
    }

    /* the caller when user_id and token match, else null (a guest) */
    private Seed.User me(Req r) {
        return find(state.users, u -> u.userID.equals(r.s("user_id")) && u.token.equals(r.s("token")));
    }

    private Seed.User user(String id) {
        return find(state.users, u -> u.userID.equals(id));
    }

    private Seed.User userByEmail(String email) {
        return find(state.users, u -> u.email.equalsIgnoreCase(email));
    }

    private Seed.Post post(int id) {
        return find(state.posts, p -> p.dataId == id);
    }

    private Seed.Cat cat(int id) {
        return find(state.categories, c -> c.catId == id);
    }

    private Seed.Tab tab(int id) {
        return find(state.tabs, t -> t.tabId == id);
    }

    private Seed.Lang lang(String code) {
        return find(state.languages, l -> l.lngCode.equalsIgnoreCase(code));
    }

    /* the first item that passes, or null */
    private static <T> T find(List<T> items, Predicate<T> test) {
        for (T item : items)
            if (test.test(item))
                return item;
        return null;
    }

    private static <T> List<T> page(List<T> all, int page) {
        int from = Math.min(all.size(), Math.max(page, 0) * PAGE_SIZE);
        return all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
    }

    /* an ArrayList, which Gson writes on any JDK (not so Collections' own lists) */
    private static List<Object> listOf(Object... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    private static Map<String, Object> reply(int msgcode, String message) {
        return map("msgcode", msgcode, "message", message);
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2)
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; )
            out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** The fields of a request (query, URL-encoded form or multipart) and its file parts. */
    static final class Req {
        final Map<String, String> fields = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final Map<String, String> fileNames = new HashMap<>();
        /* where this server's files are, as the client reached it */
        final String filesBase;

        Req(HttpExchange ex) throws IOException {
            String host = ex.getRequestHeaders().getFirst("Host");
            filesBase = "http://" + (host != null ? host : "localhost:" + ex.getLocalAddress().getPort()) + "/files/";
            form(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data"))
                multipart(body, type);
            else
                form(new String(body, StandardCharsets.ISO_8859_1));
        }

        String s(String key) {
            String v = fields.get(key);
            return v == null ? "" : v.trim();
        }

        int i(String key) {
            try {
                return Integer.parseInt(s(key));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        /* a served file's URL; full URLs (say a sign-in photo) stay as they are */
        String url(String file) {
            return file == null || file.isEmpty() ? "" : file.startsWith("http") ? file : filesBase + file;
        }

        private void form(String s) throws IOException {
            if (s == null || s.isEmpty())
                return;
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0)
                    fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }

        private void multipart(byte[] body, String type) {
            byte[] delimiter = ("\r\n--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
            /* with a CRLF in front, the first delimiter reads like the others */
            byte[] b = new byte[body.length + 2];
            b[0] = '\r';
            b[1] = '\n';
            System.arraycopy(body, 0, b, 2, body.length);
            int at = indexOf(b, delimiter, 0);
            while (at >= 0 && at + delimiter.length < b.length && b[at + delimiter.length] != '-') {
                int start = at + delimiter.length;
                int headEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                int next = indexOf(b, delimiter, headEnd);
                if (headEnd < 0 || next < 0)
                    return;
                String head = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] data = Arrays.copyOfRange(b, headEnd + 4, next);
                String name = attr(head, "name"), file = attr(head, "filename");
                if (file != null) {
                    files.put(name, data);
                    fileNames.put(name, file);
                } else {
                    fields.put(name, new String(data, StandardCharsets.UTF_8));
                }
                at = next;
            }
        }

        private static String attr(String head, String key) {
            Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
            return m.find() ? m.group(1) : null;
        }

        private static int indexOf(byte[] a, byte[] p, int from) {
            outer:
            for (int i = Math.max(from, 0); i <= a.length - p.length; i++) {
                for (int j = 0; j < p.length; j++)
                    if (a[i + j] != p[j])
                        continue outer;
                return i;
            }
            return -1;
        }
    }
}
