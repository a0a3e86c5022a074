/*
 * Turns a list of image file paths into grid rows, each showing the file name, a decoded preview
 * and a delete button. The list passed in is the one displayed and edited, so the delete dialog
 * removes entries straight from it and then refreshes the grid. Deleting a file first removes its
 * MediaStore entry through deleteFileFromMediaStore, then deletes whatever is left on disk.
 */
package com.bribelia.dslrfocusautoblurmaster.shapeblureffect.manualblur.creation;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bribelia.dslrfocusautoblurmaster.shapeblureffect.manualblur.R;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class Mycreation_Adapter extends ArrayAdapter<String> {
    Context myContext;
    List<String> DataList;
    LayoutInflater inflater;
    /**
     * Shared by every getView call: each call sets it to the current row's path and reads it for
     * that row's name and preview.
     */
    private String path;

    public Mycreation_Adapter(Context context, int resource, List<String> list) {
        super(context, resource, list);
        this.myContext = context;
        this.DataList = list;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * A new row is inflated on each call and the recycled view passed in is not reused. The holder
     * only groups this row's views for the current call.
     */
    public View getView(int position, View view, ViewGroup viewGroup) {
        final ViewHolder viewHolder = new ViewHolder();
        View rowView = this.inflater.inflate(R.layout.grid_mycreation_gridadpater, null);
        viewHolder.myImg = rowView.findViewById(R.id.myImage);
        viewHolder.delete = rowView.findViewById(R.id.delete);
        viewHolder.name = rowView.findViewById(R.id.textview);
        this.path = this.DataList.get(position);
        // Shows the part after the last slash. A path without a slash shows whole, because
        // lastIndexOf gives -1 and substring then starts at 0.
        viewHolder.name.setText(this.path.substring(this.path.lastIndexOf("/") + 1));
        viewHolder.delete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Mycreation_Adapter.this.myContext);
                builder.setTitle("Sure to Delete ?");
                builder.setCancelable(true);
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    // position is the value captured when this row was built, and the path is read
                    // again from DataList at click time.
                    public void onClick(DialogInterface dialogInterface, int which) {
                        try {
                            // Nothing changes when the file is already gone. The list entry is
                            // removed only once the file is gone from MediaStore and the disk.
                            if (new File(Mycreation_Adapter.this.DataList.get(position)).exists()) {
                                Mycreation_Adapter.this.deleteFileFromMediaStore(Mycreation_Adapter.this.myContext.getContentResolver(), new File(Mycreation_Adapter.this.DataList.get(position)));
                                // A file with no MediaStore row, or one that its row's removal
                                // leaves, is deleted here; one that stays is not reported deleted.
                                File file = new File(Mycreation_Adapter.this.DataList.get(position));
                                if (file.exists() && !file.delete()) {
                                    // Throwing skips the toast and the list removal. The catch
                                    // prints the exception and the dialog is still dismissed.
                                    throw new IOException("Not deleted: " + file);
                                }
                                Toast.makeText(Mycreation_Adapter.this.myContext, "Image deleted", Toast.LENGTH_SHORT).show();
                                Mycreation_Adapter.this.DataList.remove(position);
                                Mycreation_Adapter.this.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dialogInterface.dismiss();
                    }
                });
                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                    }
                });
                builder.create();
                builder.show();
            }
        });
        // Each visible row decodes its file at full size on the calling thread.
        viewHolder.myImg.setImageBitmap(BitmapFactory.decodeFile(this.path));
        return rowView;
    }

    /**
     * Finds the MediaStore row by its _data column, first using the canonical path. Only if
     * nothing matched and the absolute path differs, for example a path through a symbolic link,
     * does it try the absolute path, and only in that case is a scan broadcast for the collection
     * URI sent.
     */
    public void deleteFileFromMediaStore(ContentResolver contentResolver, File file) {
        String canonicalPath;
        try {
            canonicalPath = file.getCanonicalPath();
        } catch (IOException e) {
            // When resolving fails, the absolute path is used instead; it then equals itself, so
            // the second attempt is skipped.
            canonicalPath = file.getAbsolutePath();
        }
        Uri contentUri = MediaStore.Files.getContentUri("external");
        int delete = contentResolver.delete(contentUri, "_data=?", new String[]{canonicalPath});
        if (delete == 0 && !file.getAbsolutePath().equals(canonicalPath)) {
            contentResolver.delete(contentUri, "_data=?", new String[]{file.getAbsolutePath()});
            this.myContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri));
        }
    }

    /**
     * Unlike the dialog, this drops the first entry equal to the string and deletes the file
     * without touching MediaStore. The list entry goes whether or not the file deletion succeeds.
     */
    public void remove(String str) {
        this.DataList.remove(str);
        new File(str).delete();
        notifyDataSetChanged();
    }

    private class ViewHolder {
        public ImageView delete;
        ImageView myImg;
        public TextView name;

        private ViewHolder() {
        }
    }
}
