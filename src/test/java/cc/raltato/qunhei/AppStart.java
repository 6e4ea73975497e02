/*
 * Runs the whole app once under Robolectric and prints what each part does, as a smoke run rather
 * than a check. First the splash is launched. Then the host's settings and a signed-in channel
 * user are handed in, and the plugin goes through init, login, role reports, a pay and logout.
 * Last, the verification core is initialised, its config is applied, and an operator is chosen
 * from that config.
 */
package cc.raltato.qunhei;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;

import cc.sylerel.framework.AkSDKConfig;
import cc.sylerel.framework.bean.AkPayParam;
import cc.sylerel.framework.bean.AkRoleParam;
import cc.sylerel.framework.util.PlatformConfig;
import cc.sylerel.openapi.AkSDK;

import com.mob.MobSDK;
import com.mob.secverify.pure.core.InitResult;
import com.mob.secverify.pure.core.OperatorInitializer;
import com.mob.secverify.pure.core.SdkInitTask;
import com.qunhei.qhlibrary.call.GameSdkLogic;

import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Starts the app under Robolectric and prints what happens; it asserts nothing. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The app: Android launches the manifest's launcher activity.
        SplashActivity splash = (SplashActivity) SplashActivityTest.launcher().setup().get();
        // Reads the configured orientation only to label which picture name to print; the picture
        // itself is measured on the next line.
        boolean land = splash.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        Bitmap picture = SplashActivityTest.shownPicture(splash);
        System.out.println("splash shows " + (land ? splash.LANDSCAPE_PIC_NAME + " (landscape)" : splash.PORTRAIT_PIC_NAME + " (portrait)")
                + ", " + picture.getWidth() + "x" + picture.getHeight());
        // getNextStartedActivity pops the intent the splash started, so that intent can be read
        // only once.
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        System.out.println("splash starts " + next.getAction() + " in " + next.getPackage() + ", finished: " + splash.isFinishing());

        // The framework's and the game's part: hand in the activity, the callback and the settings.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        AkSDK.getInstance().setActivity(game);
        AkSDK.getInstance().setResultCallback((code, data) -> System.out.println("plug-in result " + code + " " + data));
        PlatformConfig.getInstance().setData("cpGid", "9527");
        PlatformConfig.getInstance().setData("cpPaykey", "paykey");
        PlatformConfig.getInstance().setData("AK_GAME_PKG", "game_pkg_1");
        AkSDKConfig.AK_GAMEID = "100";
        AkSDKConfig.AK_PARTNERID = "2";
        AkSDKConfig.AK_CHANNEL_ID = "30";
        // Signing in on the channel side first is what lets plugin.login succeed, as the login
        // tests show.
        GameSdkLogic.getInstance().signIn("10001", "token-10001");

        ProxyPluginSDK plugin = ProxyPluginSDK.getInstance();
        // The plugin calls run in app lifecycle order: application create, channel init, activity
        // create, then login.
        plugin.applicationOnCreate(RuntimeEnvironment.getApplication());
        plugin.initChannelSDK();
        plugin.onCreate(null);
        plugin.login();
        System.out.println("logged in: " + AkSDKConfig.getInstance().isLogin() + " as " + AkSDKConfig.sUid);
        AkSDKConfig.onCreateRoleInfo = new AkRoleParam("s1", "hero", "r1", 1);
        // Enter reuses the create role, so both reports carry the same server, role and level.
        AkSDKConfig.onEnterRoleInfo = AkSDKConfig.onCreateRoleInfo;
        plugin.createRole();
        plugin.enterGame();
        System.out.println("roles reported");
        plugin.localpay(new AkPayParam("60 gems", 6, "p1", "r1", "hero", "s1"));
        plugin.logout();
        // Only the channel-side logout reports result 7, as the logout test checks; plugin.logout
        // alone reports nothing.
        GameSdkLogic.getInstance().logout();

        // The verification core's caller: init from the config, apply it, select the SIM's operator.
        MobSDK.init(RuntimeEnvironment.getApplication());
        // call runs synchronously on this thread, and its result is cast to InitResult to read
        // either the config or the error.
        InitResult init = (InitResult) new SdkInitTask().call();
        System.out.println("secverify init: config " + (init.getConfig() != null ? init.getConfig().keySet() : null) + ", error " + init.getError());
        HashMap<String, HashMap> config = init.getConfig();
        OperatorInitializer.applyConfig(config);
        Object[] selected = OperatorInitializer.selectOperator(config);
        System.out.println("secverify operator for the SIM: " + Arrays.toString(selected));
    }
}
