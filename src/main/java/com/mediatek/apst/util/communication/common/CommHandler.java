package com.mediatek.apst.util.communication.common;

import com.mediatek.apst.util.command.BaseCommand;
import com.mediatek.apst.util.communication.connManager.ConnDisconnectExpt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * The PC end of the link to the phone agent, reached through adb's port forward on
 * 127.0.0.1:34238. On the wire each primitive is its feature id followed by the serialized
 * entity, in one Java object stream per direction; the phone end answers in the same form.
 */
public class CommHandler {

    public static final String HOST = "127.0.0.1";

    public static final int PORT = 34238;

    private final Dispatcher dispatcher;

    private Socket socket;

    private ObjectOutputStream out;

    private int nextToken = 0;

    public CommHandler(Dispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    /**
     * Opens the socket and starts the thread that hands every arriving entity to the dispatcher.
     * 
     * @return true if connected.
     */
    public synchronized boolean createConnection() {
        if (null != socket) {
            return true;
        }
        final Socket s = new Socket();
        try {
            s.connect(new InetSocketAddress(HOST, PORT), 3000);
            if (s.getLocalPort() == PORT) {
                // Nothing listened yet and the system gave the socket the port itself: a TCP
                // self-connection, not the phone.
                throw new IOException("self-connected on " + PORT);
            }
            out = new ObjectOutputStream(new BufferedOutputStream(s.getOutputStream()));
            out.flush();
            socket = s;
            Thread receiver = new Thread(new Runnable() {
                public void run() {
                    receive(s);
                }
            }, "CommHandler-receiver");
            receiver.setDaemon(true);
            receiver.start();
            return true;
        } catch (IOException e) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
            return false;
        }
    }

    /**
     * Closes the socket on purpose; no disconnect event is raised for it.
     * 
     * @return true if a connection was open.
     * @throws IOException if closing the socket failed; the connection is dropped all the same.
     */
    public synchronized boolean closeConnection() throws IOException {
        if (null == socket) {
            return false;
        }
        Socket s = socket;
        socket = null;
        out = null;
        s.close();
        return true;
    }

    /**
     * Sends an entity on a feature. A command gets the next token, which its response carries.
     * 
     * @return the token, or -1 if the entity could not be sent.
     */
    public synchronized int sendPrimitive(TransportEntity entity, int featureId) {
        if (null == out) {
            return -1;
        }
        int token = nextToken++;
        if (entity instanceof BaseCommand) {
            ((BaseCommand) entity).setToken(token);
        }
        try {
            out.writeInt(featureId);
            out.writeObject(entity);
            out.reset();
            out.flush();
            return token;
        } catch (IOException e) {
            return -1;
        }
    }

    private void receive(Socket s) {
        try {
            ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(s.getInputStream()));
            while (true) {
                int featureId = in.readInt();
                dispatcher.dispatch(featureId, (TransportEntity) in.readObject());
            }
        } catch (IOException e) {
            lost(s);
        } catch (ClassNotFoundException e) {
            lost(s);
        }
    }

    /**
     * The disconnect event goes out while the socket still counts as open, so the listener's
     * closeConnection() closes it and reports true; it is closed here if nobody did.
     */
    private void lost(Socket s) {
        synchronized (this) {
            if (socket != s) {
                return; // closed on purpose, or already replaced
            }
        }
        dispatcher.dispatch(0, new ConnDisconnectExpt());
        synchronized (this) {
            if (socket == s) {
                try {
                    closeConnection();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
