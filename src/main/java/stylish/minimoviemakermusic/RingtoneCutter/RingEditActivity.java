/*
 * Cuts a span of the song at VideoMakerActivity.audioPath into a named .mp3 file with ffmpeg. On
 * success it points audioPath at the cut file and stores the name in RingtoneState.savedName. The
 * start and end fields are read as seconds, and the inputs are checked before ffmpeg runs. The
 * shared static state changes only after a successful cut, while pressing back sets audioPath to
 * null.
 */
package stylish.minimoviemakermusic.RingtoneCutter;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

import stylish.minimoviemakermusic.R;
import stylish.minimoviemakermusic.VideoMakerActivity;
import stylish.minimoviemakermusic.utils.VideoSaver;

public class RingEditActivity extends AppCompatActivity {

    private EditText startText, endText, nameText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ring_edit);
        TextView songTitle = (TextView) findViewById(R.id.txtSongName);
        startText = (EditText) findViewById(R.id.edtStart);
        endText = (EditText) findViewById(R.id.edtEnd);
        nameText = (EditText) findViewById(R.id.edtName);
        Button saveButton = (Button) findViewById(R.id.btnSave);

        songTitle.setText(new File(VideoMakerActivity.audioPath).getName());

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If either field fails to parse, both become 0, so the end-after-start check
                // rejects the input.
                float start, end;
                try {
                    start = Float.parseFloat(startText.getText().toString());
                    end = Float.parseFloat(endText.getText().toString());
                } catch (NumberFormatException e) {
                    // an empty or unreadable field counts as no span
                    start = 0;
                    end = 0;
                }
                String name = nameText.getText().toString().trim();
                if (end <= start) {
                    Toast.makeText(RingEditActivity.this, "End must be after start", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (name.length() == 0) {
                    Toast.makeText(RingEditActivity.this, "Please enter a name", Toast.LENGTH_SHORT).show();
                    return;
                }
                // VideoMakerActivity.loadRingtone reads the piece from this folder by its name.
                File folder = new File("/sdcard/media/audio/ringtones");
                folder.mkdirs();
                String outputPath = folder + "/" + name + ".mp3";
                // -ss seeks to start and -t keeps end - start seconds, so start 12.5 and end 30
                // give a 17.5-second piece. -vn drops any picture stream, and -y overwrites a file
                // with the same name.
                if (!VideoSaver.runFfmpeg(new String[]{"-y", "-ss", String.valueOf(start), "-i", VideoMakerActivity.audioPath,
                        "-t", String.valueOf(end - start), "-vn", outputPath})) {
                    Toast.makeText(RingEditActivity.this, "Cutting failed", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Reached only when runFfmpeg returns true, so a failed cut leaves the old path
                // and name in place.
                RingtoneState.savedName = name;
                VideoMakerActivity.audioPath = outputPath;
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // No song chosen: the video maker then makes a video without music.
        VideoMakerActivity.audioPath = null;
        super.onBackPressed();
    }
}
