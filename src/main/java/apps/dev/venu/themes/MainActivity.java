/*
 * Start screen: it applies the saved theme, sets up the toolbar and opens the theme picker when
 * the change-theme control is clicked.
 */
package apps.dev.venu.themes;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;

public class MainActivity extends AppCompatActivity {

    String TAG = MainActivity.class.getCanonicalName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // set theme before set contentView and onCreate..
            ThemeHelper.getInstance().setTheme(this);

            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_main);

            // The toolbar id is the same one ThemeActivity's layout uses; any failure is logged
            // inside setToolBarActions, and onCreate carries on.
            setToolBarActions();

            // set the application context to the APPMediator to access preferences anywhere
            // without holding this Activity
            APPMediator.getInstance().setContext(getApplicationContext());
        } catch (Exception e) {
            Log.e(TAG, "[onCreate] Exception : " + e);
        }
    }

    public void setToolBarActions() {
        try {
            Toolbar toolbar = findViewById(R.id.toolbar_title);
            toolbar.setTitle("Select a Theme");
            setSupportActionBar(toolbar);
            // getSupportActionBar is read only after setSupportActionBar, so it returns the bar
            // backed by this toolbar.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
            Log.e(TAG, "[setToolbarActions] Exception : " + e);
        }
    }


    /**
     * Click handler that takes the clicked View and opens ThemeActivity, where the theme is chosen
     * and saved.
     */
    public void onClickChangeTheme(View view) {
        try {
            Intent intent = new Intent(this, ThemeActivity.class);
            startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, "[onClickChangeTheme] Exception : " + e);
        }
    }
}
