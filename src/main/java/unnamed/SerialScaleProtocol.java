/*
 * Connects to a scale on a named serial port through jSerialComm at 9600 baud with 8 data bits, no
 * parity and one stop bit, and hands out the port's streams.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import com.fazecast.jSerialComm.SerialPort;

/**
 * Cantar pe port serial (/dev/ttyUSB0, COM3), 9600 baud, 8N1
 */
public final class SerialScaleProtocol extends ScaleProtocol {

    private SerialPort port;

    @Override
    protected void open(String address) throws IOException {
        port = SerialPort.getCommPort(address);
        port.setComPortParameters(9600, 8, SerialPort.ONE_STOP_BIT, SerialPort.NO_PARITY);
        /* ScaleMessageReader asteapta 0 cand nu e nimic de citit */
        port.setComPortTimeouts(SerialPort.TIMEOUT_NONBLOCKING, 0, 0);
        // openPort reports failure by returning false; throwing IOException lets
        // ScaleProtocol.connect log the failure and return false.
        if (!port.openPort()) {
            throw new IOException("portul nu se poate deschide");
        }
    }

    @Override
    public InputStream openInput() {
        return port.getInputStreamWithSuppressedTimeoutExceptions();
    }

    @Override
    public OutputStream openOutput() {
        return port.getOutputStream();
    }

    @Override
    public void close() {
        // Closing before any port was opened does nothing.
        if (port != null) {
            port.closePort();
        }
    }
}
