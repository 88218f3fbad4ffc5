/*
 * Single shared helper that turns the saved theme into style and colour resource ids and plays the
 * tick animations. getTheme resolves a style id from preferences and falls back to the manifest's
 * application theme. getThemeName turns that id into its resource entry name. The two colour
 * getters map that name, through the ThemeConstants names, onto dark or primary colour resource
 * ids. Each method catches and logs its own exceptions, so callers get a fallback value or no
 * effect instead of an exception.
 */
package apps.dev.venu.themes;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class ThemeHelper {


    private static String TAG = ThemeHelper.class.getCanonicalName();
    private static ThemeHelper instance = null;

    public static ThemeHelper getInstance() {
        try {
            if ( instance == null ) {
                instance = new ThemeHelper();
            }
        } catch ( Exception e ) {
            Log.e(TAG, "Exception in [getInstance] :: " + e);
        }
        return instance;
    }


    /**
     * Context.setTheme is called only for a non-zero id, so when nothing resolves, the activity
     * keeps the theme it already has from the manifest.
     */
    public void setTheme(Context context) {
        try {
            int iTheme = getTheme(context);
            getThemeColor(context);
            if (iTheme != 0) {
                context.setTheme(iTheme);
            }
        } catch (Exception e) {
            Log.e(TAG, "[setTheme] Exception : " + e);
        }
    }

    /**
     * Lookup order: first the value WSSharePreferences reads through APPMediator's context, then
     * the same preference file opened with the given context, then the manifest's application
     * theme. The second step matters on first launch, because setTheme runs before any Activity
     * has stored its context. A stored 0 counts as unset. For example, with nothing saved and a
     * manifest theme of R.style.AppTheme, the result is that id. Any exception gives 0.
     */
    public int getTheme(Context context) {
        int iTheme = 0;
        try {
            if ( WSSharePreferences.getInstance().getIntParam(ThemeConstants.SHARE_PREF_THEME) != 0 ) {
                iTheme = WSSharePreferences.getInstance().getIntParam(ThemeConstants.SHARE_PREF_THEME);
            } else {
                if ( context != null ) {
                    SharedPreferences sessionData = context.getSharedPreferences(ThemeConstants.APP_GLOBAL_SHARE_PREF_NAME, Context.MODE_PRIVATE);
                    iTheme = sessionData.getInt(ThemeConstants.SHARE_PREF_THEME, 0);
                    if (iTheme != 0) {
                        return iTheme;
                    }
                }
                PackageInfo packageInfo = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(),
                                PackageManager.GET_META_DATA);
                // applicationInfo.theme is 0 when the manifest sets no application theme.
                iTheme = packageInfo.applicationInfo.theme;
            }
        } catch (Exception e) {
            Log.e(TAG, "[getTheme] Exception : " + e);
            iTheme = 0;
        }
        return iTheme;
    }

    /**
     * getResourceEntryName gives the bare name with no package or type, for example "olive" for
     * R.style.olive. An id of 0 matches no resource, so the call throws and the result stays null.
     */
    public String getThemeName(Context context) {
        String strThemeName = null;
        try {
            int iTheme = getTheme(context);
            strThemeName = context.getResources().getResourceEntryName(iTheme);
        } catch (Exception e) {
            Log.e(TAG, "[getThemeName] Exception : " + e);
        }
        return strThemeName;
    }

    /**
     * Returns a colour resource id, not a colour value, so callers pass it to
     * getResources().getColor. With a null context it falls back to APPMediator's context.
     * Starting from colorPrimaryDark means a null or unmatched name gives the green dark colour.
     * The checks have no else, but the names are distinct, so at most one of them overrides the
     * default.
     */
    public int getThemeColor(Context context) {
        int icolor = R.color.colorPrimaryDark;
        try {
            String strTheme = getThemeName((context == null) ? APPMediator.getInstance().getContext() : context);
            Log.i(TAG, "getThemeColor ::: " + strTheme);
            if ( strTheme != null ) {
                if (strTheme.equalsIgnoreCase(ThemeConstants.THEME_GREEN)) {
                    icolor = R.color.colorPrimaryDark;
                }
                if (strTheme.equalsIgnoreCase(ThemeConstants.THEME_MAROORN)) {
                    icolor = R.color.colorPrimaryDark_Maroorn;
                }
                if (strTheme.equalsIgnoreCase(ThemeConstants.THEME_OLIVE)) {
                    icolor = R.color.colorPrimaryDark_Olive;
                }
                if (strTheme.equalsIgnoreCase(ThemeConstants.THEME_RED)) {
                    icolor = R.color.colorPrimaryDark_Red;
                }
                if (strTheme.equalsIgnoreCase(ThemeConstants.THEME_PURPLE)) {
                    icolor = R.color.colorPrimaryDark_Purple;
                }
                if (strTheme.equalsIgnoreCase(ThemeConstants.THEME_ORANGE)) {
                    icolor = R.color.colorPrimaryDark_Orange;
                }
                if (strTheme.equalsIgnoreCase(ThemeConstants.THEME_BLUE)) {
                    icolor = R.color.colorPrimaryDark_Blue;
                }
                if (strTheme.equalsIgnoreCase(ThemeConstants.THEME_PINK)) {
                    icolor = R.color.colorPrimaryDark_Pink;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "[getThemeColor] Exception : " + e);
        }
        return icolor;
    }

    /**
     * Primary, not dark, shade for the saved theme. A null name or green returns colorPrimary,
     * while an unmatched name or an exception falls through to colorPrimaryDark.
     */
    public int getThemePrimaryColor(Context context) {
        int icolor = R.color.colorPrimary;
        try {
            String strTheme = getThemeName(context);
            if(strTheme == null){
                return icolor;
            }
            if ( strTheme.equalsIgnoreCase(ThemeConstants.THEME_GREEN) ) {
                return icolor;
            }
            if ( strTheme.equalsIgnoreCase(ThemeConstants.THEME_MAROORN) ) {
                return R.color.colorPrimary_Maroorn;
            }
            if ( strTheme.equalsIgnoreCase(ThemeConstants.THEME_OLIVE) ) {
                return R.color.colorPrimary_Olive;
            }
            if ( strTheme.equalsIgnoreCase(ThemeConstants.THEME_RED) ) {
                return R.color.colorPrimary_Red;
            }
            if ( strTheme.equalsIgnoreCase(ThemeConstants.THEME_PURPLE) ) {
                return R.color.colorPrimary_Purple;
            }
            if ( strTheme.equalsIgnoreCase(ThemeConstants.THEME_ORANGE) ) {
                return R.color.colorPrimary_Orange;
            }
            if ( strTheme.equalsIgnoreCase(ThemeConstants.THEME_BLUE) ) {
                return R.color.colorPrimary_Blue;
            }
            if ( strTheme.equalsIgnoreCase(ThemeConstants.THEME_PINK) ) {
                return R.color.colorPrimary_Pink;
            }
        } catch (Exception e) {
            Log.e(TAG, "[getThemeColor] Exception : " + e);
        }
        return R.color.colorPrimaryDark;
    }
    /**
     * Acts only when the view is not shown: it sets VISIBLE first so simple_grow is drawn. A view
     * already on screen is left alone, so repeated calls do not restart the animation.
     */
    public void applyAnim_Fab_ZoomOut(Context context, View view) {
        try {
            if (view.isShown() == false) {
                view.setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.simple_grow);
                view.startAnimation(animation);
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception in applyAnim_Fab_ZoomOut :: " + e);
        }
    }

    /**
     * Unlike applyAnimHide, this plays simple_shrink with no visibility check and leaves the view
     * VISIBLE.
     */
    public void applyAnim_Fab_ZoomIn(Context context, View view) {
        try {
            view.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.simple_shrink);
            view.startAnimation(animation);

        } catch (Exception e) {
            Log.e(TAG, "Exception in applyAnim_Fab_ZoomIn :: " + e);
        }
    }

    /**
     * Acts only on a shown view. It starts simple_shrink and sets GONE in the same call, so a tick
     * already hidden is skipped, and a later applyAnim_Fab_ZoomOut sees the view as not shown.
     */
    public void applyAnimHide(Context context, View view) {
        try {
            if (view.isShown()) {
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.simple_shrink);
                view.startAnimation(animation);
                view.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception in applyAnim_Fab_ZoomIn :: " + e);
        }
    }
}
