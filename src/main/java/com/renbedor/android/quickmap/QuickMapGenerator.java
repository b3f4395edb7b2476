package com.renbedor.android.quickmap;

import android.content.Context;
import android.content.SharedPreferences;

import com.renbedor.android.util.DateTimeUtils;

/**
 * Makes the codes and ids of a new QuickMap entry, in the same formats as
 * quickmap_2.repository.QuickMapSavingRepository: potential codes are a prefix, the user id and a
 * timestamp (e.g. "BPOT12" + timestamp); ids are the user id, "_" and a millisecond timestamp.
 * init must be called first so the user id is known.
 */
public class QuickMapGenerator {

    private static int sUserId = 0;

    private QuickMapGenerator() {
    }

    public static void init(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        sUserId = prefs.getInt("user_id", 0);
    }

    private static String generatePotentialUniqueId(String prefix) {
        return prefix + sUserId + DateTimeUtils.getDateTimeNoSpaceFormat();
    }

    private static String generateUniqueId() {
        return sUserId + "_" + DateTimeUtils.getDateTimeWithMilliSecondNoSpaceFormat();
    }

    public static String generatePotentialBranchCode() {
        return generatePotentialUniqueId("BPOT");
    }

    public static String generatePotentialAccountCode() {
        return generatePotentialUniqueId("APOT");
    }

    public static String generatePotentialLocationCode() {
        return generatePotentialUniqueId("LPOT");
    }

    /**
     * The unique_field of the quickmap_table row.
     */
    public static String generateUniqueField(Context context) {
        int userId = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE).getInt("user_id", 0);
        return userId + "_" + DateTimeUtils.getDateTimeWithMilliSecondNoSpaceFormat();
    }

    /**
     * The id the answered QuickMap forms are saved under (quick_map_forms_answers.id).
     */
    public static String generateFormId() {
        return "QMF" + generateUniqueId();
    }

    public static String generateSignatureImageName() {
        return "QMS" + generateUniqueId();
    }

    public static String generateImageName() {
        return "QMI" + generateUniqueId();
    }
}
