package com.mediatek.apst.util.communication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mediatek.apst.util.command.sysinfo.GreetingReq;
import com.mediatek.apst.util.command.sysinfo.GreetingRsp;
import com.mediatek.apst.util.communication.comm.CommFactory;
import com.mediatek.apst.util.communication.common.CommHandler;
import com.mediatek.apst.util.communication.common.Dispatcher;
import com.mediatek.apst.util.communication.common.ICallback;
import com.mediatek.apst.util.communication.common.TransportEntity;
import com.mediatek.apst.util.communication.connManager.ConnDisconnectExpt;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

public class CommHandlerTest {

    private final BlockingQueue<TransportEntity> received = new ArrayBlockingQueue<TransportEntity>(4);

    @After
    public void tearDown() {
        Dispatcher.getInstance().uninstallCallback(0);
        Dispatcher.getInstance().uninstallCallback(1);
    }

    private void listen(int featureId) {
        Dispatcher.getInstance().installCallback(featureId, new ICallback() {
            public boolean execute(TransportEntity entity) {
                return received.offer(entity);
            }
        });
    }

    @Test
    public void replyReachesFeatureCallbackAndDropReachesFeatureZero() throws Exception {
        listen(1);
        listen(0);
        ServerSocket server = new ServerSocket(CommHandler.PORT, 1, InetAddress.getLoopbackAddress());
        try {
            CommHandler handler = CommFactory.createCommHandler(1);
            assertTrue(handler.createConnection());
            Socket phone = server.accept();
            ObjectOutputStream out = new ObjectOutputStream(phone.getOutputStream());
            out.flush();
            ObjectInputStream in = new ObjectInputStream(phone.getInputStream());

            int token = handler.sendPrimitive(new GreetingReq(), 1);
            assertEquals(1, in.readInt());
            GreetingReq req = (GreetingReq) in.readObject();
            assertEquals(token, req.getToken());

            GreetingRsp rsp = new GreetingRsp(req.getToken());
            rsp.setVersionCode(1306);
            out.writeInt(1);
            out.writeObject(rsp);
            out.flush();
            GreetingRsp got = (GreetingRsp) received.poll(5, TimeUnit.SECONDS);
            assertEquals(1306, got.getVersionCode());
            assertEquals(token, got.getToken());

            phone.close();
            assertTrue(received.poll(5, TimeUnit.SECONDS) instanceof ConnDisconnectExpt);
            assertEquals(-1, handler.sendPrimitive(new GreetingReq(), 1));
        } finally {
            server.close();
        }
    }
}
