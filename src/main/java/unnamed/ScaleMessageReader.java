/*
 * Runs as a thread that reads a scale's input one byte at a time and reports to a ScaleListener.
 * Byte 1 starts a 15-byte weight message, which is decoded by protocol into a ScaleReading; byte 6
 * becomes an AckMessage and 0x15 a NackMessage; other bytes are dropped. End of stream or an
 * IOException clears running and calls onClosed. Another thread stops the reader by clearing
 * running, which is checked before each top-level read.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class ScaleMessageReader extends Thread {
	boolean running = true;
	private InputStream input;
        private ScaleListener listener;
	
	/**
	 * Used when the constructor gets null; compared ignoring case.
	 */
	private String protocol = "SAMSUNG";
	
	public ScaleMessageReader(InputStream input, ScaleListener listener, String protocol) {
		this.input = input;
		this.listener = listener;
		if (protocol != null ) {
		    this.protocol = protocol;
		}
	}
	
	@Override
	public final void run() {
		byte[] data = new byte[65536];
		while(running) {
			try {
				// A read of 0 bytes means nothing was available and leads to a 100 ms sleep; -1
				// means end of stream.
				int bytes = input.read(data, 0, 1);
				if (bytes == 1) {
					switch(data[0]) {
							case 1: 
                                //citeste restul mesajului (15 octeti in total)
                                int thisRead = bytes;
                                // Collects bytes until 15 are held, the start byte included; empty
                                // reads wait 50 ms, and end of stream closes the reader
                                // mid-message.
                                while (thisRead < 15) {
                                    bytes = input.read(data, thisRead, 1);
                                    if (bytes > 0) {
                                        thisRead += bytes;
                                    }
                                    else if (bytes < 0) {
                                        /* sfarsitul stream-ului in mijlocul mesajului */
                                        running = false;
                                        listener.onClosed();
                                        return;
                                    }
                                    else {
                                        try {
                                                Thread.sleep(50);
                                        }
                                        catch (InterruptedException ie) {}
                                    }
                                }
                                
                                /* primim mesajul */
                                byte[] msg = new byte[15];
                                System.arraycopy(data, 0, msg, 0, 15);
                                
                                ScaleReading weight = null;
                                if (protocol.equalsIgnoreCase("samsung")) {
                                    /* scadem  0x30 (48) de la ASCII code */
                                    long grame = 0;
                                    // Digits sit at indices 4, 5, 7, 8 and 9, with index 6
                                    // skipped, and index 4 counts only above '0'. Example: digits
                                    // 0, 1, 2, 3, 4 at those indices give 1234 grams, so 1.234 kg,
                                    // negated when index 3 holds '-'.
                                    if (msg[4] > 0x30) {
                                        grame += (msg[4] - 0x30) * 10000;
                                    }
                                    grame += (msg[5] - 0x30) * 1000;
                                    grame += (msg[7] - 0x30) * 100;
                                    grame += (msg[8] - 0x30) * 10;
                                    grame += (msg[9] - 0x30);
                                    double kilograme = grame / 1000.0;
                                    if (msg[3] == '-') {
                                            kilograme = -kilograme;
                                    }
                                    weight = new ScaleReading(kilograme);
                                }
                                else if (protocol.equalsIgnoreCase("CSCOMPP")) {
                                    double accum = 0;
                                    // Indices 7 down to 3 are weighted 0.01 up to 100. Example:
                                    // '1','2','3','4','5' at indices 3 to 7 give 100+20+3+0.4+0.05
                                    // = 123.45, and rounding to two decimals removes binary
                                    // fraction error.
                                    int z = -2;
                                    for (int j=7;j>=3;j--) {                                        
                                        double p = (msg[j] - 0x30) * Math.pow(10.0, z);
                                        z+=1;
                                        accum += p;
                                    }                                                                        
                                    accum = Rounding.roundDecimals(accum, 2);
                                    weight = new ScaleReading(accum);
                                }
                                else {
                                    // An unknown protocol still consumes the message but delivers
                                    // no reading.
                                    ScaleLog.warn(this, "Protocol unknown : "+protocol);
                                }                                  
                                
				if (weight != null) {
						listener.onReading(weight);
				}
                                break;
							
							case 6:											
                                listener.onAck(new AckMessage());
				break;
							
							case 0x15:
                                listener.onNack(new NackMessage());
				break;
							
							default:
								
				}					
				}
				else if (bytes == 0) {
					/* nu s-a putut citit din stream */
					try {
							Thread.sleep(100);
					}
					catch (InterruptedException ie) {							
					}
					
				}
				else {
					/* sfarsitul stream-ului */
					running = false;
					listener.onClosed();
				}
			}
			catch (IOException ioe) {
				// Any read failure ends the thread after notifying the listener.
				ioe.printStackTrace();
				ScaleLog.warn(this, 	"IOException "+ioe.getMessage());
				running = false;
				listener.onClosed();
			}
		}
	}	
	
}
