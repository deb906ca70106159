package com.example.administrator.stubs;

import com.example.administrator.mms_rpc.common.Buffer;
import com.example.administrator.mms_rpc.common.data.Base;
import com.example.administrator.mms_rpc.common.data.ladybug.*;
import com.example.administrator.mms_rpc.common.io.ladybug.readpacket.*;
import com.example.administrator.mms_rpc.common.io.ladybug.writepacket.*;
import com.example.administrator.mms_rpc.common.packet.ladybug.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.*;
import javax.imageio.ImageIO;

/**
 * Stand-in for the Ladybug panoramic camera, for development and tests. It speaks the app's
 * Ladybug protocol on 127.0.0.1 with the project's own packet classes and framing: the command
 * ("rpc") socket answers every request, echoing ClientId and TransNum (a resent duplicate gets the
 * same answer again), and pushes LD_OwState and LD_OwAcquisitionInfo about every 300 ms; the image
 * socket streams JPEG frames it draws itself (a frame counter) four times a second. Recording
 * counts the frames into the project, and its start and stop are told with an LD_OwMessage.
 * States: 1 idle, 2 recording; it starts idle.
 * Run: java -cp target/classes com.example.administrator.stubs.LadybugCamera [basePort=6801]
 */
public class LadybugCamera {
    private static final byte OK = 0, FAILED = 1, WRONG_STATE = 2;
    private static final int[] SEG = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};

    private final int _rpcPort, _imgPort;
    private ServerSocket _rpcServer, _imgServer;
    private ScheduledExecutorService _ticker;
    private Thread _rpcAccept, _imgAccept;
    private final List<Conn> _conns = new CopyOnWriteArrayList<Conn>();
    private volatile boolean _running;
    private short _nextClientId = 1;

    // the camera's own state, guarded by this
    private byte _state = 1;
    private byte _streamType = 100;
    private String _project = null;
    private int _imageCnt = 0, _frameNo = 0;
    private long _imageFileSize = 0, _diskAvailable = 200L * 1024 * 1024 * 1024;

    public LadybugCamera(int rpcPort, int imgPort) {
        _rpcPort = rpcPort;
        _imgPort = imgPort;
    }

    public static void main(String[] args) throws Exception {
        int base = args.length > 0 ? Integer.parseInt(args[0]) : 6801;
        final LadybugCamera cam = new LadybugCamera(base, base + 1);
        cam.start();
        Runtime.getRuntime().addShutdownHook(new Thread(cam::stop));
        System.out.println("LadybugCamera stand-in on 127.0.0.1:" + cam.getRpcPort() + " (commands) and "
                + cam.getImgPort() + " (images); Ctrl+C stops it");
        Thread.currentThread().join();
    }

    public synchronized void start() throws IOException {
        if (_running) return;
        if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
        LdRegisterType.register();
        _rpcServer = listen(_rpcPort);
        try { _imgServer = listen(_imgPort); } catch (IOException e) { _rpcServer.close(); throw e; }
        _running = true;
        _rpcAccept = daemon(() -> accept(_rpcServer, false), "ld-rpc-accept");
        _imgAccept = daemon(() -> accept(_imgServer, true), "ld-img-accept");
        _ticker = Executors.newSingleThreadScheduledExecutor(r -> daemon(r, "ld-ticker", false));
        _ticker.scheduleAtFixedRate(this::pushState, 300, 300, TimeUnit.MILLISECONDS);
        _ticker.scheduleAtFixedRate(this::captureFrame, 250, 250, TimeUnit.MILLISECONDS);
    }

    public void stop() {
        synchronized (this) {
            if (!_running) return;
            _running = false;
        }
        _ticker.shutdownNow();
        try { _rpcServer.close(); } catch (IOException ignored) { }
        try { _imgServer.close(); } catch (IOException ignored) { }
        for (Conn c : _conns) c.close();
        try { _rpcAccept.join(2000); _imgAccept.join(2000); } // the ports are free once these are gone
        catch (InterruptedException e) { Thread.currentThread().interrupt(); }
    }

    public int getRpcPort() { return _rpcServer.getLocalPort(); }
    public int getImgPort() { return _imgServer.getLocalPort(); }
    public synchronized boolean isRecording() { return _state == 2; }
    /** The project name of the last record request that started recording, or null. */
    public synchronized String getProjectName() { return _project; }

    // ------------------------------------------------------------------ sockets

    private static ServerSocket listen(int port) throws IOException {
        ServerSocket s = new ServerSocket();
        s.setReuseAddress(true);
        s.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 8);
        return s;
    }

    private static Thread daemon(Runnable r, String name) { return daemon(r, name, true); }

    private static Thread daemon(Runnable r, String name, boolean start) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        if (start) t.start();
        return t;
    }

    private void accept(ServerSocket server, boolean image) {
        while (_running) {
            try {
                Socket s = server.accept();
                s.setTcpNoDelay(true);
                Conn c = new Conn(s, image);
                _conns.add(c);
                daemon(c, image ? "ld-img-conn" : "ld-rpc-conn");
            } catch (IOException e) {
                if (_running) log("accept failed: " + e);
            }
        }
    }

    /** Fills the project's read buffer from a plain socket stream (mirrors TcpReader). */
    private static final class SockReader extends StreamReader {
        private final InputStream _in;
        SockReader(Buffer buf, InputStream in) { super(buf); _in = in; }
        @Override public void read(int len) throws IOException {
            while (_buf.size() < len) {
                int l = _buf.size();
                _buf.resize(len);
                int rd = _in.read(_buf.get_buf(), _buf.get_pos() + l, len - l);
                _buf.resize(rd > 0 ? l + rd : l);
                if (rd < 0) throw new EOFException("peer closed");
                _recv += rd;
            }
        }
        @Override public void interrupt() { }
    }

    private static final class SockWriter extends StreamWriter {
        private final OutputStream _out;
        SockWriter(Buffer buf, OutputStream out) { super(buf); _out = out; }
        @Override public void write(byte[] dat, int offset, int len) {
            try { _out.write(dat, offset, len); _out.flush(); _sent += len; }
            catch (IOException e) { throw new UncheckedIOException(e); }
        }
    }

    /** One accepted connection: a reader loop on its own thread, writes serialised on this. */
    private final class Conn implements Runnable {
        final Socket _sock;
        final boolean _image;
        final RpcPacketReader _reader;
        final RpcPacketWriter _writer;
        volatile boolean _ready; // handshake answered, pushes may follow
        short _clientId = -1;
        final Map<Integer, RpcPacket> _answered = new LinkedHashMap<Integer, RpcPacket>() {
            @Override protected boolean removeEldestEntry(Map.Entry<Integer, RpcPacket> e) { return size() > 64; }
        };

        Conn(Socket s, boolean image) throws IOException {
            _sock = s;
            _image = image;
            StreamReader sr = new SockReader(new Buffer(), s.getInputStream());
            StreamWriter sw = new SockWriter(new Buffer(), s.getOutputStream());
            _reader = image ? new ImageSPReader(sr) : new RpcSPReader(sr);
            _writer = image ? new ImageSPWriter(sw) : new RpcSPWriter(sw);
        }

        synchronized void send(RpcPacket p, boolean push) {
            if (push && !_ready) return;
            try { _writer.writePacket(p); } catch (Exception e) { close(); }
        }

        /**
         * Known as client cid before the handshake reply goes out, as the app's next handshake may
         * follow at once; pushes wait for this lock, so the reply still goes first.
         */
        synchronized void handshake(short cid, RpcPacket reply) {
            _clientId = cid;
            _ready = true;
            send(reply, false);
        }

        void close() {
            _ready = false;
            _conns.remove(this);
            try { _sock.close(); } catch (IOException ignored) { }
        }

        @Override public void run() {
            try {
                while (_running && !_sock.isClosed()) {
                    RpcPacket p = _reader.readPacket();
                    if (p == null) continue; // unknown id: the frame was skipped
                    if (_image) onImagePacket(this, p);
                    else onRpcPacket(this, p);
                }
            } catch (Exception e) {
                if (_running && !_sock.isClosed()) log((_image ? "image" : "rpc") + " link ends: " + e);
            } finally {
                close();
            }
        }
    }

    // ------------------------------------------------------------------ protocol

    private void onImagePacket(Conn c, RpcPacket p) {
        if (!(p instanceof LD_RqImageStart)) return; // heartbeats and the like are read and ignored
        short cid = ((LD_RqImageStart) p).mDat.ClientId;
        boolean known = false;
        for (Conn o : _conns) known |= !o._image && o._ready && o._clientId == cid && cid != -1;
        if (!known) { log("image handshake from unknown client " + cid + ", closed"); c.close(); return; }
        LD_RpImageStart rp = new LD_RpImageStart();
        rp.ClientId = cid;
        rp.TransNum = p.TransNum;
        c.handshake(cid, rp);
        log("image stream to client " + cid);
    }

    private void onRpcPacket(Conn c, RpcPacket p) {
        if (p instanceof LD_RqRpcStart) {
            LD_RpRpcStart rp = new LD_RpRpcStart();
            short cid;
            synchronized (this) { cid = c._clientId != -1 ? c._clientId : _nextClientId++; }
            rp.ClientId = rp.mDat.ClientId = cid;
            rp.TransNum = p.TransNum;
            rp.mDat.Result = 0;
            rp.mDat.ServerVersion = "1.0".getBytes(StandardCharsets.UTF_8);
            c.handshake(cid, rp);
            byte[] ver = ((LD_RqRpcStart) p).mDat.ClientVersion;
            log("rpc client " + cid + " connected, client version "
                    + (ver == null ? "?" : new String(ver, StandardCharsets.UTF_8)));
        } else if (p.isRequest()) {
            int key = (p.packetId() << 16) | (p.TransNum & 0xFFFF);
            RpcPacket rp;
            synchronized (c._answered) {
                rp = c._answered.get(key); // a resent duplicate is answered the same way again
                if (rp == null && (rp = answer(p)) != null) c._answered.put(key, rp);
            }
            if (rp != null) c.send(rp, false);
        } // other one-ways (heartbeats) are read and ignored
    }

    /** Does the request's work and builds its reply (the Rp class of the same subtype). */
    private RpcPacket answer(RpcPacket rq) {
        @SuppressWarnings("unchecked")
        Factory<Short> f = Factory.getInstance();
        RpcPacket rp = f.create((short) (RpcPacket.TYPE_RP | rq.subType()));
        if (!(rp instanceof RpcPacketTemplate)) return null;
        rp.ClientId = rq.ClientId;
        rp.TransNum = rq.TransNum;
        Base dat = ((RpcPacketTemplate<?>) rp).mDat;
        synchronized (this) {
            if (dat instanceof LD_OperationResponse) {
                LD_OperationResponse r = (LD_OperationResponse) dat;
                String[] msg = {"ok"};
                r.Result = operate(rq, msg);
                r.Msg = msg[0].getBytes(StandardCharsets.UTF_8);
                fill(r.State);
            } else if (dat instanceof LD_State) fill((LD_State) dat);
            else if (dat instanceof LD_AcquisitionInfo) fill((LD_AcquisitionInfo) dat);
        }
        return rp;
    }

    /** Runs an operation on the camera state (caller holds this); msg[0] receives the reason. */
    private byte operate(RpcPacket rq, String[] msg) {
        switch (rq.subType()) {
            case 501: // connect
                return OK;
            case 504: { // record
                byte[] proj = ((LD_RqRecord) rq).mDat.Proj;
                String name = proj == null ? "" : new String(proj, StandardCharsets.UTF_8);
                if (_state != 1) { msg[0] = "already recording"; return WRONG_STATE; }
                if (name.trim().isEmpty()) { msg[0] = "empty project name"; return FAILED; }
                _project = name;
                _imageCnt = 0;
                _imageFileSize = 0;
                _state = 2;
                tell("开始采集 " + name);
                return OK;
            }
            case 505: // stop record
                if (_state != 2) { msg[0] = "not recording"; return WRONG_STATE; }
                tell("停止采集 " + _project + ", " + _imageCnt + " images");
                _state = 1;
                return OK;
            case 506: { // start image stream
                byte t = ((LD_RqStartImageStream) rq).mDat.type;
                if (!((t >= 0 && t <= 5) || t == 10 || t == 100)) { msg[0] = "bad image type " + t; return FAILED; }
                _streamType = t;
                return OK;
            }
            default:
                msg[0] = "unknown operation " + rq.subType();
                return FAILED;
        }
    }

    /** Pushes a text message to every command client, from the ticker so no camera lock is held. */
    private void tell(final String text) {
        log(text);
        if (_running) _ticker.execute(() -> {
            for (Conn c : _conns) {
                if (c._image) continue;
                LD_OwMessage m = new LD_OwMessage();
                m.ClientId = c._clientId;
                m.mDat.Type = 1;
                m.mDat.Msg = text.getBytes(StandardCharsets.UTF_8);
                c.send(m, true);
            }
        });
    }

    private void fill(LD_State s) { s.LdState = _state; s.DiskAvailable = _diskAvailable; }
    private void fill(LD_AcquisitionInfo a) { a.ImageCnt = _imageCnt; a.ImageFileSize = _imageFileSize; }

    // ------------------------------------------------------------------ periodic work

    private void pushState() {
        for (Conn c : _conns) {
            if (c._image) continue;
            LD_OwState st = new LD_OwState();
            LD_OwAcquisitionInfo ai = new LD_OwAcquisitionInfo();
            st.ClientId = ai.ClientId = c._clientId;
            synchronized (this) { fill(st.mDat); fill(ai.mDat); }
            c.send(st, true);
            c.send(ai, true);
        }
    }

    private void captureFrame() {
        byte[] jpg;
        int w = 320, h = 160;
        byte type;
        synchronized (this) {
            jpg = draw(++_frameNo, w, h, _state == 2);
            if (jpg == null) return;
            if (_state == 2) {
                _imageCnt++;
                _imageFileSize += jpg.length;
                _diskAvailable -= jpg.length;
            }
            type = _streamType;
        }
        for (Conn c : _conns) {
            if (!c._image || !c._ready) continue;
            LD_OwJpegImage p = new LD_OwJpegImage();
            p.ClientId = c._clientId;
            p.mDat.setImage(type, w, h, jpg, jpg.length);
            c.send(p, true);
        }
    }

    /** A real JPEG: a shaded panorama strip with the frame number in seven-segment digits. */
    private static byte[] draw(int n, int w, int h, boolean recording) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        for (int x = 0; x < w; x += 8) {
            g.setColor(Color.getHSBColor(((x + n * 4) % w) / (float) w, 0.35f, 0.8f));
            g.fillRect(x, 0, 8, h);
        }
        g.setColor(Color.BLACK);
        String digits = String.format("%06d", n % 1000000);
        for (int i = 0; i < digits.length(); i++) segDigit(g, digits.charAt(i) - '0', 40 + i * 42, 45, 30, 70, 7);
        if (recording) {
            g.setColor(Color.RED);
            g.fillOval(w - 28, 8, 18, 18);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try { return ImageIO.write(img, "jpg", out) ? out.toByteArray() : null; } catch (IOException e) { return null; }
    }

    private static void segDigit(Graphics2D g, int d, int x, int y, int w, int h, int t) {
        int m = SEG[d], hh = h / 2;
        if ((m & 1) != 0) g.fillRect(x, y, w, t);
        if ((m & 2) != 0) g.fillRect(x + w - t, y, t, hh);
        if ((m & 4) != 0) g.fillRect(x + w - t, y + hh, t, hh);
        if ((m & 8) != 0) g.fillRect(x, y + h - t, w, t);
        if ((m & 16) != 0) g.fillRect(x, y + hh, t, hh);
        if ((m & 32) != 0) g.fillRect(x, y, t, hh);
        if ((m & 64) != 0) g.fillRect(x, y + hh - t / 2, w, t);
    }

    private static void log(String s) { System.out.println("[LadybugCamera] " + s); }
}
