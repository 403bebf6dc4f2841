package nLogo.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * A named file opened in one of three modes: 1 read, 2 write over, 3 append.
 */
public class File
{
    public static final int READ = 1;
    public static final int WRITE = 2;
    public static final int APPEND = 3;

    private final java.io.File file;
    private BufferedReader reader;
    private PrintWriter writer;

    public File(String filename)
    {
        file = new java.io.File(filename);
    }

    /**
     * The suffix is added when the name does not already end with it (case ignored).
     */
    public File(String filename, String suffix)
    {
        this(filename.toLowerCase().endsWith(suffix.toLowerCase()) ? filename : filename + suffix);
    }

    public void open(int mode) throws IOException
    {
        switch (mode) {
            case READ:
                reader = new BufferedReader(new FileReader(file));
                break;
            case WRITE:
                writer = new PrintWriter(new FileWriter(file, false));
                break;
            case APPEND:
                writer = new PrintWriter(new FileWriter(file, true));
                break;
            default:
                throw new IllegalArgumentException("unknown file mode " + mode);
        }
    }

    public BufferedReader getBufferedReader()
    {
        return reader;
    }

    public PrintWriter getPrintWriter()
    {
        return writer;
    }

    public String getAbsolutePath()
    {
        return file.getAbsolutePath();
    }

    /**
     * Closes whatever is open; a second call does nothing. With flush, pending output is written
     * first and a failure to write is reported.
     */
    public void close(boolean flush) throws IOException
    {
        if (writer != null) {
            PrintWriter w = writer;
            writer = null;
            if (flush) {
                w.flush();
            }
            w.close();
            if (flush && w.checkError()) {
                throw new IOException("error writing " + file);
            }
        }
        if (reader != null) {
            BufferedReader r = reader;
            reader = null;
            r.close();
        }
    }
}
