/*
 * Callback contract reached through WatchProviderAdapter from MotuWatch: an event hook, a data
 * transform and a key-value snapshot.
 */
package app.watch;

import java.util.Map;

public interface WatchInfoProvider {


    /**
     * 监控事件发生时被调用的回调函数。
     */
    void onWatchEvent(Map<String, Object> sourceData);

    Map<String, String> transformWatchData(Map<String, Object> sourceData);

    /**
     * 获取监控数据的内容
     * @return 返回key-value形式的数据内容
     */
    Map<String, String> getWatchInfo();

}
