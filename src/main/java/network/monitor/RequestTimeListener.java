package network.monitor;

/**
 * 请求耗时监听<p>
 *
 */
public interface RequestTimeListener {

    /**
     * 请求开始<p>
     */
    void onRequestStart(long requestId);


    /**
     * 请求结束<p>
     */
    void onRequestEnd(long requestId);
}
