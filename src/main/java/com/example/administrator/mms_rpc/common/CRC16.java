/*
 * Computes a table-driven 16-bit CRC whose polynomial, initial value, final XOR and input and
 * output reflection come from the constructor. The constructor builds a 256-entry table from the
 * key. calc() and putBuf() feed bytes through putByte(), which folds each byte into _register with
 * one table lookup. done() then reflects and XORs the register, returns the CRC and resets
 * _register. Since _register is per-instance state, one instance must finish one message before
 * starting the next.
 */
package com.example.administrator.mms_rpc.common;

//@formatter:off
public class CRC16 {
    /**
     * Mirrors the low nBits bits; with nBits 8, 0x01 becomes 0x80 and 0x03 becomes 0xC0.
     */
    private static int reflect(int data, byte nBits) {
        int reflection = 0;
        byte bit;

        // Reflect the data about the center bit.
        for (bit = 0; bit < nBits; ++bit) {
            // If the LSB bit is set, set the reflection of it.
            if ((data & 0x01) != 0) {
                reflection |= (1 << ((nBits - 1) - bit));
            }
            data >>= 1;
        }

        return reflection;
    }


    class Table {

        private int[] _table;

        Table() {
            _table = new int[256];

            for (int divident = 0; divident < _table.length; ++divident) {
                // The dividend goes in the high byte, then eight shift-and-XOR steps divide it by
                // _key.
                int curByte = (divident << 8);
                for (byte bit = 0; bit < 8; ++bit) {
                    boolean b_bit = ((curByte & 0x8000) != 0);
                    curByte <<= 1;
                    if (b_bit) {
                        curByte ^= _key;
                    }
                }
                _table[divident] = curByte % 65536;
            }
        }

        short get(int index) {
            return (short) (_table[index] & 0x0000ffff);
        }
    }

    private int _key,
            _register,
            _init,
            _xorOut;

    private boolean _refIn,
            _refOut;

    private Table _Table;

    public CRC16(int key, int init, int xorOut, boolean refIn, boolean refOut) {
        this._key = key;
        this._register = init;
        this._init = init;
        this._xorOut = xorOut;
        this._refIn = refIn;
        this._refOut = refOut;

        // Built after the fields, because the Table constructor reads _key.
        _Table = new Table();
    }

    short done() {
        int tmp = (_refOut) ? reflect(_register, (byte) 0x10) : _register;

        _register = _init;

        return (short) (_xorOut ^ tmp);
    }

    void putByte(byte b) {
        byte refByte = (byte) ((_refIn) ? reflect(b, (byte) 0x08) : b);
        int index = ((_register >> 8) ^ refByte) % 256;
        // Java % keeps the sign, so a negative index from a sign-extended byte, such as -3,
        // becomes 253 here.
        index = (index + 256) % 256;
        short tableByte = _Table.get(index);
        _register = (tableByte ^ (_register << 8)) % 65536;
    }

    /**
     * Does not call done(); the register keeps its value until done() or calc() finishes the
     * message.
     */
    void putBuf(byte[] pBytes, int offset, int len) {

        for (int i = 0; i < len; i++) {
            putByte(pBytes[offset + i]);
        }
    }

    //计算校验crc16
    public short calc(byte[] pBytes, int offset, int len) {

        for (int i = 0; i < len; i++) {
            putByte(pBytes[offset + i]);
        }
        return done();
    }


}
