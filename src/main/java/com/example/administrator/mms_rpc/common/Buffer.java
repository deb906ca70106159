/*
 * Keeps a growable byte queue and encodes the project's message types into it and back out again.
 * Bytes are appended after the live region and consumed from its front by advancing a start index,
 * and reserve(int) either slides the live bytes down to index 0 or reallocates when the tail lacks
 * room. Integers and floating values are written little-endian, while byte arrays, vectors and
 * maps are written as a 4-byte count followed by their items. Each write(X) emits X's fields in a
 * fixed order and the matching read(X) consumes them in that same order, so the two must change
 * together. Reads return primitive and array values for the caller to assign back, and fill nested
 * objects in place.
 */
package com.example.administrator.mms_rpc.common;

import com.example.administrator.mms_rpc.common.data.Base;
import com.example.administrator.mms_rpc.common.data.ladybug.LD_AcquisitionInfo;
import com.example.administrator.mms_rpc.common.data.ladybug.LD_Exposure;
import com.example.administrator.mms_rpc.common.data.ladybug.LD_JpegImage;
import com.example.administrator.mms_rpc.common.data.ladybug.LD_Message;
import com.example.administrator.mms_rpc.common.data.ladybug.LD_None;
import com.example.administrator.mms_rpc.common.data.ladybug.LD_OperationResponse;
import com.example.administrator.mms_rpc.common.data.ladybug.LD_OperationRp;
import com.example.administrator.mms_rpc.common.data.ladybug.LD_RpcStartRp;
import com.example.administrator.mms_rpc.common.data.ladybug.LD_RpcStartRq;
import com.example.administrator.mms_rpc.common.data.ladybug.LD_Shutdown;
import com.example.administrator.mms_rpc.common.data.ladybug.LD_State;
import com.example.administrator.mms_rpc.common.data.mms.base.SensorConfigId;
import com.example.administrator.mms_rpc.common.data.mms.base.SensorMagicId;
import com.example.administrator.mms_rpc.common.data.mms.base.data.Distance;
import com.example.administrator.mms_rpc.common.data.mms.base.data.Dop;
import com.example.administrator.mms_rpc.common.data.mms.base.data.Orientation;
import com.example.administrator.mms_rpc.common.data.mms.base.data.PosState;
import com.example.administrator.mms_rpc.common.data.mms.base.data.Position;
import com.example.administrator.mms_rpc.common.data.mms.base.data.Satellite;
import com.example.administrator.mms_rpc.common.data.mms.base.data.Velocity;
import com.example.administrator.mms_rpc.common.data.mms.base.serialize.pos_realtime.TDistance;
import com.example.administrator.mms_rpc.common.data.mms.base.serialize.pos_realtime.TDop;
import com.example.administrator.mms_rpc.common.data.mms.base.serialize.pos_realtime.TOrientation;
import com.example.administrator.mms_rpc.common.data.mms.base.serialize.pos_realtime.TPosState;
import com.example.administrator.mms_rpc.common.data.mms.base.serialize.pos_realtime.TPosition;
import com.example.administrator.mms_rpc.common.data.mms.base.serialize.pos_realtime.TSatellites;
import com.example.administrator.mms_rpc.common.data.mms.base.serialize.pos_realtime.TVelocity;
import com.example.administrator.mms_rpc.common.data.mms.base.serialize.sensor.CameraTrigger;
import com.example.administrator.mms_rpc.common.data.mms.base.serialize.sensor.iLspScanParam;
import com.example.administrator.mms_rpc.common.data.mms.dt_app.AppResponseHead;
import com.example.administrator.mms_rpc.common.data.mms.dt_app_control.StartScan;
import com.example.administrator.mms_rpc.common.data.mms.dt_app_control.Time4Rot;
import com.example.administrator.mms_rpc.common.data.mms.dt_app_query.Status;
import com.example.administrator.mms_rpc.common.data.mms.dt_app_setting.MapLoction;
import com.example.administrator.mms_rpc.common.data.mms.dt_app_setting.SensorMagic;
import com.example.administrator.mms_rpc.common.data.mms.dt_app_setting.SensorSetting;
import com.example.administrator.mms_rpc.common.data.mms.dt_common.Bool;
import com.example.administrator.mms_rpc.common.data.mms.dt_common.MmsMessage;
import com.example.administrator.mms_rpc.common.data.mms.dt_common.None;
import com.example.administrator.mms_rpc.common.data.mms.dt_rpc.RpcResponseHead;
import com.example.administrator.mms_rpc.common.data.mms.dt_rpc.RpcRpConnect;
import com.example.administrator.mms_rpc.common.data.mms.dt_rpc.RpcRqConnect;
import com.example.administrator.mms_rpc.common.data.mms.dt_rpc.RpcRqShutdown;
import com.example.administrator.mms_rpc.common.data.mms.mms.dt_mms_query.MmsAcqInfo;
import com.example.administrator.mms_rpc.common.data.mms.mms.dt_mms_query.MmsFileManger;
import com.example.administrator.mms_rpc.common.data.mms.mms.dt_mms_query.MmsInfo;
import com.example.administrator.mms_rpc.common.data.mms.mms.dt_mms_query.MmsSensorFiles;
import com.example.administrator.mms_rpc.common.data.mms.mms.dt_mms_query.MmsStatus;
import com.example.administrator.mms_rpc.common.data.mms.mms.dt_mms_query.ServiceInfo;
import com.example.administrator.mms_rpc.common.data.mms.mms.dt_mms_setting.MmsSettingBulk;
import com.example.administrator.mms_rpc.common.data.mms.mms.dt_mms_setting.SelectedSensorFile;
import com.example.administrator.mms_rpc.common.data.mms.sensors.dt_sensor_query.SensorDataSize;
import com.example.administrator.mms_rpc.common.data.mms.sensors.dt_sensor_query.SensorInfo;
import com.example.administrator.mms_rpc.common.data.mms.sensors.dt_sensor_query.SensorStatus;
import com.example.administrator.mms_rpc.common.data.mms.sensors.dt_static_property.StaticPropertyBoard;
import com.example.administrator.mms_rpc.common.data.mms.sensors.dt_static_property.StaticPropertyCamera;
import com.example.administrator.mms_rpc.common.data.mms.sensors.dt_static_property.StaticPropertyPos;
import com.example.administrator.mms_rpc.common.data.mms.sensors.dt_static_property.StaticPropertyScanner;
import com.example.administrator.mms_rpc.common.packet.mms.RpcClientId;
import com.example.administrator.mms_rpc.common.packet.mms.RpcPacketId;
import com.example.administrator.mms_rpc.common.packet.mms.SensorId;

import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class Buffer {

    /**
     * The backing array itself, which get_buf hands out without copying; only the span described
     * by _pos and _count holds live data.
     */
    private byte[] _buf;//数据区域
    /**
     * Consuming from the front only moves this index forward; clear(), reserve() and recapcity()
     * set it back to 0.
     */
    private int _pos;//位置指针
    /**
     * Live bytes are _buf[_pos] through _buf[_pos + _count - 1], and _pos + _count stays within
     * _capacity.
     */
    private int _count;//数据长度
    /**
     * Equal to _buf.length, because every place that replaces the array also sets this field.
     */
    private int _capacity;//总容量


    /**
     * Starts with room for 8 bytes, and push_back grows the array as needed.
     */
    public Buffer() {
        _capacity = 8;
        _buf = new byte[_capacity];
        _pos = 0;
        _count = 0;
    }

    /**
     * Copies only the other buffer's live bytes, placing them at index 0 of an array of the same
     * capacity, so the copy has no front gap and shares no storage with the source.
     */
    public Buffer(Buffer buf) {
        _capacity = buf._capacity;
        _pos = 0;
        _count = buf._count;
        _buf = new byte[_capacity];
        System.arraycopy(buf._buf, buf._pos, _buf, 0, buf._count);
    }

    /**
     * Starts empty with an array of exactly c bytes; a negative c makes the array allocation throw
     * NegativeArraySizeException.
     */
    public Buffer(int c) {
        _capacity = c;
        _buf = new byte[_capacity];
        _pos = 0;
        _count = 0;
    }

    /**
     * Forgets the content without touching the array: the old bytes stay where they are and later
     * writes overwrite them from index 0.
     */
    public void clear() {
        _count = 0;
        _pos = 0;
    }

    /**
     * Called right after a 4-byte count has been consumed, and rejects a count larger than the
     * bytes still stored before the caller clears or fills its target. The prefix is already gone
     * from the buffer when this throws.
     */
    private void checkLength(int len, String where) {
        if (len > _count)
            throw new IndexOutOfBoundsException(where);
    }
//获取 _capacity

    public int get_capacity() {
        return _capacity;
    }

    /**
     * 获取数据大小
     */
    public int size() {
        // Counts only unread bytes, not those already consumed from the front.
        return _count;
    }

    /**
     * 扩缩缓冲区长度
     */
    public void recapcity(int s) {
        // Moves the live bytes to index 0 of a fresh array of s bytes. When s is below the live
        // size the tail is cut, so with 10 live bytes and s = 4 only the first 4 remain.
        if (s <= 1) return; //新容量小于等于1
        int cnt;//记录数据长度

        if (s > _count) {//新申请的容量大于数据容量时
            cnt = _count;//数据长度没有变
        } else {
            cnt = s;//否则数据长度变为新的长度s
        }

        byte[] oldbuf = _buf;//记录数据缓冲区

        _buf = new byte[s];//重新申请存储空间

        // Copying from _pos drops the gap left by earlier front reads, which is why _pos is then
        // reset to 0.
        System.arraycopy(oldbuf, _pos, _buf, 0, cnt);


        _pos = 0;
        _count = cnt;
        _capacity = s;
    }

    /**
     * Slides the live bytes down to index 0 so all free space lies after them, and does nothing if
     * they already start there or none are stored.
     */
    public void reserve() {
        if (_pos == 0 || _count == 0) {//position=0||count=0
            return;
        }
        for (int i = 0; i < _count; i++) {//数据内容搬运
            // Copying upward from index 0 never overwrites a byte before it has moved, because
            // each destination index is below its source.
            _buf[i] = _buf[_pos + i];
        }
        _pos = 0;

    }

    /**
     * Makes room for cnt more bytes after the live ones. If the tail is short but the tail plus
     * the front gap would do, it compacts; otherwise it reallocates to twice the live size plus
     * cnt. Example: capacity 8, _pos 5, _count 2, cnt 3 gives behind 1 and front 5, so it
     * compacts. With _pos 0, _count 8 and cnt 4, both front and behind are 0, so the array grows
     * to 20.
     */
    public void reserve(int cnt) {
        int front = _pos;
        int behind = _capacity - _pos - _count;
        if (behind < cnt) {
            if (front + behind >= cnt) {
                reserve();
            } else {
                // Doubling the live size leaves spare room, so a run of small appends does not
                // reallocate on every call.
                recapcity(_count * 2 + cnt);
            }
        }
    }


    /**
     * Sets the live size to s. Growing reserves the extra bytes first but does not clear them, so
     * they hold whatever the array held at those indexes; shrinking drops bytes from the back.
     */
    public void resize(int s) {

        if (_count < s) {
            int cnt = s - _count;
            reserve(cnt);
        }
        _count = s;

    }

    /**
     * Exchanges all four fields, so each object takes over the other's array and read position;
     * swapping a buffer with itself is skipped.
     */
    public void swap(Buffer buf) {
        if (this == buf) return;
        int temCapacity = _capacity;
        int temPos = _pos;
        int temCount = _count;
        byte[] temBuf = _buf;
        _capacity = buf._capacity;
        _pos = buf._pos;
        _count = buf._count;
        _buf = buf._buf;

        buf._capacity = temCapacity;
        buf._pos = temPos;
        buf._count = temCount;
        buf._buf = temBuf;
    }

    /**
     * Peeks at the first live byte without consuming it, and throws on an empty buffer.
     */
    public byte front() {
        if (_count == 0)
            throw new IndexOutOfBoundsException("Buffer::front()");
        return _buf[_pos];
    }

    public byte back() {
        if (_count == 0)
            throw new IndexOutOfBoundsException("Buffer::back()");
        return _buf[_pos + _count - 1];
    }

    /**
     * idx counts from the first live byte, not from the start of the array.
     */
    public byte get_byte(int idx) {
        if (_count <= 0 || idx >= _count)
            throw new IndexOutOfBoundsException("Buffer::getValue()");
        return _buf[_pos + idx];
    }

    /**
     * Returns the backing array itself. Live data begins at get_pos() and spans size() bytes, and
     * any later call that grows the buffer may replace this array.
     */
    public byte[] get_buf() {
        return _buf;
    }

    public final int get_pos() {
        return _pos;
    }

    /**
     * Removing the last byte goes through clear(), which moves _pos back to 0 so the whole array
     * is free again for appends.
     */
    public byte pop_front() {
        byte b;
        if (_count > 1) {
            b = _buf[_pos];
            _pos += 1;
            _count -= 1;
        } else if (_count == 1) {
            b = _buf[_pos];
            clear();
        } else
            throw new IndexOutOfBoundsException("Buffer::pop_front()");
        return b;

    }

    /**
     * Takes from the end, so _pos stays put unless the buffer becomes empty.
     */
    public byte pop_back() {
        byte b;
        if (_count > 1) {
            b = _buf[_pos + _count - 1];
            _count -= 1;
        } else if (_count == 1) {
            b = _buf[_pos];
            clear();
        } else
            throw new IndexOutOfBoundsException("Buffer::pop_back()");

        return b;
    }//弹出并删除最后一个数据

    /**
     * n of 0 or less does nothing, and n larger than the stored size throws without changing
     * anything.
     */
    public void pop_front(int n) {
        if (n <= 0) return;
        if (_count > n) {
            _pos += n;
            _count -= n;
        } else if (_count == n) {
            clear();
        } else
            throw new IndexOutOfBoundsException("Buffer::pop_front()");
    }//弹出并删除前面N条数据

    /**
     * Follows the same rules as pop_front(int), but the count shrinks from the back and _pos is
     * kept.
     */
    public void pop_back(int n) {
        if (n <= 0) return;
        if (_count > n) {
            _count -= n;
        } else if (_count == n) {
            clear();
        } else
            throw new IndexOutOfBoundsException("Buffer::pop_back()");
    }//弹出并删除后面N条数据

    /**
     * Always copies from index 0 of buf. A length beyond buf.length makes the copy throw after
     * reserve may already have grown or compacted this buffer.
     */
    public void push_back(byte[] buf, int length) {
        reserve(length);
        System.arraycopy(buf, 0, _buf, _pos + _count, length);//将数据添加进数据区后面
        _count += length;
    }

    /**
     * Appends a single byte by wrapping it in a one-element array.
     */
    public void push_back(byte b) {
        byte[] buf = {b};
        push_back(buf, 1);
    }

    //读写
    public byte read(byte dat) {
        // In every primitive read overload the argument's value is ignored; it only selects the
        // overload, and the decoded value is returned.
        return pop_front();
    }

    public void write(byte dat) {
        push_back(dat);
    }

    /**
     * Any nonzero byte decodes as true, while write(boolean) emits only 0 or 1.
     */
    public boolean read(boolean dat) {
        byte b = 0;
        b = read(b);
        return b != 0;
    }

    public void write(boolean dat) {
        byte b = (byte) ((dat) ? 1 : 0);
        write(b);
    }

    /**
     * Takes a 4-byte length, then that many bytes. The caller's array is reused when it is long
     * enough, so a longer array comes back with only its first len bytes from this read. With a
     * length of 0 the argument is returned untouched, which keeps null as null.
     */
    public byte[] read(byte[] buf) {
        int len = 0;
        len = read(len);
        checkLength(len, "Buffer::read(byte[])");
        if (len > 0) {
            if (buf == null || buf.length < len) {
                buf = new byte[len];
            }
        }
        if (buf != null) {
            System.arraycopy(_buf, _pos, buf, 0, len);
            _pos += len;
            _count -= len;
        }

        return buf;
    }

    /**
     * The length prefix is emitted even when buf is null, so callers pass 0 for a null array, and
     * read(byte[]) with a null argument then gives null back.
     */
    public void write(byte[] buf, int length) {
        write(length);
        if (buf != null) {
            push_back(buf, length);
        }
    }

    /**
     * Replaces the target's content with the next length-prefixed block; the target is cleared
     * only after the length passes checkLength.
     */
    public void read(Buffer buf) {
        int len = 0;
        len = read(len);
        checkLength(len, "Buffer::read(Buffer)");
        buf.clear();
        if (len > 0) {
            // The bytes go through a separate array because push_back always copies from index 0
            // of its source.
            byte[] pool = new byte[len];
            System.arraycopy(_buf, _pos, pool, 0, len);
            buf.push_back(pool, len);
            pop_front(len);
        }
    }

    /**
     * Writes buf's size and then its bytes, as the counterpart of read(Buffer).
     */
    public void write(Buffer buf) {
        int len = buf.size();
        write(len);
        if (len > 0) {
            // Compacting buf first puts its live bytes at index 0, which is where push_back copies
            // from. Without this, a buffer that had been read from would send bytes from before
            // its start. It changes buf's _pos but not its content.
            buf.reserve();
            push_back(buf._buf, len);
        }
    }

    /**
     * Little-endian, so the first byte is the low half: bytes 0x34, 0x12 give 0x1234.
     */
    public short read(short dat) {

        // The two bytes are taken straight from the array. pop_front(2) then consumes them and is
        // what throws when fewer than two are stored.
        byte[] buf = {this._buf[_pos], this._buf[_pos + 1]};
        pop_front(2);
        return (short) ((buf[1] & 0xff) << 8 & 0xff00 | buf[0] & 0xff);
    }

    /**
     * Low byte first, matching read(short).
     */
    public void write(short dat) {
        byte[] buf = {(byte) ((dat) & 0xff), (byte) ((dat >> 8) & 0xff)};
        push_back(buf, 2);
    }

    /**
     * Assembles four bytes from low to high, so 0x78, 0x56, 0x34, 0x12 gives 0x12345678. The mask
     * after each shift keeps only that byte's bits.
     */
    public int read(int dat) {
        int d = 0, shift = 255;
        for (int i = 0; i < 4; i++) {
            d |= ((_buf[_pos + i] & 0xff) << (i * 8) & (shift << (i * 8)));
        }

        pop_front(4);
        return d;
    }

    /**
     * Emits the low byte first; every length and count prefix in this class goes through here.
     */
    public void write(int dat) {
        byte[] buf = new byte[4];
        for (int i = 0; i < buf.length; i++) {
            buf[i] = (byte) ((dat >> i * 8) & 0xff);
        }
        push_back(buf, 4);
    }

    public long read(long dat) {
        long d = 0;
        long shift = 255;
        for (int i = 0; i < 8; i++) {
            // Each byte is widened to long before shifting, because Java uses only the low 5 bits
            // of an int shift distance, so shifts of 32 or more would wrap.
            d |= (((long) (_buf[_pos + i] & 0xff)) << (i * 8) & (shift << (i * 8)));
        }

        pop_front(8);
        return d;
    }

    public void write(long dat) {
        byte[] buf = new byte[8];
        for (int i = 0; i < buf.length; i++) {
            buf[i] = (byte) ((dat >> i * 8) & 0xff);
        }
        push_back(buf, 8);

    }

    /**
     * Reinterprets the 4 decoded bytes as IEEE float bits, so 1.0f travels as 00 00 80 3F.
     */
    public float read(float dat) {
        int int_d = 0;
        return Float.intBitsToFloat(read(int_d));
    }

    public void write(float dat) {
        write(Float.floatToIntBits(dat));

    }

    public double read(double dat) {
        long long_d = 0;
        return Double.longBitsToDouble(read(long_d));
    }

    /**
     * Sent as the 8-byte little-endian bit pattern of the double.
     */
    public void write(double dat) {
        write(Double.doubleToLongBits(dat));
    }

    /**
     * A count, then that many length-prefixed byte arrays. Passing null for each item makes every
     * element a fresh array, and an element of length 0 comes back as null.
     */
    public void read(Vector<byte[]> dat) {
        int len = 0;
        len = read(len);
        checkLength(len, "Buffer::read(Vector)");
        dat.clear();
        for (int i = 0; i < len; i++) {
            byte[] item = null;
            item = read(item);
            dat.add(item);
        }
    }

    /**
     * Null elements are written with length 0, which is how read(Vector) returns them as null.
     */
    public void write(Vector<byte[]> dat) {
        int len = dat.size();
        write(len);
        for (byte[] item : dat) {
            int itemLen;
            if (item == null) {
                itemLen = 0;
            } else {
                itemLen = item.length;
            }
            write(item, itemLen);
        }
    }

    /**
     * Any Base argument without a more specific overload here resolves to this method and consumes
     * no bytes.
     */
    public void read(Base dat) {
    }

    /**
     * Emits nothing, so such values take no space in the stream.
     */
    public void write(Base dat) {
    }

    //Bool
    public void read(Bool dat) {
        // Scalar fields are assigned from the return value, while Reserve is passed in without
        // assigning a result; the message overloads below follow the same pattern.
        dat.On = read(dat.On);
        read(dat.Reserve);
    }

    public void write(Bool dat) {
        write(dat.On);
        write(dat.Reserve);
    }

    //Position
    public void read(Position dat) {
        // Nothing on the wire marks a field or its width, so the position of each field in these
        // overloads is the whole format; reordering or retyping one shifts every later field for
        // the other end.
        dat.Longitude = read(dat.Longitude);
        dat.Latitude = read(dat.Latitude);
        dat.Height = read(dat.Height);
    }

    public void write(Position dat) {
        write(dat.Longitude);
        write(dat.Latitude);
        write(dat.Height);
    }

    //Orientation
    public void read(Orientation dat) {
        dat.Heading = read(dat.Heading);
        dat.Pitch = read(dat.Pitch);
        dat.Roll = read(dat.Roll);
        dat.HeadingRms = read(dat.HeadingRms);
        dat.PitchRms = read(dat.PitchRms);
        dat.RollRms = read(dat.RollRms);
    }

    public void write(Orientation dat) {
        write(dat.Heading);
        write(dat.Pitch);
        write(dat.Roll);
        write(dat.HeadingRms);
        write(dat.PitchRms);
        write(dat.RollRms);
    }

    //Velocity
    public void read(Velocity dat) {
        dat.VeloNorth = read(dat.VeloNorth);
        dat.VeloEast = read(dat.VeloEast);
        dat.VeloUp = read(dat.VeloUp);
        dat.Speed = read(dat.Speed);
    }

    public void write(Velocity dat) {
        write(dat.VeloNorth);
        write(dat.VeloEast);
        write(dat.VeloUp);
        write(dat.Speed);
    }

    //Distance
    public void read(Distance dat) {
        dat.Dist0 = read(dat.Dist0);
        dat.Dist1 = read(dat.Dist1);
    }

    public void write(Distance dat) {
        write(dat.Dist0);
        write(dat.Dist1);
    }

    //PosState
    public void read(PosState dat) {
        // The three state fields are length-prefixed byte arrays. write(PosState) takes their
        // lengths directly, so none may be null there, and a zero length reads back as the array
        // the field already held.
        dat.StateImu = read(dat.StateImu);
        dat.StateGnss = read(dat.StateGnss);
        dat.StateDmi = read(dat.StateDmi);
    }

    public void write(PosState dat) {
        write(dat.StateImu, dat.StateImu.length);
        write(dat.StateGnss, dat.StateGnss.length);
        write(dat.StateDmi, dat.StateDmi.length);
    }

    //Dop
    public void read(Dop dat) {
        dat.PDOP = read(dat.PDOP);
        dat.HDOP = read(dat.HDOP);
        dat.VDOP = read(dat.VDOP);
    }

    public void write(Dop dat) {
        write(dat.PDOP);
        write(dat.HDOP);
        write(dat.VDOP);
    }

    //Satellite
    public void read(Satellite dat) {
        dat.Type = read(dat.Type);
        dat.Prn = read(dat.Prn);
        dat.Azimuth = read(dat.Azimuth);
        dat.Elevation = read(dat.Elevation);
        dat.SnrL1 = read(dat.SnrL1);
        dat.SnrL2 = read(dat.SnrL2);
    }

    public void write(Satellite dat) {
        write(dat.Type);
        write(dat.Prn);
        write(dat.Azimuth);
        write(dat.Elevation);
        write(dat.SnrL1);
        write(dat.SnrL2);
    }

    //Date
    public void read(Date dat) {
        // Reads seven 2-byte fields: the year in full, the month counted from 1, then day, hour,
        // minute, second and millisecond.
        short year = 0, month = 0, day = 0, hour = 0, min = 0, sec = 0, ms = 0;

        year = read(year);
        month = read(month);
        day = read(day);
        hour = read(hour);
        min = read(min);
        sec = read(sec);
        ms = read(ms);
        // The millisecond part comes from the epoch plus ms, and the setters below change only the
        // other fields.
        dat.setTime(0L);
        dat.setTime(ms);
        // setYear counts from 1900 and setMonth from 0, which undoes the offsets applied by
        // write(Date); these setters work in the default time zone.
        dat.setYear(year - 1900);
        dat.setMonth(month - 1);
        dat.setDate(day);
        dat.setHours(hour);
        dat.setMinutes(min);
        dat.setSeconds(sec);

    }

    public void write(Date dat) {

        // Uses the default time zone, as read(Date) does through the Date setters.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dat);

        write((short) calendar.get(Calendar.YEAR));
        // Calendar months start at 0, so January is written as 1.
        write((short) (calendar.get(Calendar.MONTH) + 1));
        write((short) calendar.get(Calendar.DAY_OF_MONTH));
        write((short) calendar.get(Calendar.HOUR_OF_DAY));
        write((short) calendar.get(Calendar.MINUTE));
        write((short) calendar.get(Calendar.SECOND));
        write((short) calendar.get(Calendar.MILLISECOND));

    }

    //TPosition
    public void read(TPosition dat) {
        // Value first, then Timestamp, which is the layout shared by every T-prefixed wrapper
        // here.
        read(dat.Data);
        read(dat.Timestamp);
    }

    public void write(TPosition dat) {
        write(dat.Data);
        write(dat.Timestamp);
    }

    //TOrientation
    public void read(TOrientation dat) {
        read(dat.Data);
        read(dat.Timestamp);
    }

    public void write(TOrientation dat) {
        write(dat.Data);
        write(dat.Timestamp);
    }

    //TVelocity
    public void read(TVelocity dat) {
        read(dat.Data);
        read(dat.Timestamp);
    }

    public void write(TVelocity dat) {
        write(dat.Data);
        write(dat.Timestamp);
    }

    //TDistance
    public void read(TDistance dat) {
        read(dat.Data);
        read(dat.Timestamp);
    }

    public void write(TDistance dat) {
        write(dat.Data);
        write(dat.Timestamp);
    }

    //TPosState
    public void read(TPosState dat) {
        read(dat.Data);
        read(dat.Timestamp);
    }

    public void write(TPosState dat) {
        write(dat.Data);
        write(dat.Timestamp);
    }

    //TDop
    public void read(TDop dat) {
        read(dat.Data);
        read(dat.Timestamp);
    }

    public void write(TDop dat) {
        write(dat.Data);
        write(dat.Timestamp);
    }

    //TSatellites
    public void read(TSatellites dat) {
        // A 4-byte count, then that many Satellite records, then the timestamp.
        int len = 0;
        len = read(len);
        checkLength(len, "Buffer::read(TSatellites)");
        // Cleared only after the count passes checkLength, so a rejected count leaves the old
        // entries in place.
        dat.Data.clear();
        for (int i = 0; i < len; i++) {
            // A new Satellite per entry, since the vector keeps the reference and reusing one
            // object would make every entry equal to the last.
            Satellite sat = new Satellite();
            read(sat);
            dat.Data.addElement(sat);
        }
        read(dat.Timestamp);
    }

    public void write(TSatellites dat) {
        write(dat.Data.size());
        for (Satellite sat : dat.Data) {
            write(sat);
        }
        write(dat.Timestamp);
    }

    //CameraTrigger
    public void read(CameraTrigger dat) {
        dat.Mode = read(dat.Mode);
        dat.TimeInterval = read(dat.TimeInterval);
        dat.DistInterval = read(dat.DistInterval);
        read(dat.Reserve);
    }

    public void write(CameraTrigger dat) {
        write(dat.Mode);
        write(dat.TimeInterval);
        write(dat.DistInterval);
        write(dat.Reserve);
    }

    //iLspScanParam
    public void read(iLspScanParam dat) {
        dat.Rps = read(dat.Rps);
        dat.ScanFreq = read(dat.ScanFreq);
        dat.Distance = read(dat.Distance);
        read(dat.Reserve);
    }

    public void write(iLspScanParam dat) {
        write(dat.Rps);
        write(dat.ScanFreq);
        write(dat.Distance);
        write(dat.Reserve);
    }

    //SensorId
    public void read(SensorId dat) {
        // -1 only selects the int overload; the id is 4 bytes on the wire.
        int sid = -1;
        sid = read(sid);
        dat.setId(sid);
    }

    public void write(SensorId dat) {
        write(dat.getId());
    }
    //RpcClientId

    public void read(RpcClientId dat) {
        // Read as 2 bytes, unlike the 4-byte SensorId and RpcPacketId. The width written follows
        // the return type of getId, so the two must agree.
        short id = 0;
        id = read(id);
        dat.setId(id);
    }

    public void write(RpcClientId dat) {
        write(dat.getId());
    }
    //RpcPacketId

    public void read(RpcPacketId dat) {
        int id = 0;
        id = read(id);
        dat.setId(id);
    }

    public void write(RpcPacketId dat) {
        write(dat.getId());
    }
    //SensorConfigId

    public void read(SensorConfigId dat) {
        int id = 0;
        id = read(id);
        dat.setId(id);
    }

    public void write(SensorConfigId dat) {
        write(dat.getId());
    }
    //SensorMagicId

    public void read(SensorMagicId dat) {
        int id = 0;
        id = read(id);
        dat.setId(id);
    }

    public void write(SensorMagicId dat) {
        write(dat.getId());
    }
    //AppResponseHead

    public void read(AppResponseHead dat) {
        dat.Result = read(dat.Result);
        dat.State = read(dat.State);
        dat.Msg = read(dat.Msg);
        read(dat.Reserve);
    }

    public void write(AppResponseHead dat) {
        write(dat.Result);
        write(dat.State);
        // Msg's length is taken directly here, so it must not be null, unlike the null-checked
        // writers below.
        write(dat.Msg, dat.Msg.length);
        write(dat.Reserve);
    }

    //StartScan
    public void read(StartScan dat) {
        dat.ProjectName = read(dat.ProjectName);
        dat.FindNorth = read(dat.FindNorth);
        read(dat.Reserve);
    }

    public void write(StartScan dat) {
        // A null ProjectName goes out as length 0 and decodes as the array passed to read, so a
        // null field stays null.
        int len;
        if (dat.ProjectName == null)
            len = 0;
        else
            len = dat.ProjectName.length;
        write(dat.ProjectName, len);
        write(dat.FindNorth);
        write(dat.Reserve);
    }

    //Time4Rot
    public void read(Time4Rot dat) {
        dat.Time4Starting = read(dat.Time4Starting);
        dat.Time4Stopping = read(dat.Time4Stopping);
        read(dat.Reserve);
    }

    public void write(Time4Rot dat) {
        write(dat.Time4Starting);
        write(dat.Time4Stopping);
        write(dat.Reserve);
    }

    //Status
    public void read(Status dat) {
        dat.State = read(dat.State);
        read(dat.Reserve);
    }

    public void write(Status dat) {
        write(dat.State);
        write(dat.Reserve);
    }

    //SensorSetting
    public void read(SensorSetting dat) {
        read(dat.Sid);
        read(dat.Cid);
        read(dat.Chunk);
        read(dat.Reserve);
    }

    public void write(SensorSetting dat) {
        write(dat.Sid);
        write(dat.Cid);
        write(dat.Chunk);
        write(dat.Reserve);
    }

    //MapLoction
    public void read(MapLoction dat) {
        dat.SaveLoction = read(dat.SaveLoction);
        dat.Longitude = read(dat.Longitude);
        dat.Latitude = read(dat.Latitude);
        read(dat.SReserve);
    }

    public void write(MapLoction dat) {
        write(dat.SaveLoction);
        write(dat.Longitude);
        write(dat.Latitude);
        write(dat.SReserve);
    }

    //SensorMagic
    public void read(SensorMagic dat) {
        read(dat.Sid);
        read(dat.Mid);
        read(dat.Chunk);
        read(dat.Reserve);
    }

    public void write(SensorMagic dat) {
        write(dat.Sid);
        write(dat.Mid);
        write(dat.Chunk);
        write(dat.Reserve);
    }

    //None
    public void read(None dat) {
        read(dat.Reserve);
    }

    public void write(None dat) {
        write(dat.Reserve);
    }
    //MmsMessage

    public void read(MmsMessage dat) {
        dat.Type = read(dat.Type);
        dat.Msg = read(dat.Msg);
        int imageCount = 0;
        // ImageData is sent as a 4-byte count and then one byte per element, not as a
        // length-prefixed block.
        imageCount = read(imageCount);
        checkLength(imageCount, "Buffer::read(MmsMessage)");
        dat.ImageData.clear();
        for (int i = 0; i < imageCount; i++) {
            // Each byte is read separately and boxed when it is added to ImageData.
            byte item = 0;
            item = read(item);
            dat.ImageData.add(item);
        }
        read(dat.Reserve);
    }

    public void write(MmsMessage dat) {
        int len;
        // A null Msg becomes an empty block on the wire.
        if (dat.Msg == null) len = 0;
        else len = dat.Msg.length;
        write(dat.Type);
        write(dat.Msg, len);
        int imageCount = dat.ImageData.size();
        write(imageCount);
        // Unboxing each element means ImageData must hold no null entries.
        for (byte item : dat.ImageData) {
            write(item);
        }
        write(dat.Reserve);
    }

    //RpcRqConnect
    public void read(RpcRqConnect dat) {
        dat.Type = read(dat.Type);
        dat.ClientVersion = read(dat.ClientVersion);
        read(dat.Reserve);
    }

    public void write(RpcRqConnect dat) {
        int len;
        if (dat.ClientVersion == null)
            len = 0;
        else
            len = dat.ClientVersion.length;
        write(dat.Type);
        write(dat.ClientVersion, len);
        write(dat.Reserve);
    }

    //RpcRpConnect
    public void read(RpcRpConnect dat) {
        // ClientId is decoded in place before ServerVersion, the same order write(RpcRpConnect)
        // uses.
        read(dat.ClientId);
        dat.ServerVersion = read(dat.ServerVersion);
        read(dat.Reserve);
    }

    public void write(RpcRpConnect dat) {
        int len;
        if (dat.ServerVersion == null)
            len = 0;
        else
            len = dat.ServerVersion.length;
        write(dat.ClientId);
        write(dat.ServerVersion, len);
        write(dat.Reserve);
    }

    //RpcRqShutdown
    public void read(RpcRqShutdown dat) {
        dat.Type = read(dat.Type);
        read(dat.Reserve);
    }

    public void write(RpcRqShutdown dat) {
        write(dat.Type);
        write(dat.Reserve);
    }

    //RpcResponseHead
    public void read(RpcResponseHead dat) {
        dat.Result = read(dat.Result);
        read(dat.Reserve);
    }

    public void write(RpcResponseHead dat) {
        write(dat.Result);
        write(dat.Reserve);
    }

    //SensorStatus
    public void read(SensorStatus dat) {
        dat.Ignore = read(dat.Ignore);
        dat.State = read(dat.State);
        read(dat.Reserve);
    }

    public void write(SensorStatus dat) {
        write(dat.Ignore);
        write(dat.State);
        write(dat.Reserve);
    }

    //SensorDataSize
    public void read(SensorDataSize dat) {
        dat.Type = read(dat.Type);
        dat.Size0 = read(dat.Size0);
        dat.Size1 = read(dat.Size1);
        dat.Size2 = read(dat.Size2);
        dat.Monitor = read(dat.Monitor);
        read(dat.Reserve);
    }

    public void write(SensorDataSize dat) {
        write(dat.Type);
        write(dat.Size0);
        write(dat.Size1);
        write(dat.Size2);
        write(dat.Monitor);
        write(dat.Reserve);
    }

    //SensorInfo
    public void read(SensorInfo dat) {
        // Three length-prefixed byte arrays, then the Exstension block and Reserve.
        dat.Name = read(dat.Name);
        dat.Model = read(dat.Model);
        dat.SN = read(dat.SN);
        read(dat.Exstension);
        read(dat.Reserve);
    }

    public void write(SensorInfo dat) {
        // Each null array is written as length 0, so the prefix is always present and the fields
        // after it stay aligned for the reader.
        int len;
        if (dat.Name == null)
            len = 0;
        else
            len = dat.Name.length;
        write(dat.Name, len);
        if (dat.Model == null)
            len = 0;
        else
            len = dat.Model.length;
        write(dat.Model, len);
        if (dat.SN == null)
            len = 0;
        else
            len = dat.SN.length;
        write(dat.SN, len);
        write(dat.Exstension);
        write(dat.Reserve);
    }

    //StaticPropertyPos
    public void read(StaticPropertyPos dat) {
        dat.DistSource = read(dat.DistSource);
        dat.DataType = read(dat.DataType);
        dat.SupportRealTimePos = read(dat.SupportRealTimePos);
        read(dat.Reserve);
    }

    public void write(StaticPropertyPos dat) {
        write(dat.DistSource);
        write(dat.DataType);
        write(dat.SupportRealTimePos);
        write(dat.Reserve);
    }

    //StaticPropertyScanner
    public void read(StaticPropertyScanner dat) {
        dat.hasSynFile = read(dat.hasSynFile);
        dat.SupportRealtimeParsing = read(dat.SupportRealtimeParsing);
        read(dat.Reseerve);
    }

    public void write(StaticPropertyScanner dat) {
        write(dat.hasSynFile);
        write(dat.SupportRealtimeParsing);
        write(dat.Reseerve);
    }

    //StaticPropertyCamera
    public void read(StaticPropertyCamera dat) {
        dat.Fake = read(dat.Fake);
        read(dat.Reserve);
    }

    public void write(StaticPropertyCamera dat) {
        write(dat.Fake);
        write(dat.Reserve);
    }

    //StaticPropertyBoard
    public void read(StaticPropertyBoard dat) {
        // Five scalar limits in a fixed order, whose widths come only from the field types.
        dat.MinTrigInterval = read(dat.MinTrigInterval);
        dat.MinTimeInterval = read(dat.MinTimeInterval);
        dat.MaxTimeInterval = read(dat.MaxTimeInterval);
        dat.MinDistInterval = read(dat.MinDistInterval);
        dat.MaxDistInterval = read(dat.MaxDistInterval);
        read(dat.Reserve);
    }

    public void write(StaticPropertyBoard dat) {
        write(dat.MinTrigInterval);
        write(dat.MinTimeInterval);
        write(dat.MaxTimeInterval);
        write(dat.MinDistInterval);
        write(dat.MaxDistInterval);
        write(dat.Reserve);
    }

    //MmsFileManger
    public void read(MmsFileManger dat) {
        // FileList is decoded in place, then FileSize as a 4-byte count followed by one 4-byte int
        // per entry.
        dat.OpMode = read(dat.OpMode);
        read(dat.FileList);
        int sizeCount = 0;
        sizeCount = read(sizeCount);
        checkLength(sizeCount, "Buffer::read(MmsFileManger)");
        dat.FileSize.clear();
        for (int i = 0; i < sizeCount; i++) {
            int item = 0;
            item = read(item);
            dat.FileSize.add(item);
        }
        read(dat.Reserve);
    }

    public void write(MmsFileManger dat) {
        write(dat.OpMode);
        write(dat.FileList);
        int sizeCount = dat.FileSize.size();
        write(sizeCount);
        // Unboxing each element requires FileSize to hold no nulls.
        for (int item : dat.FileSize) {
            write(item);
        }
        write(dat.Reserve);
    }

    //ServiceInfo
    public void read(ServiceInfo dat) {
        dat.Version = read(dat.Version);
        read(dat.Reserve);
    }

    public void write(ServiceInfo dat) {
        int len;
        if (dat.Version == null)
            len = 0;
        else
            len = dat.Version.length;
        write(dat.Version, len);
        write(dat.Reserve);
    }

    //MmsSensorFiles
    public void read(MmsSensorFiles dat) {
        dat.CurrentFile = read(dat.CurrentFile);
        dat.SelectedFile = read(dat.SelectedFile);
        dat.savePath = read(dat.savePath);
        read(dat.Files);
        read(dat.FileList);
        read(dat.Reserve);
    }

    public void write(MmsSensorFiles dat) {
        // CurrentFile and SelectedFile have their lengths taken directly, so both must be non-null
        // here.
        write(dat.CurrentFile, dat.CurrentFile.length);
        write(dat.SelectedFile, dat.SelectedFile.length);
        write(dat.savePath);
        write(dat.Files);
        write(dat.FileList);
        write(dat.Reserve);
    }

    //MmsStatus
    public void read(MmsStatus dat) {
        dat.State = read(dat.State);
        dat.RtCombineEnable = read(dat.RtCombineEnable);
        dat.DiskTotal = read(dat.DiskTotal);
        dat.DiskAvailable = read(dat.DiskAvailable);
        dat.WTUbubble_x = read(dat.WTUbubble_x);
        dat.WTUbubble_y = read(dat.WTUbubble_y);
        // The sensor map follows: a 4-byte entry count and, for each entry, a SensorId followed by
        // its SensorStatus.
        int len = 0;
        len = read(len);
        checkLength(len, "Buffer::read(MmsStatus)");
        dat.SensorStatusMap.clear();
        for (int i = 0; i < len; i++) {
            // New key and value objects are created for each entry, so map entries share no
            // objects.
            SensorId id = new SensorId();
            SensorStatus status = new SensorStatus();
            read(id);
            read(status);
            dat.SensorStatusMap.put(id, status);
        }
        read(dat.Reserve);
    }

    public void write(MmsStatus dat) {
        write(dat.State);
        write(dat.RtCombineEnable);
        write(dat.DiskTotal);
        write(dat.DiskAvailable);
        write(dat.WTUbubble_x);
        write(dat.WTUbubble_y);
        // Entries go out in the map's iteration order, and read(MmsStatus) inserts them in stream
        // order.
        write(dat.SensorStatusMap.size());
        for (Map.Entry<SensorId, SensorStatus> entry : dat.SensorStatusMap.entrySet()) {
            write(entry.getKey());
            write(entry.getValue());
        }
        write(dat.Reserve);
    }

    //MmsAcqInfo
    public void read(MmsAcqInfo dat) {
        dat.AcqTimePos = read(dat.AcqTimePos);
        dat.AcqTimeScan = read(dat.AcqTimeScan);
        dat.DistCurrentScan = read(dat.DistCurrentScan);
        dat.DistTotalScan = read(dat.DistTotalScan);
        dat.DmiPos = read(dat.DmiPos);
        // Three counted sections follow the scalars: image bytes, a file-name to size table, and
        // per-sensor data sizes. Each is cleared only after its count passes checkLength.
        int imageCount = 0;
        imageCount = read(imageCount);
        checkLength(imageCount, "Buffer::read(MmsAcqInfo)");
        dat.ImageData.clear();
        for (int i = 0; i < imageCount; i++) {
            byte item = 0;
            item = read(item);
            dat.ImageData.add(item);
        }
        int fileCount = 0;
        fileCount = read(fileCount);
        checkLength(fileCount, "Buffer::read(MmsAcqInfo)");
        dat.FileSizeMap.clear();
        for (int i = 0; i < fileCount; i++) {
            byte[] fileName = null;
            Long filesize = new Long(0);
            // Passing null means a zero-length name is stored as a null key.
            fileName = read(fileName);
            // longValue() only steers the call to read(long); the decoded value is boxed into
            // filesize.
            filesize = read(filesize.longValue());
            dat.FileSizeMap.put(fileName, filesize);
        }
        int len = 0;
        len = read(len);
        checkLength(len, "Buffer::read(MmsAcqInfo)");
        dat.DataSizeMap.clear();
        for (int i = 0; i < len; i++) {
            SensorId id = new SensorId();
            SensorDataSize size = new SensorDataSize();
            read(id);
            read(size);
            dat.DataSizeMap.put(id, size);
        }
        read(dat.Reserve);
    }

    public void write(MmsAcqInfo dat) {
        write(dat.AcqTimePos);
        write(dat.AcqTimeScan);
        write(dat.DistCurrentScan);
        write(dat.DistTotalScan);
        write(dat.DmiPos);
        int imageCount = dat.ImageData.size();
        write(imageCount);
        for (byte item : dat.ImageData) {
            write(item);
        }
        write(dat.FileSizeMap.size());
        Iterator it = dat.FileSizeMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            int len;
            // A null name goes out as length 0, matching the null key that read(MmsAcqInfo)
            // produces.
            if (((byte[]) entry.getKey()) == null)
                len = 0;
            else
                len = ((byte[]) entry.getKey()).length;
            this.write(((byte[]) entry.getKey()), len);
            // Casting the raw entry value to long unboxes it through Long, so every value must be
            // a Long or this throws ClassCastException.
            this.write((long) entry.getValue());
        }
        write(dat.DataSizeMap.size());
        for (Map.Entry<SensorId, SensorDataSize> entry : dat.DataSizeMap.entrySet()) {
            write(entry.getKey());
            write(entry.getValue());
        }
        write(dat.Reserve);
    }

    //MmsInfo
    public void read(MmsInfo dat) {
        dat.Name = read(dat.Name);
        dat.Model = read(dat.Model);
        dat.SN = read(dat.SN);
        dat.AppType = read(dat.AppType);
        dat.ScanType = read(dat.ScanType);
        dat.SupportRtCombine = read(dat.SupportRtCombine);
        int len = 0;
        len = read(len);
        checkLength(len, "Buffer::read(MmsInfo)");
        dat.SensorInfoMap.clear();
        for (int i = 0; i < len; i++) {
            SensorId id = new SensorId();
            SensorInfo info = new SensorInfo();
            read(id);
            read(info);
            dat.SensorInfoMap.put(id, info);
        }
        read(dat.Reserve);
    }

    public void write(MmsInfo dat) {
        // Name, Model and SN must be non-null here since their lengths are taken directly;
        // read(MmsInfo) keeps the passed-in array when a length is 0.
        write(dat.Name, dat.Name.length);
        write(dat.Model, dat.Model.length);
        write(dat.SN, dat.SN.length);
        write(dat.AppType);
        write(dat.ScanType);
        write(dat.SupportRtCombine);
        write(dat.SensorInfoMap.size());
        for (Map.Entry<SensorId, SensorInfo> entry : dat.SensorInfoMap.entrySet()) {
            write(entry.getKey());
            write(entry.getValue());
        }
        write(dat.Reserve);
    }

    //SelectedSensorFile
    public void read(SelectedSensorFile dat) {
        dat.File = read(dat.File);
        dat.savePath = read(dat.savePath);
        read(dat.Reserve);
    }

    public void write(SelectedSensorFile dat) {
        // File must be non-null because its length is taken directly.
        write(dat.File, dat.File.length);
        write(dat.savePath);
        write(dat.Reserve);
    }

    //MmsSettingBulk
    public void read(MmsSettingBulk dat) {
        dat.TimeZone = read(dat.TimeZone);
        dat.License = read(dat.License);
        dat.DmiTicks = read(dat.DmiTicks);
        dat.WheelSize = read(dat.WheelSize);
        dat.EnableRtCombine = read(dat.EnableRtCombine);
        read(dat.Reserve);
    }

    public void write(MmsSettingBulk dat) {
        write(dat.TimeZone);
        // License must be non-null because its length is taken directly.
        write(dat.License, dat.License.length);
        write(dat.DmiTicks);
        write(dat.WheelSize);
        write(dat.EnableRtCombine);
        write(dat.Reserve);
    }

    //LD_None
    public void read(LD_None dat) {
    }

    /**
     * An LD_None body occupies no bytes in either direction.
     */
    public void write(LD_None dat) {
    }

    //LD_RpcStartRq
    public void read(LD_RpcStartRq dat) {
        // The LD_ overloads read and write no Reserve block, unlike the ones above.
        dat.Type = read(dat.Type);
        dat.ClientVersion = read(dat.ClientVersion);
    }

    public void write(LD_RpcStartRq dat) {
        this.write(dat.Type);
        // ClientVersion must be non-null because its length is taken directly.
        this.write(dat.ClientVersion, dat.ClientVersion.length);
    }

    //LD_RpcStartRp
    public void read(LD_RpcStartRp dat) {
        dat.Result = read(dat.Result);
        // Here ClientId is assigned from the return value, unlike RpcRpConnect, where it is
        // decoded in place.
        dat.ClientId = read(dat.ClientId);
        dat.ServerVersion = read(dat.ServerVersion);
    }

    public void write(LD_RpcStartRp dat) {
        this.write(dat.Result);
        this.write(dat.ClientId);
        this.write(dat.ServerVersion, dat.ServerVersion.length);
    }

    //LD_Shutdown
    public void write(LD_Shutdown dat) {
        this.write(dat.Type);
    }

    //LD_Exposure
    public void read(LD_Exposure dat) {
        dat.Mode = read(dat.Mode);
        dat.ShutterRange = read(dat.ShutterRange);
        dat.Shutter = read(dat.Shutter);
    }

    public void write(LD_Exposure dat) {
        this.write(dat.Mode);
        this.write(dat.ShutterRange);
        this.write(dat.Shutter);
    }

    //LD_State
    public void read(LD_State dat) {
        dat.LdState = read(dat.LdState);
        dat.DiskAvailable = read(dat.DiskAvailable);
    }

    public void write(LD_State dat) {
        this.write(dat.LdState);
        this.write(dat.DiskAvailable);
    }

    //LD_AcquisitionInfo
    public void read(LD_AcquisitionInfo dat) {
        dat.ImageCnt = read(dat.ImageCnt);
        dat.ImageFileSize = read(dat.ImageFileSize);
    }

    public void write(LD_AcquisitionInfo dat) {
        this.write(dat.ImageCnt);
        this.write(dat.ImageFileSize);
    }

    //LD_OperationRp
    public void read(LD_OperationRp dat) {
        dat.Result = read(dat.Result);
        dat.Msg = read(dat.Msg);
        // WorkState is the only field passed in without assigning a result.
        read(dat.WorkState);
    }

    //LD_Message
    public void read(LD_Message dat) {
        dat.Type = read(dat.Type);
        dat.Msg = read(dat.Msg);
    }

    public void write(LD_Message dat) {
        this.write(dat.Type);
        this.write(dat.Msg, dat.Msg.length);
    }

    //LD_OperationResponse
    public void read(LD_OperationResponse dat) {
        dat.Result = read(dat.Result);
        dat.Msg = read(dat.Msg);
        // State is passed in without assigning a result, in the same position
        // write(LD_OperationResponse) emits it.
        read(dat.State);
    }

    public void write(LD_OperationResponse dat) {
        this.write(dat.Result);
        // Msg must be non-null because its length is taken directly.
        this.write(dat.Msg, dat.Msg.length);
        this.write(dat.State);
    }

    /**
     * Four 4-byte ints (type, width, height, length), then exactly length raw image bytes with no
     * further prefix.
     */
    public void read(LD_JpegImage dat) {
        int type = 0, w = 0, h = 0, len = 0;
        type = this.read(type);
        w = this.read(w);
        h = this.read(h);
        len = this.read(len);
        checkLength(len, "Buffer::read(LD_JpegImage)");

        // With length 0 the image array stays null, and setImage receives null together with a
        // length of 0.
        byte[] img = null;
        if (len > 0) {
            img = new byte[len];
            // Copied out before pop_front because consuming moves _pos past these bytes.
            System.arraycopy(this._buf, this._pos, img, 0, len);
            this.pop_front(len);
        }
        dat.setImage(type, w, h, img, len);
    }

    /**
     * The four header fields must encode as 4-byte ints to match read(LD_JpegImage), and only the
     * first Length bytes of Image are appended.
     */
    public void write(LD_JpegImage dat) {
        this.write(dat.Type);
        this.write(dat.Width);
        this.write(dat.Height);
        this.write(dat.Length);
        if (dat.Length > 0) {
            // Image must hold at least Length bytes, or the copy inside push_back throws.
            this.push_back(dat.Image, dat.Length);
        }
    }

}
