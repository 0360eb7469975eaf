/*
 * Reads a whole text file into a list with one entry per line, without line terminators. Any
 * IOException, including a missing file, is rethrown unchecked as a RuntimeException.
 */
package other;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class Files {
    public static List<String> getText(String fileName) {
        List<String> lines = new ArrayList<>();
        BufferedReader br;
        try {
            br = new BufferedReader(new FileReader(new File(fileName)));
            for (String line : br.lines().collect(Collectors.toList())) {
                lines.add(line);
            }
            br.close();
        } catch (IOException ex) {
            throw new RuntimeException(ex);

        }
        return lines;
    }
}
