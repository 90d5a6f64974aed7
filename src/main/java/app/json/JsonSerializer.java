package app.json;

import com.google.gson.Gson;

import java.util.Map;

/**
 * Writes a map as JSON text.
 */
public final class JsonSerializer {
    private final Gson gson = new Gson();

    public String toJson(Map map) {
        return gson.toJson(map);
    }
}
