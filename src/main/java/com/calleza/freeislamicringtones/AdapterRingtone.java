/*
 * Binds a list of GSRingtone items to rows that each have a title, a play/pause control, an
 * equalizer and a "set as" button. Playback goes through the static iPlayer. The static ringtone
 * field holds the raw name of the clip that is playing, and currentpos holds the last row tapped.
 * Each tap changes that state and calls notifyDataSetChanged, so every visible row rebinds and
 * only the playing row shows pause and moving bars. The "set as" dialog writes the choice into
 * CONST fields, and setAsDefault then starts SetTone, which reads those same fields.
 */
package com.calleza.freeislamicringtones;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import es.claucookie.miniequalizerlibrary.EqualizerView;

import java.util.Arrays;
import java.util.List;

public class AdapterRingtone extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Position of the row whose play control was last tapped; a bind shows the playing state only
     * at this position.
     */
    int currentpos = 0;
    /**
     * Raw file name of the clip now playing, or null after the user stops it; it is static, so all
     * instances share it.
     */
    public static String ringtone;
    /**
     * Item of the row bound most recently; each bind overwrites it.
     */
    GSRingtone gSRingtone;
    private List<GSRingtone> data;
    private Context _context;
    /**
     * Holder of the row bound most recently; each bind overwrites it.
     */
    ListViewHolder listViewHolder;
    private Activity activity;

    AdapterRingtone(Activity activity, List<GSRingtone> data) {
        // The base context serves resources, the player and permission checks. The activity is
        // kept for the dialog and SetTone, because an AlertDialog needs an activity window.
        _context = activity.getBaseContext();
        this.data = data;
        this.activity = activity;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.adapter_ringtone, parent, false);
        return new ListViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        Log.e("onBindViewHolder", "" + position);
        gSRingtone = data.get(position);
        listViewHolder = (ListViewHolder) viewHolder;
        listViewHolder.header_title.setText(gSRingtone.SHOW_FILENAME);

        // Every bind starts from the idle look, because a recycled holder may still show pause or
        // moving bars from another row.
        listViewHolder.equalizer.stopBars();
        listViewHolder.equalizer.setVisibility(View.GONE);
        listViewHolder.btn_play.setImageResource(R.drawable.ic_play_btn);
        Log.e("ringtone", "" + gSRingtone.RAW_FILE_NAME);
        // The playing look needs three things at once: this row was the last tapped, the player is
        // running, and its clip matches this row's file name.
        if (position == currentpos && iPlayer.isPlaying()) {

            if (ringtone.equals(data.get(position).RAW_FILE_NAME)) {
                Log.e("equalizer", "equalizer");
                listViewHolder.equalizer.animateBars();
                listViewHolder.equalizer.setVisibility(View.VISIBLE);

                listViewHolder.btn_play.setImageResource(R.drawable.ic_pause_btn);
            }
        }

        // Tapping the row's play area and tapping the button itself run the same toggle.
        listViewHolder.relViewPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentpos = position;
                // If this row's clip is playing, the tap stops it; otherwise the tap switches
                // playback to this row's clip.
                if (iPlayer.isPlaying() && ringtone.equals(data.get(position).RAW_FILE_NAME)) {
                    ringtone = null;
                    iPlayer.stopPlaying();
                    listViewHolder.equalizer.stopBars();
                    listViewHolder.btn_play.setVisibility(View.VISIBLE);
                    listViewHolder.btn_play.setImageResource(R.drawable.ic_play_btn);
                } else {
                    ringtone = data.get(position).RAW_FILE_NAME;
                    // The raw resource id comes from the file name without its extension, so
                    // "tone.mp3" is looked up as raw "tone". RAW_FILE_NAME must therefore contain
                    // a dot.
                    iPlayer.createPath(_context, _context
                            .getResources().getIdentifier(
                                    ringtone.substring(0, ringtone
                                            .lastIndexOf('.')), "raw", _context
                                            .getPackageName()));
                    // createPath swaps in a new MediaPlayer, so focus, start and the completion
                    // listener must come after it to act on the new player.
                    iPlayer.requestAudioFocus();
                    iPlayer.startPlayer();
                    iPlayer.notifyDataOnCompletionListener();
                    listViewHolder.btn_play.setImageResource(R.drawable.ic_pause_btn);
                }
                // Rebinding every row sends the row that was playing before back to its idle look.
                notifyDataSetChanged();
            }
        });

        listViewHolder.btn_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentpos = position;
                if (iPlayer.isPlaying() && ringtone.equals(data.get(position).RAW_FILE_NAME)) {
                    ringtone = null;
                    iPlayer.stopPlaying();
                    listViewHolder.equalizer.stopBars();
                    listViewHolder.btn_play.setVisibility(View.VISIBLE);
                    listViewHolder.btn_play.setImageResource(R.drawable.ic_play_btn);
                } else {
                    ringtone = data.get(position).RAW_FILE_NAME;
                    iPlayer.createPath(_context, _context
                            .getResources().getIdentifier(ringtone.substring(0, ringtone.lastIndexOf('.')), "raw", _context.getPackageName()));
                    iPlayer.requestAudioFocus();
                    iPlayer.startPlayer();
                    iPlayer.notifyDataOnCompletionListener();
                    listViewHolder.btn_play.setImageResource(R.drawable.ic_pause_btn);
                }
                notifyDataSetChanged();
            }
        });

        listViewHolder.btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The position of each item in the dialog is the which value handled below, so the
                // label array and the icon array must stay in the same order.
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.set_txt_set_As)
                        .setAdapter(
                                new ArrayAdapterWithIcon(_context, new String[]{
                                        _context.getString(R.string.set_ringtone),
                                        _context.getString(R.string.set_alarm),
                                        _context.getString(R.string.set_notification),
                                        _context.getString(R.string.set_contact),
                                        _context.getString(R.string.set_share),
                                }, new Integer[]{R.drawable.ic_ringtone,
                                        R.drawable.ic_alarm,
                                        R.drawable.ic_notifications,
                                        R.drawable.ic_contact,
                                        R.drawable.ic_menu_share}),
                                new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        // The selection goes into static CONST fields because
                                        // SetTone reads its input from them, not from execute
                                        // parameters.
                                        CONST.SELECTED_RAW_FILE_NAME = data.get(
                                                position).RAW_FILE_NAME;
                                        CONST.SELECTED_SHOW_FILE_NAME = data.get(
                                                position).SHOW_FILENAME;
                                        // 104 picks a contact, 105 shares
                                        switch (which) {
                                            case 0:
                                                CONST.SELECTED_TYPE = RingtoneManager.TYPE_RINGTONE;
                                                break;
                                            case 1:
                                                CONST.SELECTED_TYPE = RingtoneManager.TYPE_ALARM;
                                                break;
                                            case 2:
                                                CONST.SELECTED_TYPE = RingtoneManager.TYPE_NOTIFICATION;
                                                break;
                                            case 3:
                                                CONST.SELECTED_TYPE = 104;
                                                break;
                                            case 4:
                                                CONST.SELECTED_TYPE = 105;
                                                break;

                                            default:
                                                break;
                                        }
                                        setAsDefault();

                                    }
                                }).show();
            }
        });

    }

    /**
     * From API 23 on, SetTone runs at once if the app may write system settings. Otherwise it runs
     * only when storage, contacts and settings write permissions are all granted; if not, the
     * permission dialog opens instead. Below API 23, SetTone always runs.
     */
    private void setAsDefault() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(_context)) {
                if (ContextCompat.checkSelfPermission(_context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(_context, Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(_context, Manifest.permission.WRITE_SETTINGS) == PackageManager.PERMISSION_GRANTED) {
                    new SetTone(activity).execute();
                } else
                    ActivityMain.openDialogForPermission();
            } else {
                new SetTone(activity).execute();
            }
        } else {
            new SetTone(activity).execute();
        }
    }

    /**
     * Caches the views of one adapter_ringtone row so binding does no lookups.
     */
    private class ListViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView btn_next;
        private RelativeLayout relViewPlayButton;
        private TextView header_title;
        private ImageView btn_play;
        EqualizerView equalizer;
        RelativeLayout relativeFull;

        ListViewHolder(View v) {
            super(v);
            btn_next = v.findViewById(R.id.btn_next);
            relativeFull = v.findViewById(R.id.relativeFull);
            header_title = v.findViewById(R.id.header_title);
            relViewPlayButton = v.findViewById(R.id.relViewPlayButton);
            btn_play = v.findViewById(R.id.btn_play);
            equalizer = v.findViewById(R.id.equalizer_view);
        }
    }

    /**
     * Dialog list adapter that shows each label with the drawable at the same index, so images
     * must have at least as many entries as items.
     */
    public class ArrayAdapterWithIcon extends ArrayAdapter<String> {

        private List<Integer> images;

        ArrayAdapterWithIcon(Context context, String[] items, Integer[] images) {
            super(context, android.R.layout.select_dialog_item,
                    items);
            this.images = Arrays.asList(images);
        }

        @NonNull
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            // The superclass builds the plain text row from select_dialog_item; this method then
            // colours the text and adds the icon.
            View view = super.getView(position, convertView, parent);
            TextView textView = view.findViewById(android.R.id.text1);
            textView.setTextColor(_context.getResources().getColor(R.color.colorPrimaryDark));
            // From API 17 on, the icon goes at the start side, which follows right-to-left
            // layouts; older versions place it on the left.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                textView.setCompoundDrawablesRelativeWithIntrinsicBounds(images.get(position), 0, 0, 0);
            } else {
                textView.setCompoundDrawablesWithIntrinsicBounds(images.get(position), 0, 0,
                        0);
            }
            // Converts 12dp to pixels, for example 12 × 3.0 density = 36 px.
            textView.setCompoundDrawablePadding((int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 12, getContext().getResources()
                            .getDisplayMetrics()));
            return (view);
        }
    }
}
