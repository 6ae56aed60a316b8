/*
 * Hands Gson a ClassTypeAdapter for Class or any subtype, and returns null for every other type so
 * that Gson uses its other adapters.
 */
package sa.zendaria.waset.helper;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

class ClassTypeAdapterFactory implements TypeAdapterFactory {
    public <T> TypeAdapter<T> create(final Gson gson, final TypeToken<T> type) {
        return !Class.class.isAssignableFrom(type.getRawType()) ? null : (TypeAdapter<T>) new ClassTypeAdapter();
    }
}
