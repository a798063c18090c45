package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URI;

/**
 * Cantar in retea, adresa tcp://HOST:PORT
 */
public final class TcpScaleProtocol extends ScaleProtocol {

    private Socket socket;

    @Override
    protected void open(String address) throws IOException {
        URI uri = URI.create(address);
        // An address without a port gives -1, which the Socket constructor rejects with
        // IllegalArgumentException; connect catches that like any other failure.
        socket = new Socket(uri.getHost(), uri.getPort());
    }

    @Override
    public InputStream openInput() throws IOException {
        return socket.getInputStream();
    }

    @Override
    public OutputStream openOutput() throws IOException {
        return socket.getOutputStream();
    }

    @Override
    public void close() {
        // A failing close is logged, not thrown.
        try {
            if (socket != null) {
                socket.close();
            }
        }
        catch (IOException ioe) {
            ScaleLog.error(this, ioe);
        }
    }
}
