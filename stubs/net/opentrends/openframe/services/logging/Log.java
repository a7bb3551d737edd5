/*
 * Stand-in for openFrame's Log, which no registry serves: hands each call on to commons-logging.
 */
package net.opentrends.openframe.services.logging;

public class Log {

    private final org.apache.commons.logging.Log log;

    public Log(org.apache.commons.logging.Log log) {
        this.log = log;
    }

    public boolean isDebugEnabled() {
        return log.isDebugEnabled();
    }

    public void debug(Object message) {
        log.debug(message);
    }

    public boolean isInfoEnabled() {
        return log.isInfoEnabled();
    }

    public void info(Object message) {
        log.info(message);
    }

    public void error(Object message) {
        log.error(message);
    }

    public void fatal(Object message) {
        log.fatal(message);
    }
}
