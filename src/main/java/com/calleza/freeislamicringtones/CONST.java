package com.calleza.freeislamicringtones;

/**
 * App-wide values. The SELECTED_* fields carry the row picked in the "set as" dialog to SetTone and
 * to ActivityMain's contact result.
 */
public class CONST {
    public static final String PACKAGE_NAME = "com.calleza.freeislamicringtones";
    public static final String SHARE_AUDIO_TITLE = "Share audio";

    public static String SELECTED_RAW_FILE_NAME;
    public static String SELECTED_SHOW_FILE_NAME;
    /**
     * A RingtoneManager type, 104 a contact's ringtone or 105 share.
     */
    public static int SELECTED_TYPE;
    /**
     * MediaStore uri of the copied clip, set by SetTone before the contact picker opens.
     */
    public static String SELECTED_URL;
}
