/*
 * Keeps a scale connected and polls it for weight in an endless loop. An address starting with tcp
 * selects TcpScaleProtocol, anything else SerialScaleProtocol; after a successful connect the
 * streams and the connected flag are stored in Module and a ScaleMessageReader is started on the
 * input. While connected, each round sends ENQ and waits on the ack lock, and after an AckMessage
 * it sends DC1 and waits on the weight lock, reading the responses back from Module. A lost
 * connection closes the handler, stops the reader and retries after 3 s.
 */
package unnamed;

import java.io.IOException;

import ro.ixsanix.restaurant.modules.scale.Module;

public final class ScalePollingThread extends Thread {
    private String address;
    final Module module; 
    private String protocol; 

    public ScalePollingThread(Module module, String address, String protocol) {         
        this.module = module; 
        this.address = address;
        this.protocol = protocol;
    }

    @Override
    public final void run() {
        ScaleProtocol scaleHandler = null;                

        if (address.startsWith("tcp")) {
            scaleHandler = new TcpScaleProtocol();
        }
        else {
            scaleHandler = new SerialScaleProtocol();
        }

        ScaleListener listener = new ScaleListener(this);
        // Passed to connect; it starts true, stays true after a successful connect and turns false
        // after a failed attempt, so each attempt sees the previous outcome.
        boolean connect = true;

        while (true) {
            ScaleMessageReader smr = null;
            try {
                        // Connecting happens only when Module reports no connection; after a
                        // failed connect the inner loop is skipped.
                        if (!Module.isConnected(module)) {
                            if (scaleHandler.connect(address, connect)) {
                                Module.setInput(module, scaleHandler.openInput());
                                Module.setOutput(module, scaleHandler.openOutput());
                                Module.setConnected(module, true);
                                smr = new ScaleMessageReader(Module.getInput(module), listener, protocol);
                                smr.setName("ScaleMessageReader");
                                smr.start();
                                connect = true;
                            }
                            else {
                                connect = false;
                            }
                        }
                    
                    while (Module.isConnected(module)) {

                        try {

                            boolean weightFound = false;

                                    /* trimitem ENQ */
                                    Module.getOutput(module).write(5);
                                    Module.getOutput(module).flush();
                                    // wait(500) returns on notify or after half a second; if the
                                    // ack slot is still null then, neither branch below runs and
                                    // the round ends.
                                    synchronized(Module.getAckLock(module)) {
                                        try {
                                             Module.getAckLock(module).wait(500); 
                                        }
                                        catch (InterruptedException ie) {
                                        }
                                    }

                                    if (Module.getAckResponse(module) instanceof AckMessage) {
                                        /* Queries scales for content (DC1). */
                                        Module.getOutput(module).write(17);
                                        Module.getOutput(module).flush();
                                        synchronized(Module.getWeightLock(module)) {
                                            try {
                                                 Module.getWeightLock(module).wait(500); 
                                            }
                                            catch (InterruptedException ie) {
                                            }												
                                        }

                                        if (Module.getWeightResponse(module) instanceof ScaleReading) {
                                            ScaleReading reading = (ScaleReading)Module.getWeightResponse(module);
                                            /* greutate pozitiva, sau zero daca nu a fost deja raportat */
                                            if (reading.weight > 0 || !Module.isZeroReported(module)) {
                                                        ScaleLog.info(this, "<< Scale Content: "+reading.weight);
                                                        weightFound = true;
                                                        // Every registered WeightCallback gets the weight,
                                                        // in list order, on this polling thread.
                                                        for (int i=0;i<Module.getWeightCallbacks(module).size();i++) {
                                                            WeightCallback wc = Module.getWeightCallbacks(module).elementAt(i);
                                                            wc.onWeight(reading.weight);
                                                        }
                                                        Module.setZeroReported(module, (reading.weight <= 0));
                                            }													
                                        }												
                                        // Both response slots are cleared each round, the ack slot
                                        // just below, so the next round checks only what arrives
                                        // after this point.
                                        Module.setWeightResponse(module, null);
                                    }
                                    else if (Module.getAckResponse(module) instanceof NackMessage) {
                                        ScaleLog.debug(this, "<< NACK");
                                    }
                                    /* pregatim runda noua */
                                        Module.setAckResponse(module, null);

                                    // Either way the next round starts after a 100 ms pause.
                                    if (weightFound) {
                                                    try {
                                                            Thread.sleep(100);
                                                    }
                                                    catch (InterruptedException ie) {							
                                                    }
                                            }
                                            else {
                                                    try {
                                                            Thread.sleep(100);
                                                    }
                                                    catch (InterruptedException ie) {							
                                                    }							
                                            }
                        }
                        catch (IOException ioe) {
                            // A failed write marks the module disconnected, which ends the inner
                            // loop and leads to the close below.
                            ScaleLog.error(this, ioe);
                            Module.setConnected(module, false);
                        }
                    }													
                    /* conexiune pierduta --- inchidem si oprim cititorul */	
                    scaleHandler.close();
                    // smr is set only in the iteration that connected; the reader stops before its
                    // next top-level read.
                    if (smr != null) {
                        smr.running = false;
                    }
                   
                        try {
                                        // Waits 3 s before the next connect attempt.
                                        Thread.sleep(3000);
                        }
                        catch (InterruptedException ie) {							
                        }
                   
            }
            catch (Throwable t) {
                // Any other Throwable is logged and polling resumes after a 10 s pause, so the
                // thread never exits.
                ScaleLog.error(this, t);
                    try {
                                    Thread.sleep(10000);
                    }
                    catch (InterruptedException ie) {							
                    }								
            }
        }		
    }
}
