// Stand-in for the hosted backend SDK: the backend's tables live in memory, loaded from stubs/bmob-data.json.
package cn.bmob.v3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.bmob.v3.exception.BmobException;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Bmob {
    static final Gson GSON = new Gson();
    private static Context application;
    private static Map<String, Map<String, JsonObject>> tables;

    /** Loads the tables from the data file, once for each application. */
    public static void initialize(Context context) {
        // This stub's initialize takes only a context and reads its rows from a bundled file; the
        // real SDK's initialize also takes the application ID and works against the server.
        if (application == context.getApplicationContext()) {
            return;
        }
        application = context.getApplicationContext();
        tables = new LinkedHashMap<>();
        Map<String, List<JsonObject>> data = GSON.fromJson(new InputStreamReader(
                        Bmob.class.getResourceAsStream("/bmob-data.json"), StandardCharsets.UTF_8),
                new TypeToken<Map<String, List<JsonObject>>>() {}.getType());
        for (Map.Entry<String, List<JsonObject>> table : data.entrySet()) {
            for (JsonObject row : table.getValue()) {
                table(table.getKey()).put(row.get("objectId").getAsString(), row);
            }
        }
    }

    static Map<String, JsonObject> table(String name) {
        Map<String, JsonObject> table = tables.get(name);
        if (table == null) {
            table = new LinkedHashMap<>();
            tables.put(name, table);
        }
        return table;
    }

    static String insert(String name, Object object) {
        JsonObject row = GSON.toJsonTree(object).getAsJsonObject();
        // The ten-character id is made on the device from a random UUID; the real backend assigns
        // objectId on its server when the object is saved.
        String objectId = UUID.randomUUID().toString().substring(0, 10);
        row.addProperty("objectId", objectId);
        table(name).put(objectId, row);
        return objectId;
    }

    static BmobException merge(String name, String objectId, Object object) {
        JsonObject row = table(name).get(objectId);
        if (row == null) {
            return notFound(name, objectId);
        }
        for (Map.Entry<String, JsonElement> field : GSON.toJsonTree(object).getAsJsonObject().entrySet()) {
            if (!field.getKey().equals("objectId")) {
                row.add(field.getKey(), field.getValue());
            }
        }
        return null;
    }

    static BmobException remove(String name, String objectId) {
        return table(name).remove(objectId) == null ? notFound(name, objectId) : null;
    }

    static BmobException notFound(String name, String objectId) {
        return new BmobException(101, name + " has no object " + objectId);
    }

    /** The rows of a table whose fields equal every given value, as objects of the given type. */
    static <T> List<T> find(String name, Type type, Map<String, Object> where, int limit) {
        List<T> found = new ArrayList<>();
        for (JsonObject row : table(name).values()) {
            if (found.size() == limit) {
                break;
            }
            boolean match = true;
            for (Map.Entry<String, Object> condition : where.entrySet()) {
                match &= GSON.toJsonTree(condition.getValue()).equals(row.get(condition.getKey()));
            }
            if (match) {
                found.add(GSON.<T>fromJson(row, type));
            }
        }
        return found;
    }

    /** The T of a listener made as {@code new SomeListener<T>() {...}}. */
    static Type typeOf(Object listener) {
        return ((ParameterizedType) listener.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    static String tableOf(Type type) {
        return ((Class<?>) type).getSimpleName();
    }

    /** Answers arrive later, on the main thread, as they do from the server. */
    static void later(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
