/*
 * Inflates the start screen with two buttons: one opens ImagePickerActivity to choose photos for a
 * movie, and the other opens Invite_friends. The listeners hold no state, and each tap starts a
 * new activity on top of the host.
 */
package stylish.minimoviemakermusic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import stylish.minimoviemakermusic.multiselect.ImagePickerActivity;

public class MakeMovieFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_make_movie, container, false);
        Button makeMovieButton = (Button) view.findViewById(R.id.btn_make_movie);
        makeMovieButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ImagePickerActivity.class));
            }
        });
        Button moreAppsButton = (Button) view.findViewById(R.id.btn_more_apps);
        moreAppsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), Invite_friends.class));
            }
        });
        return view;
    }
}
