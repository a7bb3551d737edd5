/*
 * Exercises SimpleMail against a GreenMail SMTP server that is started fresh for each test on
 * localhost:3025. The system property "entorn" is set before any SimpleMail is built, so each
 * test's sends use the settings for that environment. After a send, each test inspects the last
 * message GreenMail received. rebut() fetches that message and part() opens one of its MIME parts:
 * the text or HTML body sits in part 0 and an attachment in part 1. Received counts start at zero
 * in every test because the server is rebuilt.
 */
package es.caltelix.common.model.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import javax.mail.AuthenticationFailedException;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.internet.AddressException;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SimpleMailTest {

    /**
     * Gives each test its own directory, deleted afterwards, to hold the files that are sent as
     * attachments.
     */
    @Rule
    public TemporaryFolder carpeta = new TemporaryFolder();

    /** GreenMail fa de servidor SMTP al port de mail/mail.local.properties. */
    private GreenMail servidor;

    @Before
    public void engega() {
        // The tests only change this property before constructing a SimpleMail, so "local" applies
        // unless a test switches it, as the authentication test does.
        System.setProperty("entorn", "local");
        servidor = new GreenMail(new ServerSetup(3025, "localhost", ServerSetup.PROTOCOL_SMTP));
        servidor.start();
    }

    @After
    public void atura() {
        servidor.stop();
        // Cleared so that neither "local" nor "autenticat" leaks into tests that run later in the
        // same JVM.
        System.clearProperty("entorn");
    }

    /**
     * GreenMail returns messages in arrival order, so the last element is the newest one. With
     * nothing received the index becomes -1 and the array access throws.
     */
    private MimeMessage rebut() {
        MimeMessage[] missatges = servidor.getReceivedMessages();
        return missatges[missatges.length - 1];
    }

    /**
     * Assumes the last message is multipart. Even the four-argument text-only send is read through
     * part(0), so the tests expect every send to produce a MimeMultipart.
     */
    private BodyPart part(int index) throws Exception {
        return ((MimeMultipart) rebut().getContent()).getBodyPart(index);
    }

    @Test
    public void enviaAmbFitxerAdjunt() throws Exception {
        File fitxer = carpeta.newFile("informe.txt");
        Files.write(fitxer.toPath(), "contingut".getBytes("UTF-8"));
        new SimpleMail().send("jo@justicia.cat", "tu@justicia.cat", "cc@justicia.cat", "", "Informe", "Adjunt l'informe", new String[] { fitxer.getPath() });
        // GreenMail stores one copy per recipient delivery, so "tu" plus "cc" gives 2. The empty
        // fourth address adds none.
        assertEquals(2, servidor.getReceivedMessages().length);
        assertEquals("Informe", rebut().getSubject());
        assertEquals("cc@justicia.cat", rebut().getRecipients(Message.RecipientType.CC)[0].toString());
        assertEquals("Adjunt l'informe", part(0).getContent());
        assertEquals("informe.txt", part(1).getFileName());
        assertEquals("contingut", part(1).getContent());
    }

    @Test
    public void enviaAdjuntsEnMemoriaIHtml() throws Exception {
        // The file does not exist yet. The test expects the map overload of send to write the
        // bytes to this path and attach it under the full path as its file name.
        String cami = new File(carpeta.getRoot(), "dades.bin").getPath();
        byte[] bytes = { 1, 2, 3 };
        new SimpleMail().send("jo@justicia.cat", "tu@justicia.cat", "", "", "Dades", "text", Collections.singletonMap(cami, bytes));
        assertArrayEquals(bytes, Files.readAllBytes(new File(cami).toPath()));
        assertEquals(cami, part(1).getFileName());

        // A blank " " copy address is expected to add no recipient, so this send yields exactly
        // one message.
        new SimpleMail().sendHTML("jo@justicia.cat", "tu@justicia.cat", " ", "", "Html", "<b>hola</b>", null);
        assertTrue(part(0).getContentType().startsWith("text/html"));
        assertEquals("<b>hola</b>", part(0).getContent());

        new SimpleMail().send("jo@justicia.cat", "tu@justicia.cat", "Curt", "només text");
        assertEquals("Curt", rebut().getSubject());
        assertEquals("només text", part(0).getContent());

        // El mateix SimpleMail: el primer va a tu i a cc; el segon, sense còpia, només a tu
        SimpleMail html = new SimpleMail();
        html.sendHTML("jo@justicia.cat", "tu@justicia.cat", "cc@justicia.cat", "", "Html", "<b>hola</b>", null);
        html.sendHTML("jo@justicia.cat", "tu@justicia.cat", " ", "", "Html", "<b>hola</b>", null);
        // Count trace: the first send gives 1, the blank-copy HTML send 1, the short send 1, the
        // HTML send with a copy 2, and the last blank-copy send 1, for a total of 6. This shows
        // that a reused SimpleMail does not keep the previous copy address.
        assertEquals(6, servidor.getReceivedMessages().length);
    }

    @Test
    public void unaAdrecaIncorrectaNoSEnvia() throws Exception {
        try {
            // The doubled "@" and ".." make the address unparseable. AddressException must surface
            // before anything reaches the server.
            new SimpleMail().send("jo@justicia.cat", "tu@@justicia..cat", "Curt", "text");
            fail();
        } catch (AddressException e) {
            assertEquals(0, servidor.getReceivedMessages().length);
        }
    }

    @Test
    public void sAutenticaAmbLUsuariDelFitxer() throws Exception {
        System.setProperty("entorn", "autenticat");
        // The server first registers password "una altra", so the credentials SimpleMail uses
        // under "autenticat" are refused. Re-registering "secret" lets the same send through,
        // which shows those credentials are usuari/secret.
        servidor.setUser("usuari@localhost", "usuari", "una altra");
        try {
            new SimpleMail().send("jo@justicia.cat", "tu@justicia.cat", "Autenticat", "text");
            fail();
        } catch (AuthenticationFailedException e) {
            assertEquals(0, servidor.getReceivedMessages().length);
        }
        servidor.setUser("usuari@localhost", "usuari", "secret");
        new SimpleMail().send("jo@justicia.cat", "tu@justicia.cat", "Autenticat", "text");
        assertEquals("Autenticat", rebut().getSubject());
    }
}
