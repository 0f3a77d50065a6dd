package com.mediatek.apst.host.util.vcard;

import com.mediatek.apst.host.util.vcard.content.PropertyNode;

/**
 * Estimates the vCard type of a source from the VERSION lines it has seen.
 */
public class VCardSourceDetector implements VCardInterpreter {

    private int mV21Count;
    private int mV30Count;

    /**
     * @return {@link VCardConfig#VCARD_TYPE_V30} when most entries said 3.0, else
     *         {@link VCardConfig#VCARD_TYPE_V21}.
     */
    public int getEstimatedType() {
        return mV30Count > mV21Count ? VCardConfig.VCARD_TYPE_V30 : VCardConfig.VCARD_TYPE_V21;
    }

    public void start() {
    }

    public void end() {
    }

    public void startEntry() {
    }

    public void endEntry() {
    }

    public void onProperty(PropertyNode property) {
        if ("VERSION".equals(property.propName)) {
            if (property.propValue.trim().startsWith("3")) {
                mV30Count++;
            } else {
                mV21Count++;
            }
        }
    }
}
