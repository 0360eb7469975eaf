package game;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import other.DEBUG;
import other.GitHub;

/**
 * Streams one remote file to a local file in steps. prepareDownload opens the connection and the
 * output stream, then each update call copies at most one 1024-byte buffer and reports progress to
 * the game as text. When the stream ends, update closes both streams, resets the game's percentage
 * to "0" and calls Game.downloadFinished, which may start the next file. I/O failures are rethrown
 * unchecked.
 */
public class Downloader {

    private boolean downloadedFile;
    private Game game;

    private URL url;
    private HttpURLConnection http;
    /**
     * The length the server reports, used only as the divisor for the percentage.
     */
    private double fileSize;
    private BufferedInputStream in;
    private FileOutputStream fos;
    private BufferedOutputStream bout;
    private byte[] buffer;
    private double downloaded;
    private int read;
    private double percentDownloaded;
    private boolean downloading;

    private String name;
    private String end;
    private long startTime, endTime;

    public Downloader(Game game) {
        this.game = game;
    }

    public void prepareDownload(String fileName, String src, String end) {
        this.end = end;
        this.name = fileName;
        try {
            this.url = new URL(GitHub.getUrl(src) + end);
            this.http = (HttpURLConnection) url.openConnection();
            this.fileSize = http.getContentLengthLong();
            this.in = new BufferedInputStream(http.getInputStream());
            this.buffer = new byte[1024];
            this.downloaded = 0.00;
            this.read = 0;
            this.percentDownloaded = 0.00;
            // The local file is named fileName plus end, so end also serves as the suffix appended
            // to the remote source.
            this.fos = new FileOutputStream(name + end);
            this.bout = new BufferedOutputStream(fos, 1024);
            this.downloading = true;
            this.downloadedFile = false;
            this.startTime = System.currentTimeMillis();

            DEBUG.print("Downloader","downloading started");
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public void update() {
        try {
            if ((read = in.read(buffer, 0, 1024)) >= 0) {
                bout.write(buffer, 0, read);
                downloaded += read;
                // For example, 2048 of 8192 bytes gives 25.0, formatted as "25.0000", or with a
                // decimal comma in locales that use one.
                percentDownloaded = (downloaded * 100) / fileSize;
                String percent = String.format("%.4f", percentDownloaded);
                game.setPercent(percent);
                System.out.println(percent);
            } else {
                downloadedFile = true;
                // The flag is cleared before downloadFinished runs, so Game.start, called from
                // there for the next file, does not wait on this finished download.
                downloading = false;
                bout.close();
                in.close();
                endTime = System.currentTimeMillis();
                DEBUG.print("Downloader", "downloading finished in " + (endTime - startTime) + "ms");
                game.setPercent("0");
                game.downloadFinished();
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public boolean isDownloaded() {
        return downloadedFile;
    }

    public boolean isDownloading() {
        return downloading;
    }
}
