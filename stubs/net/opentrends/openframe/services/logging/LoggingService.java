/*
 * Stand-in for openFrame's LoggingService, which no registry serves: gives out Logs over
 * commons-logging.
 */
package net.opentrends.openframe.services.logging;

import org.apache.commons.logging.LogFactory;

public class LoggingService {

    public Log getLog(Class clazz) {
        return new Log(LogFactory.getLog(clazz));
    }
}
