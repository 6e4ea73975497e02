/*
 * Runs SdkInitTask directly and checks its InitResult and the SdkState.initSuccess flag, once for
 * a good config and once for each of three failures. The config source is the system property
 * named by ConfigLoader.URL_SETTING. The failure tests point it at a missing file, at a file
 * holding a JSON array, or at a loopback socket that never answers. restoreSetting puts the
 * original value back after every test.
 */
package com.mob.secverify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mob.secverify.common.exception.VerifyErr;
import com.mob.secverify.core.ConfigLoader;
import com.mob.secverify.core.SdkState;
import com.mob.secverify.pure.core.InitResult;
import com.mob.secverify.pure.core.SdkInitTask;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SdkInitTaskTest {
    /**
     * Read when JUnit creates the test instance, which happens before any test body changes the
     * property.
     */
    private final String configUrl = System.getProperty(ConfigLoader.URL_SETTING);

    @After
    public void restoreSetting() {
        System.setProperty(ConfigLoader.URL_SETTING, configUrl);
    }

    /**
     * A failure must give the expected error code, no config, and initSuccess left false.
     */
    private void assertFails(VerifyErr err) throws Exception {
        InitResult result = (InitResult) new SdkInitTask().call();
        assertEquals(err.getCode(), result.getError().getCode());
        assertNull(result.getConfig());
        assertFalse(SdkState.initSuccess);
    }

    @Test
    public void initLoadsTheServerConfig() throws Exception {
        InitResult result = (InitResult) new SdkInitTask().call();
        assertNull(result.getError());
        assertTrue(SdkState.initSuccess);
        HashMap config = result.getConfig();
        assertEquals(1, config.get("cacheType"));
        assertEquals(Boolean.TRUE, config.get("useWocucc"));
        HashMap clientConfig = (HashMap) config.get("clientConfig");
        assertEquals(5000, clientConfig.get("openTimeOut"));
        assertEquals(Arrays.asList("preVerify"), clientConfig.get("notUpload"));
        assertEquals("cm-client", ((HashMap) config.get("cmccLogin")).get("clientId"));
    }

    @Test
    public void anUnreachableConfigIsARequestError() throws Exception {
        System.setProperty(ConfigLoader.URL_SETTING, new File("target/no-such-config.json").toURI().toString());
        assertFails(VerifyErr.C_REQUEST_ERROR);
    }

    @Test
    public void aMalformedConfigIsAbnormalData() throws Exception {
        File file = File.createTempFile("config", ".json");
        file.deleteOnExit();
        // Valid JSON, but an array rather than an object, so it is rejected as abnormal data and
        // not as a request error.
        Files.write(file.toPath(), "[\"not an object\"]".getBytes("UTF-8"));
        System.setProperty(ConfigLoader.URL_SETTING, file.toURI().toString());
        assertFails(VerifyErr.C_RESPONSE_DATA_ABNORMAL);
    }

    @Test
    public void noAnswerInTimeIsATimeout() throws Exception {
        // Backlog 1 on the loopback address; the socket is never accept()ed and never replies, so
        // the task has to give up on its own.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty(ConfigLoader.URL_SETTING,
                    "http://" + silent.getInetAddress().getHostAddress() + ":" + silent.getLocalPort() + "/config");
            long start = System.currentTimeMillis();
            assertFails(VerifyErr.C_INIT_TIMEOUT);
            // The timeout must not be reported before 4000 ms have passed.
            assertTrue(System.currentTimeMillis() - start >= 4000);
        }
    }
}
