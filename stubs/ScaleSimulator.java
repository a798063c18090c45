/*
 * Stand-in for a shop scale (a device), for trying and testing the scale module without one.
 * Usage: java stubs/ScaleSimulator.java PORT PROTOCOL WEIGHT
 * Listens on 127.0.0.1:PORT; answers ENQ (5) with ACK (6) and DC1 (17) with a 15-byte weight
 * message (SOH first) in the SAMSUNG or CSCOMPP protocol. Each line on standard input sets a new weight in kg.
 */
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class ScaleSimulator {

    static volatile double weight;

    static byte[] message(String protocol) {
        double kg = weight;
        String text;
        if (protocol.equalsIgnoreCase("CSCOMPP")) {
            /* cinci cifre la octetii 3..7, doua zecimale */
            text = String.format("  %05d       ", Math.round(kg * 100));
        }
        else {
            /* semn la 3, zeci de kg la 4, kg la 5, grame la 7..9 */
            String grams = String.format("%05d", Math.round(Math.abs(kg) * 1000));
            text = "  " + (kg < 0 ? "-" : " ") + grams.substring(0, 2) + "." + grams.substring(2) + "kg   ";
        }
        return ("\u0001" + text).getBytes(StandardCharsets.US_ASCII);
    }

    public static void main(String[] args) throws Exception {
        String protocol = args[1];
        weight = Double.parseDouble(args[2]);
        Thread input = new Thread(() -> {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = reader.readLine()) != null; ) {
                    weight = Double.parseDouble(line.trim());
                }
            }
            catch (Exception e) {
                System.err.println(e);
            }
        });
        input.setDaemon(true);
        input.start();
        try (ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 1, InetAddress.getLoopbackAddress())) {
            System.out.println("listening on " + server.getLocalSocketAddress());
            while (true) {
                try (Socket socket = server.accept()) {
                    InputStream in = socket.getInputStream();
                    OutputStream out = socket.getOutputStream();
                    for (int b; (b = in.read()) >= 0; ) {
                        if (b == 5) {
                            out.write(6);
                        }
                        else if (b == 17) {
                            out.write(message(protocol));
                        }
                        out.flush();
                    }
                }
                catch (Exception e) {
                    System.err.println(e);
                }
            }
        }
    }
}
