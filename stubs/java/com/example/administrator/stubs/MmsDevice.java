package com.example.administrator.stubs;

import com.example.administrator.mms_rpc.common.Buffer;
import com.example.administrator.mms_rpc.common.CRC16;
import com.example.administrator.mms_rpc.common.data.Base;
import com.example.administrator.mms_rpc.common.data.mms.base.SensorConfigId;
import com.example.administrator.mms_rpc.common.data.mms.base.SensorMagicId;
import com.example.administrator.mms_rpc.common.data.mms.base.data.Satellite;
import com.example.administrator.mms_rpc.common.data.mms.base.serialize.pos_realtime.*;
import com.example.administrator.mms_rpc.common.data.mms.base.serialize.sensor.CameraTrigger;
import com.example.administrator.mms_rpc.common.data.mms.dt_app.AppResponseHead;
import com.example.administrator.mms_rpc.common.data.mms.dt_app_control.StartScan;
import com.example.administrator.mms_rpc.common.data.mms.dt_app_setting.MapLoction;
import com.example.administrator.mms_rpc.common.data.mms.dt_app_setting.SensorMagic;
import com.example.administrator.mms_rpc.common.data.mms.dt_app_setting.SensorSetting;
import com.example.administrator.mms_rpc.common.data.mms.dt_common.Bool;
import com.example.administrator.mms_rpc.common.data.mms.mms.dt_mms_query.*;
import com.example.administrator.mms_rpc.common.data.mms.mms.dt_mms_setting.MmsSettingBulk;
import com.example.administrator.mms_rpc.common.data.mms.mms.dt_mms_setting.SelectedSensorFile;
import com.example.administrator.mms_rpc.common.data.mms.sensors.dt_sensor_query.*;
import com.example.administrator.mms_rpc.common.data.mms.sensors.dt_static_property.StaticPropertyBoard;
import com.example.administrator.mms_rpc.common.io.mms.readpacket.ReadPacket;
import com.example.administrator.mms_rpc.common.io.mms.readpacket.StreamReader;
import com.example.administrator.mms_rpc.common.io.mms.writepacket.StreamWriter;
import com.example.administrator.mms_rpc.common.io.mms.writepacket.WritePacket;
import com.example.administrator.mms_rpc.common.packet.mms.*;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.*;
import com.example.administrator.mms_rpc.proxy.mms.types.EnumConvert;
import com.example.administrator.mms_rpc.proxy.mms.types.MessageType;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

/**
 * A stand-in for the MMS device, for development and tests. It listens on 127.0.0.1 (port 6886
 * unless told otherwise) and speaks the app's MMS protocol with the project's own packet classes,
 * Buffer, CRC16, ReadPacket and WritePacket over a plain socket, so it runs on a plain JVM; the
 * packet ids are those of the app's own rpc_packet_def classes. It does the device's work: the
 * RPC handshake, the state machine driven by the app's commands, status/acquisition/position data
 * pushed every 0.5 s, settings and sensor chunks kept per sensor, and a real folder tree (a temp
 * dir or the folder given) for the file manager, with a sample project whose PNG images it draws
 * itself.
 * Run: java -cp ... com.example.administrator.stubs.MmsDevice [port] [dataFolder]
 */
public class MmsDevice {
    public static final int PORT = 6886;
    public static final String SERVER_VERSION = "MMS stand-in 1.1.1";
    // MmsState codes
    public static final byte UNCONNECTED = 0, IDLE = 1, RECORDING_POS = 2, STARTING = 3, READY = 4, RECORDING_SCAN = 5, STOPPING = 6;
    // AppResponseHead.Result codes, as EnumConvert.byteToMmsResult reads them
    private static final byte RES_OK = 0, RES_REJECT = 52, RES_INVALID_PARAM = 100, RES_ILLEGAL_OPERATION = 102, RES_FAILED = 104;

    public static final SensorId POS = new SensorId(SensorId.SENSOR_POS, SensorId.POS_APX15, (byte) 0);
    public static final SensorId BOARD = new SensorId(SensorId.SENSOR_BOARD, SensorId.BOARD_V2, (byte) 0);
    public static final SensorId CAMERA = new SensorId(SensorId.SENSOR_CAMERA, SensorId.CAMERA_LADYBUG5, (byte) 0);
    public static final SensorId ILSP = new SensorId(SensorId.SENSOR_SCANNER, SensorId.SCANNER_ILSP, (byte) 0);
    public static final SensorId VUX = new SensorId(SensorId.SENSOR_SCANNER, SensorId.SCANNER_VUX_1UAV, (byte) 0);
    public static final SensorId MINIVUX = new SensorId(SensorId.SENSOR_SCANNER, SensorId.SCANNER_MINI_VUX_1UAV, (byte) 0);
    public static final SensorId RS16 = new SensorId(SensorId.SENSOR_SCANNER, SensorId.SCANNER_RS16, (byte) 0);
    public static final SensorId PANDAR16 = new SensorId(SensorId.SENSOR_SCANNER, SensorId.SCANNER_Pandar16, (byte) 0);
    public static final SensorId VLP16 = new SensorId(SensorId.SENSOR_SCANNER, SensorId.SCANNER_VLP16, (byte) 0);

    private static final SensorId[] SENSORS = {POS, BOARD, CAMERA, ILSP, VUX, MINIVUX, RS16, PANDAR16, VLP16};
    private static final String[][] NAMES = {{"POS", "APX-15", "APX15-6021"}, {"Trigger board", "TB-V2", "TB2-0317"},
            {"Ladybug5", "LD5+", "LD5-17502"}, {"iLsp", "iLsp-300", "IL300-0452"}, {"VUX-1UAV", "VUX-1UAV", "S2221-118"},
            {"miniVUX-1UAV", "miniVUX-1UAV", "S2233-041"}, {"RS16", "RS-LiDAR-16", "RS16-A0931"},
            {"Pandar16", "Pandar16", "PD16-7720"}, {"VLP16", "VLP-16", "VLP16-11935"}};
    // SensorDataSize.Type (MmsDataType codes) and the data rate in bytes per second of each sensor
    private static final byte[] TYPES = {1, 0, 20, 11, 10, 10, 10, 10, 10};
    private static final long[] RATES = {24000, 0, 0, 1500000, 2000000, 1000000, 600000, 600000, 600000};
    private static final String[] CFG_FILES = {"default.cfg", "urban.cfg", "tunnel.cfg"};
    private static final byte[] HEAD = utf8("<MMS"), TAIL = utf8("#>");
    private static final int IGNORE_CID = cid(SensorConfigId.LAYER_COMMON, SensorConfigId.SENSOR_IGNORE);
    private static final int TRIG_CID = cid(SensorConfigId.LAYER_BOARD, SensorConfigId.BOARD_TRIG_PARAM);

    /* Switches tests set */
    public volatile boolean refuseHandshake = false;
    public volatile int failStep = 0;
    public volatile boolean sdMountError = false;
    public volatile int time4Starting = 3, time4Stopping = 3;

    /* What the device was told */
    public volatile byte state = UNCONNECTED;
    public volatile String projectName = "Project_01";
    public volatile int findNorth = 0;
    public volatile MapLoction mapLoction = null;
    public volatile MmsSettingBulk settingBulk = new MmsSettingBulk();
    public volatile SelectedSensorFile selectedFile = new SelectedSensorFile();
    public volatile boolean shutDown = false;

    private final int _port;
    private File _root;
    private ServerSocket _server;
    private volatile boolean _running;
    private Thread _tickThread;
    private final List<Client> _clients = new CopyOnWriteArrayList<>();
    private short _nextSub = 0;
    private byte _res;

    private final Map<Long, Buffer> _chunks = new HashMap<>();
    private final Set<Integer> _ignored = new HashSet<>();
    private final Set<Integer> _stopped = new HashSet<>();
    private boolean _cameraConnected = true;
    private String _currentFile = CFG_FILES[0];
    private long _deadline = 0;

    /* Simulation */
    private long _tick = 0;
    private double _t = 0, _lat = 30.5, _lon = 114.3, _height = 23.0, _heading = 0, _speed = 0;
    private double _acqPos = 0, _acqScan = 0, _dmi = 0, _distScan = 0, _distTotal = 0, _nextTrigger = 0;
    private long _dmr = 0, _inc = 0, _recorded = 0;
    private int _pictures = 0;
    private final long[] _size0 = new long[SENSORS.length], _size1 = new long[SENSORS.length];

    public MmsDevice(int port) {
        this(port, null);
    }

    /** dataDir: the folder the file manager serves; null for a new temp dir. */
    public MmsDevice(int port, File dataDir) {
        _port = port;
        _root = dataDir;
        settingBulk.License = utf8("LIC-0001-0002-0003");
        settingBulk.WheelSize = 0.62f;
        selectedFile.File = utf8(CFG_FILES[0]);
        // The chunks each config page's setSensorParam reads: CameraTrigger (4,0) for the board,
        // iLsp rps range min,max (5,0) and iLspScanParam (5,1), VUX Program,FovStart,FovStop,
        // Resolution,Reserve (5,0), miniVUX FovStart,FovStop,Resolution,Reserve (5,0), RS16/Pandar16
        // speed and IP address (5,0).
        CameraTrigger ct = new CameraTrigger();
        chunk(BOARD, TRIG_CID, ct.Mode, ct.TimeInterval, ct.DistInterval, new Buffer());
        chunk(ILSP, cid(SensorConfigId.LAYER_SPECIFIC, 0), 30, 100);
        chunk(ILSP, cid(SensorConfigId.LAYER_SPECIFIC, 1), 50, 300, 30, new Buffer());
        chunk(VUX, cid(SensorConfigId.LAYER_SPECIFIC, 0), 0, 12f, 348f, 0.005, new Buffer());
        chunk(MINIVUX, cid(SensorConfigId.LAYER_SPECIFIC, 0), 0f, 360f, 0.005, new Buffer());
        chunk(RS16, cid(SensorConfigId.LAYER_SPECIFIC, 0), 10, utf8("192.168.1.200"));
        chunk(PANDAR16, cid(SensorConfigId.LAYER_SPECIFIC, 0), 10, utf8("192.168.1.201"));
    }

    private void chunk(SensorId sid, int configId, Object... values) {
        Buffer b = new Buffer();
        for (Object v : values) {
            if (v instanceof Boolean) b.write((boolean) (Boolean) v);
            else if (v instanceof Byte) b.write((byte) (Byte) v);
            else if (v instanceof Integer) b.write((int) (Integer) v);
            else if (v instanceof Float) b.write((float) (Float) v);
            else if (v instanceof Double) b.write((double) (Double) v);
            else if (v instanceof byte[]) b.write((byte[]) v, ((byte[]) v).length);
            else b.write((Buffer) v);
        }
        _chunks.put(key(sid, configId), b);
    }

    public static void main(String[] args) throws Exception {
        MmsDevice dev = new MmsDevice(args.length > 0 ? Integer.parseInt(args[0]) : PORT, args.length > 1 ? new File(args[1]) : null);
        dev.sdMountError = Boolean.getBoolean("sdMountError");
        dev.start();
        System.out.println("MMS stand-in on 127.0.0.1:" + dev.getPort() + ", data folder " + dev.getDataDir());
        Runtime.getRuntime().addShutdownHook(new Thread(dev::stop));
        Thread.currentThread().join();
    }

    /** Makes the data folder and its sample projects, binds 127.0.0.1, then accepts and pushes on threads. */
    public void start() throws IOException {
        if (!Factory.getInstance().isRegistered(RqRpcConnect._PACKET_ID_))
            MmsRegisterType.register();
        if (_root == null)
            _root = Files.createTempDirectory("mms-device").toFile();
        _root.mkdirs();
        _root = _root.getCanonicalFile();
        for (int p = 1; p <= 2; p++)
            sampleProject(p);
        _server = new ServerSocket();
        _server.setReuseAddress(true);
        _server.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), _port));
        _running = true;
        daemon(this::acceptLoop, "MmsDevice-accept");
        _tickThread = daemon(this::tickLoop, "MmsDevice-tick");
    }

    public void stop() {
        _running = false;
        try {
            if (_server != null) _server.close();
        } catch (IOException ignored) {
        }
        for (Client c : _clients)
            c.close();
        if (_tickThread != null) _tickThread.interrupt();
    }

    public int getPort() { return _server != null ? _server.getLocalPort() : _port; }

    public File getDataDir() { return _root; }

    /** A copy of the chunk kept for this sensor and config id (its read/write type ignored), or null. */
    public synchronized Buffer getSensorSetting(SensorId sid, int configId) {
        Buffer b = _chunks.get(key(sid, configId));
        return b == null ? null : new Buffer(b);
    }

    public synchronized boolean isIgnored(SensorId sid) { return _ignored.contains(sid.getId()); }

    /** Marks a sensor ignored, as a kept ignore setting does; a connecting client is warned of it. */
    public synchronized void setIgnored(SensorId sid) { _ignored.add(sid.getId()); }

    public synchronized boolean isEmergencyStopped(SensorId sid) { return _stopped.contains(sid.getId()); }

    public synchronized boolean isCameraConnected() { return _cameraConnected; }

    public synchronized int getPictures() { return _pictures; }

    /* Connections ******************************************************************************/
    private static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
        return t;
    }

    private void acceptLoop() {
        while (_running) {
            try {
                Socket s = _server.accept();
                s.setTcpNoDelay(true);
                Client c = new Client(s);
                _clients.add(c);
                daemon(c, "MmsDevice-client");
            } catch (IOException e) {
                if (_running) e.printStackTrace();
            }
        }
    }

    private void tickLoop() {
        while (_running) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                return;
            }
            List<RpcPacket> out;
            synchronized (this) {
                step(0.5);
                out = pushes();
            }
            for (Client c : _clients)
                for (RpcPacket p : out)
                    c.push(p);
        }
    }

    private class Client implements Runnable {
        private final Socket _sock;
        private final InputStream _in;
        private final OutputStream _out;
        // Fills the reader's Buffer from the socket until it holds len bytes.
        private final StreamReader _reader = new StreamReader() {
            @Override
            public void interrupt() { }

            @Override
            public void read(int len) throws IOException {
                while (_buf.size() < len) {
                    int l = _buf.size();
                    _buf.resize(len);
                    int rd = _in.read(_buf.get_buf(), _buf.get_pos() + l, len - l);
                    _buf.resize(l + Math.max(rd, 0));
                    if (rd < 0) throw new EOFException("MmsDevice: peer closed");
                    _recv += rd;
                }
            }
        };
        private final StreamWriter _writer = new StreamWriter() {
            @Override
            public void write(byte[] dat, int offset, int len) throws IOException {
                _out.write(dat, offset, len);
                _out.flush();
                _sent += len;
            }
        };
        private final CRC16 _rcrc = new CRC16(0x8005, 0, 0, false, false), _wcrc = new CRC16(0x8005, 0, 0, false, false);
        // Replies by request id and TransNum, so a request sent again gets the same reply again.
        private final Map<Long, RpcPacket> _answered = new LinkedHashMap<Long, RpcPacket>() {
            @Override
            protected boolean removeEldestEntry(Map.Entry<Long, RpcPacket> eldest) { return size() > 64; }
        };
        private volatile RpcClientId _cid = null;

        Client(Socket s) throws IOException {
            _sock = s;
            _in = s.getInputStream();
            _out = s.getOutputStream();
        }

        @Override
        public void run() {
            try {
                while (_running && !_sock.isClosed()) {
                    RpcPacket p = ReadPacket.readPacket(false, _reader, HEAD, TAIL, _rcrc);
                    if (p != null) handle(this, p);
                }
            } catch (Exception e) {
                // the app went away or sent a broken frame: drop it
            } finally {
                close();
            }
        }

        synchronized void send(RpcPacket p) throws Exception {
            WritePacket.writePacket(p, _writer, HEAD, TAIL, _wcrc);
        }

        /** A pushed frame carries this client's id; nothing is pushed before the handshake. */
        synchronized void push(RpcPacket p) {
            if (_cid == null || _sock.isClosed()) return;
            p.ClientId = _cid;
            try {
                send(p);
            } catch (Exception e) {
                close();
            }
        }

        void close() {
            _clients.remove(this);
            try {
                _sock.close();
            } catch (IOException ignored) {
            }
        }
    }

    /* Requests *********************************************************************************/
    private void handle(Client c, RpcPacket rq) throws Exception {
        int id = rq.packeId().getId();
        if (id == failStep || !rq.packeId().isRequest())
            return;
        if (rq instanceof RqRpcConnect) {
            RpRpcConnect rp = new RpRpcConnect();
            rp.TransNum = rq.TransNum;
            rp.ClientId = rq.ClientId;
            if (refuseHandshake) {
                rp.Head.Result = RES_REJECT;
                c.send(rp);
                c.close();
                return;
            }
            synchronized (this) {
                _nextSub = (short) (_nextSub % 4094 + 1);
                rp.Dat.ClientId = new RpcClientId(((RqRpcConnect) rq).Dat.Type, _nextSub);
            }
            rp.Head.Result = RES_OK;
            rp.Dat.ServerVersion = utf8(SERVER_VERSION);
            c.send(rp);
            c._cid = rp.Dat.ClientId;
            if (sdMountError) c.push(sdMessage());
            for (int i = 0; i < SENSORS.length; i++)
                if (isIgnored(SENSORS[i])) c.push(message(MessageType.MSG_TYPE_WARNING, NAMES[i][0] + " is ignored"));
            return;
        }
        if (c._cid == null)
            return;
        long key = ((long) id << 16) | (rq.TransNum & 0xffff);
        RpcPacket rp = c._answered.get(key);   // only this client's reader thread uses it
        if (rp == null) {
            rp = Factory.getInstance().create((id & 0x1FFFFFFF) | 0x40000000);
            if (rp == null) return;
            rp.ClientId = rq.ClientId;
            rp.TransNum = rq.TransNum;
            synchronized (this) {
                String why = answer(c, rq, rp);
                if (rp instanceof AppRpPacket) {
                    AppResponseHead h = ((AppRpPacket<?>) rp).Head;
                    h.Result = why == null ? RES_OK : _res;
                    h.State = state;
                    h.Msg = utf8(why == null ? "" : why);
                } else {
                    ((RpcRpPacket<?>) rp).Head.Result = why == null ? RES_OK : _res;
                }
            }
            c._answered.put(key, rp);
        }
        c.send(rp);
        if (rq instanceof RqRpcDisconnect || rq instanceof RqRpcShutdown)
            c.close();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void dat(RpcPacket p, Base dat) { ((RpcDataPacket) p).Dat = dat; }

    /** Result code and reason of a request that was not done. */
    private String no(byte res, String why) {
        _res = res;
        return why;
    }

    /** Does what the request asks and fills the reply's Dat; returns null, or why it was not done. */
    private String answer(Client c, RpcPacket rq, RpcPacket rp) throws Exception {
        _res = RES_ILLEGAL_OPERATION;
        if (rq instanceof RqRpcShutdown) {
            _deadline = 0;
            state = UNCONNECTED;
            shutDown = true;
        } else if (rq instanceof RqQueryStatus) {
            ((RpQueryStatus) rp).Dat.State = state;
        } else if (rq instanceof RqQueryFullStatus) {
            dat(rp, status());
        } else if (rq instanceof RqQueryInfo) {
            dat(rp, info());
        } else if (rq instanceof RqQueryTime4Rot) {
            ((RpQueryTime4Rot) rp).Dat.Time4Starting = time4Starting;
            ((RpQueryTime4Rot) rp).Dat.Time4Stopping = time4Stopping;
        } else if (rq instanceof RqQuerySensorFiles) {
            MmsSensorFiles f = ((RpQuerySensorFiles) rp).Dat;
            f.CurrentFile = utf8(_currentFile);
            f.SelectedFile = selectedFile.File.clone();
            f.savePath = selectedFile.savePath;
            for (String n : CFG_FILES)
                f.Files.add(utf8(n));
            f.FileList.add(utf8("SSD"));
            f.FileList.add(utf8("SD_Card"));
        } else if (rq instanceof RqQuerySettingBulk) {
            dat(rp, settingBulk);
        } else if (rq instanceof RqQuerySensorSetting) {
            SensorSetting q = ((RqQuerySensorSetting) rq).Dat, a = ((RpQuerySensorSetting) rp).Dat;
            a.Sid.setId(q.Sid);
            a.Cid.setId(q.Cid.getId());
            Buffer b = _chunks.get(key(q.Sid, q.Cid.getId()));
            if (b == null) return no(RES_INVALID_PARAM, "no setting " + hex(q.Cid.getId()) + " for sensor " + hex(q.Sid.getId()));
            a.Chunk = new Buffer(b);
        } else if (rq instanceof RqQueryFileManger) {
            return files(c, ((RqQueryFileManger) rq).Dat, ((RpQueryFileManger) rp).Dat);
        } else if (rq.packeId().isAppSetting()) {
            return setting(rq);
        } else if (rq.packeId().isAppControl()) {
            return command(rq);
        }
        return null;   // RqRpcDisconnect and RqRpcTerminal need only the reply
    }

    private String setting(RpcPacket rq) {
        if (rq instanceof RqSettingBulk) {
            MmsSettingBulk b = ((RqSettingBulk) rq).Dat;
            if (b.License == null || b.License.length == 0) return no(RES_INVALID_PARAM, "license is empty");
            if (b.DmiTicks <= 0 || b.WheelSize < 0) return no(RES_INVALID_PARAM, "DMI ticks must be > 0 and wheel size >= 0");
            settingBulk = b;
        } else if (rq instanceof RqSelectSensorFile) {
            SelectedSensorFile f = ((RqSelectSensorFile) rq).Dat;
            String name = f.File == null ? "" : new String(f.File, StandardCharsets.UTF_8);
            if (!Arrays.asList(CFG_FILES).contains(name)) return no(RES_INVALID_PARAM, "unknown config file: " + name);
            if (f.savePath < 0 || f.savePath > 1) return no(RES_INVALID_PARAM, "unknown save path " + f.savePath);
            if (f.savePath == 1 && sdMountError) return no(RES_FAILED, "SD card is not mounted");
            selectedFile = f;
            if (state <= IDLE) _currentFile = name;   // else it is loaded at the next connect or reset
        } else if (rq instanceof RqSensorSetting) {
            SensorSetting s = ((RqSensorSetting) rq).Dat;
            int i = index(s.Sid);
            if (i < 0) return no(RES_INVALID_PARAM, "unknown sensor " + hex(s.Sid.getId()));
            try {
                if (key(s.Sid, s.Cid.getId()) == key(s.Sid, IGNORE_CID)) {
                    Bool b = new Bool();
                    new Buffer(s.Chunk).read(b);
                    if (b.On) _ignored.add(s.Sid.getId());
                    else _ignored.remove(s.Sid.getId());
                } else if (state >= STARTING && state <= STOPPING) {
                    return "cannot change " + NAMES[i][0] + " settings while the scanners rotate" + now();
                }
            } catch (RuntimeException e) {
                return no(RES_INVALID_PARAM, "malformed setting " + hex(s.Cid.getId()));
            }
            _chunks.put(key(s.Sid, s.Cid.getId()), new Buffer(s.Chunk));
        } else if (rq instanceof RqSensorMagic) {
            SensorMagic m = ((RqSensorMagic) rq).Dat;
            int i = index(m.Sid);
            if (i < 0) return no(RES_INVALID_PARAM, "unknown sensor " + hex(m.Sid.getId()));
            if (isEmergStop(m)) {
                _stopped.add(m.Sid.getId());
                tell(MessageType.MSG_TYPE_WARNING, NAMES[i][0] + " emergency stop: scanner halted");
            }
        } else if (rq instanceof RqMapLoction) {
            mapLoction = ((RqMapLoction) rq).Dat;
        }
        return null;
    }

    private static boolean isEmergStop(SensorMagic m) {
        return m.Sid.isScanner() && m.Mid.layer() == SensorMagicId.LAYER_SCANNER && m.Mid.subId() == SensorMagicId.SCANNER_EMERG_STOP;
    }

    private String now() { return " (state " + EnumConvert.MmsStateStr(state) + ")"; }

    private String note(String text) {
        tell(MessageType.MSG_TYPE_INFO, text);
        return null;
    }

    /** Moves to a state and tells the app so. */
    private String go(byte to, String text) {
        state = to;
        return note(text);
    }

    /** The state machine: a command that does not fit the current state leaves it as it is. */
    private String command(RpcPacket rq) {
        if (rq instanceof RqConnect) {
            if (state != UNCONNECTED) return "sensors are already connected" + now();
            shutDown = false;
            _currentFile = new String(selectedFile.File, StandardCharsets.UTF_8);
            return go(IDLE, "sensors connected, config " + _currentFile);
        } else if (rq instanceof RqShutdown) {
            _deadline = 0;
            shutDown = true;
            return go(UNCONNECTED, "sensors shut down");
        } else if (rq instanceof RqReset) {
            _deadline = 0;
            _stopped.clear();
            _cameraConnected = true;
            _currentFile = new String(selectedFile.File, StandardCharsets.UTF_8);
            return go(IDLE, "device reset, config " + _currentFile);
        } else if (rq instanceof RqStartRecordPos) {
            if (state != IDLE) return "position recording starts only from IDLE" + now();
            _acqPos = 0;
            _dmi = 0;
            return go(RECORDING_POS, "position recording started");
        } else if (rq instanceof RqStopRecordPos) {
            if (state != RECORDING_POS) return "position recording stops only from RECORDING_POS" + now();
            return go(IDLE, "position recording stopped");
        } else if (rq instanceof RqStartRotation) {
            if (state != RECORDING_POS) return "rotation starts only while recording position" + now();
            String why = project(((RqStartRotation) rq).Dat);
            if (why != null) return why;
            _deadline = System.currentTimeMillis() + time4Starting * 1000L;
            return go(STARTING, "scanners starting, ready in " + time4Starting + " s");
        } else if (rq instanceof RqStopRotation) {
            if (state != READY) return "rotation stops only from READY" + now();
            _deadline = System.currentTimeMillis() + time4Stopping * 1000L;
            return go(STOPPING, "scanners stopping, done in " + time4Stopping + " s");
        } else if (rq instanceof RqStartRecordPcd) {
            if (state != READY) return "scan recording starts only from READY" + now();
            String why = project(((RqStartRecordPcd) rq).Dat);
            if (why != null) return why;
            findNorth = ((RqStartRecordPcd) rq).Dat.FindNorth;
            _acqScan = 0;
            _distScan = 0;
            _inc = 0;
            _nextTrigger = 0;
            return go(RECORDING_SCAN, "scan recording started: " + projectName + (findNorth == 0 ? ", finding north" : ""));
        } else if (rq instanceof RqStopRecordPcd) {
            if (state != RECORDING_SCAN) return "scan recording stops only from RECORDING_SCAN" + now();
            return go(READY, "scan recording stopped: " + projectName);
        } else if (rq instanceof RqTakePicture) {
            if (state == UNCONNECTED || !_cameraConnected) return no(RES_FAILED, "camera is not connected");
            takePicture();
        } else if (rq instanceof RqReConnectCamera) {
            if (state == UNCONNECTED) return "sensors are not connected";
            _cameraConnected = true;
            return note(NAMES[2][0] + " connected");
        } else if (rq instanceof RqDisConnectCamera) {
            _cameraConnected = false;
            return note(NAMES[2][0] + " disconnected");
        } else if (rq instanceof RqForMatSd) {
            sdMountError = false;
            return note("SD card formatted and mounted");
        }
        return null;
    }

    /** Takes the project name of a StartScan; without one the current project goes on. */
    private String project(StartScan ss) {
        String name = ss.ProjectName == null ? "" : new String(ss.ProjectName, StandardCharsets.UTF_8).trim();
        if (name.contains("/") || name.contains("\\") || name.startsWith("."))
            return no(RES_INVALID_PARAM, "invalid project name '" + name + "'");
        if (!name.isEmpty()) projectName = name;
        return null;
    }

    /* Device data ******************************************************************************/
    private static int cid(byte layer, int sub) { return SensorConfigId.MAKE_SCID(SensorConfigId.TYPE_READ, layer, (short) sub); }

    private static long key(SensorId sid, int configId) { return ((long) sid.getId() << 32) | (configId & 0x0FFFFFFFL); }

    private static String hex(int v) { return "0x" + Integer.toHexString(v); }

    private static int index(SensorId sid) {
        for (int i = 0; i < SENSORS.length; i++)
            if (SENSORS[i].equal(sid)) return i;
        return -1;
    }

    private static byte[] utf8(String s) { return s.getBytes(StandardCharsets.UTF_8); }

    private MmsInfo info() {
        MmsInfo info = new MmsInfo();
        info.Name = utf8("MMS stand-in");
        info.Model = utf8("MMS-1");
        info.SN = utf8("SN-0001");
        info.AppType = 0;
        for (int i = 0; i < SENSORS.length; i++) {
            SensorInfo si = new SensorInfo();
            si.Name = utf8(NAMES[i][0]);
            si.Model = utf8(NAMES[i][1]);
            si.SN = utf8(NAMES[i][2]);
            if (SENSORS[i].isBoard())
                si.Exstension.write(new StaticPropertyBoard());   // CameraConfigView reads its ranges
            info.SensorInfoMap.put(SENSORS[i], si);
        }
        return info;
    }

    private byte sensorState(SensorId s) {
        if (state == UNCONNECTED) return 0;
        if (s.isCamera()) return (byte) (!_cameraConnected ? 0 : state == RECORDING_SCAN ? 2 : 1);   // CameraState codes
        if (s.isScanner()) return (byte) (_stopped.contains(s.getId()) ? 0 : state >= STARTING ? 2 : 1);
        return (byte) (state >= RECORDING_POS ? 2 : 1);
    }

    private MmsStatus status() {
        MmsStatus st = new MmsStatus();
        st.State = state;
        st.RtCombineEnable = settingBulk.EnableRtCombine;
        st.DiskTotal = _root.getTotalSpace();
        st.DiskAvailable = Math.max(0, _root.getUsableSpace() - _recorded);
        // the vehicle rocks a little: the tilt drifts slowly within about a degree
        st.WTUbubble_x = (float) (0.8 * Math.sin(_t / 40) + 0.1 * Math.sin(_t / 3));
        st.WTUbubble_y = (float) (0.6 * Math.cos(_t / 55) + 0.1 * Math.cos(_t / 4));
        for (SensorId s : SENSORS) {
            SensorStatus ss = new SensorStatus();
            ss.Ignore = _ignored.contains(s.getId());
            ss.State = sensorState(s);
            st.SensorStatusMap.put(s, ss);
        }
        return st;
    }

    private MmsAcqInfo acqInfo() {
        MmsAcqInfo a = new MmsAcqInfo();
        a.AcqTimePos = (int) _acqPos;
        a.AcqTimeScan = (int) _acqScan;
        a.DistCurrentScan = _distScan;
        a.DistTotalScan = _distTotal;
        a.DmiPos = (float) _dmi;
        a.FileSizeMap.put(utf8(projectName + ".dmr"), _dmr);
        a.FileSizeMap.put(utf8(projectName + ".inc"), _inc);
        for (int i = 0; i < SENSORS.length; i++) {
            if (SENSORS[i].isBoard()) continue;
            SensorDataSize d = new SensorDataSize();
            d.Type = TYPES[i];
            d.Size0 = _size0[i];
            d.Size1 = _size1[i];
            d.Monitor = true;
            a.DataSizeMap.put(SENSORS[i], d);
        }
        return a;
    }

    private TPosition position() {
        TPosition p = new TPosition();
        p.Data.Latitude = _lat;
        p.Data.Longitude = _lon;
        p.Data.Height = _height;
        return p;
    }

    private TOrientation orientation() {
        TOrientation o = new TOrientation();
        o.Data.Heading = (float) _heading;
        o.Data.Pitch = (float) (0.4 * Math.sin(_t / 11));
        o.Data.Roll = (float) (0.3 * Math.cos(_t / 13));
        o.Data.HeadingRms = 0.03f;
        o.Data.PitchRms = o.Data.RollRms = 0.01f;
        return o;
    }

    private TVelocity velocity() {
        TVelocity v = new TVelocity();
        v.Data.VeloNorth = (float) (_speed * Math.cos(Math.toRadians(_heading)));
        v.Data.VeloEast = (float) (_speed * Math.sin(Math.toRadians(_heading)));
        v.Data.VeloUp = (float) (0.05 * Math.sin(_t / 5));
        v.Data.Speed = (float) _speed;
        return v;
    }

    private TPosState posState() {
        TPosState s = new TPosState();
        s.Data.StateImu = utf8("IMU OK ");
        s.Data.StateGnss = utf8((_tick / 120) % 4 == 3 ? "RTK FLOAT" : "RTK FIXED");
        s.Data.StateDmi = utf8(state >= RECORDING_POS ? "DMI OK" : "DMI IDLE");
        return s;
    }

    private TDop dop() {
        TDop d = new TDop();
        d.Data.HDOP = (float) (0.9 + 0.15 * Math.sin(_t / 17));
        d.Data.VDOP = (float) (1.3 + 0.2 * Math.cos(_t / 19));
        d.Data.PDOP = (float) Math.hypot(d.Data.HDOP, d.Data.VDOP);
        return d;
    }

    private TSatellites satellites() {
        TSatellites s = new TSatellites();
        for (int i = 0; i < 8; i++) {
            Satellite sat = new Satellite();
            sat.Type = i < 4 ? Satellite.GPS : i < 7 ? Satellite.BEIDOU : Satellite.GLONASS;
            sat.Prn = (byte) (3 + i * 4);
            sat.Azimuth = (float) ((i * 45 + _t / 20) % 360);
            sat.Elevation = (float) (15 + (i * 37) % 70 + 2 * Math.sin(_t / 60 + i));
            sat.SnrL1 = (float) (36 + sat.Elevation / 8 + Math.sin(_t / 5 + i));
            sat.SnrL2 = sat.SnrL1 - 4;
            s.Data.add(sat);
        }
        return s;
    }

    /** Advances the device by dt seconds: motion, timed state changes and recorded data. */
    private void step(double dt) {
        _tick++;
        _t += dt;
        if (_deadline != 0 && System.currentTimeMillis() >= _deadline) {
            _deadline = 0;
            go(state == STARTING ? READY : RECORDING_POS, state == STARTING ? "scanners ready" : "scanners stopped");
        }
        // the vehicle drives a wide circle at about 5 m/s
        _speed = 5 + Math.sin(_t / 7);
        _heading = (_heading + 0.8) % 360;
        _lat += _speed * Math.cos(Math.toRadians(_heading)) * dt / 111320.0;
        _lon += _speed * Math.sin(Math.toRadians(_heading)) * dt / (111320.0 * Math.cos(Math.toRadians(_lat)));
        _height = 23 + 0.5 * Math.sin(_t / 30);
        if (state >= RECORDING_POS) {
            _acqPos += dt;
            _dmi += _speed * dt;
            _dmr += (long) (2048 * dt);
            _size0[0] += (long) (1200 * dt);   // GNSS, then IMU
            _size1[0] += (long) (RATES[0] * dt);
        }
        if (state == RECORDING_SCAN) {
            _acqScan += dt;
            _distScan += _speed * dt;
            _distTotal += _speed * dt;
            _inc += (long) (1024 * dt);
            for (int i = 0; i < SENSORS.length; i++) {
                if (!SENSORS[i].isScanner() || _stopped.contains(SENSORS[i].getId()) || _ignored.contains(SENSORS[i].getId()))
                    continue;
                _size0[i] += (long) (RATES[i] * dt);
                if (TYPES[i] == 11) _size1[i] += (long) (RATES[i] / 200 * dt);   // point cloud, then sync data
            }
            if (_cameraConnected && !_ignored.contains(CAMERA.getId()) && (_nextTrigger -= dt) <= 0) {
                _nextTrigger = trigInterval();
                takePicture();
            }
        }
        _recorded = _dmr + _inc;
        for (int i = 0; i < SENSORS.length; i++)
            _recorded += _size0[i] + _size1[i];
    }

    /** The board's time trigger interval as last set. */
    private float trigInterval() {
        CameraTrigger t = new CameraTrigger();
        new Buffer(_chunks.get(key(BOARD, TRIG_CID))).read(t);
        return Math.max(new StaticPropertyBoard().MinTrigInterval, t.TimeInterval);
    }

    /** A camera shot, counted as the camera's data size. */
    private void takePicture() { _size0[index(CAMERA)] = ++_pictures; }

    private static RpcPacket ow(RpcPacket p, Base dat) {
        dat(p, dat);
        return p;
    }

    private List<RpcPacket> pushes() {
        List<RpcPacket> out = new ArrayList<>(Arrays.asList(ow(new OwStatus(), status()), ow(new OwAcqInfo(), acqInfo()),
                ow(new OwPosition(), position()), ow(new OwOriention(), orientation()), ow(new OwVelocity(), velocity()),
                ow(new OwPosState(), posState()), ow(new OwDop(), dop())));
        if (_tick % 2 == 0)
            out.add(ow(new OwSatellites(), satellites()));
        if (sdMountError && _tick % 6 == 0)
            out.add(sdMessage());
        return out;
    }

    private static OwMessage message(MessageType type, String text) {
        OwMessage ow = new OwMessage();
        ow.Dat.Type = EnumConvert.MessageTypeToByte(type);
        ow.Dat.Msg = utf8(text);
        return ow;
    }

    private static OwMessage sdMessage() { return message(MessageType.MSG_TYPE_SDMOUNTERROR, "SD card mount error, please format the SD card"); }

    private void tell(MessageType type, String text) {
        OwMessage ow = message(type, text);
        for (Client c : _clients)
            c.push(ow);
    }

    /* Files ************************************************************************************/
    /** Root-relative path with '/' separators, as the app shows and sends it back. */
    private String rel(File f) {
        String r = _root.toURI().relativize(f.toURI()).getPath();
        return r.endsWith("/") ? r.substring(0, r.length() - 1) : r;
    }

    /** The file a path names inside the data folder, or null when it points outside. */
    private File resolve(String path) throws IOException {
        File f = new File(_root, path.replace('\\', '/').replaceFirst("^/+", "")).getCanonicalFile();
        return f.equals(_root) || f.getPath().startsWith(_root.getPath() + File.separator) ? f : null;
    }

    private static File[] sorted(File dir) {
        File[] list = dir.listFiles();
        if (list == null) return new File[0];
        Arrays.sort(list);
        return list;
    }

    /** Lists files in FileList, with their sizes in FileSize (-1 for a folder). */
    private void list(List<File> files, MmsFileManger rp) {
        for (File f : files) {
            rp.FileList.add(utf8(rel(f)));
            rp.FileSize.add(f.isDirectory() ? -1 : (int) Math.min(f.length(), Integer.MAX_VALUE));
        }
    }

    private static boolean isImage(File f) { return f.isFile() && f.getName().toLowerCase().matches(".*\\.(png|jpe?g)"); }

    private static void delete(File f) throws IOException {
        if (f.isDirectory())
            for (File c : sorted(f))
                delete(c);
        Files.delete(f.toPath());
    }

    /**
     * OpMode 0 lists the root, 1 the given folder, 2 and 3 delete one or several paths (the reply
     * lists what is left in the parent folder). 4 and 6 show a project's image or photo (a folder
     * picks its Image or Photo subfolder), 5 another image of that folder: the reply lists the
     * folder's images and the image goes to this client in an OwMessage (SHOWIMAGE, IMAGEDATA,
     * CHANGEIMAGE) whose Msg is its path.
     */
    private String files(Client c, MmsFileManger rq, MmsFileManger rp) throws Exception {
        rp.OpMode = rq.OpMode;
        String path = rq.FileList.isEmpty() || rq.FileList.get(0) == null ? "" : new String(rq.FileList.get(0), StandardCharsets.UTF_8);
        File f = resolve(path);
        switch (rq.OpMode) {
            case 0:
                list(Arrays.asList(sorted(_root)), rp);
                return null;
            case 1:
                if (f == null || !f.isDirectory()) return no(RES_INVALID_PARAM, "no such folder: " + path);
                list(Arrays.asList(sorted(f)), rp);
                return null;
            case 2:
            case 3:
                if (state == RECORDING_SCAN) return "cannot delete files while recording" + now();
                if (rq.FileList.isEmpty()) return no(RES_INVALID_PARAM, "no path given");
                File parent = _root;
                List<String> missing = new ArrayList<>();
                for (byte[] b : rq.OpMode == 2 ? rq.FileList.subList(0, 1) : rq.FileList) {
                    String p = b == null ? "" : new String(b, StandardCharsets.UTF_8);
                    File d = resolve(p);
                    if (d == null || d.equals(_root) || !d.exists()) {
                        missing.add(p);
                        continue;
                    }
                    parent = d.getParentFile();
                    delete(d);
                }
                list(Arrays.asList(sorted(parent)), rp);
                return missing.isEmpty() ? null : no(RES_FAILED, "not found: " + String.join(", ", missing));
            case 4:
            case 5:
            case 6:
                if (f == null || !f.exists()) return no(RES_INVALID_PARAM, "no such file: " + path);
                File dir = f.isFile() ? f.getParentFile() : f, sub = new File(f, rq.OpMode == 6 ? "Photo" : "Image");
                if (sub.isDirectory()) dir = sub;
                List<File> images = new ArrayList<>();
                for (File i : sorted(dir))
                    if (isImage(i)) images.add(i);
                File img = f.isFile() ? f : images.isEmpty() ? null : images.get(0);
                if (img == null || !isImage(img)) return no(RES_FAILED, "no image at " + path);
                list(images, rp);
                byte[] bytes = Files.readAllBytes(img.toPath());
                if (bytes.length + utf8(rel(img)).length + 64 > 0x7fff) return no(RES_FAILED, "image too large to send: " + rel(img));
                OwMessage ow = message(rq.OpMode == 4 ? MessageType.MSG_TYPE_SHOWIMAGE
                        : rq.OpMode == 6 ? MessageType.MSG_TYPE_IMAGEDATA : MessageType.MSG_TYPE_CHANGEIMAGE, rel(img));
                for (byte b : bytes)
                    ow.Dat.ImageData.add(b);
                c.push(ow);
                return null;
            default:
                return no(RES_INVALID_PARAM, "unknown file operation " + rq.OpMode);
        }
    }

    /** A sample project folder with images, photos and position files, unless it exists. */
    private void sampleProject(int n) throws IOException {
        String name = String.format("Project_%02d", n);
        File prj = new File(_root, name);
        if (prj.exists()) return;
        File image = new File(prj, "Image"), photo = new File(prj, "Photo"), pos = new File(prj, "Pos");
        for (File d : new File[]{image, photo, pos})
            d.mkdirs();
        png(new File(image, "track.png"), 10 * n);
        png(new File(image, "overview.png"), 10 * n + 1);
        for (int i = 1; i <= 3; i++)
            png(new File(photo, String.format("photo_%04d.png", i)), 10 * n + 1 + i);
        byte[] data = new byte[4096];
        for (int i = 0; i < data.length; i++)
            data[i] = (byte) (i * 31 + n);
        Files.write(new File(pos, name + ".dmr").toPath(), data);
        Files.write(new File(pos, name + ".inc").toPath(), Arrays.copyOf(data, 1024));
    }

    /** A small PNG, visibly different for each seed: its own colours, disc position and bars. */
    private static void png(File f, int seed) throws IOException {
        BufferedImage im = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = im.createGraphics();
        float hue = (seed * 0.137f) % 1f;
        g.setPaint(new GradientPaint(0, 0, Color.getHSBColor(hue, 0.6f, 0.95f), 160, 120, Color.getHSBColor(hue + 0.3f, 0.8f, 0.45f)));
        g.fillRect(0, 0, 160, 120);
        g.setColor(Color.WHITE);
        g.fillOval(10 + (seed * 23) % 100, 15 + (seed * 11) % 50, 40, 40);
        g.setColor(Color.getHSBColor(hue + 0.5f, 0.9f, 0.9f));
        for (int i = 0; i <= seed % 6; i++)
            g.fillRect(8 + i * 14, 100, 10, 14);
        g.dispose();
        ImageIO.write(im, "png", f);
    }
}
