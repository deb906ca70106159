/*
 * Tests the Ladybug packet layer end to end. Every packet class the Factory registers is framed
 * with the RPC and image stream writers and read back, and a large image is recovered even after
 * leading junk bytes. TcpSocket failure modes are checked on loopback. RpcLDProxy's handshake and
 * its reply matching run against a fake camera on local server sockets. Helpers frame packets into
 * a byte array and parse them from any InputStream, and the camera side runs on a separate thread
 * through FutureTask so the client can block in connect.
 */
package com.example.administrator.mms_rpc;

import static com.example.administrator.mms_rpc.MmsPacketTest.fill;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.example.administrator.mms_core.net.TcpSocket;
import com.example.administrator.mms_rpc.common.Buffer;
import com.example.administrator.mms_rpc.common.data.ladybug.LD_JpegImage;
import com.example.administrator.mms_rpc.common.io.ladybug.readpacket.ImageSPReader;
import com.example.administrator.mms_rpc.common.io.ladybug.readpacket.RpcSPReader;
import com.example.administrator.mms_rpc.common.io.ladybug.readpacket.StreamReader;
import com.example.administrator.mms_rpc.common.io.ladybug.writepacket.ImageSPWriter;
import com.example.administrator.mms_rpc.common.io.ladybug.writepacket.RpcSPWriter;
import com.example.administrator.mms_rpc.common.io.ladybug.writepacket.StreamWriter;
import com.example.administrator.mms_rpc.common.io.ladybug.writepacket.TcpWriter;
import com.example.administrator.mms_rpc.common.packet.ladybug.Factory;
import com.example.administrator.mms_rpc.common.packet.ladybug.LD_OwJpegImage;
import com.example.administrator.mms_rpc.common.packet.ladybug.LD_OwState;
import com.example.administrator.mms_rpc.common.packet.ladybug.LD_RpQueryExposure;
import com.example.administrator.mms_rpc.common.packet.ladybug.LD_RpQueryState;
import com.example.administrator.mms_rpc.common.packet.ladybug.LD_RpRpcStart;
import com.example.administrator.mms_rpc.common.packet.ladybug.LD_RqQueryState;
import com.example.administrator.mms_rpc.common.packet.ladybug.LdRegisterType;
import com.example.administrator.mms_rpc.common.packet.ladybug.RpcPacket;
import com.example.administrator.mms_rpc.common.packet.ladybug.RpcPacketTemplate;
import com.example.administrator.mms_rpc.proxy.ladybug.ConnectResult;
import com.example.administrator.mms_rpc.proxy.ladybug.RpcLDClient;
import com.example.administrator.mms_rpc.proxy.ladybug.RpcLDProxy;
import com.example.administrator.mms_rpc.proxy.ladybug.RpcRequestItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.concurrent.FutureTask;

/** The Ladybug framing both ways for every registered packet, and how replies find their request. */
@RunWith(RobolectricTestRunner.class) // TcpSocket logs through android.util.Log
public class LadybugPacketTest {

    /**
     * Captures what a writer emits by overriding StreamWriter.write to copy into a byte array, so
     * framing can be compared byte for byte without a socket; image selects the image-stream
     * framing over the RPC one.
     */
    static byte[] frame(RpcPacket p, boolean image) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StreamWriter w = new StreamWriter(new Buffer()) {
            @Override
            public void write(byte[] dat, int offset, int len) {
                out.write(dat, offset, len);
            }
        };
        if (image) new ImageSPWriter(w).writePacket(p);
        else new RpcSPWriter(w).writePacket(p);
        return out.toByteArray();
    }

    /** Reads one packet from a stream, blocking until enough bytes are there. */
    static StreamReader reader(InputStream in) {
        return new StreamReader(new Buffer()) {
            @Override
            public void read(int len) throws java.io.IOException {
                // Reads until the buffer holds at least len bytes, asking only for the shortfall
                // so that nothing past the requested length is taken from the stream.
                while (_buf.size() < len) {
                    byte[] b = new byte[len - _buf.size()];
                    int n = in.read(b);
                    // A stream that ends early raises EOFException instead of looping, so a
                    // truncated frame fails the test rather than hanging it.
                    if (n < 0) throw new EOFException();
                    _buf.push_back(b, n);
                }
            }

            @Override
            public void interrupt() {
            }
        };
    }

    /**
     * Parses exactly one packet from the bytes, using the same stream kind they were framed with.
     */
    static RpcPacket unframe(byte[] bytes, boolean image) throws Exception {
        StreamReader r = reader(new java.io.ByteArrayInputStream(bytes));
        return image ? new ImageSPReader(r).readPacket() : new RpcSPReader(r).readPacket();
    }

    @Test
    public void everyRegisteredPacketRoundTripsOnBothStreams() throws Exception {
        // Registration fills the Factory with the packet types, which is why each test that
        // creates or reads packets calls it first.
        LdRegisterType.register();
        // Finds the packet classes by locating the folder that holds LD_OwState.class, so every
        // LD_ class on the classpath is covered rather than a hand-kept list; this relies on
        // classes loaded from a directory.
        File dir = new File(LD_OwState.class.getResource("LD_OwState.class").toURI()).getParentFile();
        int count = 0;
        for (String name : dir.list()) {
            // Inner classes have a $ in their file names and are skipped, as are files not
            // prefixed LD_.
            if (!name.startsWith("LD_") || name.contains("$")) continue;
            Class<?> c = Class.forName(LD_OwState.class.getPackage().getName() + "." + name.replace(".class", ""));
            // Each packet class has a static _PACKET_ID_, and creating by that id in the Factory
            // must give back that same class.
            short id = c.getField("_PACKET_ID_").getShort(null);
            for (boolean image : new boolean[]{false, true}) {
                RpcPacket p = Factory.getInstance().create(id);
                assertSame(name, c, p.getClass());
                // Nonzero header values make a lost or swapped ClientId or TransNum visible after
                // the round trip.
                p.ClientId = 0x123;
                p.TransNum = 77;
                Object dat = ((RpcPacketTemplate<?>) p).mDat;
                fill(dat);
                // Length is set to the filled image array's size so the frame describes its own
                // payload.
                if (dat instanceof LD_JpegImage) ((LD_JpegImage) dat).Length = ((LD_JpegImage) dat).Image.length;
                byte[] bytes = frame(p, image);
                RpcPacket back = unframe(bytes, image);
                assertSame(name, c, back.getClass());
                assertEquals(name, 0x123, back.ClientId);
                assertEquals(name, 77, back.TransNum);
                // Reframing the parsed packet must reproduce the original bytes, which checks
                // every payload field without comparisons per type.
                assertArrayEquals(name, bytes, frame(back, image));
            }
            count++;
        }
        // The class count on disk and the factory's count must both be 37, so a packet class added
        // without registering it, or the reverse, fails here.
        assertEquals(37, count);
        assertEquals(37, Factory.getInstance().getTypesCnt());
    }

    @Test
    public void anImageOf40KbIsFramedAndFoundAfterJunk() throws Exception {
        LdRegisterType.register();
        LD_OwJpegImage p = new LD_OwJpegImage();
        p.mDat.Image = new byte[40000];
        p.mDat.Length = 40000;
        byte[] bytes = frame(p, true);
        assertEquals(40000, ((LD_OwJpegImage) unframe(bytes, true)).mDat.Length);
        // Three junk bytes leave the header and only three length bytes in the first 13-byte read.
        byte[] junk = new byte[3 + bytes.length];
        // Copying the frame three bytes in leaves a junk prefix that the image reader has to get
        // past before it reaches the header.
        System.arraycopy(bytes, 0, junk, 3, bytes.length);
        assertEquals(40000, ((LD_OwJpegImage) unframe(junk, true)).mDat.Length);
    }

    @Test
    public void aRefusedLinkCanBeRetriedAndAClosedOneFailsReadsAsClosedAndWrites() throws Exception {
        // Binding and then closing a server socket gives a local port that refuses connections, so
        // open must throw and leave the socket closed.
        ServerSocket refused = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        TcpSocket tcp = new TcpSocket("127.0.0.1", refused.getLocalPort());
        refused.close();
        try {
            tcp.open();
            fail();
        } catch (IOException expected) {
        }
        assertFalse(tcp.isOpen());
        // The same TcpSocket object is then opened against a new listener on that port, showing
        // that a failed open can be retried.
        try (ServerSocket server = new ServerSocket(refused.getLocalPort(), 1, InetAddress.getByName("127.0.0.1"))) {
            tcp.open();
            // The server accepts and closes at once, and the client's read is expected to raise
            // SocketException.
            server.accept().close();
            try {
                tcp.read(new byte[8], 0, 8);
                fail();
            } catch (SocketException expected) {
            }
            tcp.close();
            try {
                // After close, writing through a TcpWriter on the socket must raise IOException.
                new TcpWriter(new Buffer(), tcp).write(new byte[8], 0, 8);
                fail();
            } catch (IOException expected) {
            }
        }
    }

    /**
     * Sends p framed on the RPC stream with ClientId 7 and the given TransNum, flushing so the
     * client sees it at once.
     */
    static void send(OutputStream out, RpcPacket p, short transNum) throws Exception {
        p.ClientId = 7;
        p.TransNum = transNum;
        out.write(frame(p, false));
        out.flush();
    }

    static LD_RpQueryState state(long disk) {
        LD_RpQueryState rp = new LD_RpQueryState();
        rp.mDat.DiskAvailable = disk;
        return rp;
    }

    /** Accepts one connection, reads its handshake request and answers it with reply. */
    static FutureTask<Socket> answer(ServerSocket server, boolean image, RpcPacket reply) {
        // The peer runs on its own thread so the test can call connect, which waits for this
        // reply; get then returns the accepted socket for checking.
        FutureTask<Socket> peer = new FutureTask<>(() -> {
            Socket s = server.accept();
            StreamReader r = reader(s.getInputStream());
            if (image) new ImageSPReader(r).readPacket();
            else new RpcSPReader(r).readPacket();
            s.getOutputStream().write(frame(reply, image));
            return s;
        });
        new Thread(peer).start();
        return peer;
    }

    /** The other end has closed the socket: reading it ends instead of timing out. */
    public static void assertClosedByPeer(Socket s) throws Exception {
        // The three-second timeout makes a socket the client left open fail the test with a
        // SocketTimeoutException, which is not caught here; end of stream or a reset both count as
        // closed.
        s.setSoTimeout(3000);
        try {
            while (s.getInputStream().read() >= 0) ;
        } catch (SocketException reset) {
        }
    }

    @Test
    public void aFailedHandshakeClosesItsSocket() throws Exception {
        LdRegisterType.register();
        InetAddress lo = InetAddress.getByName("127.0.0.1");
        try (ServerSocket cmd = new ServerSocket(0, 1, lo); ServerSocket img = new ServerSocket(0, 1, lo)) {
            LD_RpRpcStart rejected = new LD_RpRpcStart();
            // A nonzero Result makes the handshake reply a rejection, so connect must report
            // CR_REJECTED and drop the command socket.
            rejected.mDat.Result = 1;
            rejected.mDat.ServerVersion = "1".getBytes();
            FutureTask<Socket> camera = answer(cmd, false, rejected);
            RpcLDProxy proxy = new RpcLDProxy("127.0.0.1", cmd.getLocalPort(), img.getLocalPort());
            assertEquals(ConnectResult.CR_REJECTED, proxy.getClient().connect(true));
            try (Socket s = camera.get()) {
                assertClosedByPeer(s);
            }
            // The image link gets a state reply instead of the start reply it expects, so
            // connectimageSender must fail and close that socket as well.
            FutureTask<Socket> images = answer(img, true, state(1)); // not LD_RpImageStart
            assertFalse(proxy.connectimageSender());
            try (Socket s = images.get()) {
                assertClosedByPeer(s);
            }
        }
    }

    @Test
    public void aReplyCompletesOnlyTheRequestOfItsSubtypeAndTransNum() throws Exception {
        LdRegisterType.register();
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            // The fake camera reads the client's start request and accepts it with ClientId 7,
            // sent under TransNum -1.
            FutureTask<Socket> camera = new FutureTask<>(() -> {
                Socket s = server.accept();
                new RpcSPReader(reader(s.getInputStream())).readPacket(); // LD_RqRpcStart
                LD_RpRpcStart rp = new LD_RpRpcStart();
                rp.mDat.Result = 0;
                rp.mDat.ClientId = 7;
                rp.mDat.ServerVersion = "1".getBytes();
                send(s.getOutputStream(), rp, (short) -1);
                return s;
            });
            new Thread(camera).start();
            // Image port 1 is never connected; only the command link is used in this test.
            RpcLDClient client = new RpcLDProxy("127.0.0.1", server.getLocalPort(), 1).getClient();
            ConnectResult connected = client.connect(true);
            try (Socket s = camera.get()) {
                assertEquals(ConnectResult.CR_ACCEPTED, connected);
                // Two identical requests are posted, so only their TransNums, read after start,
                // can tell the replies apart.
                RpcRequestItem a = new RpcRequestItem(new LD_RqQueryState(), 20000);
                RpcRequestItem b = new RpcRequestItem(new LD_RqQueryState(), 20000);
                client.postReques(a);
                client.postReques(b);
                client.start();
                short ta = a.request().TransNum, tb = b.request().TransNum;
                OutputStream out = s.getOutputStream();
                // Two decoys carrying a's TransNum come first and must both be passed over, so
                // that a gets DiskAvailable 1 and b gets 2.
                send(out, new LD_RqQueryState(), ta);     // a request, not a reply
                send(out, new LD_RpQueryExposure(), ta);  // another subtype
                send(out, state(1), ta);
                send(out, state(2), tb);
                long end = System.currentTimeMillis() + 15000;
                // Polls every 20 ms for up to 15 seconds, since the responses arrive
                // asynchronously after start.
                while (a.response() == null || b.response() == null) {
                    assertTrue("no reply matched", System.currentTimeMillis() < end);
                    Thread.sleep(20);
                }
                assertEquals(1, ((LD_RpQueryState) a.response()).mDat.DiskAvailable);
                assertEquals(2, ((LD_RpQueryState) b.response()).mDat.DiskAvailable);
            } finally {
                // Disconnecting in finally keeps the client's connection from outliving a failed
                // assertion.
                client.disconnect();
            }
        }
    }
}
