package stub.phone;

import com.mediatek.apst.util.command.BaseCommand;
import com.mediatek.apst.util.command.RequestCommand;
import com.mediatek.apst.util.command.UnsupportedRequestResponse;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the phone: the agent app that adb's forward reaches on 127.0.0.1:34238. It
 * answers the PC's requests with the project's own command classes from the data it keeps in a
 * folder (see PhoneStore), one Handler per feature, and pushes the notifications of its Watchers.
 * <p>
 * Start: {@code java -cp <classes and jars> stub.phone.PhoneServer [folder]}; the folder defaults
 * to the system property stub.phone.dir, else user.dir/phone. The system property
 * stub.phone.port changes the port, stub.phone.versionCode the version code of the greeting.
 * One PC link at a time: a new connection replaces the old one.
 */
public class PhoneServer {

    public static final int PORT = 34238;

    private final PhoneStore store;

    private final Map<Integer, Handler> handlers = new HashMap<Integer, Handler>();

    private final List<Watcher> watchers = new ArrayList<Watcher>();

    private ServerSocket server;

    private volatile PhoneLink link;

    private volatile boolean running;

    public PhoneServer(File dir) throws IOException {
        store = new PhoneStore(dir);
        SysInfoHandler sysInfo = new SysInfoHandler(store);
        handlers.put(1, sysInfo);
        watchers.add(sysInfo);
        handlers.put(16, new ContactsHandler(store));
        MessagesHandler messages = new MessagesHandler(store);
        handlers.put(256, messages);
        watchers.add(messages);
        AppsHandler apps = new AppsHandler(store);
        handlers.put(4096, apps);
        watchers.add(apps);
        CalendarHandler calendar = new CalendarHandler(store);
        handlers.put(16777216, calendar);
        watchers.add(calendar);
        handlers.put(1048576, new MediaHandler(store));
        handlers.put(65536, new ContactsSyncHandler(store));
        handlers.put(69632, new CalendarSyncHandler(store));
        handlers.put(17825792, new BookmarksHandler(store));
        BackupHandler backup = new BackupHandler(store);
        ExtrasHandler extras = new ExtrasHandler(store); // the backup program's extra kinds
        handlers.put(17891328, (f, r, l) -> backup.handle(f, r, l) || extras.handle(f, r, l));
    }

    public PhoneStore getStore() {
        return store;
    }

    /** Listens on 127.0.0.1:port; returns once listening. */
    public void start(int port) throws IOException {
        server = new ServerSocket(port, 5, InetAddress.getByName("127.0.0.1"));
        running = true;
        Thread acceptor = new Thread(new Runnable() {
            public void run() {
                accept();
            }
        }, "phone-accept");
        acceptor.start();
        Thread watch = new Thread(new Runnable() {
            public void run() {
                watch();
            }
        }, "phone-watch");
        watch.setDaemon(true);
        watch.start();
    }

    public void stop() {
        running = false;
        try {
            server.close();
        } catch (IOException ignored) {
        }
        dropLink();
    }

    /** Closes the link to the PC, as a phone that goes away does. */
    public void dropLink() {
        PhoneLink l = link;
        if (null != l) {
            l.close();
        }
    }

    public boolean isLinked() {
        return null != link;
    }

    private void accept() {
        while (running) {
            try {
                Socket s = server.accept();
                PhoneLink newLink = new PhoneLink(this, s);
                dropLink();
                link = newLink;
                new Thread(newLink, "phone-link").start();
            } catch (IOException e) {
                if (running) {
                    e.printStackTrace();
                }
            }
        }
    }

    void linkClosed(PhoneLink closed) {
        if (link == closed) {
            link = null;
        }
    }

    private void watch() {
        while (running) {
            try {
                Thread.sleep(1000);
                if (!running) {
                    return;
                }
                PhoneLink l = link;
                for (Watcher w : watchers) {
                    w.poll(l);
                }
            } catch (InterruptedException e) {
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    void handle(int feature, Object entity, PhoneLink from) {
        if (!(entity instanceof RequestCommand)) {
            return;
        }
        RequestCommand req = (RequestCommand) entity;
        Handler handler = handlers.get(feature);
        boolean handled = false;
        try {
            handled = null != handler && handler.handle(feature, req, from);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!handled) {
            System.err.println("phone: unsupported " + req.getClass().getSimpleName() + " on " + feature);
            from.send(feature, new UnsupportedRequestResponse(feature, req.getToken()));
        }
    }

    /** Pushes a notification to the PC, if one is linked. */
    public boolean push(int feature, BaseCommand cmd) {
        PhoneLink l = link;
        return null != l && l.send(feature, cmd);
    }

    public static void main(String[] args) throws IOException {
        String dir = args.length > 0 ? args[0]
                : System.getProperty("stub.phone.dir", System.getProperty("user.dir") + File.separator + "phone");
        PhoneServer phone = new PhoneServer(new File(dir));
        phone.start(Integer.getInteger("stub.phone.port", PORT));
        System.out.println("phone stand-in listening on 127.0.0.1:" + Integer.getInteger("stub.phone.port", PORT)
                + ", data in " + phone.getStore().getDir());
    }
}
