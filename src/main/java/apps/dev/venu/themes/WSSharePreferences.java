/*
 * Single shared object that reads and writes integers in the private APP_GLOBAL_SHARE_PREF_NAME
 * preference file, opened through whatever context APPMediator holds. Until an Activity stores
 * that context, reads return 0 and writes are skipped. ThemeHelper.getTheme covers the read side
 * by opening the file with its own context.
 */
package apps.dev.venu.themes;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class WSSharePreferences {

    String TAG = WSSharePreferences.class.getCanonicalName();
    static WSSharePreferences sharePreferences = null;
    Context context = null;

    private WSSharePreferences() {}

    public static WSSharePreferences getInstance() {
        if (sharePreferences == null) {
            sharePreferences = new WSSharePreferences();
        }
        return sharePreferences;
    }


    /**
     * Returns 0 both for a missing key and when no context is available, so callers cannot tell an
     * unset value from a stored 0.
     */
    public int getIntParam(String strKey) {
        int ivalue = 0;
        Context myContext = null;
        try {
            if ( APPMediator.getInstance().getContext() != null ) {
                myContext = APPMediator.getInstance().getContext();
            }
            if ( myContext != null ) {
                SharedPreferences sessionData = myContext.getSharedPreferences(ThemeConstants.APP_GLOBAL_SHARE_PREF_NAME, Context.MODE_PRIVATE);
                ivalue = sessionData.getInt(strKey, 0);
            }
        } catch ( Exception e ) {
            Log.e(TAG, "Exception in getIntParam :: " + e + " :: key :: "+strKey);
        }
        return ivalue;
    }

    public void setIntParam(String strKey, int iValue) {
        Context myContext = null;
        try {
            if ( APPMediator.getInstance().getContext() != null ) {
                myContext = APPMediator.getInstance().getContext();
            }
            if ( myContext != null ) {
                SharedPreferences sessionData = myContext.getSharedPreferences(ThemeConstants.APP_GLOBAL_SHARE_PREF_NAME, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sessionData.edit();
                editor.putInt(strKey, iValue);
                // commit writes synchronously and returns only once the value is stored, before
                // the caller goes on to animate with it.
                editor.commit();
            }
        } catch ( Exception e ) {
            Log.e(TAG, "Exception in setIntParam :: " + e);
        }
    }
}
