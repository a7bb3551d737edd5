/*
 * Validates XML documents against XSD schemas from the test classpath. validateSchema returns true
 * or false for a file path or a stream and leaves one error per line in getDescError. With the
 * flag true, schemas are given as namespace and location pairs. A malformed or missing document
 * throws a business exception instead of returning false.
 */
package cat.gencat.justicia.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SchemaValidatorTest {

    @Rule
    public TemporaryFolder carpeta = new TemporaryFolder();

    private final String esquema = getClass().getResource("/xml/persona.xsd").toString();

    /**
     * Writes the text as UTF-8 to a new file in the temporary folder, which the rule removes after
     * each test, and returns the file's path.
     */
    private String fitxer(String xml) throws Exception {
        File fitxer = carpeta.newFile();
        Files.write(fitxer.toPath(), xml.getBytes("UTF-8"));
        return fitxer.getPath();
    }

    @Test
    public void validaUnFitxerIDiuQueFalla() throws Exception {
        SchemaValidator validador = new SchemaValidator();
        assertTrue(validador.validateSchema(esquema, fitxer("<persona><nom>Anna</nom><edat>30</edat></persona>"), false));
        assertFalse(validador.validateSchema(esquema, fitxer("<persona><nom>Anna</nom><edat>trenta</edat><altre/></persona>"), false));
        String[] errors = validador.getDescError().split("\n");
        // The bad document has a non-numeric age and an unexpected element, yet three error lines
        // are expected: the first names the value and the last names the element.
        assertEquals(3, errors.length);
        assertTrue(errors[0].contains("trenta"));
        assertTrue(errors[2].contains("altre"));
    }

    @Test
    public void validaUnFluxAmbEspaiDeNoms() throws Exception {
        SchemaValidator validador = new SchemaValidator();
        String parelles = "urn:justicia:persona " + getClass().getResource("/xml/persona-ns.xsd");
        // %1$s repeats the first argument, so the opening and closing tags always use the same
        // name.
        String document = "<p:persona xmlns:p=\"urn:justicia:persona\"><p:%s>Anna</p:%1$s></p:persona>";
        assertTrue(validador.validateSchema(parelles, new ByteArrayInputStream(String.format(document, "nom").getBytes("UTF-8")), true));
        assertFalse(validador.validateSchema(parelles, new ByteArrayInputStream(String.format(document, "cognom").getBytes("UTF-8")), true));
        assertEquals(1, validador.getDescError().split("\n").length);
    }

    @Test
    public void unDocumentMalFormatOInexistentEsUnaExcepcioDeNegoci() throws Exception {
        SchemaValidator validador = new SchemaValidator();
        // A truncated document and a path to a file that does not exist must both fail with the
        // same key.
        for (String cami : new String[] { fitxer("<persona><nom>"), new File(carpeta.getRoot(), "no-hi-es.xml").getPath() }) {
            try {
                validador.validateSchema(esquema, cami, false);
                fail();
            } catch (JusticiaBusinessException e) {
                assertEquals("Error a l'obtenir el document xml", e.getKey());
            }
        }
    }
}
