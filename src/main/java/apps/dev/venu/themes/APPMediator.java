/*
 * Keeps a single, lazily created shared object that holds a Context. The activities store their
 * application context here, so WSSharePreferences can open preferences without holding an
 * Activity.
 */
package apps.dev.venu.themes;

import android.content.Context;

public class APPMediator {

    String TAG = APPMediator.class.getCanonicalName();
    static APPMediator appMediator = null;
    Context context = null;
    private APPMediator() {

    }

    public static APPMediator getInstance() {
        if (appMediator == null) {
            appMediator = new APPMediator();
        }
        return appMediator;
    }

    public void setContext(Context context) {
        this.context = context;
    }
    public Context getContext() {
        return context;
    }

}
