package game;

import buttons.Button;
import buttons.GameButton;
import buttons.Launch;
import buttons.Library;
import buttons.Store;

import core.Browser;
import core.Position;
import core.ProgressBar;
import core.Size;

import display.Display;

import games.Kalkulacka;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import listeners.KeyBoard;

import other.Games;
import other.GitHub;
import other.Version;
import other.Versions;

import stages.Stage;
import stages.StageInfo;

/**
 * Wires the launcher together in one of two modes chosen at construction. As installer, it records
 * the newest remote launcher version and downloads the launcher jar. It then downloads each
 * remotely listed file in turn and shows a launch button once the list is exhausted. Otherwise it
 * builds the store view with its buttons, text box and stage. Either way a Loop thread then drives
 * update and render. The percent string, written by the downloader and read by the progress bars,
 * is the state they share.
 */
public class Game {

    public Display display;
    private KeyBoard keyBoard;
    private Loop loop;
    private Downloader downloader;
    private String percent;
    private Version version;

    public List<Button> buttons;

    public Versions versions;
    public Games games;

    private int progress;

    private Kalkulacka kalkulačka;

    private Launch launch;

    public boolean isInstaller;

    public ProgressBar progressBar;

    public Stage stage;

    /**
     * Remote list of extra files, each entry holding three space-separated fields: local name,
     * source path and suffix. status indexes the next entry and maxStatus is the list's length.
     */
    private List<String> inUpdate;

    private int maxStatus, status;

    public Browser browser;

    public Map<String, Button> allButtons;

    public Game(boolean installer) {
        if(!installer) {
            this.progressBar = new ProgressBar(new Position(20, 600), new Size(200, 50), this);
            this.isInstaller = false;
            try {
                this.versions = new Versions();
                this.games = new Games();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            this.downloader = new Downloader(this);
            this.percent = "0.00";
            this.keyBoard = new KeyBoard(this);
            this.display = new Display(this, 1200, 800);
            this.loop = new Loop(this);
            this.kalkulačka = new Kalkulacka(new Position(20, 20), new Size(256, 128), true);
            this.buttons = new ArrayList<Button>();
            Button store = new Store(new Position(20, 100), new Size(200, 50));
            Button library = new Library(new Position(20, 160), new Size(200, 50));

            this.allButtons = new HashMap<>();
            allButtons.put("store", store);
            allButtons.put("library", library);

            createButtons();

            // Starts with the store button selected, matching the STORE stage created below.
            store.setClicked(true);
            this.browser = new Browser(new Position(250, 30), new Size(300, 50));

            this.stage = new Stage(StageInfo.STORE, this);
            this.version = new Version(this);
            new Thread(loop).start();
        } else {
            this.progress = 0;
            this.isInstaller = true;
            try {
                this.versions = new Versions();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            // The launcher entry is replaced by the first line of the remote version text and
            // saved before any download begins.
            this.versions.versions.remove("launcher");
            String newVersion = GitHub.getText("version").get(0);
            this.versions.versions.put("launcher", newVersion);
            try {
                versions.save();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            this.downloader = new Downloader(this);
            this.percent = "0.00";
            this.keyBoard = new KeyBoard(this);
            this.display = new Display(this, 400, 300);
            this.loop = new Loop(this);
            this.buttons = new ArrayList<>();
            this.launch = new Launch(new Position(210, 220), new Size(160, 55), false);
            this.progressBar = new ProgressBar(new Position(20, 600), new Size(200, 50), this);
            buttons.add(launch);

            this.inUpdate = GitHub.getText("inUpdate");
            this.maxStatus = inUpdate.size();
            this.status = 0;

            // The launcher jar comes first; each later file is started from downloadFinished.
            start("Launcher", "https://github.com/example-dev/launcher/raw/main/launcher", ".jar");

            new Thread(loop).start();
        }
    }

    public void createButtons() {
        this.allButtons.put("kalkulacka", new GameButton("kalkulacka", "Dobrodružství", 0, new File("calculatorImage.png"), new Position(270, 100), "devuser1", "devuser1", "27.10.2022", "Kalkulačka", this, "https://github.com/example-dev/launcher/raw/main/kalkulacka", "calculatorversion", GitHub.getText("KarbanJumpFiles")));
        this.allButtons.put("karbjump", new GameButton("karbjump", "Skákačka", 0, new File("KarbanJumpPicture.png"), new Position(440, 100), "devuser2", "devuser1", "8.4.2022", "Skákací hra", this, "https://github.com/example-dev/launcher/raw/main/KarbanJump", "karbjumpversion", GitHub.getText("KarbanJumpFiles")));
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public void update() {
        // The percent text is pushed into the bars every tick; the window's bar gets it in
        // installer mode or while the launcher's own update is pending.
        this.progressBar.update(percent);
        if(isInstaller) {
            this.display.getProgressBar().update(percent);
        }
        if(!isInstaller && !version.updated) {
            this.display.getProgressBar().update(percent);
        }
        if(downloader.isDownloading()) {
            // One buffer per tick: at 300 ticks a second that is at most about 300 KB a second.
            this.downloader.update();
        }
        if(!isInstaller) {
            this.version.update();
        }
        if(!isInstaller) {
            this.buttons.forEach(button -> button.update(this));
        }
        if(!isInstaller) {
            this.browser.update();
        }
        if(!isInstaller) {
            this.stage.update();
        }
    }

    public void render() {
        if(!isInstaller) {
            this.display.render(!version.updated);
        } else {
            this.display.render(false);
        }
    }

    public void downloadFinished() {
        if(isInstaller) {
            // With three entries, three downloads follow the jar, and the fourth completion finds
            // status at 3 and shows the launch button. An entry "a b .c" saves a.c from the base
            // path plus b.
            if(status == maxStatus) {
                launch.setVisible(true);
            } else {
                String s = inUpdate.get(status);
                status++;
                start(s.split(" ")[0], "https://github.com/example-dev/launcher/raw/main/" + s.split(" ")[1], s.split(" ")[2]);
            }
        } else {
            // Outside installer mode, a finished download hands control to Version while it still
            // reports an update pending.
            if(!version.updated) {
                version.downloadNewFile();
            }
        }
    }

    public void start(String fileName, String GitHubName, String end) {
        // Spins until the current download ends; when called from downloadFinished that flag is
        // already false, so it returns at once.
        while(downloader.isDownloading()) {
            System.out.println("DOWNLOADING");
        }
        Downloader last = downloader;
        // Each file gets a fresh Downloader, so its streams and counters start from zero.
        this.downloader = new Downloader(this);
        if(last.equals(downloader)) {
            System.out.println("CHYBA");
        } else {
            System.out.println("SPRÁVNĚ");
        }
        downloader.prepareDownload(fileName, GitHubName, end);
    }
    public void open(String name) {
        File file = new File(name + ".jar");
        try {
            // rundll32 with url.dll's FileProtocolHandler asks Windows to open the jar with its
            // associated program, and exec does not wait for that program.
            Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler " + file);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public KeyBoard getKeyBoard() {
        return keyBoard;
    }

    public boolean isDownloading() {
        return downloader.isDownloading();
    }

    public void setStage(Stage stage) {
        this.stage = stage;
        // Switching stages also clears the text box.
        this.browser.text = "";
    }

    public void debugPositions() {
        // Restores the two game buttons to the positions given in createButtons.
        allButtons.get("kalkulacka").position.set(270, 100);
        allButtons.get("karbjump").position.set(440, 100);
    }
}
