/*
 * Holds the state one scale module shares between the polling thread that start launches and the
 * ScaleListener that receives scale messages. ScaleListener stores an AckMessage or NackMessage as
 * the ack response, or a ScaleReading as the weight response, and then calls notifyAll on the
 * matching lock, so a thread waiting for either must wait on that same lock object. The static
 * accessors take the module as their argument.
 */
package ro.ixsanix.restaurant.modules.scale;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import unnamed.PendingResponse;
import unnamed.ScalePollingThread;
import unnamed.WeightCallback;

/**
 * Modulul de cantar: starea lui, folosita de firul care interogheaza cantarul
 */
public final class Module {

    /**
     * Set to false by ScaleListener.onClosed when the link is lost; volatile so that the polling
     * thread sees the change.
     */
    private volatile boolean connected;
    private volatile InputStream input;
    private volatile OutputStream output;
    private final Object ackLock = new Object();
    /**
     * Last AckMessage or NackMessage from the scale, written before ackLock is notified.
     */
    private volatile PendingResponse ackResponse;
    private final Object weightLock = new Object();
    /**
     * Last ScaleReading, written before weightLock is notified.
     */
    private volatile PendingResponse weightResponse;
    private boolean zeroReported;
    /**
     * A Vector is synchronized, so callbacks can be added from another thread while the module
     * runs.
     */
    private final Vector<WeightCallback> weightCallbacks = new Vector<WeightCallback>();

    /* porneste interogarea cantarului de la adresa data (tcp://HOST:PORT sau port serial) */
    public void start(String address, String protocol) {
        ScalePollingThread thread = new ScalePollingThread(this, address, protocol);
        thread.setName("ScalePollingThread");
        // As a daemon it does not keep the JVM alive, which is why Example sleeps after starting
        // it.
        thread.setDaemon(true);
        thread.start();
    }

    public void addWeightCallback(WeightCallback callback) {
        weightCallbacks.add(callback);
    }

    public static boolean isConnected(Module module) {
        return module.connected;
    }

    public static void setConnected(Module module, boolean connected) {
        module.connected = connected;
    }

    public static InputStream getInput(Module module) {
        return module.input;
    }

    public static void setInput(Module module, InputStream input) {
        module.input = input;
    }

    public static OutputStream getOutput(Module module) {
        return module.output;
    }

    public static void setOutput(Module module, OutputStream output) {
        module.output = output;
    }

    public static Object getAckLock(Module module) {
        return module.ackLock;
    }

    public static PendingResponse getAckResponse(Module module) {
        return module.ackResponse;
    }

    public static void setAckResponse(Module module, PendingResponse response) {
        module.ackResponse = response;
    }

    public static Object getWeightLock(Module module) {
        return module.weightLock;
    }

    public static PendingResponse getWeightResponse(Module module) {
        return module.weightResponse;
    }

    public static void setWeightResponse(Module module, PendingResponse response) {
        module.weightResponse = response;
    }

    public static boolean isZeroReported(Module module) {
        return module.zeroReported;
    }

    public static void setZeroReported(Module module, boolean zeroReported) {
        module.zeroReported = zeroReported;
    }

    public static Vector<WeightCallback> getWeightCallbacks(Module module) {
        return module.weightCallbacks;
    }
}
