/*
 * Maps a stored theme name to Android style resources in three families: the base app theme, a V2
 * material theme, and a bottom sheet theme. Each lookup is a string switch over the same names, so
 * one name selects matching styles in all three families, and any name not listed falls back to
 * that family's default style. BaseActivity reads the name from the "app_theme" preference and
 * passes it here before setting its theme. materialInflater applies the V2 lookup to a single
 * inflater instead of a whole activity.
 */
package com.renbedor.android.util;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import com.renbedor.android.R;

public class AppThemeUtils {

    /**
     * Theme keys as stored and compared. Matching is exact and case-sensitive, so spaces and
     * hyphens matter: "deep purple" matches DEEP_PURPLE, while "deep-purple" or "Red" falls
     * through to the default style.
     */
    public static final String DEFAULT = "default";
    public static final String RED = "red";
    public static final String PINK = "pink";
    public static final String PURPLE = "purple";
    public static final String DEEP_PURPLE = "deep purple";
    public static final String INDIGO = "indigo";
    public static final String BLUE = "blue";
    public static final String LIGHT_BLUE = "light blue";
    public static final String CYAN = "cyan";
    public static final String TEAL = "teal";
    public static final String LIGHT_GREEN = "light green";
    public static final String LIME = "lime";
    public static final String AMBER = "amber";
    public static final String ORANGE = "orange";
    public static final String DEEP_ORANGE = "deep orange";
    public static final String BROWN = "brown";
    public static final String GRAY = "gray";
    public static final String INDIGO_GRAY = "indigo-gray";
    public static final String RED_GRAY = "red-gray";

    /**
     * Returns the base style for a theme key. A Java string switch calls hashCode on its argument,
     * so a null theme throws NullPointerException instead of reaching the default branch.
     */
    public static int getThemeResId(String theme) {
        switch (theme) {
            case RED:
                return R.style.RedTheme;

            case PINK:
                return R.style.PinkTheme;

            case PURPLE:
                return R.style.PurpleTheme;

            case DEEP_PURPLE:
                return R.style.DeepPurpleTheme;

            case INDIGO:
                return R.style.IndigoTheme;

            case BLUE:
                return R.style.BlueTheme;

            case LIGHT_BLUE:
                return R.style.LightBlueTheme;

            case CYAN:
                return R.style.CyanTheme;

            case TEAL:
                return R.style.TealTheme;

            case LIGHT_GREEN:
                return R.style.LightGreenTheme;

            case LIME:
                return R.style.LimeTheme;

            case AMBER:
                return R.style.AmberTheme;

            case ORANGE:
                return R.style.OrangeTheme;

            case DEEP_ORANGE:
                return R.style.DeepOrangeTheme;

            case BROWN:
                return R.style.BrownTheme;

            case GRAY:
                return R.style.GrayTheme;
            case INDIGO_GRAY:
                return R.style.IndigoGrayTheme;
            case RED_GRAY:
                return R.style.RedGrayTheme;
            // DEFAULT shares the default branch, so "default" and any unrecognized key both
            // resolve to DefaultRenbedorTheme.
            case DEFAULT:
            default:
                return R.style.DefaultRenbedorTheme;

        }
    }

    /**
     * Uses the same key set as getThemeResId but returns the V2 material styles. Unknown keys
     * resolve to DefaultRenbedorMaterialTheme, and a null key throws as above.
     */
    public static int getThemeResIdV2(String theme) {
        switch (theme) {
            case RED:
                return R.style.RedThemeV2;

            case PINK:
                return R.style.PinkThemeV2;

            case PURPLE:
                return R.style.PurpleThemeV2;

            case DEEP_PURPLE:
                return R.style.DeepPurpleThemeV2;

            case INDIGO:
                return R.style.IndigoThemeV2;

            case BLUE:
                return R.style.BlueThemeV2;

            case LIGHT_BLUE:
                return R.style.LightBlueThemeV2;

            case CYAN:
                return R.style.CyanThemeV2;

            case TEAL:
                return R.style.TealThemeV2;

            case LIGHT_GREEN:
                return R.style.LightGreenThemeV2;

            case LIME:
                return R.style.LimeThemeV2;

            case AMBER:
                return R.style.AmberThemeV2;

            case ORANGE:
                return R.style.OrangeThemeV2;

            case DEEP_ORANGE:
                return R.style.DeepOrangeThemeV2;

            case BROWN:
                return R.style.BrownThemeV2;

            case GRAY:
                return R.style.GrayThemeV2;
            case INDIGO_GRAY:
                return R.style.IndigoGrayThemeV2;
            case RED_GRAY:
                return R.style.RedGrayThemeV2;
            case DEFAULT:
            default:
                return R.style.DefaultRenbedorMaterialTheme;

        }
    }

    /**
     * Returns the bottom sheet style for a theme key, with DefaultBottomSheetTheme for "default"
     * and for unknown keys. A null key throws NullPointerException, as in the other lookups.
     */
    public static int getBottomSheetThemeRes(String theme) {
        switch (theme) {
            case RED:
                return R.style.RedBottomSheetTheme;

            case PINK:
                return R.style.PinkBottomSheetTheme;

            case PURPLE:
                return R.style.PurpleBottomSheetTheme;

            case DEEP_PURPLE:
                return R.style.DeepPurpleBottomSheetTheme;

            case INDIGO:
                return R.style.IndigoBottomSheetTheme;

            case BLUE:
                return R.style.BlueBottomSheetTheme;

            case LIGHT_BLUE:
                return R.style.LightBlueBottomSheetTheme;

            case CYAN:
                return R.style.CyanBottomSheetTheme;

            case TEAL:
                return R.style.TealBottomSheetTheme;

            case LIGHT_GREEN:
                return R.style.LightGreenBottomSheetTheme;

            case LIME:
                return R.style.LimeBottomSheetTheme;

            case AMBER:
                return R.style.AmberBottomSheetTheme;

            case ORANGE:
                return R.style.OrangeBottomSheetTheme;

            case DEEP_ORANGE:
                return R.style.DeepOrangeBottomSheetTheme;

            case BROWN:
                return R.style.BrownBottomSheetTheme;

            case GRAY:
                return R.style.GrayBottomSheetTheme;
            case INDIGO_GRAY:
                return R.style.IndigoGrayBottomSheetTheme;
            case RED_GRAY:
                return R.style.RedGrayBottomSheetTheme;
            case DEFAULT:
            default:
                return R.style.DefaultBottomSheetTheme;
        }
    }

    /**
     * Returns a copy of the inflater bound to a ContextThemeWrapper that carries the V2 style.
     * Views it inflates take that theme, while the original context and inflater keep theirs.
     * Unlike the lookups, this is an instance method, so a caller needs an AppThemeUtils object.
     */
    public LayoutInflater materialInflater(LayoutInflater inflater, Context context, String themeName) {
        int themeRes = getThemeResIdV2(themeName);
        ContextThemeWrapper themedContext = new ContextThemeWrapper(context, themeRes);

        return inflater.cloneInContext(themedContext);
    }
}
