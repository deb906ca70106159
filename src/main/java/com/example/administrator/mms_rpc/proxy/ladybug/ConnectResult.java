package com.example.administrator.mms_rpc.proxy.ladybug;

/**
 * Outcome of RpcLDClient.connect(); only CR_ACCEPTED leaves the client connected.
 */
public enum ConnectResult {
    CR_ACCEPTED,  // accept connection
    CR_REJECTED,  // reject connection
    CR_INCOMPATIBILITY, // incompatible version
    CR_ERROR
}
