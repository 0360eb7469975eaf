/*
 * Compares the launcher's stored version with the first line of GitHub.getText("version") and runs
 * a self-update when they differ. A mismatch, found in the constructor or later by update, clears
 * updated, loads the extra files listed under "inUpdate" and starts the launcher jar download.
 * downloadNewFile is then called step by step: each call starts the next listed file, and the call
 * after the last one opens the launcher, stores the new version, saves and exits. updated stays
 * false meanwhile, which stops update from checking again.
 */
package other;

import game.Game;

import java.io.IOException;
import java.util.List;

import javax.swing.JOptionPane;

public class Version {
    public boolean updated;
    private Game game;
    private int maxStatus;
    private int status;
    // Each entry: "<name> <path> <extension>"
    private List<String> needItems;

    public Version(Game game){
        this.game = game;
        updated = true;
        String version = game.versions.versions.get("launcher");
        this.newVersion = GitHub.getText("version").get(0);
        System.out.println(version);
        if(version.equals(newVersion)){
            System.out.println("UPDATED");
            System.out.println(version + " " + newVersion);
        }else {
            updated = false;
            System.out.println(version + " " + newVersion);
            System.out.println("NEED UPDATE");
            status = 0;
            // maxStatus is the number of listed items, and status counts how many have been
            // started.
            needItems = GitHub.getText("inUpdate");
            maxStatus = needItems.size();
            game.start("Launcher", "https://github.com/sample-owner/launcher/raw/main/" + "launcher", ".jar");
        }
    }

    private String newVersion;

    // Downloads the next update item, or finishes the update once all are done
    public void downloadNewFile() {
        // Example: with two items, the first two calls start them as status goes 0→1→2, and the
        // third call finishes. With no items the first call finishes at once.
        if(status == maxStatus){
            game.open("Launcher");
            game.versions.versions.remove("launcher");
            game.versions.versions.put("launcher", newVersion);
            System.out.println(newVersion);
            try {
                game.versions.save();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            updated = true;
            System.exit(0);
        }else {
            String s = needItems.get(status);
            status++;
            // Each entry is split on single spaces: token 0 is the name, token 1 is the path
            // appended to the base URL and token 2 is the extension. An entry with fewer than
            // three tokens throws ArrayIndexOutOfBoundsException.
            game.start( s.split(" ")[0], "https://github.com/sample-owner/launcher/raw/main/" + s.split(" ")[1], s.split(" ")[2]);
        }

    }

    public void update() {
        // Checks only while no download runs and no update is in progress, and fetches the remote
        // version on every such call.
        if(!game.isDownloading() && updated) {
            String version = game.versions.versions.get("launcher");
            this.newVersion = GitHub.getText("version").get(0);
            if (!version.equals(newVersion)) {
                JOptionPane.showMessageDialog(null, "Po potvrzení proběhne aktualizace launcheru");
                this.updated = false;
                System.out.println(version + " " + newVersion);
                System.out.println("NEED UPDATE");
                status = 0;
                needItems = GitHub.getText("inUpdate");
                maxStatus = needItems.size();
                game.start("Launcher", "https://github.com/sample-owner/launcher/raw/main/" + "launcher", ".jar");
            }
        }
    }

    public boolean isUpdated() {
        return updated;
    }
}
