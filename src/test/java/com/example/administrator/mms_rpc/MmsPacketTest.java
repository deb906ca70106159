/*
 * Round-trips packet classes through WritePacket and ReadPacket with a fixed head, tail and CRC16.
 * frame serializes a packet into an in-memory array, and unframe feeds those bytes back through a
 * StreamReader. fill reflectively sets payload fields to non-default values, so a field lost on
 * the way would change the re-framed bytes. The round-trip test walks the top-level class files in
 * OwStatus's package and creates each one through Factory by its _PACKET_ID_. Two smaller tests
 * check the payload ownership of a copied RpcDataPacket and when RpcProxyRequest.wait_for returns
 * true.
 */
package com.example.administrator.mms_rpc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.example.administrator.mms_rpc.common.CRC16;
import com.example.administrator.mms_rpc.common.data.Base;
import com.example.administrator.mms_rpc.common.data.mms.dt_common.Bool;
import com.example.administrator.mms_rpc.common.io.mms.readpacket.ReadPacket;
import com.example.administrator.mms_rpc.common.io.mms.readpacket.StreamReader;
import com.example.administrator.mms_rpc.common.io.mms.writepacket.StreamWriter;
import com.example.administrator.mms_rpc.common.io.mms.writepacket.WritePacket;
import com.example.administrator.mms_rpc.common.packet.mms.Factory;
import com.example.administrator.mms_rpc.common.packet.mms.MmsRegisterType;
import com.example.administrator.mms_rpc.common.packet.mms.RRpBaseTemplate;
import com.example.administrator.mms_rpc.common.packet.mms.RpcClientId;
import com.example.administrator.mms_rpc.common.packet.mms.RpcDataPacket;
import com.example.administrator.mms_rpc.common.packet.mms.RpcPacket;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.OwStatus;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RpQueryInfo;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RqQueryInfo;
import com.example.administrator.mms_rpc.proxy.mms.RpcProxyRequest;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;

/** Every registered mms packet class survives the project's own framing, both ways; a request's wait. */
public class MmsPacketTest {
    /**
     * frame and unframe share these three constants; a frame decodes only when both ends use the
     * same head, tail and CRC settings.
     */
    static final byte[] HEAD = "<MMS".getBytes(StandardCharsets.UTF_8);
    static final byte[] TAIL = "#>".getBytes(StandardCharsets.UTF_8);
    static final CRC16 CRC = new CRC16(-32763, 0, 0, false, false);

    /**
     * The StreamWriter appends only the given slice of dat, so the array holds exactly the bytes
     * WritePacket emitted, in order.
     */
    public static byte[] frame(RpcPacket p) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        WritePacket.writePacket(p, new StreamWriter() {
            @Override
            public void write(byte[] dat, int offset, int len) {
                out.write(dat, offset, len);
            }
        }, HEAD, TAIL, CRC);
        return out.toByteArray();
    }

    /**
     * Each read call pushes the whole frame into _buf only while the buffer is empty, so the frame
     * is not queued a second time while its bytes are still being consumed.
     */
    static RpcPacket unframe(byte[] bytes) throws Exception {
        return ReadPacket.readPacket(false, new StreamReader() {
            @Override
            public void interrupt() {
            }

            @Override
            public void read(int len) {
                if (_buf.size() == 0) _buf.push_back(bytes, bytes.length);
            }
        }, HEAD, TAIL, CRC);
    }

    /** Gives the payload's plain fields, nested ones too, values other than their defaults. */
    static void fill(Object dat) throws Exception {
        // n starts at 3 and rises before each field, so the first field gets 4: as an int it
        // becomes 4000, a short 4, a byte 4 % 5 = 4, a byte[] "v4". Later fields get larger
        // numbers, so neighbouring fields differ, and each nested call starts again at 3.
        int n = 3;
        for (Field f : dat.getClass().getFields()) {
            // Static and final fields are left alone, since setting a final field this way throws.
            if (Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers())) continue;
            Class<?> t = f.getType();
            n++;
            if (t == int.class) f.setInt(dat, n * 1000);
            else if (t == short.class) f.setShort(dat, (short) n);
            else if (t == byte.class) f.setByte(dat, (byte) (n % 5));
            else if (t == long.class) f.setLong(dat, n * 100000L);
            else if (t == float.class) f.setFloat(dat, n + 0.5f);
            else if (t == double.class) f.setDouble(dat, n + 0.25);
            else if (t == boolean.class) f.setBoolean(dat, true);
            else if (t == byte[].class) f.set(dat, ("v" + n).getBytes(StandardCharsets.UTF_8));
            else if (f.get(dat) instanceof Base) fill(f.get(dat));
        }
    }

    @Test
    public void everyRegisteredPacketRoundTrips() throws Exception {
        MmsRegisterType.register();
        // The package directory is found from OwStatus's own class file, so the classes must be
        // files on disk rather than entries in a jar.
        File dir = new File(OwStatus.class.getResource("OwStatus.class").toURI()).getParentFile();
        int count = 0;
        for (String name : dir.list()) {
            // Class files whose names contain $ are nested or anonymous classes, not packets.
            if (name.contains("$")) continue;
            Class<?> c = Class.forName(OwStatus.class.getPackage().getName() + "." + name.replace(".class", ""));
            // The assertSame after this line proves that each declared id maps back to its own
            // class, which relies on register() having run.
            RpcPacket p = Factory.getInstance().create(c.getField("_PACKET_ID_").getInt(null));
            assertSame(name, c, p.getClass());
            p.ClientId.setId((short) 0x123);
            p.TransNum = 77;
            fill(((RpcDataPacket<?>) p).Dat);
            // Reply templates also carry a Head, which is filled the same way so it is covered by
            // the byte comparison.
            if (p instanceof RRpBaseTemplate) fill(((RRpBaseTemplate<?, ?>) p).Head);
            byte[] bytes = frame(p);
            RpcPacket back = unframe(bytes);
            assertSame(name, c, back.getClass());
            assertEquals(name, 0x123, back.ClientId.getId());
            assertEquals(name, 77, back.TransNum);
            // Comparing the re-framed bytes checks every filled field at once, without needing
            // equals on each class.
            assertArrayEquals(name, bytes, frame(back));
            count++;
        }
        // The count fixes how many packet classes the package holds; adding or removing one
        // changes it.
        assertEquals(98, count);
    }

    @Test
    public void aCopiedPacketOwnsItsPayloadAndAClientIdKeepsItsType() throws Exception {
        RpcDataPacket<Base> on = new RpcDataPacket<>(1, new Bool());
        ((Bool) on.Dat).On = true;
        // The copy must own its payload: it holds a different Dat object that still has On set to
        // true.
        RpcDataPacket<Base> copy = new RpcDataPacket<>(on);
        assertNotSame(on.Dat, copy.Dat);
        assertTrue(((Bool) copy.Dat).On);

        // A client id built as SUPER with sub id 5 keeps 5 as its subId after its type is changed
        // to NORMAL.
        RpcClientId id = new RpcClientId(RpcClientId.SUPER, (short) 5);
        assertTrue(id.isSuper());
        id.setType(RpcClientId.NORMAL);
        assertTrue(id.isMormal());
        assertEquals(5, id.subId());
    }

    @Test
    public void aRequestsWaitIsTrueOnlyWithAReply() throws Exception {
        RpcProxyRequest failed = new RpcProxyRequest(new RqQueryInfo(), 5000);
        failed.setFailed();
        // After setFailed, wait_for returns false even though no response ever arrives.
        assertFalse(failed.wait_for(1000));
        // The second argument is 1 here, against a 5 ms sleep, so the wait with no argument must
        // return false because no response was set.
        RpcProxyRequest late = new RpcProxyRequest(new RqQueryInfo(), 1);
        Thread.sleep(5);
        assertFalse(late.wait_for());
        RpcProxyRequest answered = new RpcProxyRequest(new RqQueryInfo(), 5000);
        answered.setResponse(new RpQueryInfo());
        assertTrue(answered.wait_for(1000));
    }
}
