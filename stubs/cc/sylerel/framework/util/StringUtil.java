// Stand-in for the aggregator framework's StringUtil.
package cc.sylerel.framework.util;

import org.json.JSONException;
import org.json.JSONObject;

public class StringUtil {

    /** Parses loose JSON such as {msg:'text'}; plain text comes back as {"msg": text}. */
    public static JSONObject toJSON(String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            JSONObject json = new JSONObject();
            try {
                json.put("msg", text);
            } catch (JSONException ignored) {
            }
            return json;
        }
    }
}
