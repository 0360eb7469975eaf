/*
 * Stores installed versions in versions.txt in the working directory, one "name version" pair per
 * line. When the file is missing, the constructor creates it and seeds launcher as 1.0.0 in
 * memory. It then reads each line into the map and saves at once. Other classes change entries in
 * versions and call save to persist them.
 */
package other;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Versions {
    private String PATH_TO_FILE = System.getProperty("user.dir") + "/versions.txt";
    public Map<String, String> versions;
    private List<String> games = List.of("launcher", "kalkulacka");

    public Versions() throws IOException {
        long start = System.currentTimeMillis();
        DEBUG.print("Versions", "creating started");
        versions = new HashMap<>();
        File file = new File(PATH_TO_FILE);
        if(!file.exists()){
            file.createNewFile();
            // On a fresh file the read loop adds nothing, so the save at the end writes "launcher
            // 1.0.0".
            versions.put("launcher", "1.0.0");
            DEBUG.print("Versions", "Creating new file");
        }
        DEBUG.print("Versions", "file length: " + file.length());
        BufferedReader reader = new BufferedReader(new FileReader(file));
        List<String> list = reader.lines().toList();
        DEBUG.print("Versions", "file lines: " + list.size());
        for(String s : list){
            // Each line is split on single spaces and its first two tokens are used. A line
            // without a space throws ArrayIndexOutOfBoundsException, and a repeated name
            // overwrites the earlier value.
            versions.put(s.split(" ")[0], s.split(" ")[1]);
            DEBUG.print("Versions", s.split(" ")[0] + " " + s.split(" ")[1]);
        }
        long end = System.currentTimeMillis();
        DEBUG.print("Versions", "creating ended in " + (end - start) + "ms");
        save();
    }

    public void save() throws IOException {
        long start = System.currentTimeMillis();
        BufferedWriter writer = new BufferedWriter(new FileWriter(new File(PATH_TO_FILE)));
        DEBUG.print("Versions", "saving started");
        // Lines are written in HashMap iteration order, which need not match insertion or file
        // order.
        for(String s : versions.keySet()) {
            if(versions.containsKey(s)) {
                DEBUG.print("Versions", "saving - " + s + " " + versions.get(s));
                writer.write(s + " " + versions.get(s));
                writer.newLine();
            }
        }
        writer.close();
        long end = System.currentTimeMillis();
        DEBUG.print("Versions", "saving ended in " + (end - start) + "ms");
    }
}
