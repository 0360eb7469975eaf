/*
 * Serves a stub repository over a local HttpServer and installs a security manager that records
 * the exit status and turns System.exit into an exception. Before each test it empties the working
 * folder and refills the repository from the stubs. Each test builds a Game, drives it with
 * synthetic mouse and key events on the event thread, and polls files and fields with waitFor.
 * After each test, close stops the program's Loop thread and disposes its window, so no test leaks
 * into the next.
 */
package game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import buttons.Button;
import buttons.Buy;

import com.sun.net.httpserver.HttpServer;

import core.ProgressBar;

import java.awt.Canvas;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import other.Games;
import other.Versions;

import stages.StageInfo;

/**
 * The jobs of JOBS.md, run through the program's own classes in the working folder target/work, against a copy of
 * stubs/github served on localhost:8765 (LAUNCHER_GITHUB and PATH with stubs/rundll32 are set by pom.xml).
 * System.exit is caught, so that it never ends the test JVM.
 */
class LauncherTest {
    /**
     * The launcher's own folder is the JVM's working directory. REPOSITORY sits beside it, so
     * clearing one leaves the other alone.
     */
    private static final Path WORK = Path.of("").toAbsolutePath();
    private static final Path REPOSITORY = WORK.resolveSibling("repository");
    private static HttpServer server;
    /**
     * Written by checkExit on whichever thread exits and polled by the test thread, hence
     * volatile. A null value means no exit has happened yet.
     */
    private static volatile Integer exitStatus;

    /**
     * Stays null in the tests that never build a Game, and close then skips disposing.
     */
    private Game game;

    @BeforeAll
    static void startRepository() throws IOException {
        // A backlog of 0 lets the system choose its default queue length.
        server = HttpServer.create(new InetSocketAddress("localhost", 8765), 0);
        server.createContext("/", exchange -> {
            // The leading slash is dropped, so a request for /version resolves to
            // REPOSITORY/version.
            Path file = REPOSITORY.resolve(exchange.getRequestURI().getPath().substring(1));
            if (Files.isRegularFile(file)) {
                byte[] body = Files.readAllBytes(file);
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            } else {
                // A length of -1 sends the 404 with no body at all.
                exchange.sendResponseHeaders(404, -1);
            }
            // Closing in both branches ends every exchange, found or not.
            exchange.close();
        });
        server.start();
        // The empty checkPermission lets every other permission pass, so only exits are
        // intercepted.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                // JFrame.setDefaultCloseOperation asks too; only Runtime.exit is stopped
                if (StackWalker.getInstance().walk(frames -> frames.noneMatch(frame -> frame.getClassName().equals("java.lang.Runtime")))) return;
                // The status is recorded before throwing, so waitFor sees the exit even though the
                // JVM keeps running. The SecurityException then unwinds the exiting thread.
                exitStatus = status;
                throw new SecurityException("System.exit(" + status + ") in a test");
            }
        });
    }

    @AfterAll
    static void stopRepository() {
        // The manager is removed before the server stops, so nothing after the tests has its exits
        // blocked.
        System.setSecurityManager(null);
        server.stop(0);
    }

    @BeforeEach
    void scratch() throws IOException {
        // Reset here so that an exit from an earlier test cannot satisfy this test's waitFor.
        exitStatus = null;
        delete(WORK);
        delete(REPOSITORY);
        Path stubs = Path.of(System.getProperty("basedir"), "stubs", "github");
        try (Stream<Path> files = Files.walk(stubs)) {
            // Files.walk yields the stubs root first, and REPOSITORY already exists, so skip(1)
            // drops the root. Parents come before their children, so each directory is created
            // empty before its files are copied in.
            for (Path file : files.skip(1).toList()) {
                Files.copy(file, REPOSITORY.resolve(stubs.relativize(file).toString()));
            }
        }
        // the built launcher is not there yet while the tests run: a placeholder that java -jar refuses at once
        Files.writeString(REPOSITORY.resolve("launcher.jar"), "launcher.jar of the tests");
    }

    // the program's Loop never ends by itself: stop it with its window
    @AfterEach
    @SuppressWarnings("removal")
    void close() throws Exception {
        // Finds any live thread with a Loop frame on its stack. join waits until stop has ended
        // it, before the window goes away.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (Stream.of(thread.getStackTrace()).anyMatch(frame -> frame.getClassName().equals(Loop.class.getName()))) {
                thread.stop();
                thread.join();
            }
        }
        if (game != null) {
            EventQueue.invokeAndWait(game.display::dispose);
        }
    }

    // 1. Install
    @Test
    void installerDownloadsEverythingThenStartLauncherOpensIt() throws Exception {
        // true builds the installer, whose window the test expects to be 400 wide.
        game = new Game(true);
        assertEquals(400, game.display.size.getWidth());
        Button launch = game.buttons.get(0);
        waitFor(() -> launch.visible, "Start Launcher shows");
        // Start Launcher makes the program exit with status 0. The SecurityException escapes the
        // click's handler, and invokeAndWait reports it wrapped in an InvocationTargetException.
        assertThrows(InvocationTargetException.class, () -> click(220, 230));
        assertEquals(0, exitStatus);
        assertUpdatedTo("1.1.0");
    }

    // 2. Start the launcher
    @Test
    void launcherStartsInTheStoreWithoutKarbjump() throws Exception {
        startLauncher();
        assertEquals(1200, game.display.size.getWidth());
        assertEquals(StageInfo.STORE, game.stage.info);
        // Names come in button order: the library and store buttons first, then the games the
        // store shows.
        waitFor(() -> listed().equals(List.of("library", "store", "kalkulacka")), "the store lists kalkulacka alone");
    }

    // 3. Search the store
    @Test
    void searchListsMatchingGamesAndKarbjumpOnlyWhenExact() throws Exception {
        startLauncher();
        // The click at (300, 50) is expected to direct typing into the browser's text.
        click(300, 50);
        type("karb");
        waitFor(() -> game.browser.text.equals("karb"), "the text is typed");
        waitFor(() -> listed().equals(List.of("library", "store")), "karbjump is hidden for a part of its name");
        type("jump");
        waitFor(() -> listed().equals(List.of("library", "store", "karbjump")), "karbjump is listed for its name");
        // Backspace turns "karbjump" into "karbjum", and space then gives "karbjum ". After Enter,
        // typing "x" must leave the text unchanged.
        key(KeyEvent.VK_BACK_SPACE, KeyEvent.CHAR_UNDEFINED);
        key(KeyEvent.VK_SPACE, ' ');
        assertEquals("karbjum ", game.browser.text);
        key(KeyEvent.VK_ENTER, '\n');
        type("x");
        assertEquals("karbjum ", game.browser.text);
    }

    // 4. Game page
    @Test
    void clickingAGameOpensItsPageWithBuy() throws Exception {
        startLauncher();
        openGamePage();
        assertEquals(StageInfo.GAME, game.stage.info);
    }

    // 5. Buy
    @Test
    void buyAddsTheGameOnce() throws Exception {
        startLauncher();
        openGamePage();
        // Buy is clicked twice, yet games.txt must hold kalkulacka once, so a second purchase adds
        // nothing.
        click(900, 270);
        click(900, 270);
        assertEquals(List.of("kalkulacka"), read("games.txt").lines().toList());
        assertTrue(game.games.games.contains("kalkulacka"));
    }

    // 6. Library
    @Test
    void libraryListsTheOwnedGames() throws Exception {
        // Written before the launcher starts, because it reads games.txt while it is being built.
        Files.writeString(WORK.resolve("games.txt"), "karbjump\n");
        startLauncher();
        click(100, 180);
        assertEquals(StageInfo.LIBRARY, game.stage.info);
        assertEquals(List.of("library", "store", "karbjump"), listed());
    }

    // 7. Download a game
    @Test
    void downloadGetsTheJarAndItsFilesAndRecordsTheVersion() throws Exception {
        // With no karbjump version recorded, the click must download the game rather than launch
        // it, so no rundll32.log appears.
        clickKarbjumpInLibrary("launcher 1.1.0\n");
        waitFor(() -> read("versions.txt").contains("karbjump 1.0.0"), "the version is recorded");
        // The repository names the jar KarbanJump.jar, but it must arrive as karbjump.jar.
        assertEquals(read("../repository/KarbanJump.jar"), read("karbjump.jar"));
        assertEquals(read("../repository/KarbanJump/level.txt"), read("KarbanJump/level.txt"));
        assertFalse(Files.exists(WORK.resolve("rundll32.log")));
    }

    // 7. Update a game: the recorded version differs from the repository's
    @Test
    void updateDownloadsAgainWhenTheVersionDiffers() throws Exception {
        clickKarbjumpInLibrary("launcher 1.1.0\nkarbjump 0.9.0\n");
        waitFor(() -> read("versions.txt").contains("karbjump 1.0.0"), "the new version is recorded");
        assertTrue(Files.exists(WORK.resolve("karbjump.jar")));
        assertFalse(Files.exists(WORK.resolve("rundll32.log")));
    }

    // 8. Launch a game
    @Test
    void launchOpensTheGameJar() throws Exception {
        // The recorded version equals the repository's, so the click launches the game without
        // downloading, and karbjump.jar stays absent.
        clickKarbjumpInLibrary("launcher 1.1.0\nkarbjump 1.0.0\n");
        waitFor(() -> Files.exists(WORK.resolve("rundll32.log")), "rundll32 was called");
        assertEquals("karbjump.jar", read("rundll32.log").lines().findFirst().orElse(""));
        assertFalse(Files.exists(WORK.resolve("karbjump.jar")));
    }

    // 9. Update at start
    @Test
    void launcherWithAnOldVersionUpdatesItselfAndExits() throws Exception {
        // The folder has no versions.txt, so the launcher counts as 1.0.0, which is older than the
        // stub repository. It must update itself and exit with 0.
        game = new Game(false);
        waitFor(() -> exitStatus != null, "the update ends");
        assertEquals(0, exitStatus);
        assertUpdatedTo("1.1.0");
    }

    // 10. Update while running
    @Test
    void newVersionWhileRunningAsksThenUpdates() throws Exception {
        startLauncher();
        // Raising the repository's version while the launcher runs must bring up the confirmation
        // dialog.
        Files.writeString(REPOSITORY.resolve("version"), "1.2.0\n");
        waitFor(() -> dialog() != null, "the dialog shows");
        JDialog dialog = dialog();
        JOptionPane pane = (JOptionPane) dialog.getContentPane().getComponent(0);
        assertEquals("Po potvrzení proběhne aktualizace launcheru", pane.getMessage());
        // Until the dialog is confirmed, the recorded launcher version must stay unchanged.
        assertTrue(read("versions.txt").contains("launcher 1.1.0"));
        // Setting the value on the event thread closes the dialog as if OK had been pressed.
        EventQueue.invokeAndWait(() -> pane.setValue(JOptionPane.OK_OPTION));
        waitFor(() -> exitStatus != null, "the update ends");
        assertUpdatedTo("1.2.0");
    }

    // the rules: versions.txt and games.txt read back as written, a new versions.txt starts at 1.0.0
    @Test
    void versionsAndGamesReadBackAsWritten() throws Exception {
        // WORK is empty here, so a new Versions has no file to read and starts the launcher at
        // 1.0.0.
        Versions versions = new Versions();
        assertEquals("1.0.0", versions.versions.get("launcher"));
        versions.versions.put("karbjump", "2.0.1");
        versions.save();
        assertEquals(versions.versions, new Versions().versions);

        Games games = new Games();
        assertTrue(games.games.isEmpty());
        games.games.add("karbjump");
        games.games.add("kalkulacka");
        games.save();
        // A fresh Games must return the names in the order they were added.
        assertEquals(List.of("karbjump", "kalkulacka"), new Games().games);
    }

    // the rules: the progress bar follows a download's percent, also with a comma as decimal mark
    @Test
    void progressBarShowsThePercent() {
        // Only the size matters to these checks, so the other two arguments are null.
        ProgressBar progressBar = new ProgressBar(null, new core.Size(200, 50), null);
        progressBar.update("37,5000");
        assertEquals(37, progressBar.getProgress());
        // "37,5000" yields 37 percent, and 200 × 37 / 100 gives a filled part 74 wide. Rounding
        // 37.5 up would have given 75.
        assertEquals(74, progressBar.getFilledPart().getWidth());
        progressBar.update("0");
        assertEquals(0, progressBar.getFilledPart().getWidth());
    }

    // the launcher in a folder as the installer leaves it
    private void startLauncher() throws Exception {
        // A versions.txt already written by the caller is kept. Otherwise 1.1.0 matches the
        // version the install test expects from the stub repository, so the start does not update.
        if (!Files.exists(WORK.resolve("versions.txt"))) {
            Files.writeString(WORK.resolve("versions.txt"), "launcher 1.1.0\n");
        }
        Files.copy(REPOSITORY.resolve("calculatorImage.png"), WORK.resolve("calculatorImage.png"));
        Files.copy(REPOSITORY.resolve("KarbanJumpPicture.png"), WORK.resolve("KarbanJumpPicture.png"));
        game = new Game(false);
    }

    // karbjump owned, with these versions recorded: the Library, then a click on karbjump
    private void clickKarbjumpInLibrary(String versions) throws Exception {
        Files.writeString(WORK.resolve("games.txt"), "karbjump\n");
        Files.writeString(WORK.resolve("versions.txt"), versions);
        startLauncher();
        // (100, 180) is expected to hit the library button, and (300, 200) the first listed game.
        click(100, 180);
        click(300, 200);
    }

    private void openGamePage() throws Exception {
        waitFor(() -> listed().contains("kalkulacka"), "kalkulacka is listed");
        click(300, 200);
        // The page counts as open once a Buy button appears among the buttons.
        waitFor(() -> buttons().stream().anyMatch(button -> button instanceof Buy), "the game page opens");
    }

    // the launcher's version recorded, its files downloaded, and Launcher.jar opened
    private void assertUpdatedTo(String version) throws Exception {
        assertTrue(read("versions.txt").contains("launcher " + version));
        // The repository's launcher.jar, here the placeholder text, must be saved as Launcher.jar
        // byte for byte.
        assertEquals(read("../repository/launcher.jar"), read("Launcher.jar"));
        assertTrue(Files.exists(WORK.resolve("calculatorImage.png")));
        assertTrue(Files.exists(WORK.resolve("KarbanJumpPicture.png")));
        // The opening happens off the test thread, so the log file is polled for. Its first line
        // is read as the name of the opened file.
        waitFor(() -> Files.exists(WORK.resolve("rundll32.log")), "rundll32 was called");
        assertEquals("Launcher.jar", read("rundll32.log").lines().findFirst().orElse(""));
    }

    private List<Button> buttons() {
        // Returns a copy, so the callers iterate a list the launcher cannot change under them.
        return new ArrayList<>(game.buttons);
    }

    // the names of the buttons listed now, as game.allButtons names them
    private List<String> listed() {
        List<String> names = new ArrayList<>();
        for (Button button : buttons()) {
            // Matches by identity. A button missing from allButtons is left out, and one filed
            // under two names appears twice.
            game.allButtons.forEach((name, each) -> {
                if (each == button) names.add(name);
            });
        }
        return names;
    }

    private void click(int x, int y) throws Exception {
        // The display's first content component is taken to be the Canvas. Only a MOUSE_PRESSED
        // with BUTTON1 and a click count of 1 is sent.
        Canvas canvas = (Canvas) game.display.getContentPane().getComponent(0);
        EventQueue.invokeAndWait(() -> canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0, 0, x, y, 1, false, MouseEvent.BUTTON1)));
    }

    private void type(String text) throws Exception {
        for (char letter : text.toCharArray()) {
            // Each letter becomes a single KEY_PRESSED event carrying its extended key code. No
            // KEY_TYPED events are sent.
            key(KeyEvent.getExtendedKeyCodeForChar(letter), letter);
        }
    }

    private void key(int code, char letter) throws Exception {
        // Keys go to the display window itself, while clicks go to its canvas.
        EventQueue.invokeAndWait(() -> game.display.dispatchEvent(new KeyEvent(game.display, KeyEvent.KEY_PRESSED, 0, 0, code, letter)));
    }

    private static JDialog dialog() {
        for (Window window : Window.getWindows()) {
            // Returns the first showing dialog, or null, which waitFor keeps polling past.
            if (window instanceof JDialog && window.isShowing()) return (JDialog) window;
        }
        return null;
    }

    private static String read(String file) throws IOException {
        // Paths are relative to WORK, so "../repository/..." reaches the stub repository.
        return Files.readString(WORK.resolve(file));
    }

    private static void delete(Path folder) throws IOException {
        if (Files.exists(folder)) {
            try (Stream<Path> files = Files.walk(folder)) {
                // Reverse order deletes children before their parents. The folder itself is kept.
                for (Path file : files.sorted(Comparator.reverseOrder()).toList()) {
                    if (!file.equals(folder)) Files.delete(file);
                }
            }
        }
        // Creates the folder when it did not exist yet, so both callers can count on an empty
        // folder.
        Files.createDirectories(folder);
    }

    private interface Check {
        boolean ok() throws Exception;
    }

    private static void waitFor(Check check, String what) throws Exception {
        // Gives up after 15 seconds, checking every 20 ms. An exception thrown by the check ends
        // the wait at once instead of being retried.
        long end = System.currentTimeMillis() + 15000;
        while (!check.ok()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("waited in vain: " + what);
            Thread.sleep(20);
        }
    }
}
