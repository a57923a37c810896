/*
 * Callback that decides, for each ScanRequest from the engine, whether to accept it.
 */
package unnamed;

public interface ScanDecider {
    boolean accept(ScanRequest scanrequest);
}
