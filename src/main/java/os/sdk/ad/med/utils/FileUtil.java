/*
 * Reads a text asset into a single string, and offers a close helper that logs a close failure
 * instead of throwing it.
 */
package os.sdk.ad.med.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileUtil {
    public static void closeQuietly(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    private void test() {
    }

    public static String readContent(Context context, String fileName) {
        // Lines are appended without separators, so a two-line asset "a\nb" comes back as "ab". A
        // missing asset or any read error returns whatever text was read so far, which may be
        // empty.
        StringBuilder stringBuilder = new StringBuilder("");

        try {
            InputStream ipt = context.getAssets().open(fileName);
            BufferedReader reader = new BufferedReader(new InputStreamReader(ipt, "UTF-8"));

            try {
                String line;
                while((line = reader.readLine()) != null) {
                    stringBuilder.append(line);
                }
            } catch (IOException readException) {
                System.out.println("Error = " + readException.toString());
            } finally {
                // Closing the underlying asset stream is enough to release the reader built on top
                // of it.
                closeQuietly(ipt);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return stringBuilder.toString();
    }
}
