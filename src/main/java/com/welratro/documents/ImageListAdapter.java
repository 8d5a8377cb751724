/*
 * Shows a list of image documents in a RecyclerView, each row with a Picasso thumbnail, the file
 * name, a tap-to-zoom dialog and a delete button. The adapter keeps the same list object it was
 * given, so deletions change that list for any other holder of it. Deleting removes the database
 * row, then the file, then the list entry, and notifies ImageListActivity once the list is empty;
 * updateItems swaps in a new list and always notifies that activity.
 */
package com.welratro.documents;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.db.UniversalDatabase;

import com.squareup.picasso.Picasso;
import com.welratro.R;

import java.io.File;
import java.util.List;

public class ImageListAdapter extends RecyclerView.Adapter<ImageListAdapter.ImageViewHolder> {

    private List<DocumentItem> items;
    /**
     * Used for database access, the zoom dialog and the calls to ImageListActivity; updateItems
     * requires it to be that activity.
     */
    Context context;

    public ImageListAdapter(Context context, List<DocumentItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(final ImageViewHolder holder, final int position) {
        // Reads the holder's current adapter position rather than the bind-time argument; during a
        // normal bind both are the same.
        final DocumentItem item = items.get(holder.getAdapterPosition());
        final File file = new File(item.getPath());

        // A path that is not a regular file cancels any pending Picasso load and clears the row,
        // so a recycled row does not keep another item's image or name.
        if (file.isFile()) {
            Picasso.get().load(file).into(holder.docImage);

            holder.nameView.setText(file.getName());
        } else {
            Picasso.get().cancelRequest(holder.docImage);
            holder.docImage.setImageDrawable(null);
            holder.nameView.setText(null);
        }

        // The listener captures this row's File, so the zoom dialog opens the image bound here.
        holder.docImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showZoomDialog(file);
            }
        });

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String errorMessage = "";

                // The database row is removed before the file; if the file delete then fails, the
                // row stays gone while the item and the file remain. Each failure only logs its
                // reason.
                if (file.isFile() && file.exists()) {
                    if (UniversalDatabase.getInstance(context).deleteByFileName(file.getAbsolutePath())) {
                        if (file.delete()) {
                            // The position is read at click time because earlier deletions shift
                            // rows; notifyDataSetChanged then rebinds every row.
                            ImageListAdapter.this.items.remove(holder.getAdapterPosition());
                            ImageListAdapter.this.notifyDataSetChanged();

                            // The activity is told about deletions only when the last item is
                            // removed.
                            if (ImageListAdapter.this.items.size() == 0) {
                                if (ImageListAdapter.this.context instanceof ImageListActivity) {
                                    ((ImageListActivity) ImageListAdapter.this.context).onImageListUpdated(ImageListAdapter.this.items);
                                }
                            }
                            return;
                        } else errorMessage = "Unable to delete image file!";
                    } else errorMessage = "Unable to delete image file from database!";
                } else errorMessage = "Image file does not exist!";

                Log.d("ImageFile", errorMessage);
            }
        });
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.document_recyclerview_item_row2, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Empties the current list object, which the caller may also hold, before switching to the new
     * one. The cast below has no type check, so the context must be an ImageListActivity.
     */
    public void updateItems(List<DocumentItem> list) {
        items.clear();
        items = list;

        notifyDataSetChanged();

        ((ImageListActivity) context).onImageListUpdated(items);
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public ImageView docImage;
        public ImageView deleteButton;

        public ImageViewHolder(View itemView) {
            super(itemView);

            nameView = (TextView) itemView.findViewById(R.id.txt_image_name);
            docImage = (ImageView) itemView.findViewById(R.id.img_doc);
            deleteButton = (ImageView) itemView.findViewById(R.id.img_delete);
        }
    }

    /**
     * Opens an image preview in a non-cancelable dialog, so only the close button dismisses it;
     * the window background is made transparent so only the layout's own content shows.
     */
    private void showZoomDialog(File file) {
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_image_zoom, null, false);
        ImageButton button = (ImageButton) view.findViewById(R.id.imgView_close);
        ImageView imageView = (ImageView) view.findViewById(R.id.img_preview);

        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setView(view);
        builder.setCancelable(false);

        final AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        button.setBackgroundColor(Color.TRANSPARENT);
        Picasso.get().load(file).into(imageView);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
    }
}
