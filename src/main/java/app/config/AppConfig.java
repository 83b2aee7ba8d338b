/*
 * Wraps the private "Config" preferences file. It reads the account, boot flag and swappiness with
 * defaults of empty text, true and 60, and stores a megabyte count that is first encoded with the
 * device model as the key.
 */
package app.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import app.main.tasks.util.NetworkUtils;

public class AppConfig {
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;
    public String model = "";

    public AppConfig(Context context){
        prefs = context.getSharedPreferences("Config", Context.MODE_PRIVATE);
        editor = prefs.edit();
        try {
            // If reading Build.MODEL throws, model keeps its initial value and saveMb still
            // encodes with it.
            model = Build.MODEL;
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public String getAccount() {
        return prefs.getString("Account","");
    }

    public boolean isBoot() {
        return prefs.getBoolean("Boot", true);
    }

    public int getSwappiness() {
        return prefs.getInt("Swappiness", 60);
    }

    public void saveMb(int mb) {
        String mbString = String.valueOf(mb);
        // The number is stored as decimal text, for example 512 becomes "512", before encoding
        // under key MB_C. commit() writes synchronously on the calling thread.
        editor.putString("MB_C", NetworkUtils.encodeWithKey(mbString, model));
        editor.commit();
    }

}
