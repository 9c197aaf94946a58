/*
 * Keeps the user's and the device's identity in public static fields and mirrors them to
 * SharedPreferences. Each save method updates a field and, when preferences are given, commits it
 * under a fixed key. The load methods read those keys back into the fields and report whether the
 * set is complete. A ClassCastException from a key stored with another type wipes the affected
 * keys and fields.
 */
package ralvelia.ugamestore.network;

import android.content.SharedPreferences;

public class UserPrefs
{
    public static String deviceId = "";
    /**
     * In userId and deviceLevel, -1 means no stored value.
     */
    public static int userId;
    public static int userType;
    public static String userName;
    public static String password;
    public static String iconUrl;
    public static int sessionState = 0;
    public static int deviceLevel;

    public UserPrefs()
    {
    }

    /**
     * The field is set even when the preferences are null; in that case nothing is persisted.
     */
    public static void saveUserId(int id, SharedPreferences sharedpreferences)
    {
        userId = id;
        if(sharedpreferences != null)
        {
            android.content.SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putInt("userID", userId);
            editor.commit();
        }
    }

    /**
     * A null or empty id is ignored entirely, and the field keeps its old value.
     */
    public static void saveDeviceId(String s, SharedPreferences sharedpreferences)
    {
        if(s != null && !"".equals(s))
        {
            deviceId = s;
            if(sharedpreferences != null)
            {
                android.content.SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putString("deviceID", deviceId);
                editor.commit();
            }
        }
    }

    /**
     * Returns true only when userName, password and deviceId are present and deviceLevel is not
     * -1; userId is loaded but not checked. For example, a stored name and password with no
     * deviceLevel gives false. With null preferences, the method returns false and leaves the
     * fields untouched.
     */
    public static boolean loadUser(SharedPreferences sharedpreferences)
    {
        boolean valid = false;
        if(sharedpreferences != null) {
            try {
                userName = sharedpreferences.getString("userName", null);

                password = sharedpreferences.getString("password", null);
                userId = sharedpreferences.getInt("userID", -1);
                deviceId = sharedpreferences.getString("deviceID", null);
                deviceLevel = sharedpreferences.getInt("deviceLevel", -1);

            } catch (ClassCastException classcastexception) {
                classcastexception.printStackTrace();
                userId = -1;
                userName = null;
                password = null;
                deviceId = null;
                deviceLevel = -1;
                android.content.SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.remove("userID");
                editor.remove("userName");
                editor.remove("password");
                editor.remove("deviceID");
                editor.remove("deviceLevel");
                editor.commit();
            }

            valid = false;
            if (userName != null && password != null)
            {
                boolean complete = false;
                if (deviceId != null)
                {
                    complete = false;
                    if (-1 != deviceLevel)
                    {
                        complete = true;
                    }
                }
                valid = complete;
            }
        }
        return valid;
    }

    /**
     * Any level is accepted here, including -1, which later loads treat as missing.
     */
    public static void saveDeviceLevel(int level, SharedPreferences sharedpreferences)
    {
        android.content.SharedPreferences.Editor editor;
        deviceLevel = level;
        if(sharedpreferences != null)
        {
            editor = sharedpreferences.edit();
            editor.putInt("deviceLevel", deviceLevel);
            editor.commit();
        }
    }

    /**
     * A string that is blank after trimming is ignored. Otherwise the untrimmed value is stored.
     */
    public static void saveIconUrl(String s, SharedPreferences sharedpreferences)
    {
        if(s != null && !s.trim().equals(""))
        {
            iconUrl = s;
            if(sharedpreferences != null)
            {
                android.content.SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putString("iconURL", iconUrl);
                editor.commit();
            }
        }
    }

    /**
     * Works like loadUser without the name and password. It is true when userID, deviceID and
     * deviceLevel are all present.
     */
    public static boolean loadDevice(SharedPreferences sharedpreferences)
    {
        boolean valid = false;
        if(sharedpreferences != null)
        {
            try
            {
                userId = sharedpreferences.getInt("userID", -1);
                deviceId = sharedpreferences.getString("deviceID", null);
                deviceLevel = sharedpreferences.getInt("deviceLevel", -1);
            }
            catch(ClassCastException classcastexception)
            {
                classcastexception.printStackTrace();
                userId = -1;
                deviceId = null;
                deviceLevel = -1;
                android.content.SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.remove("userID");
                editor.remove("deviceID");
                editor.remove("deviceLevel");
                editor.commit();
            }
            valid = false;
            if(-1 != userId)
            {
                boolean complete = false;
                if(deviceId != null)
                {
                    complete = false;
                    if(-1 != deviceLevel)
                    {
                        complete = true;
                    }
                }
                valid = complete;
            }
        }
        return valid;
    }

    /**
     * Removes every key in the given preferences, not only those written here. The static fields
     * keep their values.
     */
    public static void clearAll(SharedPreferences sharedpreferences)
    {
        if(sharedpreferences != null)
        {
            android.content.SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.clear();
            editor.commit();
        }
    }

    /**
     * Removes only the stored key; the userId field keeps its value.
     */
    public static void removeUserId(SharedPreferences sharedpreferences)
    {
        if(sharedpreferences != null)
        {
            android.content.SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.remove("userID");
            editor.commit();
        }
    }

    /**
     * Removes only the stored key; the iconUrl field keeps its value.
     */
    public static void removeIconUrl(SharedPreferences sharedpreferences)
    {
        if(sharedpreferences != null)
        {
            android.content.SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.remove("iconURL");
            editor.commit();
        }
    }
}
