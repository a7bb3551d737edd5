/*
 * Checks PdfUtils' barcode drawing and its storage of PDF data on a servlet request. The barcode
 * test builds the same Code 128 image with the library so the expected size can be derived, and
 * teNegre looks for black pixels above a given row to tell whether text was drawn over the bars.
 * The request test uses a mock request to see how successive data maps merge into one attribute.
 */
package es.caltelix.common.model.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lowagie.text.pdf.Barcode128;

import java.awt.Color;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class PdfUtilsTest {

    private static final int BLANC = Color.WHITE.getRGB();
    private static final int NEGRE = Color.BLACK.getRGB();

    /**
     * Scans rows 0 to yFins-1 across the full width, stopping at the first black pixel.
     */
    private static boolean teNegre(BufferedImage imatge, int yFins) {
        for (int y = 0; y < yFins; y++) {
            for (int x = 0; x < imatge.getWidth(); x++) {
                if (imatge.getRGB(x, y) == NEGRE) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void dibuixaElCodiDeBarresAmbTextAlDamunt() {
        Barcode128 codi = new Barcode128();
        codi.setX(0.5f);
        codi.setBarHeight(35f);
        codi.setCode("EXP-2020-0001");
        Image barres = codi.createAwtImage(Color.BLACK, Color.WHITE);

        BufferedImage imatge = PdfUtils.createCodiBarres("EXP-2020-0001");
        // The image adds 9 pixels of width and 42 of height; the bars start at x=3, y=42, with
        // white to their left and above, and the top band stays blank without text.
        assertEquals(barres.getWidth(null) + 9, imatge.getWidth());
        assertEquals(barres.getHeight(null) + 42, imatge.getHeight());
        assertEquals(BLANC, imatge.getRGB(2, 42));
        assertEquals(BLANC, imatge.getRGB(3, 41));
        assertEquals(NEGRE, imatge.getRGB(3, 42));
        assertEquals(BLANC, imatge.getRGB(imatge.getWidth() - 1, imatge.getHeight() - 1));
        assertTrue(!teNegre(imatge, 42));

        // Text lines go in the top band without changing the width.
        BufferedImage ambText = PdfUtils.createCodiBarres("EXP-2020-0001", new String[] { "Jutjat 1", "Barcelona" });
        assertEquals(imatge.getWidth(), ambText.getWidth());
        assertTrue(teNegre(ambText, 42));

        BufferedImage mida = PdfUtils.createCodiBarres("EXP-2020-0001", 300, 120);
        assertEquals(300, mida.getWidth());
        assertEquals(120, mida.getHeight());
    }

    @Test
    public void guardaLesDadesDelPdfALaPeticio() {
        MockHttpServletRequest peticio = new MockHttpServletRequest();
        Map primeres = Collections.singletonMap("a", 1);
        // The first map is stored and returned; later maps merge into it, giving a and b.
        assertEquals(primeres, PdfUtils.storeDadesPdf(peticio, primeres));
        PdfUtils.storeDadesPdf(peticio, Collections.singletonMap("b", 2));
        Map esperat = new HashMap();
        esperat.put("a", 1);
        esperat.put("b", 2);
        assertEquals(esperat, peticio.getAttribute(PdfUtils.REQUEST_ATTR_NAME));

        Object abans = peticio.getAttribute(PdfUtils.REQUEST_ATTR_NAME);
        // A non-Map leaves the stored data as it is and returns it; a non-Map attribute is
        // returned untouched, and with no attribute a non-Map gives an empty map.
        assertSame(abans, PdfUtils.storeDadesPdf(peticio, "no és un Map"));
        peticio.setAttribute(PdfUtils.REQUEST_ATTR_NAME, "text");
        assertEquals("text", PdfUtils.storeDadesPdf(peticio, primeres));
        assertEquals(new HashMap(), PdfUtils.storeDadesPdf(new MockHttpServletRequest(), "no és un Map"));
    }
}
