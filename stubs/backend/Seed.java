/* Backend replacement: the server's in-memory state, read from the seed data file backend/seed.json. */
package backend;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * Everything the server knows. The fields are public so a test can change the state (say, turn
 * maintenance on) before it starts a screen; BackendServer.reset() loads the seed again.
 */
public class Seed {
    public App app;
    public List<Lang> languages;
    /* language code -> (string key -> text); a language without its own strings gets "en" */
    public Map<String, Map<String, String>> strings;
    public List<User> users;
    public List<Cat> categories;
    /* the first tab is the home tab (every post) */
    public List<Tab> tabs;
    /* category ids of the trending strip */
    public List<Integer> trending;
    public List<PostType> postTypes;
    public List<Post> posts;
    public List<Follow> follows;
    public List<Like> likes;
    public List<Comment> comments;

    /** App settings and the texts of the notices the start data carries. */
    public static class App {
        public String storeUrl;
        public int adEnable, adScrollCount;
        public int maintenance;
        public String maintenanceHeader, maintenanceMsg;
        /* app versions (the manifest's versionCode) below minVersion must update, below latestVersion may */
        public int minVersion, latestVersion;
        public String updateHeader, optionalUpdateMsg, compulsoryUpdateMsg;
        public String accessDeniedHeader, accessDeniedMsg, accountDisabledHeader, accountDisabledMsg;
        public String syncHeader, syncMsg;
    }

    public static class Lang {
        public String lngCode, lngName, lngRegional;
        public int sync_app_lang;
    }

    public static class User {
        /* userName is the unique name, name the full name; files are names under /files/ or full URLs */
        public String userID, name, userName, email, password, token, profileImg, mobile, birthdate;
        public int accessDenied, disabled;
    }

    public static class Cat {
        public int catId;
        public String catName, image;
    }

    public static class Tab {
        public int tabId;
        public String name, image;
        public List<Integer> cats;
    }

    public static class PostType {
        public int postTypeId;
        public String postTypeKey, postTypeName, icon, iconSelected;
    }

    public static class Post {
        /* postTypeId 3 video, 4 image, 5 gif, 6 text; image is what a list shows, url the file itself */
        public int dataId, catId, postTypeId, visits, downloads;
        public String userId, title, image, url;
        public long created;
    }

    /** userId follows followId. */
    public static class Follow {
        public String userId, followId;
    }

    public static class Like {
        public String userId;
        public int dataId;
    }

    public static class Comment {
        public int commentId, dataId;
        public String userId, text;
        public long created;
    }

    static Seed load() {
        try (Reader in = new InputStreamReader(Seed.class.getResourceAsStream("/backend/seed.json"), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(in, Seed.class);
        } catch (Exception e) {
            throw new IllegalStateException("backend/seed.json not readable", e);
        }
    }
}
