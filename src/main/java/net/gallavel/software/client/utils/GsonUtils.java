package net.gallavel.software.client.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;

/**
 * Gson helpers. Every fromJson returns null for text that is not valid JSON for the type, so
 * callers can fall back (for example to CommonBean.getServiceNull()).
 */
public class GsonUtils {

    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Parses a JSON array into a list, typed by a TypeToken such as
     * new TypeToken&lt;List&lt;X&gt;&gt;(){}.getType(). The raw List return type lets callers assign it
     * to their own List&lt;X&gt; and mix it with other lists in one lambda.
     */
    public static List fromJson(String json, Type listType) {
        return parse(json, listType);
    }

    /**
     * Parses into raw parameterized by args, e.g. (json, CommonBean.class, LoginResponseBean.class)
     * gives a CommonBean&lt;LoginResponseBean&gt;.
     */
    public static <T> T fromJson(String json, Class<?> raw, Class<?>... args) {
        return parse(json, args.length == 0 ? raw : new ParameterizedTypeImpl(raw, args));
    }

    /**
     * Parses into raw parameterized by one type, usually a List type from a TypeToken, e.g.
     * (json, CommonBean.class, new TypeToken&lt;List&lt;X&gt;&gt;(){}.getType()) gives CommonBean&lt;List&lt;X&gt;&gt;.
     */
    public static <T> T fromJson2List(String json, Class<?> raw, Type listType) {
        return parse(json, new ParameterizedTypeImpl(raw, new Type[]{listType}));
    }

    private static <T> T parse(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static class ParameterizedTypeImpl implements ParameterizedType {
        private final Class<?> raw;
        private final Type[] args;

        ParameterizedTypeImpl(Class<?> raw, Type[] args) {
            this.raw = raw;
            this.args = args.clone();
        }

        @Override
        public Type[] getActualTypeArguments() {
            return args.clone();
        }

        @Override
        public Type getRawType() {
            return raw;
        }

        @Override
        public Type getOwnerType() {
            return raw.getEnclosingClass();
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof ParameterizedType)) return false;
            ParameterizedType other = (ParameterizedType) o;
            return raw.equals(other.getRawType()) && Arrays.equals(args, other.getActualTypeArguments());
        }

        @Override
        public int hashCode() {
            return Arrays.hashCode(args) ^ raw.hashCode();
        }
    }
}
