/*
 * Writes Class values as their names and reads them back through Class.forName, with JSON null
 * mapped to a null Class in both directions.
 */
package sa.zendaria.waset.helper;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

class ClassTypeAdapter extends TypeAdapter<Class<?>> {
  public void write(final JsonWriter out, final Class<?> value) throws IOException {
    if (value == null)
      out.nullValue();
    else
      out.value(value.getName());
  }

  public Class<?> read(final JsonReader in) throws IOException {
    if (in.peek() == JsonToken.NULL) {
      in.nextNull();
      return null;
    } else {
      try {
        // A stored name with no loadable class turns into an IOException that wraps the
        // ClassNotFoundException.
        return Class.forName(in.nextString());
      } catch (ClassNotFoundException e) {
        throw new IOException(e);
      }
    }
  }
}
