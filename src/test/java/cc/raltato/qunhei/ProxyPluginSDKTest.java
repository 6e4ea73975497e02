/*
 * Drives the plugin the way a host game does, then checks the result codes it reports, the log
 * lines written under the channel, statistics and event tags, and the screens it starts. The
 * plugin and the channel are process-wide singletons, so the @Before method resets every static
 * flag and id they read. Results arrive through the installed callback, which appends codes and
 * payloads in order to two parallel lists.
 */
package cc.raltato.qunhei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cc.sylerel.framework.AkSDKConfig;
import cc.sylerel.framework.bean.AkPayParam;
import cc.sylerel.framework.bean.AkRoleParam;
import cc.sylerel.framework.recharge.AkPayChannelList;
import cc.sylerel.framework.recharge.AkRechargeSelectActivity;
import cc.sylerel.framework.util.PlatformConfig;
import cc.sylerel.openapi.AkSDK;

import com.qunhei.qhlibrary.call.GameSdkLogic;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ProxyPluginSDKTest {
    private final List<Integer> codes = new ArrayList<>();
    private final List<JSONObject> results = new ArrayList<>();
    private final ProxyPluginSDK plugin = ProxyPluginSDK.getInstance();
    private final GameSdkLogic channel = GameSdkLogic.getInstance();
    private Activity game;

    @Before
    public void hostHandsIn() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        AkSDK.getInstance().setActivity(game);
        AkSDK.getInstance().setResultCallback((code, data) -> {
            codes.add(code);
            results.add(data);
        });
        PlatformConfig config = PlatformConfig.getInstance();
        config.setData("cpGid", "9527");
        config.setData("cpPaykey", "paykey");
        config.setData("AK_GAME_PKG", "game_pkg_1");
        config.setData("payType", "1");
        AkSDKConfig.AK_GAMEID = "100";
        AkSDKConfig.AK_PARTNERID = "2";
        AkSDKConfig.AK_CHANNEL_ID = "30";
        // Ids and the init and login flags are static, so without this reset one test's login
        // would leak into the next.
        AkSDKConfig.sUid = null;
        AkSDKConfig.sToken = null;
        AkSDKConfig.sAccount = null;
        AkSDKConfig.getInstance().setIsInit(false);
        AkSDKConfig.getInstance().setIsLogin(false);
        // Leaves the channel with no signed-in user and not paying, so login and pay fail unless a
        // test changes that.
        channel.signIn(null, null);
        channel.setPays(false);
    }

    /**
     * Returns the newest message logged under the tag, or null if there is none; tests use the
     * null to prove a call never reached that log.
     */
    private String lastLog(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
    }

    /**
     * Clearing after login means a test's assertions see only the codes of its own calls, not
     * those of init and login.
     */
    private void signedIn() {
        channel.signIn("u42", "token42");
        plugin.onCreate(null);
        plugin.login();
        codes.clear();
        results.clear();
    }

    private AkPayParam payParam() {
        // A 6-unit order for product p1 by role r1, named hero, on server s1. These values
        // reappear in the pay log asserted below.
        return new AkPayParam("gems", 6, "p1", "r1", "hero", "s1");
    }

    @Test
    public void initGivesResultOneWithTheIds() throws Exception {
        plugin.onCreate(null);
        // Init reports exactly once, with code 1 and a payload echoing the game, partner and
        // channel ids and the game package.
        assertEquals(Arrays.asList(1), codes);
        JSONObject info = results.get(0);
        assertEquals("100", info.getString("game_id"));
        assertEquals("2", info.getString("partner_id"));
        assertEquals("30", info.getString("channel_id"));
        assertEquals("game_pkg_1", info.getString("game_pkg"));
        assertTrue(AkSDKConfig.getInstance().isInit());
    }

    @Test
    public void initWithoutGidGivesResultTwo() {
        // An empty cpGid alone fails init with code 2 and leaves the init flag false.
        PlatformConfig.getInstance().setData("cpGid", "");
        plugin.onCreate(null);
        assertEquals(Arrays.asList(2), codes);
        assertFalse(AkSDKConfig.getInstance().isInit());
    }

    @Test
    public void loginVerifiesTheChannelTokenAndMarksTheUserLoggedIn() {
        signedIn();
        assertTrue(AkSDKConfig.getInstance().isLogin());
        assertEquals("u42", AkSDKConfig.sUid);
        assertEquals("token42", AkSDKConfig.sToken);
    }

    @Test
    public void loginRefusedByTheChannelOrTheServerGivesResultFour() throws Exception {
        plugin.onCreate(null);
        codes.clear();
        results.clear();
        // The first attempt uses the setup's null user and the second a user with an empty token;
        // both fail with code 4 and the login-failure message.
        plugin.login();
        channel.signIn("u42", "");
        plugin.login();
        assertEquals(Arrays.asList(4, 4), codes);
        assertEquals("登录失败", results.get(0).getString("msg"));
        assertEquals("登录失败", results.get(1).getString("msg"));
        assertFalse(AkSDKConfig.getInstance().isLogin());
    }

    @Test
    public void theChannelsLogoutGivesResultSevenWithTheUser() throws Exception {
        signedIn();
        plugin.logout();
        // plugin.logout emits nothing by itself. Only the channel's own logout reports 7, with the
        // uid filling both uid and account.
        assertTrue(codes.isEmpty());
        channel.logout();
        assertEquals(Arrays.asList(7), codes);
        assertEquals("u42", results.get(0).getString("uid"));
        assertEquals("u42", results.get(0).getString("account"));
    }

    @Test
    public void payBeforeLoginLogsInFirst() {
        // Init runs without login. The pay logs the user in first, and with the channel not paying
        // it never reaches the channel's pay log.
        plugin.onCreate(null);
        channel.signIn("u42", "token42");
        plugin.localpay(payParam());
        assertTrue(AkSDKConfig.getInstance().isLogin());
        assertNull(lastLog("GameSdkLogic"));
    }

    @Test
    public void paidPayGivesResultNineWithStatisticsAndEvent() throws Exception {
        signedIn();
        channel.setPays(true);
        AkPayParam param = payParam();
        plugin.localpay(param);
        assertEquals(Arrays.asList(9), codes);
        assertEquals("支付成功", results.get(0).getString("msg"));
        // The sign is the MD5 of money, uid, order id and pay key concatenated, i.e. "6" + "u42" +
        // orderId + "paykey". getMD5 already yields lowercase hex.
        String sign = SignUtil.getMD5("6u42" + param.getOrderID() + "paykey").toLowerCase();
        assertTrue(lastLog("GameSdkLogic").endsWith("money=6, goodsId=p1, uid=u42, roleId=r1, roleName=hero, serverId=s1, ext="
                + param.getOrderID() + ", gid=9527, sign=" + sign + "}"));
        assertTrue(lastLog("AKStatistics").contains(param.getOrderID()));
        // A successful pay also writes the order to the statistics log and fires a pay_success
        // event.
        assertEquals("event pay_success null", lastLog("DkmUpdataEventCls"));
    }

    @Test
    public void unpaidPayOfAnotherTypeGivesResultEleven() throws Exception {
        signedIn();
        // Type 4 still sends the pay to the channel, but the unpaid result gives 11 and no
        // statistics entry.
        PlatformConfig.getInstance().setData("payType", "4");
        plugin.localpay(payParam());
        assertEquals(Arrays.asList(11), codes);
        assertEquals("支付失败", results.get(0).getString("msg"));
        assertTrue(lastLog("GameSdkLogic").startsWith("pay PayBean"));
        assertNull(lastLog("AKStatistics"));
    }

    @Test
    public void anOrderTheServerRefusesGivesResultEleven() throws Exception {
        signedIn();
        // An unknown payType makes the server refuse the order, so 11 arrives before anything is
        // sent to the channel.
        PlatformConfig.getInstance().setData("payType", "none");
        plugin.localpay(payParam());
        assertEquals(Arrays.asList(11), codes);
        assertEquals("支付失败", results.get(0).getString("msg"));
        assertNull(lastLog("GameSdkLogic"));
    }

    @Test
    public void payTypeTwoOpensThePayChannelScreenWithTheServersChannels() {
        signedIn();
        PlatformConfig.getInstance().setData("payType", "2");
        // The comma-separated payChannel becomes the server pay list, in order. The choice screen
        // opens instead of a direct pay or a result.
        PlatformConfig.getInstance().setData("payChannel", "alipay,wechat");
        plugin.localpay(payParam());
        Intent next = shadowOf(game).getNextStartedActivity();
        assertEquals(AkRechargeSelectActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Arrays.asList("alipay", "wechat"), AkPayChannelList.getServerPayList());
        assertNull(lastLog("GameSdkLogic"));
        assertTrue(codes.isEmpty());
    }

    @Test
    public void payTypeThreeDoesNothing() {
        signedIn();
        // Type 3 starts nothing, pays nothing and reports nothing.
        PlatformConfig.getInstance().setData("payType", "3");
        plugin.localpay(payParam());
        assertNull(shadowOf(game).getNextStartedActivity());
        assertNull(lastLog("GameSdkLogic"));
        assertTrue(codes.isEmpty());
    }

    @Test
    public void rolesAreReportedOnCreateAndEnterButNotOnLevelUp() {
        signedIn();
        AkSDKConfig.onCreateRoleInfo = new AkRoleParam("s1", "hero", "r1", 1);
        AkSDKConfig.onEnterRoleInfo = new AkRoleParam("s1", "hero", "r1", 7);
        AkSDKConfig.onLevelUpRoleInfo = new AkRoleParam("s1", "hero", "r1", 8);
        plugin.createRole();
        // act is 1 for create and 2 for enter, level comes from the role param, and power is 5 in
        // both.
        assertEquals("role GameRoleBean{act=1, uid=u42, gid=9527, serverid=s1, rolename=hero, roleid=r1, level=1, power=5}",
                lastLog("GameSdkLogic"));
        plugin.enterGame();
        assertEquals("role GameRoleBean{act=2, uid=u42, gid=9527, serverid=s1, rolename=hero, roleid=r1, level=7, power=5}",
                lastLog("GameSdkLogic"));
        plugin.roleUpLevel();
        // Level-up adds no log line, so only the create and enter entries remain.
        assertEquals(2, ShadowLog.getLogsForTag("GameSdkLogic").size());
    }
}
