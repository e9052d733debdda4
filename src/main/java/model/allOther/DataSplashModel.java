package model.allOther;

import java.util.List;

/**
 * Start data the splash screen asks for: languages, dashboard tabs, trending and all categories,
 * post types, store url and ads, and the app's status for this user and app version (maintenance,
 * update, access denied, account disabled) with the header and message of each notice.
 */
public class DataSplashModel {

    private int msgcode;
    private String message;
    private List<LngArray> lngArray;
    /* sync code of the asked language; a different stored code means the strings must be synced */
    private int sync_app_lang;
    private String syncHeader;
    private String syncMsg;
    /* the first tab is the home tab and comes selected */
    private List<DataTopTabCategory> tabCatArray;
    private List<DataTrendingCategory> trendingCatArray;
    private List<DataAllCatArray> allCatArray;
    private List<DataPostType> postTypeArray;
    private String storeUrl;
    /* 1 ads on, 0 off */
    private int adEnable;
    /* video plays between full-screen ads */
    private int adScrollCount;
    private int isMaintenance;
    private String maintenanceHeader;
    private String maintenanceMsg;
    /* 0 no update, 1 optional, 2 compulsory */
    private int updateType;
    private String updateHeader;
    private String updateMsg;
    private int isAccessDenied;
    private String accessDeniedHeader;
    private String accessDeniedMsg;
    private int isAccountDisabled;
    private String accountDisabledHeader;
    private String accountDisabledMsg;

    public int getMsgcode() {
        return msgcode;
    }

    public String getMessage() {
        return message;
    }

    public List<LngArray> getLngArray() {
        return lngArray;
    }

    public int getSync_app_lang() {
        return sync_app_lang;
    }

    public String getSyncHeader() {
        return syncHeader;
    }

    public String getSyncMsg() {
        return syncMsg;
    }

    public List<DataTopTabCategory> getTabCatArray() {
        return tabCatArray;
    }

    public List<DataTrendingCategory> getTrendingCatArray() {
        return trendingCatArray;
    }

    public List<DataAllCatArray> getAllCatArray() {
        return allCatArray;
    }

    public List<DataPostType> getPostTypeArray() {
        return postTypeArray;
    }

    public String getStoreUrl() {
        return storeUrl;
    }

    public int getAdEnable() {
        return adEnable;
    }

    public int getAdScrollCount() {
        return adScrollCount;
    }

    public int getIsMaintenance() {
        return isMaintenance;
    }

    public String getMaintenanceHeader() {
        return maintenanceHeader;
    }

    public String getMaintenanceMsg() {
        return maintenanceMsg;
    }

    public int getUpdateType() {
        return updateType;
    }

    public String getUpdateHeader() {
        return updateHeader;
    }

    public String getUpdateMsg() {
        return updateMsg;
    }

    public int getIsAccessDenied() {
        return isAccessDenied;
    }

    public String getAccessDeniedHeader() {
        return accessDeniedHeader;
    }

    public String getAccessDeniedMsg() {
        return accessDeniedMsg;
    }

    public int getIsAccountDisabled() {
        return isAccountDisabled;
    }

    public String getAccountDisabledHeader() {
        return accountDisabledHeader;
    }

    public String getAccountDisabledMsg() {
        return accountDisabledMsg;
    }

    public static class LngArray {

        private String lngCode;
        /* the name in the language's own script */
        private String lngRegional;
        private int sync_app_lang;

        public String getLngCode() {
            return lngCode;
        }

        public String getLngRegional() {
            return lngRegional;
        }

        public int getSync_app_lang() {
            return sync_app_lang;
        }
    }
}
