// Stand-in for the aggregator framework's platform settings, which the host gives.
package cc.sylerel.framework.util;

import java.util.HashMap;

public class PlatformConfig {
    private static final PlatformConfig instance = new PlatformConfig();
    private final HashMap<String, String> data = new HashMap<>();

    public static PlatformConfig getInstance() {
        return instance;
    }

    public String getData(String key, String defaultValue) {
        String value = data.get(key);
        return value != null ? value : defaultValue;
    }

    public void setData(String key, String value) {
        data.put(key, value);
    }
}
