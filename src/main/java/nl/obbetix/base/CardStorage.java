/*
 * Persists JSONObjects as strings in private SharedPreferences, where the category picks the
 * preferences file and the key is "json" plus the identifier, so saving and loading must use the
 * same pair.
 */
package nl.obbetix.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

//Used for storing and loading JSON objects in the shared preferences with the key-value pattern within the app
public final class CardStorage {

    public static JSONObject loadJsonObject(Context context, String category, String dataIdentifier) throws JSONException {
        SharedPreferences userDetails = context.getSharedPreferences(category, Context.MODE_PRIVATE);
        Log.w("loadJsonObject ",  userDetails.getString("json" + dataIdentifier, "{}"));
        // A missing key yields "{}", an empty object; stored text that is not valid JSON makes the
        // constructor throw JSONException.
        return new JSONObject(userDetails.getString("json" + dataIdentifier, "{}"));
    }

    public static void saveJsonObject(Context context, String category, String dataIdentifier, JSONObject data) {
        SharedPreferences userDetails = context.getSharedPreferences(category, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userDetails.edit();
        editor.putString("json" + dataIdentifier, data.toString());
        // commit writes synchronously, so a load right after sees the new value; its success flag
        // is ignored.
        editor.commit();
        Log.w("saveJSONObject ", "json" + dataIdentifier + " " + data.toString());
    }
}
