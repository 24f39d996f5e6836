package stylish.minimoviemakermusic.RingtoneCutter;

public class RingtoneState {

    // Name of the last cut piece; VideoMakerActivity.loadRingtone reads and clears it.
    public static String savedName;
}
