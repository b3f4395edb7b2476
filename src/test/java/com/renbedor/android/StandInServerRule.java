package com.renbedor.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.rules.ExternalResource;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import server.StandInServer;

/** Runs the server stand-in (stubs/server) on this machine for one test; the hosts file and trust store come from the pom. */
public class StandInServerRule extends ExternalResource {

    private StandInServer server;
    private Path received;

    @Override
    protected void before() throws Throwable {
        Path base = Paths.get(System.getProperty("standin.out", "target/standin-received")).toAbsolutePath();
        Files.createDirectories(base);
        received = Files.createTempDirectory(base, "run");
        server = new StandInServer(Paths.get(System.getProperty("standin.data", "stubs/server/data")), received);
        // one port 443 on this machine: another run holding it (the start command, another build) is waited for
        long end = System.currentTimeMillis() + 120_000;
        while (true) {
            try {
                server.start(443);
                return;
            } catch (java.net.BindException e) {
                if (System.currentTimeMillis() > end) throw e;
                Thread.sleep(250);
            }
        }
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** Stops the stand-in within a test: from then on the app finds no server (after() stopping it again is harmless). */
    public void stop() {
        server.stop();
    }

    /** The bodies of the requests received so far whose path contains the given part, oldest first. */
    public List<String> received(String pathPart) throws IOException {
        List<String> out = new ArrayList<>();
        try (Stream<Path> files = Files.list(received)) {
            for (Path p : (Iterable<Path>) files.sorted()::iterator) {
                if (!p.getFileName().toString().contains(pathPart.replace('/', '_'))) continue;
                try {
                    out.add(Files.readString(p));
                } catch (java.nio.charset.MalformedInputException e) {
                    // a body with files in it (e.g. a database) is not UTF-8 text: read byte for byte
                    out.add(Files.readString(p, java.nio.charset.StandardCharsets.ISO_8859_1));
                }
            }
        }
        return out;
    }

    /** Runs the main looper, letting background work (AsyncTasks, OkHttp calls) go on, until the condition holds or 20 s pass. */
    public static void settle(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }
}
