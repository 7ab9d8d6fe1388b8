package com.calleza.freeislamicringtones;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * The ringtone list. It also answers the contact picker that SetTone opens, and shows the
 * permission prompt that AdapterRingtone asks for.
 */
public class ActivityMain extends Activity {

    /**
     * The list shown last, for the static openDialogForPermission.
     */
    private static ActivityMain activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        activity = this;

        // One row per clip in res/raw, with the title at the same index
        String[] files = getResources().getStringArray(R.array.ringtone_files);
        String[] titles = getResources().getStringArray(R.array.ringtone_titles);
        List<GSRingtone> data = new ArrayList<>();
        for (int i = 0; i < files.length; i++) {
            data.add(new GSRingtone(files[i], titles[i]));
        }

        AdapterRingtone adapter = new AdapterRingtone(this, data);
        // The static iPlayer calls need its player, so it is built before any row is bound.
        new iPlayer(adapter);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Asks for what setting a sound needs: the write-settings screen for this package and the
     * storage and contacts permissions.
     */
    public static void openDialogForPermission() {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.permission_title)
                .setMessage(R.string.permission_message)
                .setPositiveButton(R.string.permission_allow, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                                Uri.parse("package:" + activity.getPackageName())));
                        ActivityCompat.requestPermissions(activity, new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_CONTACTS}, 0);
                    }
                }).show();
    }

    /**
     * Request 505 is the contact picker: the picked contact gets CONST.SELECTED_URL as its ringtone.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 505 && resultCode == RESULT_OK && data != null) {
            ContentValues values = new ContentValues();
            values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, CONST.SELECTED_URL);
            getContentResolver().update(data.getData(), values, null, null);
            Toast.makeText(this, R.string.info_set_contact, Toast.LENGTH_SHORT).show();
        }
    }
}
