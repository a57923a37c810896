/*
 * Static resource-id tables for main-window items. SELECTOR_RES rows hold top, middle and bottom
 * item selectors, and each row's column order portrait low, landscape low, portrait high,
 * landscape high lines up with the values 0 to 3 returned by ScreenClassifier.bucketOf. ICON_RES
 * columns follow TITLE_RES order, and its rows hold the normal, warning and off-warning icon sets.
 */
package unnamed;

import com.dorrarex.kts.R;

public final class ScreenResources {

    static {
        // Menu status text resources; built here but not kept in a field
        int[][] menuTextRes = {
            { R.string.str_main_menu_update_status, R.string.str_main_menu_av_protect },
            {
                R.string.str_main_menu_at_block_status,
                R.string.str_main_menu_at_find_status,
                R.string.str_main_menu_at_wipe_status,
                R.string.str_main_menu_at_mug_status
            },
            { R.string.str_main_menu_ap_status },
        };
    }

    /**
     * Indexed as [item position][bucket]; all three rows must keep four entries in the same column
     * order.
     */
    public static final int[][] SELECTOR_RES = {
            {
                R.drawable.main_window_top_item_selector_portrait_low,
                R.drawable.main_window_top_item_selector_landscape_low,
                R.drawable.main_window_top_item_selector_portrait_high,
                R.drawable.main_window_top_item_selector_landscape_high
            },
            {
                R.drawable.main_window_middle_item_selector_portrait_low,
                R.drawable.main_window_middle_item_selector_landscape_low,
                R.drawable.main_window_middle_item_selector_portrait_high,
                R.drawable.main_window_middle_item_selector_landscape_high
            },
            {
                R.drawable.main_window_bottom_item_selector_portrait_low,
                R.drawable.main_window_bottom_item_selector_landscape_low,
                R.drawable.main_window_bottom_item_selector_portrait_high,
                R.drawable.main_window_bottom_item_selector_landscape_high
            },
        };

    /**
     * Indexed as [icon state][component]; each row keeps the ico_virus, ico_theft, ico_phishing
     * column order.
     */
    public static final int[][] ICON_RES = {
            { R.drawable.ico_virus, R.drawable.ico_theft, R.drawable.ico_phishing },
            { R.drawable.ico_virus_warning, R.drawable.ico_theft_warning, R.drawable.ico_phishing_warning },
            { R.drawable.ico_virus_off_warning, R.drawable.ico_theft_off_warning, R.drawable.ico_phishing_off_warning },
        };

    public static final int[] BREAKPOINTS = { 145, 210, 220, 265 };

    /**
     * Three titles, index-aligned with the ICON_RES columns.
     */
    public static final int[] TITLE_RES = {
                                        R.string.av_component_name,
                                        R.string.at_component_name,
                                        R.string.ap_component_name
                                    };
}
