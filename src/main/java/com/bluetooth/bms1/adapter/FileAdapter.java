/*
 * Lists files in a RecyclerView with each row's name and formatted size. When listener is set
 * before binding, each row gets a FileClickListener holding this adapter, the position and the
 * FileBean, and that listener starts the upgrade with the chosen file. The adapter reads the
 * caller's list directly rather than a copy, so changes show after the adapter is notified.
 */
package com.bluetooth.bms1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ble.FileSizeFormatter;
import app.device.FileBean;

import com.bluetooth.bms1.R;

import java.util.List;

public class FileAdapter extends RecyclerView.Adapter {
    /**
     * Shared with the caller, not copied.
     */
    public List<FileBean> files;
    /**
     * Expected to be an UpgradeActivity2, which FileClickListener casts it to; while null, rows
     * get no click handler.
     */
    public OnFileItemClickListener listener;
    public Context context;

    public FileAdapter(Context context,List<FileBean> files) {
        this.files = files;
        this.context = context;
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return files!=null?files.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FileViewHolder viewHolder = (FileViewHolder) holder;
        FileBean fileBean = files.get(position);
        viewHolder.nameView.setText(fileBean.name);
        // Raw size goes through FileSizeFormatter for readable text.
        viewHolder.sizeView.setText(FileSizeFormatter.format(fileBean.size));
        // Each bind makes a new FileClickListener so a recycled view carries the position and file
        // it now shows.
        if (listener != null) {
            // 为ItemView注册一个监听器
            viewHolder.itemView.setOnClickListener(new FileClickListener(this,position, fileBean));
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_file, parent, false);
        // Clicks are attached in onBindViewHolder, so the holder is built without a listener.
        return new FileViewHolder(view, null);
    }

    /**
     * Has no methods; it only marks the object the click handler casts to the upgrade activity.
     */
    public interface OnFileItemClickListener {

    }

    /**
     * Caches the name and size text views of an item_file row.
     */
    public static class FileViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView, sizeView;

        public FileViewHolder(View itemView, FileClickListener listener) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_file_name);
            sizeView = itemView.findViewById(R.id.tv_file_size);
        }
    }
}
