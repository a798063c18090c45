/*
 * Appends each script to one file as UTF-8, creating the file on the first write; I/O failures are
 * rethrown as UncheckedIOException.
 */
package unnamed;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

/**
 * Scrie scripturile in fisierul de intrare al FprWin/FprLin
 */
public class FilePrinter {

    private final String file;

    public FilePrinter(String file) {
        this.file = file;
    }

    public void write(String script) {
        try {
            // APPEND keeps earlier scripts, so successive receipts pile up in the same file.
            Files.write(Paths.get(file), script.getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        }
        catch (IOException ioe) {
            throw new UncheckedIOException(ioe);
        }
    }
}
