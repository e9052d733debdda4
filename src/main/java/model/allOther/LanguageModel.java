/*
 * Holds the app's language strings: a message code and text, a sync code, and a list of pairs that
 * each map a server id to a string. The sync code is the same kind of value that the splash
 * response gives for each language.
 */
package model.allOther;

import java.util.List;

/**
 * Language strings of the app, keyed by their server id.
 */
public class LanguageModel {

    private int msgcode;
    private String message;
    private int sync_app_lang;
    private List<LanguageString> languageStrings;

    public int getMsgcode() {
        return msgcode;
    }

    public String getMessage() {
        return message;
    }

    public int getSync_app_lang() {
        return sync_app_lang;
    }

    public List<LanguageString> getLanguageStrings() {
        return languageStrings;
    }

    public static class LanguageString {

        private int serverId;
        private String lngString;

        public int getServerId() {
            return serverId;
        }

        public String getLngString() {
            return lngString;
        }
    }
}
