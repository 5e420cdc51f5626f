/*
 * Checks under Robolectric that the merged resources can be used: the app name string resolves,
 * the must and common R classes agree on its id, an AppCompat activity gets a support action bar
 * from its theme, and an appcompat library layout inflates.
 */
package com.welvaza.build;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The packaged resources reach Robolectric: the app's own values and the libraries' themes and views. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcePipelineTest {

    @Test
    public void appAndLibraryResourcesLoad() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("UHome", app.getString(com.welvaza.must.R.string.app_name));
        // Equal ids show that both modules' R classes point at the one merged resource table.
        assertEquals(com.welvaza.must.R.string.app_name, com.welvaza.common.R.string.app_name);

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        assertNotNull(activity.getSupportActionBar());
        RecyclerView list = new RecyclerView(activity);
        FrameLayout parent = new FrameLayout(activity);
        parent.addView(list);
        // With attachToRoot false the parent supplies only layout params, so the inflated item
        // view itself is returned.
        assertNotNull(LayoutInflater.from(activity).inflate(
                androidx.appcompat.R.layout.abc_action_menu_item_layout, parent, false));
    }
}
