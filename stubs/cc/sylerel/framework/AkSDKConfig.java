// Stand-in for the aggregator framework's AkSDKConfig: its ids, the user and the role infos the framework keeps.
package cc.sylerel.framework;

import cc.sylerel.framework.bean.AkRoleParam;

public class AkSDKConfig {
    public static String AK_GAMEID = "";
    public static String AK_PARTNERID = "";
    public static String AK_CHANNEL_ID = "";
    public static String sUid;
    public static String sAccount;
    public static String sToken;
    public static AkRoleParam onCreateRoleInfo;
    public static AkRoleParam onEnterRoleInfo;
    public static AkRoleParam onLevelUpRoleInfo;

    private static final AkSDKConfig instance = new AkSDKConfig();
    private boolean isInit;
    private boolean isLogin;

    public static AkSDKConfig getInstance() {
        return instance;
    }

    public boolean isInit() {
        return isInit;
    }

    public void setIsInit(boolean isInit) {
        this.isInit = isInit;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setIsLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }
}
