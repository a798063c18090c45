package unnamed;

import ro.ixsanix.restaurant.modules.scale.Module;

/**
 * Primeste mesajele citite de la cantar si trezeste firul care le asteapta
 */
final class ScaleListener {

    private final Module module;

    ScaleListener(ScalePollingThread thread) {
        this.module = thread.module;
    }

    /**
     * The response is stored before notifyAll, so a woken waiter sees it. Ack and Nack share one
     * slot.
     */
    void onAck(AckMessage message) {
        Module.setAckResponse(module, message);
        wake(Module.getAckLock(module));
    }

    void onNack(NackMessage message) {
        Module.setAckResponse(module, message);
        wake(Module.getAckLock(module));
    }

    void onReading(ScaleReading reading) {
        Module.setWeightResponse(module, reading);
        wake(Module.getWeightLock(module));
    }

    /* conexiune pierduta: firul de interogare inchide si se reconecteaza */
    void onClosed() {
        Module.setConnected(module, false);
    }

    private static void wake(Object lock) {
        // notifyAll requires holding the monitor; without it IllegalMonitorStateException is
        // thrown.
        synchronized (lock) {
            lock.notifyAll();
        }
    }
}
