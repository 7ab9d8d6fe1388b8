/*
 * Copies the selected raw clip into a folder named after the app on external storage, working off
 * the main thread, then registers that copy with MediaStore. What follows depends on
 * CONST.SELECTED_TYPE: set the system ringtone, alarm or notification sound, open a contact
 * picker, or open a share chooser. All input comes from CONST fields set before execute(). The
 * work is passed from the background step to the main-thread step through savedFile and a
 * "SUCCESS" or "FAIL" string.
 */
package com.calleza.freeislamicringtones;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class SetTone extends AsyncTask<String, String, String> {

    /**
     * For the contact choice this is cast to ActivityMain, so that path needs an ActivityMain
     * instance.
     */
    private Context _context;
    /**
     * Set in doInBackground and read in onPostExecute, which AsyncTask always runs after it.
     */
    private File savedFile;

    SetTone(Context context) {
        this._context = context;
    }

    @Override
    protected String doInBackground(String... params) {
        String result = "";
        File root = Environment.getExternalStorageDirectory();
        File fileDir = new File(root + File.separator
                + _context.getResources().getString(R.string.app_name));
        // The return value is ignored; a folder that already exists is fine.
        fileDir.mkdir();
        savedFile = new File(fileDir, CONST.SELECTED_RAW_FILE_NAME);
        Log.e("raw", "" + savedFile.getAbsolutePath());
        // A copy already on disk is reused without copying it again.
        if (savedFile.exists()) {
            result = "SUCCESS";
        } else {
            AssetFileDescriptor afd = null;
            try {
                ContentResolver resolver = _context.getContentResolver();
                afd = resolver
                        .openAssetFileDescriptor(
                                Uri.parse("android.resource://"
                                        + _context.getPackageName()
                                        + "/raw/"
                                        + CONST.SELECTED_RAW_FILE_NAME
                                        .substring(
                                                0,
                                                CONST.SELECTED_RAW_FILE_NAME
                                                        .lastIndexOf('.'))),
                                "r");
            } catch (FileNotFoundException e) {
                // If the resource is missing, no file is created and onPostExecute does nothing.
                return "FAIL";
            }
            // Try-with-resources closes both streams even when the copy throws.
            try (FileInputStream fis = afd.createInputStream();
                 FileOutputStream fos = new FileOutputStream(savedFile)) {
                byte[] buf = new byte[1024];
                int i;
                // Copies 1024-byte chunks until read returns -1 at the end of the stream.
                while ((i = fis.read(buf)) > 0) {
                    fos.write(buf, 0, i);
                }
                result = "SUCCESS";
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("IOException", "" + e);
                // A partial copy would otherwise be reused next time as if it were whole.
                savedFile.delete();
                result = "FAIL";
            }

        }
        return result;
    }

    protected void onPostExecute(String result) {
        // On "FAIL" no message is shown and nothing is inserted.
        if (result.equals("SUCCESS")) {
            ContentResolver resolver = _context.getContentResolver();
            ContentValues values = new ContentValues();
            String show_filename = CONST.SELECTED_SHOW_FILE_NAME;
            String message = "";
            // Only the three RingtoneManager types set the IS_ flags and show a toast. The contact
            // and share choices skip this switch and go on with just the common columns.
            switch (CONST.SELECTED_TYPE) {
                case RingtoneManager.TYPE_RINGTONE:
                    values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                    values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                    values.put(MediaStore.Audio.Media.IS_ALARM, false);
                    message = _context.getString(R.string.info_set_ringtone);
                    Toast.makeText(_context, show_filename + message,
                            Toast.LENGTH_SHORT).show();
                    break;
                case RingtoneManager.TYPE_ALARM:
                    values.put(MediaStore.Audio.Media.IS_ALARM, true);

                    values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                    values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
                    message = _context.getString(R.string.info_set_alarm);
                    Toast.makeText(_context, show_filename + message,
                            Toast.LENGTH_SHORT).show();
                    break;
                case RingtoneManager.TYPE_NOTIFICATION:
                    values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                    values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
                    values.put(MediaStore.Audio.Media.IS_ALARM, false);
                    message = _context.getString(R.string.info_set_notification);
                    Toast.makeText(_context, show_filename + message,
                            Toast.LENGTH_SHORT).show();
                    break;
            }
            values.put(MediaStore.Audio.Media.IS_MUSIC, true);
            values.put(MediaStore.Audio.Media.ARTIST, _context.getString(R.string.app_name));
            // Points the MediaStore row at the copied file's absolute path.
            values.put(MediaStore.Audio.Media.DATA, savedFile.getAbsolutePath());
            values.put(MediaStore.Audio.Media.TITLE,
                    CONST.SELECTED_SHOW_FILE_NAME);
            values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mp3");
            values.put(MediaStore.Audio.Media.SIZE, savedFile.length());
            // Picks the MediaStore table for the volume that holds this path.
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(savedFile
                    .getAbsolutePath());

            Log.e("contentUriForPath", "" + uri);
            // insert returns null if the row could not be added, and then nothing else happens.
            Uri insertedUri = resolver.insert(uri, values);
            Log.e("insert", "" + insertedUri);
            if (insertedUri != null) {
                // 104 picks a contact, 105 shares, anything else is a RingtoneManager type
                switch (CONST.SELECTED_TYPE) {
                    case 104:
                        // Stores the inserted URI in CONST before the contact picker opens with
                        // request code 505.
                        CONST.SELECTED_URL = insertedUri.toString();
                        Intent contactsIntent = new Intent(
                                Intent.ACTION_PICK,
                                ContactsContract.Contacts.CONTENT_URI);
                        ((ActivityMain) _context).startActivityForResult(
                                contactsIntent, 505);
                        break;
                    case 105:
                        Intent audioShare = new Intent(Intent.ACTION_SEND);
                        audioShare.putExtra(Intent.EXTRA_STREAM, insertedUri);
                        audioShare.setType("audio/mp3");
                        audioShare
                                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        _context.startActivity(Intent.createChooser(audioShare,
                                CONST.SHARE_AUDIO_TITLE));
                        break;

                    default:
                        // Any other value is passed to RingtoneManager as the type whose default
                        // is replaced.
                        RingtoneManager.setActualDefaultRingtoneUri(_context,
                                CONST.SELECTED_TYPE, insertedUri);
                        break;
                }
            }
        }
    }

    /**
     * Copies everything readable from the descriptor into dst through a channel transfer. It
     * returns true or throws, and the finally block closes both channels.
     */
    public static boolean copyFdToFile(FileDescriptor src, File dst) throws IOException {
        FileChannel inChannel = new FileInputStream(src).getChannel();
        FileChannel outChannel = null;
        try {
            outChannel = new FileOutputStream(dst).getChannel();
            inChannel.transferTo(0, inChannel.size(), outChannel);
        } finally {
            if (inChannel != null)
                inChannel.close();
            if (outChannel != null)
                outChannel.close();
        }
        return true;
    }
}
