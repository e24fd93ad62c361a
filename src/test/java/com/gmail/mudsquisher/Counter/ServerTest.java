/*
 * Gives each test a new server whose plug-in runs in a fresh temporary folder, and clears what
 * enabling printed. type and ticks feed console lines and scheduler ticks. After each one, collect
 * moves the printed text into shown, with each line labelled by the tick count reached.
 */
package com.gmail.mudsquisher.Counter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the stand-in server with the plug-in in a new folder and keeps what it prints, each line
 * behind the tick it was printed on, with colour codes shown as &amp; codes.
 */
abstract class ServerTest {
    @TempDir
    File folder;
    Server server;
    final List<String> shown = new ArrayList<>();
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private int tick;

    @BeforeEach
    void startServer() throws Exception {
        start();
        shown.clear();
    }

    void start() throws Exception {
        server = new Server(folder, new PrintStream(printed, true, "UTF-8"));
        server.start();
        collect();
    }

    void type(String... lines) {
        for (String line : lines) {
            server.handle(line);
        }
        collect();
    }

    void ticks(int count) {
        for (int i = 0; i < count; i++) {
            server.tick();
            // The count rises before collecting, so a message printed during the first tick is
            // labelled 1, and lines typed before any tick are labelled 0.
            tick++;
            collect();
        }
    }

    File config() {
        return new File(folder, "plugins/Counter/config.yml");
    }

    String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private void collect() {
        for (String line : new String(printed.toByteArray(), StandardCharsets.UTF_8).split("\n")) {
            if (!line.isEmpty()) {
                // trim drops the trailing spaces of the configured messages and any carriage
                // return left by the line separator.
                shown.add(tick + " " + line.replace('\u00a7', '&').trim());
            }
        }
        printed.reset();
    }
}
