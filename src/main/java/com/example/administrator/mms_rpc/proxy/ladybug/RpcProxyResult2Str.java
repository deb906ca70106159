/*
 * Maps each RpcProxyResult to the text of its constant name. A null argument makes the enum switch
 * throw NullPointerException.
 */
package com.example.administrator.mms_rpc.proxy.ladybug;

public class RpcProxyResult2Str {

    public static final String toString(RpcProxyResult rpr){
        switch (rpr){
            case RPR_SUCCESS:return "RPR_SUCCESS";
            case RPR_FAILED:return "RPR_FAILED";
            case RPR_WRONG_STATE:return "RPR_WRONG_STATE";
            case RPR_BUSY:return "RPR_BUSY";
            case RPR_REJECTED:return "RPR_REJECTED";
            case RPR_RPC_UNCONNECTED:return "RPR_RPC_UNCONNECTED";
            case RPR_RPC_TIMEOUT:return "RPR_RPC_TIMEOUT";
            case RPR_RPC_ERROR:return "RPR_RPC_ERROR";
        }
        // Reached only by a constant that has no case above.
        return "UNKNOWN-RPR";
    }
}
