/*
 * Fetches the server config on a background thread and converts the parsed JSON into plain Java
 * collections before handing it to an InternalCallback. loadConfig starts the thread and returns
 * at once. load then reads, parses and converts the config, and calls either onSuccess or
 * onFailure. A read failure becomes C_REQUEST_ERROR and a parse failure becomes
 * C_RESPONSE_DATA_ABNORMAL, both keeping the original exception as cause.
 */
package com.mob.secverify.core;

import com.mob.secverify.common.callback.InternalCallback;
import com.mob.secverify.common.exception.VerifyErr;
import com.mob.secverify.common.exception.VerifyException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the server config, a JSON object, from the URL that the setting secverify.config.url
 * gives, on a thread of its own, and hands it on as maps, lists, Integers, Booleans and Strings.
 */
public class ConfigLoader {
    public static final String URL_SETTING = "secverify.config.url";

    public void loadConfig(final InternalCallback<HashMap<String, HashMap>> callback) {
        Thread loader = new Thread(new Runnable() {
            @Override
            public void run() {
                load(callback);
            }
        }, "SecVerify-config");
        // As a daemon, the loader does not keep the JVM alive, so a slow server cannot hold up
        // process exit.
        loader.setDaemon(true);
        loader.start();
    }

    private void load(InternalCallback<HashMap<String, HashMap>> callback) {
        String text;
        try {
            // If the setting is unset, new URL(null) throws MalformedURLException, which is an
            // IOException, so it is reported as C_REQUEST_ERROR just like a failed connection.
            text = read(new URL(System.getProperty(URL_SETTING)));
        } catch (IOException e) {
            callback.onFailure(new VerifyException(VerifyErr.C_REQUEST_ERROR, e));
            return;
        }
        HashMap<String, HashMap> config;
        try {
            config = (HashMap<String, HashMap>) toJava(new JSONObject(text));
        } catch (JSONException e) {
            callback.onFailure(new VerifyException(VerifyErr.C_RESPONSE_DATA_ABNORMAL, e));
            return;
        }
        callback.onSuccess(config);
    }

    private static String read(URL url) throws IOException {
        try (InputStream in = url.openConnection().getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies the stream in 4096-byte chunks until read returns -1 at end of stream.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            // Decoding only after the whole body is buffered keeps a UTF-8 character intact even
            // when its bytes span two chunks.
            return out.toString("UTF-8");
        }
    }

    /**
     * Mirrors the org.json tree recursively. For example, {"a":[1,{"b":null}]} maps a to the list
     * [1, {b=null}]. JSONObject.NULL becomes Java null, and other leaves pass through unchanged.
     */
    private static Object toJava(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            HashMap map = new HashMap();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, toJava(object.get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            ArrayList list = new ArrayList();
            for (int i = 0; i < array.length(); i++) {
                list.add(toJava(array.get(i)));
            }
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }
}
