package es.caltelix.common.model.dto;

import es.caltelix.common.model.dao.HibernateDAO;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

/**
 * Holds configuration property/value pairs in a static map that is filled once, when the class is
 * first initialised, and only read afterwards.
 */
public class JusticiaParams	extends HibernateDAO {
		    
	    private static HashMap hm = null;
	    
	    static {
	        // A throwaway instance is created only to call the inherited findAll, because the map
	        // and its loader are static.
	        JusticiaParams tmp = new JusticiaParams();
	        hm = new HashMap();
	        
	        //Agafem els valors de la base de dades
	        List	llistaParams = tmp.findAll();	    		    	
	    	// If two rows share a propietat, the later row's valor replaces the earlier one.
	    	for(int i = 0; i < llistaParams.size(); i++) {
	    		es.caltelix.common.model.dto.Param param = (es.caltelix.common.model.dto.Param) llistaParams.get(i);
	    		hm.put(param.getPropietat(), param.getValor());
	    	}	    	
	    	Iterator	iter = hm.keySet().iterator();
	    	System.out.println("hashmap despres de llegir de base de dades");
	    	while(iter.hasNext()) {
	    		String strAux = (String) iter.next();
	    		System.out.println(strAux + "=" + hm.get(strAux));
	    	}
	    	
	        // Effects: Carrega el fitxer de configuració
	    	//          si existeix el props d'aquest es substitueixen les ke de la BD     
	        Properties props = new Properties();
	        // Loaded after the database rows, so a key present in both keeps the file's value. If
	        // the file is missing or an IOException is raised, the database values are kept.
	        try (InputStream fitxer = tmp.getClass().getResourceAsStream("/configuration.properties")) {
	            if (fitxer != null) {
	                props.load(fitxer);
	            }
	            Enumeration enumeracio = props.keys();
	            while (enumeracio.hasMoreElements()) {
	                String strAux = (String) enumeracio.nextElement();
	                // Keys that are blank or whitespace only are ignored.
	                if(strAux != null && !strAux.trim().equals("")) {
	                    hm.put(strAux, props.getProperty(strAux));
	                }
	            }
	        } catch (IOException ioe) {
	        	System.out.println("No s'ha pogut carregar el fitxer de configuració config.properties" + ioe);
	        }     
	    	iter = hm.keySet().iterator();
	    	System.out.println("hashmap despres de llegir el fitxer");
	    	while(iter.hasNext()) {
	    		String strAux = (String) iter.next();
	    		System.out.println(strAux + "=" + hm.get(strAux));
	    	}
	    }
	    
		public Class getReferenceClass() {
			return es.caltelix.common.model.dto.Param.class;
		}

		/**
		 * Returns null for a key that neither the database nor the file defined.
		 */
		public static String getPropietat(String propietat) {
	    	return (String)hm.get(propietat);
	    }
	    
	    public static String getModulREG() {
	    	return (String)hm.get("MODUL_REG");
	    }
	    
	    public static String getModulREP() {
	    	return (String)hm.get("MODUL_REP");
	    }
	}
