package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Legatura cu cantarul: TCP sau port serial
 */
public abstract class ScaleProtocol {

    /* report: false cand si incercarea anterioara a esuat, ca un cantar oprit sa nu umple logul */
    public final boolean connect(String address, boolean report) {
        // Any exception, including runtime ones such as a malformed URI, becomes false. It is
        // logged only when report is true.
        try {
            open(address);
            return true;
        }
        catch (Exception e) {
            if (report) {
                ScaleLog.warn(this, "Nu se poate conecta la " + address + ": " + e.getMessage());
            }
            return false;
        }
    }

    protected abstract void open(String address) throws IOException;

    public abstract InputStream openInput() throws IOException;

    public abstract OutputStream openOutput() throws IOException;

    public abstract void close();
}
