/*
 * Theme picker screen. Each colour handler saves a style resource id under the theme preference
 * key, fades the toolbar between two shades of that colour and plays a circular reveal of the new
 * dark colour from the tapped view. Once the reveal ends, the main layout takes the same colour.
 * The status bar is recoloured, and only the tick beside the chosen colour is grown in while the
 * others shrink away. Back navigation starts MainActivity again, and a MainActivity created that
 * way applies the saved theme in its onCreate.
 */
package apps.dev.venu.themes;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.Window;
import android.view.WindowManager;

public class ThemeActivity extends AppCompatActivity {

    String TAG = ThemeActivity.class.getCanonicalName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // As in MainActivity, the theme is looked up before this Activity sets the mediator's
        // context, so preferences are read through the application context that the previous
        // screen set, or directly through this one.
        try {
            // set theme before set contentView and onCreate..
            ThemeHelper.getInstance().setTheme(this);

            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_theme);
            setToolBarActions();

            // set the application context to the APPMediator to access preferences anywhere
            // without holding this Activity
            APPMediator.getInstance().setContext(getApplicationContext());
        } catch (Exception e) {
            Log.e(TAG, "[onCreate] Excepton : " + e);
        }
    }

    /**
     * Replaces the default back behaviour: it launches MainActivity with no transition animation
     * and then finishes the picker, so the screen shown next is created with the theme just saved.
     */
    @Override
    public void onBackPressed() {
        try {
            Intent intent = new Intent(ThemeActivity.this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            // Calling finish after startActivity removes the picker from the task, so pressing
            // back on the new MainActivity cannot return here.
            finish();
        } catch (Exception e) {
            Log.e(TAG, "Exception in [onBackPressed] : " + e);
        }
    }
    /**
     * Same toolbar setup as MainActivity, with a fixed title; if the toolbar view is missing, the
     * exception is only logged.
     */
    public void setToolBarActions() {
        try {
            Toolbar toolbar = findViewById(R.id.toolbar_title);
            toolbar.setTitle("Select a Theme");
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
            Log.e(TAG, "[setToolbarActions] Exception : " + e);
        }
    }

    /**
     * Every colour handler follows the same order: save the style id, fade the toolbar, then start
     * the reveal. The save must come first because startRevealAnim, its end callback, the status
     * bar and the ticks all read the theme back from preferences. Green stores R.style.AppTheme,
     * whose entry name equals THEME_GREEN. If APPMediator holds no context yet, WSSharePreferences
     * skips the write silently.
     */
    public void onClickGreen(View view) {
        try {
            // Save Theme in share preferences
            WSSharePreferences.getInstance().setIntParam(ThemeConstants.SHARE_PREF_THEME, R.style.AppTheme);

            // Index 0 is the start colour and index 1 the end colour of the TransitionDrawable, so
            // the toolbar goes from the light shade to the normal primary shade.
            final ColorDrawable[] color = {
                    new ColorDrawable(getResources().getColor(R.color.colorPrimaryLight_Default)),
                    new ColorDrawable(getResources().getColor(R.color.colorPrimary))};
            setTransitionColor(color, findViewById(R.id.toolbar_title));
            startRevealAnim(color, view);
        } catch ( Exception e ) {
            Log.e(TAG, "[onClickGreen] Exception : "+ e);
        }
    }
    /**
     * Maroon saves R.style.maroon; later lookups compare that style's entry name with
     * THEME_MAROORN, ignoring case, so the style name and the constant must stay in step.
     */
    public void onClickMaroon(View view) {
        try {
            // Save Theme in share preferences
            WSSharePreferences.getInstance().setIntParam(ThemeConstants.SHARE_PREF_THEME, R.style.maroon);

            final ColorDrawable[] color = {
                    new ColorDrawable(getResources().getColor(R.color.colorPrimaryLight_Maroorn)),
                    new ColorDrawable(getResources().getColor(R.color.colorPrimary_Maroorn))};
            setTransitionColor(color, findViewById(R.id.toolbar_title));
            startRevealAnim(color, view);
        } catch ( Exception e ) {
            Log.e(TAG, "[onClickRed] Exception : "+ e);
        }
    }
    /**
     * Olive runs the same flow with the olive style and its light-to-primary colour pair.
     */
    public void onClickOlive(View view) {
        try {
            // Save Theme in share preferences
            WSSharePreferences.getInstance().setIntParam(ThemeConstants.SHARE_PREF_THEME, R.style.olive);

            final ColorDrawable[] color = {
                    new ColorDrawable(getResources().getColor(R.color.colorPrimaryLight_Olive)),
                    new ColorDrawable(getResources().getColor(R.color.colorPrimary_Olive))};
            setTransitionColor(color, findViewById(R.id.toolbar_title));
            startRevealAnim(color, view);
        } catch ( Exception e ) {
            Log.e(TAG, "[onClickBlue] Exception : "+ e);
        }
    }
    /**
     * Red saves R.style.red, which must match THEME_RED for the tick and colour lookups.
     */
    public void onClickRed(View view) {
        try {
            // Save Theme in share preferences
            WSSharePreferences.getInstance().setIntParam(ThemeConstants.SHARE_PREF_THEME, R.style.red);

            final ColorDrawable[] color = {
                    new ColorDrawable(getResources().getColor(R.color.colorPrimaryLight_Red)),
                    new ColorDrawable(getResources().getColor(R.color.colorPrimary_Red))};
            setTransitionColor(color, findViewById(R.id.toolbar_title));
            startRevealAnim(color, view);
        } catch ( Exception e ) {
            Log.e(TAG, "[onClickGray] Exception : "+ e);
        }
    }

    /**
     * Purple saves R.style.purple and fades the toolbar through the purple pair.
     */
    public void onClickPurple(View view) {
        try {
            // Save Theme in share preferences
            WSSharePreferences.getInstance().setIntParam(ThemeConstants.SHARE_PREF_THEME, R.style.purple);

            final ColorDrawable[] color = {
                    new ColorDrawable(getResources().getColor(R.color.colorPrimaryLight_Purple)),
                    new ColorDrawable(getResources().getColor(R.color.colorPrimary_Purple))};
            setTransitionColor(color, findViewById(R.id.toolbar_title));
            startRevealAnim(color, view);
        } catch ( Exception e ) {
            Log.e(TAG, "[onClickPurple] Exception : "+ e);
        }
    }
    /**
     * Orange saves R.style.orange; the reveal colour comes from colorPrimaryDark_Orange through
     * getThemeColor.
     */
    public void onClickOrange(View view) {
        try {
            // Save Theme in share preferences
            WSSharePreferences.getInstance().setIntParam(ThemeConstants.SHARE_PREF_THEME, R.style.orange);

            final ColorDrawable[] color = {
                    new ColorDrawable(getResources().getColor(R.color.colorPrimaryLight_Orange)),
                    new ColorDrawable(getResources().getColor(R.color.colorPrimary_Orange))};
            setTransitionColor(color, findViewById(R.id.toolbar_title));
            startRevealAnim(color, view);
        } catch ( Exception e ) {
            Log.e(TAG, "[onClickOrange] Exception : "+ e);
        }
    }

    /**
     * Blue saves R.style.blue and follows the same save, fade, reveal order.
     */
    public void onClickBlue(View view) {
        try {
            // Save Theme in share preferences
            WSSharePreferences.getInstance().setIntParam(ThemeConstants.SHARE_PREF_THEME, R.style.blue);

            final ColorDrawable[] color = {
                    new ColorDrawable(getResources().getColor(R.color.colorPrimaryLight_Blue)),
                    new ColorDrawable(getResources().getColor(R.color.colorPrimary_Blue))};
            setTransitionColor(color, findViewById(R.id.toolbar_title));
            startRevealAnim(color, view);
        } catch ( Exception e ) {
            Log.e(TAG, "[onClickBlue] Exception : "+ e);
        }
    }
    /**
     * Pink is the last of the eight handlers; its tick is iv_tick_pink in checkedTheme.
     */
    public void onClickPink(View view) {
        try {
            // Save Theme in share preferences
            WSSharePreferences.getInstance().setIntParam(ThemeConstants.SHARE_PREF_THEME, R.style.pink);

            final ColorDrawable[] color = {
                    new ColorDrawable(getResources().getColor(R.color.colorPrimaryLight_Pink)),
                    new ColorDrawable(getResources().getColor(R.color.colorPrimary_Pink))};
            setTransitionColor(color, findViewById(R.id.toolbar_title));
            startRevealAnim(color, view);
        } catch ( Exception e ) {
            Log.e(TAG, "[onClickPink] Exception : "+ e);
        }
    }

    /**
     * Makes a TransitionDrawable from the two colours the view's background and crossfades from
     * color[0] to color[1] over 1500 ms, the same length as the reveal in startRevealAnim.
     */
    private void setTransitionColor(ColorDrawable[] color, View view) {
        try {
            TransitionDrawable trans = new TransitionDrawable(color);
            view.setBackgroundDrawable(trans);
            trans.startTransition(1500);
        } catch (Exception e) {
            Log.e(TAG, "[setTransitionColor] Exception : " + e);
        }
    }

    /**
     * The runtime check below keeps the API 21 reveal off older devices. Those devices instead get
     * the same two-colour crossfade on rl_main. On both branches the status bar and the ticks are
     * updated afterwards.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void startRevealAnim(ColorDrawable[] color, View fab) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                setTransitionColor(color, findViewById(R.id.rl_main));
            } else {
                // bg_view is the overlay that gets the newly saved dark colour and is then
                // revealed, so the new colour grows outward over the old one.
                final View bg_view = findViewById(R.id.rl_theme_backgound);
                View fl_layout = findViewById(R.id.fl_layout);


                // Give Background color first set..
                bg_view.setBackgroundColor(getResources().getColor(ThemeHelper.getInstance().getThemeColor(ThemeActivity.this)));

                // heightPixels is the display height in pixels; it is used with rl_main's measured
                // height to work out how far the reveal centre is shifted.
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);

                //To find out the available(remaining) height
                int topOffset = dm.heightPixels - findViewById(R.id.rl_main).getMeasuredHeight();

                // getLocationInWindow gives window coordinates of the tapped view; with location
                // (300, 1000) and topOffset 144 the reveal centre is cx 300, cy 856.
                int[] location = new int[2];
                fab.getLocationInWindow(location);
                final int cx = location[0];
                // createCircularReveal takes its centre in bg_view's own coordinates, so the
                // window y is moved up by topOffset, the part of the display height that rl_main's
                // measured height does not fill.
                final int cy = (location[1] - topOffset);

                int startRadius = 0;
                // The end radius is fl_layout's diagonal. For example, 1080 by 1920 gives hypot of
                // about 2202.9, cast to 2202, which is enough for a circle from any centre inside
                // the layout to cover all of it.
                int endRadius = (int) Math.hypot(fl_layout.getWidth(), fl_layout.getHeight());


                Animator anim = ViewAnimationUtils.createCircularReveal(bg_view, cx, cy, startRadius, endRadius);
                anim.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    // After the reveal, rl_main is painted with the same dark colour the overlay
                    // was revealed with; the other three callbacks do nothing.
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        findViewById(R.id.rl_main).setBackgroundColor(getResources().getColor(ThemeHelper.getInstance().getThemeColor(ThemeActivity.this)));

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                // The overlay is made visible just before start, and the reveal then clips it to a
                // circle that grows over 1500 ms.
                bg_view.setVisibility(View.VISIBLE);
                anim.setDuration(1500);
                anim.start();
            }
            // These calls run right after the animation starts, not when it ends, so the status
            // bar and ticks change while the reveal is still growing.
            setStatusBarColors();
            checkedTheme();
        } catch (Exception e) {
            Log.e(TAG, "Exception in startRevealAnim : " + e);
        }

    }

    /**
     * On API 21 and later, the window must draw its own system bar backgrounds for
     * setStatusBarColor to take effect. The colour is the saved theme's dark shade, read back
     * through ThemeHelper.
     */
    private void setStatusBarColors() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

                window.setStatusBarColor(getResources().getColor(ThemeHelper.getInstance().getThemeColor(ThemeActivity.this)));
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception in [setStatusBarColors] : " + e);
        }
    }

    /**
     * First every tick goes through applyAnimHide, which only shrinks and hides ticks that are
     * shown. Then the tick whose constant matches the saved theme's entry name is grown in. The
     * eight constants differ even ignoring case, so at most one branch matches. Choosing the
     * current theme again hides its tick and then grows it back in. If getThemeName returns null,
     * the first equalsIgnoreCase call throws, the catch logs it, and the ticks stay hidden.
     */
    private void checkedTheme() {
        try {
            String strTheme = ThemeHelper.getInstance().getThemeName(this);

            ThemeHelper.getInstance().applyAnimHide(this, findViewById(R.id.iv_tick_green));
            ThemeHelper.getInstance().applyAnimHide(this, findViewById(R.id.iv_tick_maroon));
            ThemeHelper.getInstance().applyAnimHide(this, findViewById(R.id.iv_tick_olive));
            ThemeHelper.getInstance().applyAnimHide(this, findViewById(R.id.iv_tick_red));
            ThemeHelper.getInstance().applyAnimHide(this, findViewById(R.id.iv_tick_purple));
            ThemeHelper.getInstance().applyAnimHide(this, findViewById(R.id.iv_tick_orange));
            ThemeHelper.getInstance().applyAnimHide(this, findViewById(R.id.iv_tick_blue));
            ThemeHelper.getInstance().applyAnimHide(this, findViewById(R.id.iv_tick_pink));

            if (strTheme.equalsIgnoreCase(ThemeConstants.THEME_GREEN)) {
                ThemeHelper.getInstance().applyAnim_Fab_ZoomOut(this, findViewById(R.id.iv_tick_green));
            }
            if (strTheme.equalsIgnoreCase(ThemeConstants.THEME_MAROORN)) {
                ThemeHelper.getInstance().applyAnim_Fab_ZoomOut(this, findViewById(R.id.iv_tick_maroon));
            }
            if (strTheme.equalsIgnoreCase(ThemeConstants.THEME_OLIVE)) {
                ThemeHelper.getInstance().applyAnim_Fab_ZoomOut(this, findViewById(R.id.iv_tick_olive));
            }
            if (strTheme.equalsIgnoreCase(ThemeConstants.THEME_RED)) {
                ThemeHelper.getInstance().applyAnim_Fab_ZoomOut(this, findViewById(R.id.iv_tick_red));
            }
            if (strTheme.equalsIgnoreCase(ThemeConstants.THEME_PURPLE)) {
                ThemeHelper.getInstance().applyAnim_Fab_ZoomOut(this, findViewById(R.id.iv_tick_purple));
            }
            if (strTheme.equalsIgnoreCase(ThemeConstants.THEME_ORANGE)) {
                ThemeHelper.getInstance().applyAnim_Fab_ZoomOut(this, findViewById(R.id.iv_tick_orange));
            }
            if (strTheme.equalsIgnoreCase(ThemeConstants.THEME_BLUE)) {
                ThemeHelper.getInstance().applyAnim_Fab_ZoomOut(this, findViewById(R.id.iv_tick_blue));
            }
            if (strTheme.equalsIgnoreCase(ThemeConstants.THEME_PINK)) {
                ThemeHelper.getInstance().applyAnim_Fab_ZoomOut(this, findViewById(R.id.iv_tick_pink));
            }
        } catch (Exception e) {
            Log.e(TAG, "[checkedTheme] Exception : " + e);
        }
    }


}
