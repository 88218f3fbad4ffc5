/*
 * Drives the theme app under Robolectric the way a user would: it starts the launcher activity,
 * taps through to ThemeActivity and picks colours. It then checks the saved preference, the
 * toolbar and status bar colours, the reveal's centre and which tick is shown. Each test starts
 * with a status bar forced on, so window offsets match a device, and ends by clearing the
 * APPMediator singleton's context, because that static state would otherwise carry into the next
 * test. Each next activity is built from the intent the app itself recorded, so navigation is
 * checked as well as each screen.
 */
package apps.dev.venu.themes;

import android.animation.Animator;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

@RunWith(RobolectricTestRunner.class)
public class ThemesTest {

    /**
     * Source for resources and preferences in assertions; firstStartShowsMainScreenInAppTheme
     * expects this same object as the mediator's context.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    // A device shows a status bar above the app; Robolectric's SystemUi, not public, leaves it off.
    @Before
    public void showStatusBar() throws ReflectiveOperationException {
        // SystemUi is reached by reflection. The parameter type for setStatusBarBehavior is taken
        // from the STANDARD_STATUS_BAR field, so the lookup matches however that type is declared.
        Class<?> systemUi = Class.forName("org.robolectric.shadows.SystemUi");
        Method forDefaultDisplay = systemUi.getDeclaredMethod("systemUiForDefaultDisplay");
        Field standard = systemUi.getDeclaredField("STANDARD_STATUS_BAR");
        Method setBehavior = systemUi.getDeclaredMethod("setStatusBarBehavior", standard.getType());
        AccessibleObject.setAccessible(new AccessibleObject[] {forDefaultDisplay, standard, setBehavior}, true);
        // Both systemUiForDefaultDisplay and the constant are static, hence the null receivers.
        setBehavior.invoke(forDefaultDisplay.invoke(null), standard.get(null));
    }

    // APPMediator is a static singleton that outlives this test's application.
    @After
    public void resetMediator() {
        // Without this, a context set in one test would decide getTheme lookups in the next.
        APPMediator.getInstance().setContext(null);
    }

    /** Starts the launcher activity as the host does. */
    private MainActivity startApp() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup runs the full start-up and makes the window visible, so views can be found and
        // clicked at once.
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    /** Starts the app and taps its button, then starts the activity that the tap asked for. */
    private ThemeActivity openThemeScreen() {
        MainActivity main = startApp();
        ViewGroup content = main.findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(1).performClick();
        // Robolectric records startActivity calls instead of launching them, so the test builds
        // the next activity from the recorded intent.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ThemeActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ThemeActivity.class, next).setup().get();
    }

    /** Taps the colour choice that holds the given tick. */
    private void pick(ThemeActivity activity, int tickId) {
        ((View) activity.findViewById(tickId).getParent()).performClick();
    }

    /** Records the centre that ThemeActivity asks the reveal for, then reveals as usual. */
    @Implements(ViewAnimationUtils.class)
    public static class RevealCentre {
        /**
         * These are static so the shadow and the test share them; each reveal overwrites them, so
         * only the latest centre is kept.
         */
        static int x;
        static int y;

        @Implementation
        protected static Animator createCircularReveal(View view, int centerX, int centerY, float startRadius, float endRadius) {
            x = centerX;
            y = centerY;
            // Hands on to the real ViewAnimationUtils, so recording the centre does not change
            // what the app sees.
            return reflector(Real.class).createCircularReveal(view, centerX, centerY, startRadius, endRadius);
        }

        @ForType(ViewAnimationUtils.class)
        interface Real {
            /**
             * Direct skips the shadow; without it this call would come back into
             * createCircularReveal and recurse forever.
             */
            @Static
            @Direct
            Animator createCircularReveal(View view, int centerX, int centerY, float startRadius, float endRadius);
        }
    }

    private int color(int colorId) {
        // Gives plain ARGB ints to compare with ColorDrawable colours.
        return app.getResources().getColor(colorId);
    }

    private int toolbarColor(MainActivity main) {
        // On MainActivity the toolbar background must be a plain ColorDrawable; on ThemeActivity
        // it is a TransitionDrawable and this cast would fail.
        return ((ColorDrawable) main.findViewById(R.id.toolbar_title).getBackground()).getColor();
    }

    private int savedTheme() {
        // Reads the same file and key the app writes to; 0 means nothing was saved, since resource
        // ids are never 0.
        return app.getSharedPreferences(ThemeConstants.APP_GLOBAL_SHARE_PREF_NAME, Context.MODE_PRIVATE)
                .getInt(ThemeConstants.SHARE_PREF_THEME, 0);
    }

    private void assertOnlyTickShown(ThemeActivity activity, int shownId) {
        int[] ticks = {R.id.iv_tick_green, R.id.iv_tick_maroon, R.id.iv_tick_olive, R.id.iv_tick_red,
                R.id.iv_tick_purple, R.id.iv_tick_orange, R.id.iv_tick_blue, R.id.iv_tick_pink};
        for (int id : ticks) {
            // The tick's entry name is the failure message, so a failure names the tick; every
            // tick other than shownId must be GONE, not just INVISIBLE.
            assertEquals(app.getResources().getResourceEntryName(id),
                    id == shownId ? View.VISIBLE : View.GONE, activity.findViewById(id).getVisibility());
        }
    }

    @Test
    public void firstStartShowsMainScreenInAppTheme() {
        MainActivity main = startApp();

        Toolbar toolbar = main.findViewById(R.id.toolbar_title);
        assertEquals("Select a Theme", toolbar.getTitle());
        ActionBar actionBar = main.getSupportActionBar();
        assertEquals("Select a Theme", actionBar.getTitle());
        // Tests that the up-arrow bit is set in the display options mask.
        assertTrue((actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertEquals(color(R.color.colorPrimary), toolbarColor(main));
        // The mediator outlives the screen, so it must not hold the Activity.
        assertSame(main.getApplicationContext(), APPMediator.getInstance().getContext());
    }

    @Test
    public void buttonOpensThemeScreen() {
        ThemeActivity themes = openThemeScreen();

        assertEquals("Select a Theme", ((Toolbar) themes.findViewById(R.id.toolbar_title)).getTitle());
    }

    @Test
    @Config(shadows = RevealCentre.class)
    public void pickingThemeSavesAndShowsIt() {
        ThemeActivity themes = openThemeScreen();
        pick(themes, R.id.iv_tick_maroon);

        // The reveal starts at the tapped choice, placed in rl_main below the status bar.
        int[] tapped = new int[2];
        int[] rlMain = new int[2];
        ((View) themes.findViewById(R.id.iv_tick_maroon).getParent()).getLocationInWindow(tapped);
        themes.findViewById(R.id.rl_main).getLocationInWindow(rlMain);
        // A positive y shows the status bar pushes rl_main down. The reveal centre is in rl_main's
        // coordinates, so the tapped choice's window position minus rl_main's origin must equal
        // the recorded centre; for example, a choice at (40, 300) with rl_main at (0, 63) gives
        // (40, 237).
        assertTrue(rlMain[1] > 0);
        assertEquals(tapped[0] - rlMain[0], RevealCentre.x);
        assertEquals(tapped[1] - rlMain[1], RevealCentre.y);

        assertEquals(R.style.maroon, savedTheme());
        TransitionDrawable toolbar = (TransitionDrawable) themes.findViewById(R.id.toolbar_title).getBackground();
        // The toolbar fades from the chosen colour's light shade in layer 0 to its primary shade
        // in layer 1.
        assertEquals(color(R.color.colorPrimaryLight_Maroorn), ((ColorDrawable) toolbar.getDrawable(0)).getColor());
        assertEquals(color(R.color.colorPrimary_Maroorn), ((ColorDrawable) toolbar.getDrawable(1)).getColor());
        View revealed = themes.findViewById(R.id.rl_theme_backgound);
        assertEquals(View.VISIBLE, revealed.getVisibility());
        assertEquals(color(R.color.colorPrimaryDark_Maroorn), ((ColorDrawable) revealed.getBackground()).getColor());
        assertEquals(color(R.color.colorPrimaryDark_Maroorn), themes.getWindow().getStatusBarColor());
        assertOnlyTickShown(themes, R.id.iv_tick_maroon);

        // Advances the main looper 1.5 seconds so that delayed work after the reveal has run
        // before rl_main's colour is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(color(R.color.colorPrimaryDark_Maroorn),
                ((ColorDrawable) themes.findViewById(R.id.rl_main).getBackground()).getColor());

        // Picking the colour already chosen must leave its tick shown, not toggle it off.
        pick(themes, R.id.iv_tick_maroon);
        assertOnlyTickShown(themes, R.id.iv_tick_maroon);
    }

    @Test
    public void backKeyRestartsMainScreenInChosenTheme() {
        ThemeActivity themes = openThemeScreen();
        pick(themes, R.id.iv_tick_olive);

        // Both down and up are sent, as in a real key press; the activity must then be finishing
        // and must have asked for MainActivity.
        themes.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        themes.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));

        assertTrue(themes.isFinishing());
        Intent next = shadowOf(themes).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals(color(R.color.colorPrimary_Olive), toolbarColor(main));
    }

    @Test
    public void freshStartOpensInSavedTheme() {
        pick(openThemeScreen(), R.id.iv_tick_pink);
        // With the mediator cleared, the restarted app cannot reuse what the earlier screens set
        // in memory, so the pink must come from what was saved.
        APPMediator.getInstance().setContext(null);

        assertEquals(color(R.color.colorPrimary_Pink), toolbarColor(startApp()));
    }

    @Test
    public void getThemeLooksUpMediatorThenContextThenManifest() {
        ThemeHelper helper = ThemeHelper.getInstance();
        // With no context at all the result is 0; with the app and nothing saved, it falls back to
        // the manifest's AppTheme.
        assertEquals(0, helper.getTheme(null));
        assertEquals(R.style.AppTheme, helper.getTheme(app));

        // A context whose preferences are not the mediator's.
        Context other = new ContextWrapper(app) {
            @Override
            public SharedPreferences getSharedPreferences(String name, int mode) {
                // Prefixing the name gives this wrapper its own preference file, so values written
                // through it are unseen by app and the mediator.
                return super.getSharedPreferences("other_" + name, mode);
            }
        };
        other.getSharedPreferences(ThemeConstants.APP_GLOBAL_SHARE_PREF_NAME, Context.MODE_PRIVATE)
                .edit().putInt(ThemeConstants.SHARE_PREF_THEME, R.style.red).commit();
        // With no mediator context, the theme is read from the passed context's own preferences.
        assertEquals(R.style.red, helper.getTheme(other));

        APPMediator.getInstance().setContext(app);
        WSSharePreferences.getInstance().setIntParam(ThemeConstants.SHARE_PREF_THEME, R.style.blue);
        // Once the mediator has a context, its saved blue takes precedence over the red in other's
        // file.
        assertEquals(R.style.blue, helper.getTheme(other));
    }

    @Test
    public void getThemeNameIsNullForUnknownId() {
        APPMediator.getInstance().setContext(app);
        // 12345 is not one of the app's style ids, so no theme name matches and null is expected.
        WSSharePreferences.getInstance().setIntParam(ThemeConstants.SHARE_PREF_THEME, 12345);

        assertNull(ThemeHelper.getInstance().getThemeName(app));
    }

    @Test
    public void pickingAnotherThemeHidesEarlierTick() {
        ThemeActivity themes = openThemeScreen();
        pick(themes, R.id.iv_tick_green);
        assertOnlyTickShown(themes, R.id.iv_tick_green);

        // Moving from green to blue must hide green's tick, not just show blue's as well.
        pick(themes, R.id.iv_tick_blue);
        assertOnlyTickShown(themes, R.id.iv_tick_blue);
    }
}
