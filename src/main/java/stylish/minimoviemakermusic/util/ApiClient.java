/*
 * Sends one blocking HTTP request to a path under a fixed base URL and reports the outcome to a
 * listener on the calling thread. A POST first writes the body as UTF-8; otherwise the
 * connection's default GET is used and the body is ignored. Status codes outside 200–299 and I/O
 * failures go to onError, while success reads the whole body and passes it to onResponse.
 */
package stylish.minimoviemakermusic.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ApiClient {

    public interface ResponseListener {
        void onResponse(int code, String response);

        void onError(int code, String message);
    }

    public static void sendRequest(String body, String path, boolean post, ResponseListener listener) {
        // Stays -1 when the failure comes before any status is read, so onError then receives -1.
        int code = -1;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL("http://moreapps.example/" + path).openConnection();
            if (post) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            code = connection.getResponseCode();
            if (code < 200 || code > 299) {
                listener.onError(code, connection.getResponseMessage());
                return;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder response = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // Each line gets a '\n' appended, so a non-empty response always ends in a newline
                // and CR LF endings become LF.
                response.append(line).append('\n');
            }
            reader.close();
            listener.onResponse(code, response.toString());
        } catch (IOException e) {
            listener.onError(code, e.getMessage());
        }
    }
}
