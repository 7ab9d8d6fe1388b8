/*
 * Drives the "set as" flow from the first row's dialog and checks what it leaves behind: the
 * copied file, the MediaStore insert the shadow resolver records, the default ringtone, the
 * contact update, the share chooser and the toast. Each test picks one dialog item by index.
 * choose then idles the main looper, so the result has run before anything is checked. The
 * permission test denies write-settings through AppOpsManager, which makes the flow stop at the
 * prompt.
 */
package com.calleza.freeislamicringtones;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * The "set as" dialog of the first row (Chime) copies the clip, registers it and
 * applies, assigns or shares it, or asks for permissions first.
 */
@RunWith(RobolectricTestRunner.class)
public class SetAsTest {
    private ActivityMain main;
    private File copy;

    @Before
    public void openList() {
        // SetTone's background part runs in place; its result still comes on the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // This is where the tests expect the copy: a "Ringtone Clips" folder under external
        // storage, with the raw resource's file name.
        copy = new File(Environment.getExternalStorageDirectory(), "Ringtone Clips/chime.mp3");
    }

    @Test
    public void ringtoneIsCopiedRegisteredAndMadeDefault() throws IOException {
        // Item 0 is the ringtone choice. The copy must match the raw clip byte for byte, and the
        // insert must flag it as a ringtone, not an alarm.
        choose(0);
        byte[] clip = main.getResources().openRawResource(R.raw.chime).readAllBytes();
        assertArrayEquals(clip, Files.readAllBytes(copy.toPath()));
        ContentValues values = lastInsert().getContentValues();
        assertEquals(true, values.getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE));
        assertEquals(false, values.getAsBoolean(MediaStore.Audio.Media.IS_ALARM));
        assertEquals(copy.getAbsolutePath(), values.getAsString(MediaStore.Audio.Media.DATA));
        assertEquals("Chime" + main.getString(R.string.info_set_ringtone), ShadowToast.getTextOfLatestToast());
        assertEquals(insertedUri(),
                RingtoneManager.getActualDefaultRingtoneUri(main, RingtoneManager.TYPE_RINGTONE));
    }

    @Test
    public void missingClipFailsWithoutACopy() {
        // This sets the shared CONST fields the dialog would set and runs SetTone directly. A raw
        // name with no resource must leave no file and no insert.
        CONST.SELECTED_RAW_FILE_NAME = "missing.mp3";
        CONST.SELECTED_TYPE = RingtoneManager.TYPE_RINGTONE;
        new SetTone(main).execute();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!new File(copy.getParentFile(), "missing.mp3").exists());
        assertTrue(resolver().getInsertStatements().isEmpty());
    }

    @Test
    public void existingCopyIsReused() throws IOException {
        // Pre-creating a three-byte file means that a length of 3 afterwards, and a SIZE of 3 in
        // the insert, show the file was kept and its size was read from disk.
        copy.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(copy)) {
            out.write(new byte[]{1, 2, 3});
        }
        choose(1);
        assertEquals(3, copy.length());
        assertEquals(3L, (long) lastInsert().getContentValues().getAsLong(MediaStore.Audio.Media.SIZE));
        assertEquals(true, lastInsert().getContentValues().getAsBoolean(MediaStore.Audio.Media.IS_ALARM));
    }

    @Test
    public void contactGetsTheClipAsRingtone() {
        // Item 3 starts the contact picker for a result. receiveResult finds the request code it
        // was started with, so ActivityMain.onActivityResult handles contact 7.
        choose(3);
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, picker.getData());
        Uri contact = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7");
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(contact));
        ShadowContentResolver.UpdateStatement update = resolver().getUpdateStatements().get(0);
        assertEquals(contact, update.getUri());
        // The contact must get the inserted MediaStore uri as a string, which is the value left in
        // CONST.SELECTED_URL.
        assertEquals(insertedUri().toString(),
                update.getContentValues().getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
        assertEquals(main.getString(R.string.info_set_contact), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareOpensAChooserForTheClip() {
        // Item 4 shares. The chooser wraps an ACTION_SEND whose stream is the inserted uri, with a
        // read grant so the receiving app can open it.
        choose(4);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(CONST.SHARE_AUDIO_TITLE, chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("audio/mp3", send.getType());
        assertEquals(insertedUri(), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void withoutPermissionsThePromptAsksForThem() {
        AppOpsManager appOps = (AppOpsManager) main.getSystemService(Context.APP_OPS_SERVICE);
        // With write-settings errored, the flow must not copy or insert anything. It must show the
        // permission prompt instead.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, main.getApplicationInfo().uid,
                main.getPackageName(), AppOpsManager.MODE_ERRORED);
        choose(0);
        assertTrue(!copy.exists() && resolver().getInsertStatements().isEmpty());
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.permission_title), shadowOf(prompt).getTitle().toString());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(main).getNextStartedActivity(); // the latest: the runtime request, checked below
        // The runtime request was popped just before, so this second pop is the settings screen
        // the prompt started first.
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());
        assertEquals("package:" + main.getPackageName(), settings.getDataString());
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_CONTACTS},
                shadowOf(main).getLastRequestedPermission().requestedPermissions);
    }

    /** Opens the first row's "set as" dialog and picks the item at that index. */
    private void choose(int item) {
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // btn_next on row 0 (Chime) opens the "set as" list. clickOnItem fires that item's
        // listener.
        list.getChildAt(0).findViewById(R.id.btn_next).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ShadowContentResolver resolver() {
        return shadowOf(main.getContentResolver());
    }

    private ShadowContentResolver.InsertStatement lastInsert() {
        // Statements pile up on the test's resolver, so the last one is the insert made for the
        // chosen item.
        return resolver().getInsertStatements().get(resolver().getInsertStatements().size() - 1);
    }

    /** With no provider behind it, Robolectric's resolver numbers each test's inserts from 1. */
    private Uri insertedUri() {
        // For example, the audio table uri plus "/1". This holds only while a test makes one
        // insert.
        return Uri.withAppendedPath(lastInsert().getUri(), "1");
    }
}
