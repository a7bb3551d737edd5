/*
 * Checks the three ways LogUtil writes: to standard output when neither a log4j configuration nor
 * a logging service is set, through log4j once a configuration file is given, and through a
 * logging service when one is set. Recull records what reaches log4j as level plus message.
 * LogUtil keeps this choice in static fields, so each test starts and ends with them cleared.
 */
package es.caltelix.common.model.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cat.gencat.justicia.common.util.JusticiaBusinessException;
import cat.gencat.justicia.common.util.JusticiaSystemException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import net.opentrends.openframe.services.logging.LoggingService;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class LogUtilTest {

    /** Appender de log4j que guarda els missatges "NIVELL text". */
    public static class Recull extends AppenderSkeleton {
        /**
         * Static because log4j creates the appender instance itself, leaving the test no reference
         * to it.
         */
        static final List<String> MISSATGES = new ArrayList<String>();

        @Override
        protected void append(LoggingEvent event) {
            MISSATGES.add(event.getLevel() + " " + event.getRenderedMessage());
        }

        public void close() {
        }

        public boolean requiresLayout() {
            return false;
        }
    }

    @Before
    @After
    public void senseConfiguracio() {
        // Runs before and after each test so one test's configuration never leaks into the next.
        LogUtil.log4jConfig = null;
        LogUtil.logService = null;
        LogManager.resetConfiguration();
        Recull.MISSATGES.clear();
    }

    @Test
    public void senseConfiguracioEscriuALaSortidaEstandard() {
        PrintStream sortida = System.out;
        ByteArrayOutputStream capturat = new ByteArrayOutputStream();
        System.setOut(new PrintStream(capturat, true));
        try {
            LogUtil.debug(this, "a", 1);
            LogUtil.info(this, "b");
            LogUtil.error(null, "c");
            LogUtil.fatal(null, "d", null);
        } finally {
            System.setOut(sortida);
        }
        // Splits on any line break, whatever the platform separator.
        String[] linies = capturat.toString().split("\\R");
        // Parts are concatenated with no separator, so a and 1 give a1 and a null part prints
        // null; the level is padded to five characters.
        assertEquals("LogUtil (no config) DEBUG :: a1", linies[0]);
        assertEquals("LogUtil (no config) INFO  :: b", linies[1]);
        assertEquals("LogUtil (no config) ERROR :: c", linies[2]);
        assertEquals("LogUtil (no config) FATAL :: dnull", linies[3]);
    }

    @Test
    public void ambLog4jConfigEscriuPerLog4j() {
        new LogUtil().setLog4jConfig("log4j-prova.properties");
        // A second configuration is ignored once one is set.
        new LogUtil().setLog4jConfig("log4j-altre.properties");
        assertEquals("log4j-prova.properties", new LogUtil().getLog4jConfig());
        LogUtil.info(LogUtil.class, "hola ", "món");
        LogUtil.error(this, "greu");
        assertTrue(Recull.MISSATGES.contains("INFO hola món"));
        assertTrue(Recull.MISSATGES.contains("ERROR greu"));
        // Sense logService, un nivell apagat per a la classe no escriu res
        Logger.getLogger(getClass()).setLevel(Level.WARN);
        LogUtil.debug(this, "apagat");
        LogUtil.info(this, "apagat");
        assertFalse(Recull.MISSATGES.contains("DEBUG apagat") || Recull.MISSATGES.contains("INFO apagat"));
    }

    @Test
    public void ambLogServiceEscriuPelServei() {
        // log4j is configured directly while LogUtil has no configuration of its own; both service
        // calls then reach Recull, in call order.
        PropertyConfigurator.configure(getClass().getResource("/log4j-prova.properties"));
        new LogUtil().setLogService(new LoggingService());
        LogUtil.debug(this, "depura");
        LogUtil.fatal(this, "fatal");
        assertEquals(2, Recull.MISSATGES.size());
        assertEquals("DEBUG depura", Recull.MISSATGES.get(0));
        assertEquals("FATAL fatal", Recull.MISSATGES.get(1));
    }

    @Test
    public void printaLaTracaCondensada() {
        JusticiaBusinessException negoci = new JusticiaBusinessException(new IOException("disc ple"), "clau", "1", "missatge de negoci");
        JusticiaSystemException sistema = new JusticiaSystemException(negoci);
        String traca = LogUtil.printaException(sistema);
        String[] linies = traca.split("\n");
        assertEquals(JusticiaSystemException.class.toString(), linies[0]);
        assertTrue(linies[1].startsWith("        at " + getClass().getName() + ".printaLaTracaCondensada"));
        assertEquals(JusticiaBusinessException.class.toString(), linies[4]);
        assertEquals("java.io.IOException: disc ple", linies[8]);
        assertEquals("", LogUtil.printaException(null));
    }
}
