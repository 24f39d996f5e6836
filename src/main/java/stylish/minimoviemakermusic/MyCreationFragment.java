/*
 * Lists the .mp4 files in the app's videos folder, newest first, and opens a tapped one in an
 * outside video player. The file array is read once in onCreateView, and the list shows its names
 * in the same order, so a list position indexes straight into the array. Files saved later appear
 * only after the view is recreated.
 */
package stylish.minimoviemakermusic;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import stylish.minimoviemakermusic.utils.VideoSaver;

public class MyCreationFragment extends Fragment {

    private File[] videos;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_creation, container, false);
        // The folder path is built from VideoSaver's static fields.
        File folder = new File(VideoSaver.storageRoot + "/" + VideoSaver.appFolder + "/" + VideoSaver.videosFolder);
        videos = folder.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith(".mp4");
            }
        });
        // listFiles returns null when the folder is missing or unreadable; an empty array keeps
        // the sort and loop working and shows an empty list.
        if (videos == null) {
            videos = new File[0];
        }
        Arrays.sort(videos, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Comparing b to a sorts by last-modified time descending, so the newest video
                // sits at position 0.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        ArrayList<String> names = new ArrayList<>();
        for (File video : videos) {
            names.add(video.getName());
        }
        ListView videoList = (ListView) view.findViewById(R.id.lv_videos);
        videoList.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names));
        videoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // getUriForFile needs a FileProvider registered under this authority whose paths
                // cover the folder, and it throws IllegalArgumentException otherwise. The
                // read-grant flag lets the player open the content URI.
                Uri uri = FileProvider.getUriForFile(getActivity(), "stylish.minimoviemakermusic.fileprovider", videos[position]);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "video/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(intent);
            }
        });
        return view;
    }
}
