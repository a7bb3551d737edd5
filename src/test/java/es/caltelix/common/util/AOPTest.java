/*
 * Wraps a small service in a Spring ProxyFactory proxy carrying a single advice. It then captures
 * System.out while the proxy is called and checks the lines that PerfAspectAOP and
 * ExceptionThrowsAdvice write through an unconfigured LogUtil. Failing calls must still be logged,
 * and the original exception must still reach the caller.
 */
package es.caltelix.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import es.caltelix.common.model.util.ExceptionThrowsAdvice;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.Callable;

import org.aopalliance.aop.Advice;
import org.junit.Test;
import org.springframework.aop.framework.ProxyFactory;

public class AOPTest {

    /**
     * The target implements an interface, so ProxyFactory builds a JDK proxy, and the cast to
     * Servei works.
     */
    public interface Servei {
        String crida(boolean falla);
    }

    public static class ServeiImpl implements Servei {
        public String crida(boolean falla) {
            if (falla) {
                throw new IllegalStateException("ha fallat");
            }
            return "fet";
        }
    }

    private static Servei proxy(Advice advice) {
        ProxyFactory factory = new ProxyFactory(new ServeiImpl());
        factory.addAdvice(advice);
        return (Servei) factory.getProxy();
    }

    /** Torna el que escriu LogUtil (sense configurar) mentre fa la crida. */
    private static String sortida(Callable<?> crida) throws Exception {
        // Kept so the finally block can restore the console even when the call throws.
        PrintStream sortida = System.out;
        ByteArrayOutputStream capturat = new ByteArrayOutputStream();
        // Autoflush pushes each println into the buffer before toString reads it.
        System.setOut(new PrintStream(capturat, true));
        try {
            crida.call();
        } finally {
            System.setOut(sortida);
        }
        return capturat.toString();
    }

    @Test
    public void cronometraCadaCridaTambeQuanFalla() throws Exception {
        Servei servei = proxy(new PerfAspectAOP());
        // The whole output must be exactly one timing line with a number and a line break, both
        // for a normal return and for a throw.
        String patro = "(?s)LogUtil \\(no config\\) INFO  :: processing time " + Servei.class.getCanonicalName() + "::crida \\d+\\R";
        assertTrue(sortida(() -> servei.crida(false)).matches(patro));
        assertTrue(sortida(() -> {
            try {
                // fail() throws AssertionError, which this catch does not take, so a call that
                // does not throw breaks the test.
                servei.crida(true);
                fail();
            } catch (IllegalStateException e) {
                // arriba al que crida
            }
            return null;
        }).matches(patro));
    }

    @Test
    public void registraLExcepcioILaTornaAlQueCrida() throws Exception {
        Servei servei = proxy(new ExceptionThrowsAdvice());
        String escrit = sortida(() -> {
            try {
                servei.crida(true);
                fail();
            } catch (IllegalStateException e) {
                assertEquals("ha fallat", e.getMessage());
            }
            return null;
        });
        // startsWith leaves anything written after the first line unchecked.
        assertTrue(escrit.startsWith("LogUtil (no config) DEBUG :: exception:: java.lang.IllegalStateException: ha fallat"));
    }
}
