/*
 * Outcome codes returned by the proxy's one-way, operation and query calls.
 */
package com.example.administrator.mms_rpc.proxy.ladybug;

public enum RpcProxyResult {
    //operation
    RPR_SUCCESS,RPR_FAILED,RPR_WRONG_STATE,RPR_BUSY,RPR_REJECTED,
    //rpc
    RPR_RPC_UNCONNECTED, RPR_RPC_TIMEOUT,RPR_RPC_ERROR,
}
