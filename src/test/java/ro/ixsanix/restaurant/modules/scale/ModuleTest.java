/*
 * Runs the scale module against the ScaleSimulator script, started as a separate java process on a
 * local port, and collects every weight the module hands to its callback in a queue. Each test
 * starts a simulator, then a module pointed at it, and waits for the expected weights. Every
 * process a test starts is destroyed after it.
 */
package ro.ixsanix.restaurant.modules.scale;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/* Modulul pornit ca in programul gazda, contra stubs/ScaleSimulator.java */
public class ModuleTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final List<Process> processes = new ArrayList<Process>();
    private final BlockingQueue<Double> weights = new LinkedBlockingQueue<Double>();
    private int port;

    @After
    public void stop() {
        for (Process process : processes) {
            process.destroy();
        }
    }

    private Process start(ProcessBuilder builder) throws Exception {
        Process process = builder.redirectError(ProcessBuilder.Redirect.INHERIT).start();
        processes.add(process);
        return process;
    }

    private Process simulator(String protocol, String weight) throws Exception {
        if (port == 0) {
            // A free port is found by binding port 0 and closing it. The port is kept for the
            // whole test, so a restarted simulator listens on the same port the module reconnects
            // to.
            try (ServerSocket free = new ServerSocket(0)) {
                port = free.getLocalPort();
            }
        }
        Process simulator = start(new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/ScaleSimulator.java", "" + port, protocol, weight));
        // Waits for the simulator's "listening on" line, so the server socket exists before the
        // module connects.
        new BufferedReader(new InputStreamReader(simulator.getInputStream())).readLine();
        return simulator;
    }

    private void startModule(String address, String protocol) {
        Module module = new Module();
        module.addWeightCallback(weights::add);
        module.start(address, protocol);
    }

    private static void setWeight(Process simulator, String weight) throws Exception {
        simulator.getOutputStream().write((weight + "\n").getBytes("US-ASCII"));
        simulator.getOutputStream().flush();
    }

    /* asteapta greutatea, trecand peste cele dinainte */
    private void expect(double weight) throws Exception {
        Double next;
        do {
            // Earlier weights are skipped. Comparing the Double with the double unboxes it, so
            // values compare numerically. On a 10-second timeout next is null and assertEquals
            // fails.
            next = weights.poll(10, SECONDS);
        } while (next != null && next != weight);
        assertEquals(Double.valueOf(weight), next);
    }

    @Test
    public void tcpSamsungPositiveAndNegative() throws Exception {
        Process simulator = simulator("SAMSUNG", "12.345");
        startModule("tcp://127.0.0.1:" + port, "SAMSUNG");
        expect(12.345);
        setWeight(simulator, "-0.5");
        expect(-0.5);
    }

    @Test
    public void tcpCscompp() throws Exception {
        simulator("CSCOMPP", "123.45");
        startModule("tcp://127.0.0.1:" + port, "CSCOMPP");
        expect(123.45);
    }

    @Test
    public void serialPortThroughSocat() throws Exception {
        simulator("SAMSUNG", "3.2");
        File link = new File(folder.getRoot(), "ttyScale");
        // socat links a pseudo-terminal at the given path to the simulator's TCP port, so the
        // serial path is tested without hardware; socat must be installed.
        start(new ProcessBuilder("socat", "pty,raw,echo=0,link=" + link, "tcp:127.0.0.1:" + port));
        // socat creates the link asynchronously, so the test polls until it appears.
        while (!link.exists()) {
            Thread.sleep(50);
        }
        startModule(link.getPath(), "SAMSUNG");
        expect(3.2);
    }

    @Test
    public void zeroIsHandedOnOnceAndPositiveEveryRound() throws Exception {
        Process simulator = simulator("SAMSUNG", "0");
        startModule("tcp://127.0.0.1:" + port, "SAMSUNG");
        expect(0);
        // After the first zero, no further zero may arrive within one second, while a positive
        // weight must arrive in each of the next two rounds.
        assertNull(weights.poll(1, SECONDS));
        setWeight(simulator, "2");
        assertEquals(Double.valueOf(2), weights.poll(2, SECONDS));
        assertEquals(Double.valueOf(2), weights.poll(2, SECONDS));
    }

    @Test
    public void connectsAgainWhenTheScaleComesBack() throws Exception {
        Process simulator = simulator("SAMSUNG", "1");
        startModule("tcp://127.0.0.1:" + port, "SAMSUNG");
        expect(1);
        simulator.destroy();
        // Waiting for exit makes sure the old process is gone before the new simulator binds the
        // same port.
        simulator.waitFor();
        simulator("SAMSUNG", "4");
        expect(4);
    }

    @Test
    public void connectsAgainWhenTheScaleClosesInsideAMessage() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            startModule("tcp://127.0.0.1:" + server.getLocalPort(), "SAMSUNG");
            try (Socket first = server.accept()) {
                // Reads the module's first request byte before answering.
                first.getInputStream().read();
                /* ACK, apoi doar inceputul unui mesaj si sfarsitul stream-ului */
                first.getOutputStream().write(new byte[] {6, 1, ' ', ' '});
                // Ends the stream partway through the 15-byte message. The test passes only if the
                // module connects again within the 10-second accept timeout; otherwise accept
                // throws.
                first.shutdownOutput();
                server.setSoTimeout(10000);
                server.accept().close();
            }
        }
    }
}
