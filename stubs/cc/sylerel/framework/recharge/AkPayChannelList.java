// Stand-in for the aggregator framework's list of the server's pay channels.
package cc.sylerel.framework.recharge;

import java.util.ArrayList;

public class AkPayChannelList {
    private static ArrayList serverPayList = new ArrayList();

    public static ArrayList getServerPayList() {
        return serverPayList;
    }

    public static void setServerPayList(ArrayList payList) {
        serverPayList = payList;
    }
}
