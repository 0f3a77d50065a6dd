package stub.phone;

import com.mediatek.apst.util.command.BaseCommand;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;

/**
 * Stands in for the phone end of the socket adb forwards to the agent app. The wire form is the
 * one of com.mediatek.apst.util.communication.common.CommHandler: per primitive writeInt(feature)
 * then writeObject(entity), on one object stream per direction.
 */
public class PhoneLink implements Runnable {

    private final PhoneServer server;

    private final Socket socket;

    private final ObjectOutputStream out;

    public PhoneLink(PhoneServer server, Socket socket) throws IOException {
        this.server = server;
        this.socket = socket;
        out = new ObjectOutputStream(new BufferedOutputStream(socket.getOutputStream()));
        out.flush();
    }

    public void run() {
        try {
            ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(socket.getInputStream()));
            while (true) {
                int feature = in.readInt();
                server.handle(feature, in.readObject(), this);
            }
        } catch (IOException e) {
            // The PC closed the link.
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            close();
            server.linkClosed(this);
        }
    }

    /** Sends a response or a notification; false if the link is gone. */
    public synchronized boolean send(int feature, BaseCommand cmd) {
        try {
            out.writeInt(feature);
            out.writeObject(cmd);
            out.reset();
            out.flush();
            return true;
        } catch (IOException e) {
            close();
            return false;
        }
    }

    public void close() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }
}
