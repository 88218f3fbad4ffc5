/*
 * Shared string keys: the preference file name, the theme key, and the theme names that are
 * compared, ignoring case, with style resource entry names to pick colours and ticks.
 */
package apps.dev.venu.themes;

public class ThemeConstants {
    public static String APP_GLOBAL_SHARE_PREF_NAME = "APP_GLOBAL_SHARE_PREF_NAME";
    public static String SHARE_PREF_THEME = "SHARE_PREF_THEME";

    public static String THEME_GREEN = "AppTheme";
    public static String THEME_MAROORN = "maroon";
    public static String THEME_OLIVE = "olive";
    public static String THEME_RED = "red";
    public static String THEME_PURPLE = "purple";
    public static String THEME_ORANGE = "orange";
    public static String THEME_BLUE = "blue";
    public static String THEME_PINK = "pink";

}
