package es.caltelix.common.model.util;

import com.lowagie.text.pdf.Barcode128;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * Utils per generar pdf's.
 * 
 *
 */
public abstract class PdfUtils {

	/**
	 * Nom del request attribute on es guarden les dades a generar per la vista PdfView.
	 */
	public static final String REQUEST_ATTR_NAME = "dadesPdf";
	
	/**
	 * 
	 * genera el codi de barres.
	 * 
	 */
	public static BufferedImage createCodiBarres(String codi) {
		Barcode128 elmeuBarC = newBarCode128(codi);
		
		Image img = elmeuBarC.createAwtImage(Color.BLACK, Color.WHITE);
		int w = img.getWidth(null)+9;
		int h = img.getHeight(null)+42;
		
		return newBufferedImage(img, w, h);
	}
	
	/**
	 * width and height size the canvas only. The barcode is not scaled and is still drawn at (3,
	 * 42), so a small canvas crops it.
	 */
	public static BufferedImage createCodiBarres(String codi, int width, int height) {
		Barcode128 elmeuBarC = newBarCode128(codi);
		
		Image img = elmeuBarC.createAwtImage(Color.BLACK, Color.WHITE);
		
		return newBufferedImage(img, width, height);
	}
	
	
	/**
	 * 
	 * genera el codi de barres amb part de la informació del usuari.
	 * 
	 * TODO : Revisar posicionament dels texts.
	 */
	public static BufferedImage createCodiBarres(String codi, String[] dades) {
		// dades must not be null.
		BufferedImage bi = createCodiBarres(codi);
        Graphics2D g2 = bi.createGraphics();
		
        //inicialitza per escriure el text en 
		// de codi de barres
        g2.setColor(Color.BLACK);
        
        //Canviar font text.
        g2.setFont(new Font(g2.getFont().getName(), Font.PLAIN, 13));
        
        //Afegir els texts.
        for (int i = 0; i < dades.length; i++) {
        	// Baselines start at y=10 and step by the 13 px font size, so three lines sit at 10,
        	// 23 and 36, above the barcode drawn at y=42.
        	g2.drawString(dades[i], 5, 10 + (13 * i) );
		}
        
        //allibera el context grafic
        g2.dispose();
        
        return bi;
	}
	
	/**
	 * Concatena els continguts de dadesPdf (de tipus Map) al request attribute identificat amb el nom REQUEST_ATTR_NAME (també de tipus Map).
	 * Si el request attribute identificat amb el nom REQUEST_ATTR_NAME no existeix llavors el crea buit abans de concatenar.
	 * Si algun dels dos valors no és un Map, no es fa la concatenació.
	 * 
	 * Retorna el valor resultant.
	 * 
	 * @param request El request
	 * @param dadesPdf El Map a concatenar.
	 * @return el valor resultant afegit al request attribute.
	 * @see #REQUEST_ATTR_NAME
	 */
	public static final Object storeDadesPdf(HttpServletRequest request, Object dadesPdf) {
		// If the stored attribute or dadesPdf is not a Map, the cast fails and the attribute keeps
		// its old value. With no attribute yet, an empty HashMap is stored.
		Object obj = request.getAttribute(REQUEST_ATTR_NAME);
		try {
			obj = obj != null ? obj : new HashMap();
			obj = CollectionUtils.merge((Map)obj, (Map)dadesPdf);
		} catch (ClassCastException cce) {
			// no fem res, continguts sense importancia
		}
		request.setAttribute(REQUEST_ATTR_NAME, obj);
		
		return obj;
	}
	
	private static Barcode128 newBarCode128(String codi) {
		Barcode128 elmeuBarC = new Barcode128();
		elmeuBarC.setX(0.5f);
		elmeuBarC.setN(0.5f);
		// The checksum is generated and also shown in the human-readable text.
		elmeuBarC.setChecksumText(true);
		elmeuBarC.setGenerateChecksum(true);
		elmeuBarC.setBarHeight(35f);
		elmeuBarC.setCode(codi);
		
		return elmeuBarC;
	}
	
	private static BufferedImage newBufferedImage(Image img, int w, int h) {
		// TYPE_INT_RGB starts all black, so the canvas is filled white before drawing.
		BufferedImage bufferedImage = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
				
		// Obtenir el 'Graphics' associat a la imatge.
		Graphics2D g2 = bufferedImage.createGraphics();
		// Pintar la imatge completament de blanc
		g2.setColor(Color.WHITE);
		g2.fillRect(0, 0, w, h);
		g2.setColor(Color.BLACK);
		// The barcode goes 3 px from the left and 42 px from the top, leaving the top strip for
		// text.
		g2.drawImage(img, 3, 42, null);
		//Aliberar el context.
		g2.dispose();

		return bufferedImage;
	}

}
