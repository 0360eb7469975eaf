/*
 * Keeps a list of game names in games.txt in the working directory, one name per line. The
 * constructor creates an empty file when none exists and loads its lines in order into games. save
 * rewrites the file from that list, so callers edit games and then call save. allGames is a fixed
 * list of two names. Each step and its timing are logged through DEBUG.
 */
package other;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Games {
    /**
     * user.dir is the JVM working directory, so the file location depends on where the program was
     * started.
     */
    private String PATH_TO_FILE = System.getProperty("user.dir") + "/games.txt";
    public List<String> games;
    public List<String> allGames = List.of("kalkulacka", "karbjump");

    public Games() throws IOException {
        long start = System.currentTimeMillis();
        DEBUG.print("Games", "creating started");
        games = new ArrayList<>();
        File file = new File(PATH_TO_FILE);
        if(!file.exists()){
            file.createNewFile();
            DEBUG.print("Games", "Creating new file");
        }
        DEBUG.print("Games", "file length: " + file.length());
        BufferedReader reader = new BufferedReader(new FileReader(file));
        List<String> list = reader.lines().toList();
        DEBUG.print("Games", "file lines: " + list.size());
        for(String s : list){
            games.add(s);
            DEBUG.print("Games", s);
        }
        long end = System.currentTimeMillis();
        DEBUG.print("Games", "creating ended in " + (end - start) + "ms");
    }

    public void save() throws IOException {
        long start = System.currentTimeMillis();
        // FileWriter truncates the file, so afterwards it holds exactly the entries of games, and
        // an empty list leaves an empty file.
        BufferedWriter writer = new BufferedWriter(new FileWriter(new File(PATH_TO_FILE)));
        DEBUG.print("Games", "saving started");
        for(String s : games) {
            DEBUG.print("Games", "saving - " + s);
            writer.write(s);
            writer.newLine();
        }
        writer.close();
        long end = System.currentTimeMillis();
        DEBUG.print("Games", "saving ended in " + (end - start) + "ms");
    }
}
