// Stand-in for Mob's JSON utility: the map is handed on to org.json.
package m.framework.utils;

import org.json.JSONObject;

import java.util.HashMap;

public class Hashon {
    public String fromHashMap(HashMap<String, Object> map) {
        return new JSONObject(map).toString();
    }
}
