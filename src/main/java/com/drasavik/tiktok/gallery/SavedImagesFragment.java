/*
 * Scans the saved-images folder, newest file first, and shows the result in a grid, or in a
 * no-media panel when nothing is found. The list, grid, adapter and panel are static, so
 * loadImages works on whichever instance set them last and can be called without an instance.
 * onCreateView binds the views, onViewCreated fills the list and attaches a new adapter, and each
 * onResume rescans the folder.
 */
package com.drasavik.tiktok.gallery;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ihit.pinterest.video.downloader.R;
import com.drasavik.tiktok.Utils.AppSetupHelper;
import com.drasavik.tiktok.adapter.MediaListAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Lists saved image files; like the video tab it shares static state across instances.
 */
public class SavedImagesFragment extends Fragment {
    public static GridView gridView;
    /**
     * Cleared and refilled in place, never reassigned, so every holder of this reference sees the
     * latest scan.
     */
    public static ArrayList<String> mediaPaths = new ArrayList<>();
    public static MediaListAdapter imageAdapter;
    private Context context;
    private static LinearLayout noMediaView;
    View rootView;
    SharedPreferences prefs;

    /**
     * Requires onCreateView to have set noMediaView. listFiles returns null when the folder is
     * missing or unreadable, and that case is handled like an empty folder.
     */
    public static void loadImages() {
        mediaPaths.clear();
        File[] arrFile = new File(AppSetupHelper.imagePath).listFiles();
        if (arrFile != null && arrFile.length > 0) {
            // newest first
            Arrays.sort(arrFile, new Comparator<File>() {
                // Sorts by modification time, newest first: files stamped 100, 300 and 200 end up
                // as 300, 200, 100, and equal stamps compare as 0.
                public int compare(File file1, File file2) {
                    if (file1.lastModified() > file2.lastModified()) {
                        return -1;
                    }
                    return file1.lastModified() < file2.lastModified() ? 1 : 0;
                }
            });

            for (File file : arrFile) {
                // Subfolders are skipped. Each path is imagePath joined directly to the file name,
                // so imagePath is expected to end with a separator.
                if (file.isFile()) {
                    mediaPaths.add(AppSetupHelper.imagePath + file.getName());
                }
            }
        }

        if (mediaPaths.size() == 0) {
            noMediaView.setVisibility(View.VISIBLE);
            if (imageAdapter != null) {
                imageAdapter.notifyDataSetChanged();
            }
            return;
        }
        noMediaView.setVisibility(View.GONE);

        if (imageAdapter != null) {
            imageAdapter.notifyDataSetChanged();
        }
    }


    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.saved_video_fragment, container, false);
        context = getActivity();
        SharedPreferences sharedPreferences = context.getSharedPreferences("musically", 0);
        this.prefs = sharedPreferences;
        AppSetupHelper.isPremium = sharedPreferences.getBoolean("isapremiummember", false);
        noMediaView = this.rootView.findViewById(R.id.idLlNoMedia);
        gridView = this.rootView.findViewById(R.id.photos_grid);

        return this.rootView;
    }

    public void onResume() {
        super.onResume();
        loadImages();
    }

    /**
     * The scan runs before the adapter is built, so the grid starts with the current files.
     */
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadImages();
        imageAdapter = new MediaListAdapter(context, mediaPaths);
        gridView.setAdapter(imageAdapter);
        imageAdapter.notifyDataSetChanged();
    }

}
