package stub.phone;

import com.mediatek.apst.util.command.RequestCommand;

import java.io.IOException;

/**
 * Stands in for one module of the phone's agent app: answers the requests of one feature.
 */
public interface Handler {

    /**
     * Answers a request, through link.send on the feature it came on.
     *
     * @return false if this module does not know the request (the phone then answers
     *         UnsupportedRequestResponse).
     */
    boolean handle(int feature, RequestCommand req, PhoneLink link) throws IOException;
}
