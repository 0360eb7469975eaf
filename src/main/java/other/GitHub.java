/*
 * Builds addresses of files in the launcher's repository and reads those files as lines of text.
 * When the LAUNCHER_GITHUB variable is set, getUrl swaps either repository prefix for it, so every
 * getText fetch goes to that copy instead.
 */
package other;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.List;

public class GitHub {
    public static final String REPOSITORY = "https://github.com/example-dev/launcher/raw/main/";
    private static final String OLD_REPOSITORY = "https://github.com/sample-owner/launcher/raw/main/";
    // LAUNCHER_GITHUB points the launcher at another copy of its repository (for example http://localhost:8000/)
    private static final String SETTING = System.getenv("LAUNCHER_GITHUB");

    public static String getUrl(String src) {
        if(SETTING == null) {
            return src;
        }
        return src.replace(REPOSITORY, SETTING).replace(OLD_REPOSITORY, SETTING);
    }

    public static List<String> getText(String fileName) {
        try (BufferedReader br = new BufferedReader(new InputStreamReader(new URL(getUrl(REPOSITORY + fileName)).openStream()))) {
            return br.lines().toList();
        } catch (IOException e) {
            // Any connection or read failure leaves as an unchecked exception wrapping the
            // IOException.
            throw new RuntimeException(e);
        }
    }
}
