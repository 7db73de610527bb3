package app.report;

/**
 * 上报信息
 */
public class ReportInfo {

    /**
     * Plain holder with no checks. Unset ints are 0 and tag is null.
     */
    public int level;
    public int count;
    public int limit;
    public String tag;
}
