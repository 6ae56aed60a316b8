/*
 * Keeps app data in three places: JSON in the app's private SharedPreferences with side keys for
 * class, expiry and list flag, an in-memory map of temporary values, and sticky EventBus events. A
 * save writes the JSON and its side keys, then posts the object as a sticky event; get reverses
 * this using the stored class name. Keys saved for startup are kept in a set persisted under
 * "startup", and on construction each one still readable is loaded and posted again. init must be
 * called with a non-null context before getInstance() is used.
 */
package sa.zendaria.waset.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.$Gson$Types;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class DataCenter {

  public static final int LOCATION_SERVICE_PERMISSION = 1;
  public static final int STORAGE_SERVICE_PERMISSION = 2;
  public static final int CONTACT_SERVICE_PERMISSION = 3;
  public static final int CAMERA_SERVICE_PERMISSION = 4;

  @SuppressLint("StaticFieldLeak")
  private static DataCenter instance = null;
  public static boolean isNewMessage = false;
  public static String comingFrom = null;
  /**
   * The Class adapter is needed because the "_class" entries are written and read as Class values,
   * which plain Gson does not handle.
   */
  private final Gson gson = new GsonBuilder().registerTypeAdapterFactory(new ClassTypeAdapterFactory())
    .registerTypeAdapter(Class.class, new ClassTypeAdapter())
    .create();
  /**
   * Temporary values live here for the lifetime of this instance and never expire; this map and
   * the preferences stay null when the instance was built with a null context.
   */
  private HashMap<String, Object> mHashMap;
  private SharedPreferences preferences;
  private FirebaseAnalytics mFirebaseAnalytics;
  /**
   * Replaced in startup() by the set persisted under "startup" when one exists.
   */
  private Set<String> startupKeys = new HashSet<>(10);

  private DataCenter(Context context) {

    // With a null context nothing is set up, so any later call on this instance that uses the
    // preferences or the map throws NullPointerException.
    if (context != null) {
      setmFirebaseAnalytics(FirebaseAnalytics.getInstance(context));
      preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
      mHashMap = new HashMap<>();
      startup();
    }
  }

  /**
   * Only the first call creates the instance; later calls keep it, even when passed a different
   * context.
   */
  public static void init(Context context) {
    if (instance == null)
      instance = new DataCenter(context);
  }

  /**
   * Returns null until init has run.
   */
  public static DataCenter getInstance() {
    return instance;
  }

  /**
   * When no instance exists yet, this builds a new one on each call without storing it, so each
   * call reads the preferences and replays the startup events again.
   */
  public static DataCenter getInstance(Context context) {
    return instance != null ? instance : new DataCenter(context);
  }

  /**
   * Uses the same key scheme as save, so get("session") can read the session back, and adds
   * "session" to the startup keys so it is reposted on the next construction.
   */
  public void saveUserSession(Object session, Long expirationDate) {
    SharedPreferences.Editor editor = preferences.edit();
    editor.putString("session", gson.toJson(session));
    editor.putString("session_class", gson.toJson(session.getClass()));
    editor.putLong("session_expiration", expirationDate);
    editor.apply();
    EventBus.getDefault().postSticky(session);
    startupKeys.add("session");
    saveAppStartupKeys();
  }

  public Object getUserSession() {
    return get("session");
  }

  /**
   * The "session" startup key is not removed here, but after logout get("session") finds no JSON
   * and returns null, so nothing is reposted for it.
   */
  public void logout() {
    SharedPreferences.Editor editor = preferences.edit();
    editor.remove("user");
    editor.remove("user_class");
    editor.remove("session");
    editor.remove("session_class");
    editor.remove("session_expiration");
    editor.apply();
  }

  public void completeFirstLaunchGoal() {
    SharedPreferences.Editor editor = preferences.edit();
    editor.putBoolean("isFirstTime", false);
    editor.apply();
  }

  /**
   * Stays true until completeFirstLaunchGoal has run, which clear also calls.
   */
  public boolean isFistTime() {
    return preferences.getBoolean("isFirstTime", true);
  }

  public boolean hasActiveSession() {
    return true;
  }

  /**
   * expirationDate is an absolute time in epoch milliseconds, as compared in get, or -1 for never.
   * For example, saving a list of two Strings stores the String class and sets "_isList", while an
   * empty list stores the ArrayList class and no flag.
   */
  public void save(Object object, String key, Long expirationDate) {
    SharedPreferences.Editor editor = preferences.edit();
    editor.putLong(key + "_expiration", expirationDate);
    editor.putString(key, gson.toJson(object));
    editor.remove(key + "_isList");
    if (object instanceof List) {

      // For a non-empty list, the first element's class is stored and _isList is set, so get can
      // rebuild an ArrayList of that element type. This relies on every element sharing that
      // class. Anything else clears _isList.
      if (((List) object).size() > 0) {
        editor.putString(key + "_class", gson.toJson(((List) object).get(0).getClass()));
        editor.putBoolean(key + "_isList", true);
      } else
        editor.putString(key + "_class", gson.toJson(object.getClass()));

    } else
      editor.putString(key + "_class", gson.toJson(object.getClass()));

    editor.apply();
    // The object's runtime class becomes the sticky event type, so a later post of the same class
    // replaces this one.
    EventBus.getDefault().postSticky(object);
  }

  public void saveTemp(String key, Object value) {
    mHashMap.put(key, value);
  }

  public void save(String key, Object object) {
    // -1 marks an entry that never expires.
    Long no_expiryDate = -1L;

    save(object, key, no_expiryDate);
  }

  public void saveForAppStartup(Object object, String key) {
    Long no_expiryDate = -1L;

    save(object, key, no_expiryDate);
    // The whole key set is rewritten after each addition.
    startupKeys.add(key);
    saveAppStartupKeys();
  }

  public void saveForAppStartup(Object object, String key, Long expirationDate) {

    save(object, key, expirationDate);
    startupKeys.add(key);
    saveAppStartupKeys();
  }

  /**
   * Returns the value only when it has no expiry or has not reached it. With expiry 5000, a read
   * at 4999 decodes the JSON and a read at 5000 returns null; a key with no JSON also gives null.
   */
  public Object get(String key) {
    long expires = preferences.getLong(key + "_expiration", -1L);
    if (expires == -1L || System.currentTimeMillis() < expires) {
      String objectJson = preferences.getString(key, "");
      if (!objectJson.equals("")) {

        String classJson = preferences.getString(key + "_class", "");
        boolean isList = preferences.getBoolean(key + "_isList", false);
        if (isList) {
          // Builds the type ArrayList<E> from the stored element class, so the elements decode as
          // E rather than as Gson's default maps.
          Type listType = $Gson$Types.newParameterizedTypeWithOwner(null, ArrayList.class, gson.fromJson(classJson, Class.class));
          return gson.fromJson(objectJson, listType);
        } else {
          Class aClass = gson.fromJson(classJson, Class.class);
          return gson.fromJson(objectJson, aClass);
        }

      }
    }
    return null;

  }

  /**
   * Same lookup as get(String), but an expired or absent entry yields dValue instead of null.
   */
  public Object get(String key, Object dValue) {
    long expires = preferences.getLong(key + "_expiration", -1L);
    if (expires == -1L || System.currentTimeMillis() < expires) {
      String objectJson = preferences.getString(key, "");
      if (!objectJson.equals("")) {

        String classJson = preferences.getString(key + "_class", "");
        boolean isList = preferences.getBoolean(key + "_isList", false);
        if (isList) {
          Type listType = $Gson$Types.newParameterizedTypeWithOwner(null, ArrayList.class, gson.fromJson(classJson, Class.class));
          return gson.fromJson(objectJson, listType);
        } else {
          Class aClass = gson.fromJson(classJson, Class.class);
          return gson.fromJson(objectJson, aClass);
        }

      }

    }
    return dValue;

  }

  public Object getTemp(String key) {
    return mHashMap.get(key);
  }

  /**
   * dValue is also returned when the key is present but maps to null.
   */
  public Object getTemp(String key, Object dValue) {
    Object obj = mHashMap.get(key);
    if (obj == null)
      obj = dValue;
    return obj;
  }

  public void removeTemp(String key) {
    mHashMap.remove(key);
  }

  /**
   * The token is a plain string entry, outside save's class and expiry keys.
   */
  public String getToken() {
    return preferences.getString("token", "");
  }

  public void setToken(String token) {
    SharedPreferences.Editor editor = preferences.edit();
    editor.putString("token", token);
    editor.apply();
  }

  /**
   * Wipes every preference, including the token and the "startup" set, and drops all sticky
   * events, then sets "isFirstTime" back to false. The in-memory map and the startupKeys set kept
   * by this instance are not cleared.
   */
  public void clear() {
    SharedPreferences.Editor editor = preferences.edit();
    editor.clear();
    editor.apply();
    EventBus.getDefault().removeAllStickyEvents();
    completeFirstLaunchGoal();
  }

  /**
   * The whole set is written as one JSON array, replacing the previous one.
   */
  public void saveAppStartupKeys() {
    SharedPreferences.Editor editor = preferences.edit();
    editor.putString("startup", gson.toJson(startupKeys));
    editor.apply();
  }

  /**
   * Removes only the main entry; its class, expiry and list-flag entries remain, but get then
   * finds no JSON and returns null or the default.
   */
  public void remove(String key) {
    SharedPreferences.Editor editor = preferences.edit();
    editor.remove(key);
    editor.apply();
  }

  /**
   * Gson returns null for empty input, so when no set is stored a fresh one is made. Keys that are
   * expired or have no JSON give null from get and are not posted.
   */
  private void startup() {
    String objectJson = preferences.getString("startup", "");
    Type listType = new TypeToken<HashSet<String>>() {

    }.getType();
    startupKeys = gson.fromJson(objectJson, listType);
    if (startupKeys != null) {
      for (String key : startupKeys) {

        Object object = get(key);
        if (object != null)
          EventBus.getDefault().postSticky(object);
      }
    } else
      startupKeys = new HashSet<>(10);


  }

  public FirebaseAnalytics getmFirebaseAnalytics() {
    return mFirebaseAnalytics;
  }

  public void setmFirebaseAnalytics(FirebaseAnalytics mFirebaseAnalytics) {
    this.mFirebaseAnalytics = mFirebaseAnalytics;
  }
}
