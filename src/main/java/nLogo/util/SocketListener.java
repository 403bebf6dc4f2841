package nLogo.util;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;

/**
 * One end of a HubNet connection: a thread that reads the serialized objects the other end sends
 * and hands each to receiveData, and a writer that sends objects the same way. A failure goes to
 * handleEx, saying whether it happened while sending; only the first failure goes there.
 */
public abstract class SocketListener
    extends Thread
{
    private final Socket socket;
    private final ObjectOutputStream out;
    private volatile boolean connected = true;
    private boolean lastWrite = false;
    private volatile boolean failed = false;
    protected String clientId;

    public SocketListener(String name, Socket socket)
        throws IOException
    {
        super(name);
        this.socket = socket;
        // the stream header goes out first, so the other end's reader can start
        out = new ObjectOutputStream(socket.getOutputStream());
        out.flush();
    }

    public abstract void receiveData(Object data);

    public abstract void handleEx(Exception e, boolean sendingEx);

    public String getClientId()
    {
        return clientId;
    }

    public void run()
    {
        try {
            ObjectInputStream in = new ObjectInputStream(socket.getInputStream());
            while (connected) {
                receiveData(in.readObject());
            }
        } catch (Exception ex) {
            if (connected && !failed) {
                failed = true;
                handleEx(ex, false);
            }
        }
    }

    /**
     * Sends the object and returns once it is written; after stopWriting, only one more is
     * sent and the rest are dropped. One that fails after the connection has failed is dropped too.
     */
    public synchronized void waitForSendData(Object data)
        throws IOException
    {
        if (!connected || socket.isOutputShutdown()) {
            return;
        }
        try {
            out.writeObject(data);
            out.reset();
            out.flush();
        } catch (IOException ex) {
            if (failed) {
                return;
            }
            failed = true;
            handleEx(ex, true);
            throw ex;
        }
        if (lastWrite) {
            socket.shutdownOutput();
        }
    }

    /**
     * The next object sent is the last.
     */
    public synchronized void stopWriting()
    {
        lastWrite = true;
    }

    /**
     * Closes the connection; the reading thread ends without reporting an error.
     */
    public void disconnect()
    {
        connected = false;
        try {
            socket.close();
        } catch (IOException ex) {
            // already closed
        }
    }
}
