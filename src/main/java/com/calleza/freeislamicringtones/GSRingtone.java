/*
 * Pairs a raw resource file name with the title shown in the list.
 */
package com.calleza.freeislamicringtones;

public class GSRingtone {
    public String SHOW_FILENAME;
    public String RAW_FILE_NAME;

    public GSRingtone(String rawName, String showName) {
        this.SHOW_FILENAME = showName;
        this.RAW_FILE_NAME = rawName;
    }
}
