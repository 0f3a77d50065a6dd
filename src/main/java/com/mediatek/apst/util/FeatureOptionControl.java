/*
 * Packs four static feature flags into slot 0 of a shared option list. Callers set the flags
 * first, then call getFeatureList.
 */
package com.mediatek.apst.util;

public abstract class FeatureOptionControl {

    public static final int FEATURE_ARRAY_LENGTH = 10;

    public static final int[] FEATUREOPTIONLIST =
            new int[FeatureOptionControl.FEATURE_ARRAY_LENGTH];

    public static int[][] featureArray =
            new int[FeatureOptionControl.FEATURE_ARRAY_LENGTH][32];

    public static int BACKUP_N_BACKAPP = 0;

    public static int CONTACT_N_USIMGROUP = 0;

    public static int MESSAGE_C_DRAFTMSGDISPLAY = 0;

    public static int BACKUP_N_SDSWAP = 0;

    public static int[] getFeatureList() {

    // The flags are summed into the same shared array on every call, so the array returned
    // reflects the flag values at call time.
    FEATUREOPTIONLIST[0] = BACKUP_N_BACKAPP
        + CONTACT_N_USIMGROUP + MESSAGE_C_DRAFTMSGDISPLAY + BACKUP_N_SDSWAP;

        return FEATUREOPTIONLIST;
    }

}
