package stub.phone;

import java.io.IOException;

/**
 * Stands in for a change the phone notices by itself (a setting, an installed app, an arriving
 * message): polled about once a second while the PC is connected, it pushes its notifications.
 */
public interface Watcher {

    void poll(PhoneLink link) throws IOException;
}
