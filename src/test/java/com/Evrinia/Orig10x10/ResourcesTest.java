/*
 * Robolectric tests that check the generated R classes and the packaged resources agree in both
 * directions, and that the layouts inflate. Each test reads the static int fields of nested R type
 * classes by reflection and resolves them through the application's Resources. The first test
 * checks all three listed R classes, the second only the app's own, and the third inflates layouts
 * and looks up child views by id.
 */
package com.Evrinia.Orig10x10;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 34)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ResourcesTest {
    /**
     * The app's R plus two purchasing-library R classes, all resolved through the one application
     * Resources.
     */
    private static final Class<?>[] R_CLASSES = {
        com.Evrinia.Orig10x10.R.class,
        com.zenbevio.purchasing.R.class,
        com.zenbevio.purchasing.googleplay.R.class,
    };

    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources resources = context.getResources();

    @Test
    public void everyIdOfTheRClassesNamesAResourceOfItsTypeAndName() throws IllegalAccessException {
        for (Class<?> r : R_CLASSES) {
            for (Class<?> type : r.getClasses()) {
                for (Field field : type.getFields()) {
                    int id = field.getInt(null);
                    // Expected and actual are both type/entry, so an id in layout as main must
                    // resolve back to layout/main.
                    assertEquals(r.getName() + "." + type.getSimpleName() + "." + field.getName(),
                            type.getSimpleName() + "/" + field.getName(),
                            resources.getResourceTypeName(id) + "/" + resources.getResourceEntryName(id));
                }
            }
        }
    }

    @Test
    public void thePackageHoldsNoResourceThatRLacks() throws IllegalAccessException {
        int[] entries = new int[8];
        for (Class<?> type : R.class.getClasses()) {
            for (Field field : type.getFields()) {
                // Bits 16 to 23 of an id hold its type, so 0x7f030002 counts toward type 3.
                entries[field.getInt(null) >> 16 & 0xff]++;
            }
        }
        for (int type = 1; type < entries.length; type++) {
            // With entries numbered densely from zero, the count is one past the last entry; for 6
            // entries of type 3 this gives 0x7f030006, which must not resolve.
            int id = 0x7f000000 | type << 16 | entries[type];
            try {
                // fail runs only when a name is found, and its AssertionError is not a
                // NotFoundException, so it escapes the catch.
                fail("resource beyond R: " + resources.getResourceName(id));
            } catch (Resources.NotFoundException expected) {
            }
        }
    }

    @Test
    public void eachLayoutInflatesWithTheViewsThatItsIdsName() {
        TextView main = (TextView) inflate(R.layout.main);
        assertEquals(context.getString(R.string.hello), main.getText().toString());

        assertViews(inflate(R.layout.unityads_button_audio_toggle),
                R.id.unityAdsMuteButtonSpeakerWaves, R.id.unityAdsMuteButtonSpeakerX);
        assertViews(inflate(R.layout.unityads_button_pause), R.id.unityAdsPauseButton);
        assertNotNull(inflate(R.layout.unityads_view_video_paused));
        View play = inflate(R.layout.unityads_view_video_play);
        assertViews(play, R.id.unityAdsVideoSkipText, R.id.unityAdsVideoBufferingText,
                R.id.unityAdsVideoCountDown, R.id.unityAdsVideoTimeLeftPrefix,
                R.id.unityAdsVideoTimeLeftText, R.id.unityAdsVideoTimeLeftSuffix,
                R.id.unityAdsAudioToggleView);
        assertTrue(play.findViewById(R.id.unityAdsVideoView) instanceof VideoView);
    }

    private View inflate(int layout) {
        // With a null parent the view is not attached and its root layout parameters are not
        // applied.
        return LayoutInflater.from(context).inflate(layout, null);
    }

    private void assertViews(View root, int... ids) {
        for (int id : ids) {
            // The entry name says which id was missing from the inflated tree.
            assertNotNull(resources.getResourceEntryName(id), root.findViewById(id));
        }
    }
}
