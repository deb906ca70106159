/*
 * Receives JPEG frames on the image TCP connection using its own thread. connnect opens the socket
 * and sends an image-start request carrying the proxy's client id. Only an LD_RpImageStart reply
 * marks the connection as usable. start then runs the loop, which reads packets and hands each
 * JPEG to the proxy's _onImage callback. The loop counts consecutive failures and writes a
 * heartbeat when no image has arrived for more than 6000 timer units. Once failures pass three, it
 * calls _onImageBreak and ends. Data flows from TcpSocket through TcpReader/TcpWriter and their
 * buffers to ImageSPReader/ImageSPWriter, and the volatile flags are shared between the caller's
 * thread and the loop.
 */
package com.example.administrator.mms_rpc.proxy.ladybug;

import com.example.administrator.mms_core.debug.ElapsedTimer;
import com.example.administrator.mms_core.debug.LogMessage;
import com.example.administrator.mms_core.debug.Logger;
import com.example.administrator.mms_core.net.TcpSocket;
import com.example.administrator.mms_rpc.common.Buffer;
import com.example.administrator.mms_rpc.common.data.ladybug.LD_JpegImage;
import com.example.administrator.mms_rpc.common.io.ladybug.readpacket.ImageSPReader;
import com.example.administrator.mms_rpc.common.io.ladybug.readpacket.RpcPacketReader;
import com.example.administrator.mms_rpc.common.io.ladybug.readpacket.StreamReader;
import com.example.administrator.mms_rpc.common.io.ladybug.readpacket.TcpReader;
import com.example.administrator.mms_rpc.common.io.ladybug.writepacket.ImageSPWriter;
import com.example.administrator.mms_rpc.common.io.ladybug.writepacket.RpcPacketWriter;
import com.example.administrator.mms_rpc.common.io.ladybug.writepacket.StreamWriter;
import com.example.administrator.mms_rpc.common.io.ladybug.writepacket.TcpWriter;
import com.example.administrator.mms_rpc.common.packet.ladybug.LD_OwJpegImage;
import com.example.administrator.mms_rpc.common.packet.ladybug.LD_OwRpcHeratBeat;
import com.example.administrator.mms_rpc.common.packet.ladybug.LD_RpImageStart;
import com.example.administrator.mms_rpc.common.packet.ladybug.LD_RqImageStart;
import com.example.administrator.mms_rpc.common.packet.ladybug.RpcPacket;

import java.util.concurrent.TimeoutException;

public class RpcLDReceiver implements Runnable {
    /**
     * start replaces this thread only after the previous one has ended; join clears it.
     */
    private Thread _recv=null;
    //消息收发
    private RpcLDProxy _proxy;
    private TcpSocket _sock;
    private Buffer _rbuf;
    private Buffer _wbuf;
    private StreamReader _sreader;
    private StreamWriter _swriter;

    private RpcPacketReader _preader;
    private RpcPacketWriter _pwriter;
    //计数
    private int _imgRecv;
    /**
     * Measures the time since the last image or heartbeat attempt. It is restarted on connect, on
     * each image and after each heartbeat attempt.
     */
    private ElapsedTimer _etImage;

    //标志位
    private volatile boolean _connected;
    private volatile boolean _quit;
    private volatile boolean _running;
    //-------------------------function
    public RpcLDReceiver(RpcLDProxy proxy ){
        _proxy = proxy;

        // Buffer sizes and the connect timeout are passed as given to TcpSocket; a connect past
        // the timeout surfaces as TimeoutException in connnect.
        _sock = new TcpSocket(_proxy.get_ip(),_proxy.get_imgPort());
        _sock.setRecvBuffer(4096);_sock.setSendBuffer(2048);
        _sock.setconnTimeout(2500);

        _rbuf =new Buffer();
        _wbuf = new Buffer();

        // Layering: the socket feeds raw stream readers and writers over their own buffers, and
        // the packet reader and writer parse and build image-stream packets on top of them.
        _sreader = new TcpReader(_rbuf,_sock);
        _swriter=new TcpWriter(_wbuf,_sock);
        _preader = new ImageSPReader(_sreader);
        _pwriter = new ImageSPWriter(_swriter);

        _imgRecv = 0;
        _etImage = new ElapsedTimer();


        _connected = false;
        _quit = false;
        _running =false;
    }




    /**
     * Both must hold: the loop is running and the handshake has succeeded.
     */
    public final boolean isWorking(){return _running && _connected;}
    public final long byteReceived(){return _sreader.bytesRecveived();}


    //==========================流程===================================

    //socket
    public boolean connnect(){
        // disconnect also sets _quit, which stays true if this attempt fails, so an old or new
        // loop will not keep running on a dead socket.
        disconnect();
        //open
        try {
            _sock.open();
        } catch (TimeoutException e) {
            Logger.getInstance().log("RpcLDReceiver::connect() open timeout"
                    + e.getMessage(), LogMessage.INFOLEVEL.INFO);
            return false;
        }
        catch(Exception e){
            Logger.getInstance().log("RpcLDClient::connect() open exception"+e.getMessage(), LogMessage.INFOLEVEL.ERROR);
            e.printStackTrace();
            return false;
        }
        Logger.getInstance().log("RpcLDClient::connect(): tcp accepted", LogMessage.INFOLEVEL.INFO);
        try {
            //发送 Request
            LD_RqImageStart rq = new LD_RqImageStart();
            // The id goes in both the packet header and its data; if the proxy has none yet, -1 is
            // sent.
            rq.ClientId = _proxy.get_clientId();
            rq.mDat.ClientId = _proxy.get_clientId();
            _pwriter.writePacket(rq);
            //读取响应
            RpcPacket rp = _preader.readPacket();
            // A missing reply is treated as a failed handshake, and the socket is closed.
            if(rp==null){
                Logger.getInstance().log("RpcLDReceiver::connect(): no packet received",
                        LogMessage.INFOLEVEL.WARNING);
                disconnect();
                return false;
            }
            // Any reply other than LD_RpImageStart counts as a failed handshake, and the socket is
            // closed.
            if(!(rp instanceof LD_RpImageStart)){
                String str=String.format("ImageReceiver::connect(): wrong packet received %d",rp.packetId());
                Logger.getInstance().log(str, LogMessage.INFOLEVEL.WARNING);
                disconnect();
                return false;
            }
        } catch (Exception e) {
            Logger.getInstance().log("RpcLDClient::connect(): failed with exception"+ e.getMessage(), LogMessage.INFOLEVEL.WARNING);
            disconnect();
            return false;
        }

        // Clearing _quit here, after the handshake, is what lets the next start() run its loop.
        _quit=false;
        _connected=true;
        _imgRecv = 0;
        _etImage.restart();
        Logger.getInstance().log("RpcLDReceiver::connect(): success", LogMessage.INFOLEVEL.INFO);
        return true;
    }
    public void disconnect(){
        quit();
        // Close errors are printed and ignored; the flag and buffers below are still reset either
        // way.
        if (_sock.isOpen()) {
            try {
                _sock.close();
                Logger.getInstance().log("RpcLDReceicer::disconnected()",
                        LogMessage.INFOLEVEL.INFO);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        _connected = false;
        // Emptying both buffers keeps leftover bytes from the old connection from being parsed as
        // packets on the next one.
        _wbuf.clear();
        _rbuf.clear();
    }

    //线程
    public void start(){
        // Starts only one thread; a second call does nothing while the previous thread is alive.
        if(_recv==null || !_recv.isAlive()){
            _recv = new Thread(this);
            _recv.start();
        }
    }
    public void join(){
        if(_recv!=null){
            // Interrupting may make a blocked read throw InterruptedException, which readImage
            // turns into null, counted as an ordinary read failure.
            _recv.interrupt();
            _recv=null;
        }
    }
    public void quit(){
        _quit=true;
    }

    //收包
    @Override
    public void run() {
        _running=true;
        // Counts consecutive failures of reads and heartbeat writes; any image or successful
        // heartbeat resets it to 0.
        int errorIgnore = 0;
        while((!_quit)&&_connected){
            LD_JpegImage jpg;
            jpg = readImage();
            // Null covers timeouts, exceptions and non-JPEG packets alike. Failures 1 to 3 are
            // tolerated, and the fourth in a row (4 > 3) ends the loop.
            if(jpg==null) {
                //超出了忽略值
                if(++errorIgnore>3){
                    Logger.getInstance().log("RpcLDReceiver::run(): too many errors",
                            LogMessage.INFOLEVEL.ERROR);
                    if(_proxy._onImageBreak!=null)
                        _proxy._onImageBreak.onBreak();
                    break;
                }
            }
            else {
                // continue skips the heartbeat check, so a heartbeat is only considered after a
                // failed read.
                errorIgnore=0;_etImage.restart();
                //图像回调
                if(_proxy._onImage!=null)
                    _proxy._onImage.onImage(jpg);
                continue;
            }
            //几秒内没有收到图片
            if(_etImage.elapsed()>6000){
                //发送心跳包
                Logger.getInstance().log("No image received for a long time. Try to write ImageStream",
                        LogMessage.INFOLEVEL.WARNING);
                // A failed write adds to the shared error count, which a good write resets; the
                // loop ends once the count goes over three.
                boolean written = writeRpcPacket(new LD_OwRpcHeratBeat());
                if(!written && ++errorIgnore > 3){
                    //写包错误过多，退出
                    Logger.getInstance().log("RpcLDReceiver::run(): too many errors",
                            LogMessage.INFOLEVEL.ERROR);
                    if (_proxy._onImageBreak != null)
                        _proxy._onImageBreak.onBreak();
                    break;
                }
                if(written) errorIgnore = 0;
                // The timer restarts whether or not the write succeeded, so the next heartbeat
                // comes only after another 6000 units without images.
                _etImage.restart();
            }
        }
        // This is logged at error level on every exit, including a requested quit. _running is
        // cleared last, so isWorking turns false only once the loop is finished.
        Logger.getInstance().log("RpcLDReceiver::run() exits", LogMessage.INFOLEVEL.ERROR);
        //退出
        _running = false;
    }

    //socket读写
    private LD_JpegImage readImage(){
        LD_JpegImage img=null;
        try{
            RpcPacket packet = _preader.readPacket();
            // Any other packet type is dropped, and the caller sees null.
            if((packet!=null)&&(packet instanceof LD_OwJpegImage))
                img = ((LD_OwJpegImage)packet).mDat;
        }
        catch (TimeoutException e){
            Logger.getInstance().log("RpcLDReceiver::readImage()" + e.getMessage(),
                    LogMessage.INFOLEVEL.INFO);
            e.printStackTrace();
            return null;
        }
        catch (InterruptedException e){
            Logger.getInstance().log("RpcLDReceiver::readImage()" + e.getMessage(),
                    LogMessage.INFOLEVEL.INFO);
            return null;
        }
        catch (Exception e){
            Logger.getInstance().log("RpcLDReceiver::readImage()"+e.getMessage(), LogMessage.INFOLEVEL.ERROR);
            return null;
        }
        return img;
    }
    private boolean writeRpcPacket(RpcPacket packet){
        // At most two attempts are made; only timeouts are retried, and any other exception fails
        // at once.
        int count=0;
        while(count<2){
            try {
                //发送
                _pwriter.writePacket(packet);
                //成功发送
                return true;
            }
            catch (TimeoutException e){
                e.printStackTrace();
                ++count;
            }
            catch (Exception e) {
                String str=String.format("RpcLDReceiver::writeRpcPacket(%d, %d)",
                        packet.packetId(), packet.TransNum)+e.getMessage();
                Logger.getInstance().log(str, LogMessage.INFOLEVEL.ERROR);
                return false;
            }
        }
        // Reached only when both attempts timed out.
        String str=String.format("RpcLDReceiver::writeRpcPacket(%d, %d) failed",packet.packetId(),packet.TransNum);
        Logger.getInstance().log(str, LogMessage.INFOLEVEL.ERROR);
        return false;
    }


}
