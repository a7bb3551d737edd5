package cat.gencat.justicia.common.dao;

import cat.gencat.justicia.common.util.JusticiaSystemException;

import es.caltelix.common.model.util.CollectionUtils;
import es.caltelix.common.model.util.LogUtil;

import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.opentrends.openframe.services.exceptions.Layer;
import net.opentrends.openframe.services.exceptions.Subsystem;
import net.opentrends.openframe.services.persistence.exception.PersistenceServiceException;
import net.opentrends.openframe.services.persistence.spring.dao.impl.UniversalDAOImpl;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Criteria;
import org.hibernate.Hibernate;
import org.hibernate.HibernateException;
import org.hibernate.LockMode;
import org.hibernate.ObjectNotFoundException;
import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.StaleObjectStateException;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.type.Type;
import org.springframework.dao.DataAccessException;
import org.springframework.orm.hibernate3.SessionFactoryUtils;

/**
 * DAO en general per fer consultes i actualitzacions.
 */
public class JusticiaUniversalDAOImpl extends UniversalDAOImpl implements JusticiaUniversalDAO {
      
    private Log log;

    private static int NONE = 0;
    private static int PRIMER = 1;
    private static int COUNT = 2;

    public JusticiaUniversalDAOImpl() {
        super();
        log = LogFactory.getLog(getClass());
    }

   
    /**
     * Insereix un objecte en format bean a la bbdd
     * 
     * @param obj
     *            objecte
     */
    public void insertar(Object obj) {
        try {
            save(obj);
            flush();
        } catch (PersistenceServiceException pse) {
            throw new JusticiaSystemException(pse);
        }

    }

    /**
     * Modifica un objecte en format bean de la bbdd
     * 
     * @param obj
     *            objecte
     */
    public void modificar(Object obj) {
    
    	Session ses = this.getSession();

        try {
        	ses.merge(obj);
            flush();
        } catch (PersistenceServiceException pse) {
            throw new JusticiaSystemException(pse);
        } catch (StaleObjectStateException sose) {
            JusticiaSystemException jse = new JusticiaSystemException(sose, "error.concurrencia", "3", "Error de concurrencia", null);
            jse.setErrorPath("errorConcurrencia");
            throw jse;
        }

    }

    /**
     * Obté un objecte de la bbdd
     * 
     * @param id
     *            identificador
     * @return objecte
     */
    public <T extends Serializable>T obtenir(Class<T> refClass, Serializable id) {
        return obtenir(refClass, id, LockMode.NONE);

    }

    /**
     * Obté un objecte de la bbdd i el bloqueja
     * 
     * @param id
     *            identificador
     * @return objecte
     */
    public <T extends Serializable> T obtenirBloqueig(Class<T> refClass, Serializable id) {
        return obtenir(refClass, id, LockMode.UPGRADE);
    }	

    /**
     * Obté un objecte de la bbdd amb l'estat de bloqueig que se li digui
     * 
     * @param id
     *            identificador
     * @return objecte
     */

    private <T extends Serializable>T obtenir(Class<T> refClass, Serializable id, LockMode tipusBloqueig) {
        Session ses = getSession();

        try {
            return (T) ses.get(refClass, id, tipusBloqueig);
        } catch (ObjectNotFoundException e) {
            pintarStackTrace(e);
            return null;
        } catch (PersistenceServiceException pse) {
            throw new JusticiaSystemException(pse);
        }
    }

    /**
     * Mira si existeix un objecte amb un id en concret
     * 
     * @param id
     * @return
     */
    public <T extends Serializable> boolean existeix(Class<T> refClass, Serializable id) {
        Session ses = this.getSession();
        try {
            int carregats = ses.getStatistics().getEntityCount();
            Object obj = ses.get(refClass, id);
            // Només es treu de la sessió l'objecte que ha carregat aquesta consulta
            if (obj != null && ses.getStatistics().getEntityCount() > carregats) {
                ses.evict(obj);
            }
            return (obj != null);
        } catch (ObjectNotFoundException e) {
            return false;
        } catch (PersistenceServiceException pse) {
            return false;
        }
    }

    /**
     * Esborra un objecte de la bbdd
     * 
     * @param obj
     *            objecte
     */
    public void esborrar(Object obj) {
        try {
            delete(obj);
            flush();
        } catch (PersistenceServiceException pse) {
            throw new JusticiaSystemException(pse);
        } catch (StaleObjectStateException sose) {
            JusticiaSystemException jse = new JusticiaSystemException(sose, "error.concurrencia", "3", "Error de concurrencia", null);
            jse.setErrorPath("errorConcurrencia");
            throw jse;
        }


    }
    
    /**
     * Esborra els elements d'una taula mitjançant un filtre
     * @param refClass
     * @param prop
     * @param value
     * @return int
     */
    public <T extends Serializable> int esborraFiltre(Class<T> refClass, String prop, Object value){
        String[] props = { prop };
        Object[] values = { value };
    	return esborraFiltre(refClass, props, values);

    }
    
    /**
     * Esborra els elements d'una taula mitjançant un filtre.
     * El nombre de camps i de valors a filtrar ha de ser igual i major que 0
     * @param refClass
     * @param prop
     * @param value
     * @return int
     */
    public <T extends Serializable> int esborraFiltre(Class<T> refClass, String[] prop, Object[] value){
	    List<Condicio> condicions = new ArrayList<Condicio>();
        int resRetorn = -1;
  	
        if (prop != null && value != null && prop.length > 0 && prop.length == value.length ) {
        	for (int i = 0;i < prop.length; i++) {
        		Condicio cond = new Condicio(Condicio.TipusModificador.IGUAL,prop[i],value[i]);
        		condicions.add(cond);
        	}
        	resRetorn = esborraCondicions(refClass, condicions);
        }
        return resRetorn;
    }

    /**
     * Esborra els elements d'una taula mitjançant una llista de condicions filtre
     *
     * @param refClass
     * @param condicions
     * @return int
     */
    public <T extends Serializable> int esborraCondicions(Class<T> refClass, List<Condicio> condicions){
    	StringBuilder hql = new StringBuilder();
    	
    	hql.append("delete ").append(refClass.getName()).append(" where 1=1");
    	
    	Map<String, Object> params = new HashMap<String, Object>();
        if (condicions != null) {
			for (int i = 0; i < condicions.size(); i++) {
				String valorStr = "";
                if (condicions.get(i).getValor() != null) {
				//se  utilitza la llista de params de l'execute update
				    params.put("param"+i, condicions.get(i).getValor());
                    valorStr = ":param"+i;
				}
        		hql.append(" AND ").append(condicions.get(i).getNomColumna()).append(condicions.get(i).getMod()).append(valorStr);
        	}
        }
        
		return executarUpdate(hql.toString(), params);


    }


    /**
     * Modifica els elements d'una taula mitjançant una llista de condicions filtre
     *
     * @param refClass
     * @param prop
     * @param value
     * @param condicions
     * @return int
     */
    public <T extends Serializable> int modificaCondicions(Class<T> refClass, String[] prop, Object[] value, List<Condicio> condicions){
    	StringBuilder hql = new StringBuilder();
		Map<String, Object> params = new HashMap<String, Object>();

		int resRetorn = -1;
        
        if (prop != null && value != null && prop.length > 0 && prop.length == value.length) {
        	
        	hql.append("update ").append(refClass.getName()).append(" set ");
        	for (int i = 0; i < prop.length; i++) {
				//se  utilitza la lsita de params del execute update
				params.put("param"+i+"SET", value[i]);
        		hql.append(prop[i]).append(" = :").append("param"+i+"SET");
        		if(i < prop.length-1){
        			hql.append(", ");
        		}
        	}
        	hql.append(" where 1=1");
            if (condicions != null) {
    			for (int i = 0; i < condicions.size(); i++) { 
    				String valorStr = "";
                    if (condicions.get(i).getValor() != null) {
    				//se  utilitza la lista de params del execute update
    					params.put("param"+i, condicions.get(i).getValor());
                        valorStr = ":param"+i;
    				}
            		hql.append(" AND ").append(condicions.get(i).getNomColumna()).append(condicions.get(i).getMod()).append(valorStr);
            	}
            }
			resRetorn = executarUpdate(hql.toString(), params);


        }   
        return resRetorn;
    }
    
    /**
     * Executa consulta en SQL parametritzada utilitzant el map de param (rebut) com a
     * filtre i de retorn.
     * 
     * @param sql
     * @param inParams
     * @return List
     */
	public List cercaSQLProcessada(String sql, Map<String, Object> inParams, List<Param> outParams) {
		return cercaSQLProcessadaPrivat(sql, inParams, outParams, true);
    }    

    /**
     * Executa consulta en SQL parametritzada utilitzant el map de param (rebut) com a
     * filtre i de retorn.
     * 
     * 	S'ha de cridar el mètode equivalent amb tres paràmetres
     * @param sql
     * @param inParams
     * @return List
     */
	public List cercaSQLProcessada(String sql, Map<String, Object> inParams, List<Param> outParams, boolean encapsulaStrings) {
		if (encapsulaStrings) {
			log.info("No utilitzar la crida a cercaProcessada() amb par\u00e0metre encapsulaStrings=true. Treue el par\u00e0metre");
		}
		return cercaSQLProcessadaPrivat(sql, inParams, outParams, encapsulaStrings);
    }    
    
    private List cercaSQLProcessadaPrivat(String sql, Map<String, Object> inParams, List<Param> outParams, boolean encapsulaStrings) {
		return cerca(processaQuery(sql, inParams, encapsulaStrings), 
				inParams, outParams, false);

    }
    
    /**
     * Executa consulta en hql parametritzada utilitzant el map de param (rebut) com a
     * filtre i de retorn.
     * @param hql
     * @param inParams
     * @return List
     */
    public List cercaProcessada(String hql, Map<String, Object> inParams){
    	return cercaProcessadaPrivat(hql, inParams, true);
    }
    
    /**
     * Executa consulta en hql parametritzada utilitzant el map de param (rebut) com a
     * filtre i de retorn.
     * 
     * 	S'ha de cridar el mètode equivalent amb dos paràmetres
     * @param hql
     * @param inParams
     * @return List
     */
    public List cercaProcessada(String hql, Map<String, Object> inParams, boolean encapsulaStrings){
		if (encapsulaStrings) {
			log.info("No utilitzar la crida a cercaProcessada() amb par\u00e0metre encapsulaStrings=true. Treue el par\u00e0metre");
		}
    	return cercaProcessadaPrivat(hql, inParams, encapsulaStrings);

    }

    private List cercaProcessadaPrivat(String hql, Map<String, Object> inParams, boolean encapsulaStrings){
    	return cerca(processaQuery(hql, inParams, encapsulaStrings), inParams, null, true);

    }
    
    /**
     * Executa consulta de només un primer registre en hql parametritzada 
     * utilitzant el map de param (rebut) com a filtre i de retorn.
     * 
     * @param hql
     * @param inParams
     * @return
     */
    public Object cercaProcessadaPrimer(String hql, Map<String, Object> inParams){
    	return cercaProcessadaPrimerPrivat(hql, inParams, true);
    }

    /**
     * Executa consulta de només un primer registre en hql parametritzada 
     * utilitzant el map de param (rebut) com a filtre i de retorn.
     * 
     * S'ha de cridar el mètode equivalent amb dos paràmetres
     * @param hql
     * @param inParams
     * @return
     */
    public Object cercaProcessadaPrimer(String hql, Map<String, Object> inParams, boolean encapsulaStrings){
		if (encapsulaStrings) {
			log.info("No utilitzar la crida a cercaProcessada() amb par\u00e0metre encapsulaStrings=true. Treue el par\u00e0metre");
		}
    	return cercaProcessadaPrimerPrivat(hql, inParams, encapsulaStrings);
    }

     private Object cercaProcessadaPrimerPrivat(String hql, Map<String, Object> inParams, boolean encapsulaStrings){
    	try {
			Session session = this.getSession();
			Query query = session.createQuery(processaQuery(hql, inParams, encapsulaStrings));
			query.setMaxResults(1);

			if (inParams != null) {
				List<Param> params = new ArrayList<Param>();        
				for(Map.Entry<String, Object> entry : inParams.entrySet()) {
					params.add(new Param(entry.getKey(), entry.getValue(), null));
				}
				bindParams(query, params);
			}

			List<Object> list = query.list();
			if (list != null && list.size() == 1) {
				return list.get(0);
			} else {
				return null;
			}    	        
		} catch (PersistenceServiceException pse) {
			throw new JusticiaSystemException(pse);
		}        
    }

    /**
     * Executa consulta per una NamedQuery amb filtres i de retorn
     * 
     * @param queryName
     * @param params
     * @return List
     */
    public List cercaPerNamedQuery(String queryName, Map<String, Object> params) {
        try {
            return findByNamedQuery(queryName, params);
        } catch (PersistenceServiceException pse) {
            throw new JusticiaSystemException(pse);
        }
    }

    /**
     * Executa un update hql
     * 
     * El resultat retornat correspon al nombre d'actualitzacions realitzades
     * 
     * @param hql  Exemple:  
     *  	StringBuilder query = new StringBuilder();
     * 		query.append("UPDATE Cabecera cabecera SET cabecera.estado = :estado WHERE cabecera.idPetiVEnviada > :id");
     * 		updates.put("id",id);
     * 		updates.put("estado",CabeceraVENVIENEnumEstado.PENDIENTE);
     * 		executarUpdate(query.toString(),updates);
     * @throws JusticiaSystemException
     */
    public int executarUpdate(String hql, Map<String, Object>params){
    	int resultat;
   		Session session = getSession();

		try {
			Query query = session.createQuery(hql);
			
			if (params!=null) {
				List<Param> paramsList = new ArrayList<Param>();

				for (String paramName : params.keySet()){
					paramsList.add(new Param(paramName, params.get(paramName), null));
				}

				bindParams(query,paramsList);
			}
			resultat = query.executeUpdate();

		} catch (PersistenceServiceException pse) {
			throw new JusticiaSystemException(pse);
		} 
		
		return resultat;
	}
    
    /**
     * Obté el següent valor de la seqüència indicada
     * 
     * @param nomSequence
     *            nom de la seqüència
     * @return
     */
    public long obtenirSequencia(String nomSequence){
    	Object[] obj = {nomSequence};
    	    if (StringUtils.isNotBlank(nomSequence)) {
	        String sql = "SELECT " + nomSequence + ".NEXTVAL AS sequencia FROM DUAL";
	        List<Param> scalars = new ArrayList<Param>();
	        scalars.add(outParam("sequencia", Hibernate.LONG));
	        
	        List retorn = cerca(sql, null, scalars, false);
	        if (retorn != null && retorn.size() > 0) {
	            return (Long) retorn.get(0);
	        }
    	    throw new JusticiaSystemException("error.bd.noSequenceValue", "3", "La seq\u00fc\u00e8ncia " + nomSequence + " no ha tornat cap valor", obj);
    }

    	    throw new JusticiaSystemException("error.bd.noSequenceName", "3", "Identificador de la seq\u00fc\u00e8encia no ve informat", obj);

    }

    /**
     * Executa una senténcia SQL natiu. <b>IMPORTANT: Els paràmetre tipus "UPDATE"
     * s'han de posar entre cometes, o es generarà un error de sintaxis</b> Aquest
     * mètode és el recomanat per executar i DELETE, UPDATE, ALTER........
     * 
     * @param sqlNativo
     *            SQL natiu a executar.
     * @return int: número de files procesades.
     */
    public int executarUpdateSQL(String sqlNativo) {
		Session session = getSession();

		try {
			Connection con = session.connection();

			PreparedStatement pstmt = con.prepareStatement(sqlNativo);

			// Tractem directament amb SQL
			try {
				return pstmt.executeUpdate();
			} finally {
				pstmt.close();
			}
			
		} catch (PersistenceServiceException pse) {
			throw new JusticiaSystemException(pse);
		} catch (SQLException sqle) {
			throw new JusticiaSystemException(sqle);
		}
	}

	/**
     * Executa una sentèncias SQL natiu. Aquest
     * mètode és únicamentre recomanat per a executar SELECTS, o un error de sintaxis
     * serà generat
     * 
     * @deprecated Utilitzar el mètode: public List cercaSQLProcessada(...)
     * @param sqlNativo
     *            SQL natiu a executar.
     * @param inParams
     *            Llista de paràmetres d'entrada a la sentencia SQL
     * @param outParams
     *            Llista de paràmetres de sortida a retornat per la consulta SQL.
     * @return List de resultats
     */
    @Deprecated
    public List executarSQL(String sqlNativo, List<Param> inParams, List<Param> outParams) {
        return cerca(sqlNativo, inParams, null, outParams, false);
    }

    /**
     * Obté una llista de totes les entitats
     * 
     * @return llista completa d'entitats
     */
    public <T extends Serializable> List<T> cercaTots(Class<T> refClass) {
        return cercaTots(refClass, null);
    }

    /**
     * Obté una llista de totes les entitats ordenades per un camp
     * 
     * @return llista completa d'entitats ordenades per un camp
     */
    public <T extends Serializable> List<T> cercaTots(Class<T> refClass, Order order) {
        List<Criterion> params = new ArrayList<Criterion>();
        return cercaFiltre(refClass, params, order);
    }


    /**
     * Obté una llista filtrada per un camp concret
     * 
     * @param prop
     *            columna dins la taula
     * @param value
     *            valor a filtrar
     * @return llista d'entitats filtrades pel camp
     */
    public <T extends Serializable> List<T> cercaFiltre(Class<T> refClass, String prop, Object value) {
        String[] props = { prop };
        Object[] values = { value };
        return cercaFiltre(refClass, props, values);
    }

    /**
     * Obté una llista filtrada per N camps concrets
     * 
     * @param prop
     *            columnes dins la taula
     * @param value
     *            valors a filtrar
     * @return llista d'entitats filtrades pels camps
     */
    public <T extends Serializable> List<T> cercaFiltre(Class<T> refClass, String[] prop, Object[] value) {
        return cercaFiltre(refClass, prop, value, null);
    }

    public <T extends Serializable> List<T> cercaFiltre(Class<T> refClass, String[] prop, Object[] value, Order order) {
        // Cerca amb Criteria, usant => ('=', 'AND');
        List<Criterion> params = new ArrayList<Criterion>();

        if (prop != null && value != null && prop.length > 0 && prop.length == value.length) {
            for (int i = 0; i < prop.length; i++) {
                params.add(Restrictions.eq(prop[i], value[i]));
            }
        }
        // Ho enviem a fer
        return cercaFiltre(refClass, params, order);
    }

    /**
     * Obté una llista filtrada per una llista de condicions
     * 
     * @param condicions
     *            condicions de la consulta
     * @return llista d'entitats filtrades per les condicions
     */
    public <T extends Serializable> List<T> cercaCondicions(Class<T> refClass, List<Condicio> condicions) {
        return cercaCondicions(refClass, condicions, null);
    }
        
    /**
     * Obté una llista filtrada per una llista de condicions i ordenada
     * 
     * @param condicions
     *            condicions de la consulta
     * @param order
     *            ordenació
     * @return llista d'entitats filtrades per les condicions
     */
    public <T extends Serializable> List<T> cercaCondicions(Class<T> refClass, List<Condicio> condicions,  Order order) {
    	List<Criterion> params = transformarCondicions(condicions);
        return cercaFiltre(refClass, params, order);
    }

    public <T extends Serializable> List<T> cercaFiltre(Class<T> refClass, List<Criterion> filtres, Order order) {
        return cercaFiltre(refClass, filtres, order, NONE);
    }

    private <T extends Serializable> List<T> cercaFiltre(Class<T> refClass, List<Criterion> filtres, Order order, int critExtra) {
        return cercaFiltre(refClass, filtres, order, critExtra, null);
    }

    private <T extends Serializable> List<T> cercaFiltre(Class<T> refClass, List<Criterion> filtres, Order order, int critExtra, String[] projeccio) {
        try {
            // Generem el Criteria
            Criteria crit = getSession().createCriteria(refClass);
            // Generem la projecció si així ho desigem...
            if (projeccio != null && projeccio.length > 0) {
                ProjectionList proList = Projections.projectionList();
                for (String columna : projeccio) {
                    proList.add(Projections.property(columna));
                }
                crit.setProjection(proList);
            }
            // Hi añadim els filtres
            if (filtres != null) {
                for (Criterion restr : filtres) {
                    crit.add(restr);
                }
            }
            // Hi añadim l'ordenació si la hi ha
                if (order != null) {
                    crit.addOrder(order);
                }
            // Hi afegim el criteri extra...si en tenim
            if (critExtra == PRIMER) {
                crit.setMaxResults(1);
            } else if (critExtra == COUNT) {
                // Estem comptant...
                crit.setProjection(Projections.rowCount());
            }
            return crit.list();
        } catch (HibernateException ex) {
            throw new JusticiaSystemException(new PersistenceServiceException(SessionFactoryUtils.convertHibernateAccessException(ex), PersistenceServiceException.class
                    .getPackage().getName()
                    + ".cannot_findfiltered", new Object[] { refClass, filtres, "", order }, Layer.SERVICES, Subsystem.PERSISTENCE_SERVICES));
        } catch (DataAccessException ex) {
            throw new JusticiaSystemException(new PersistenceServiceException(ex, PersistenceServiceException.class.getPackage().getName() + ".cannot_findfiltered", new Object[] {
                    refClass, filtres, "", order }, Layer.SERVICES, Subsystem.PERSISTENCE_SERVICES));
        }
    }


    /**
     * Obté el primer element d'una taula filtrada per un o més columnes concretes
     * 
     * @param columnFilters
     *            columnes dins la taula
     * @param valueFilters
     *            valors a filtrar
     * @return primer element filtrat pels camps
     */
    public <T extends Serializable> T cercaFiltrePrimer(Class<T> refClass, String[] columnFilters, Object[] valueFilters) {
        return cercaFiltrePrimer(refClass, columnFilters, valueFilters, null);
    }

    public <T extends Serializable> T cercaFiltrePrimer(Class<T> refClass, String[] columnFilters, Object[] valueFilters, Order order) {
        List<Criterion> params = new ArrayList<Criterion>();

        if (columnFilters != null && valueFilters != null && columnFilters.length > 0 && columnFilters.length == valueFilters.length) {
            for (int i = 0; i < columnFilters.length; i++) {
                params.add(Restrictions.eq(columnFilters[i], valueFilters[i]));
            }
        }
        // Ho enviem a fer
        List<T> list = cercaFiltre(refClass, params, order, PRIMER);
        if (list.size() > 0) {
            return list.get(0);
        } else {
            return null;
        }
    }


    /**
     * Obté el primer element de una taula amb una llista de condicions de filtre
     * 
     * @param condicions
     *            Llista de condicions formada per: nom camp - Tipus de filtre
     *            - valor a filtrar
     * @return primer element filtrat
     */
    public <T extends Serializable> T cercaCondicionsPrimer(Class<T> refClass, List<Condicio> condicions) {
        return cercaCondicionsPrimer(refClass, condicions, null);
    }

    public <T extends Serializable> T cercaCondicionsPrimer(Class<T> refClass, List<Condicio> condicions, Order order) {
    	List<Criterion> params = transformarCondicions(condicions);
        
        // Ho enviem a fer
        List<T> list = cercaFiltre(refClass, params, order, PRIMER );
        if (list.size() > 0) {
            return list.get(0);
        }
        
        return null;
        
    }

	/**
	 * Transforma les condicions en restriccions de Criteria
	 * 
	 * @param condicions
	 * @return llista de restriccions
	 */
	private List<Criterion> transformarCondicions(List<Condicio> condicions) {
		List<Criterion> params = new ArrayList<Criterion>();        
        if (condicions != null) {
			for (int i = 0; i < condicions.size(); i++) { 
            
                if (condicions.get(i).getMod().equals(Condicio.TipusModificador.IGUAL.getMod())) {
        		    params.add(Restrictions.eq(condicions.get(i).getNomColumna(), condicions.get(i).getValor()));
        	    } else if (condicions.get(i).getMod().equals(Condicio.TipusModificador.ES_NUL.getMod())) {
        	    	params.add(Restrictions.isNull(condicions.get(i).getNomColumna()));
        	    } else if (condicions.get(i).getMod().equals(Condicio.TipusModificador.NO_ES_NUL.getMod())) {
        	    	params.add(Restrictions.isNotNull(condicions.get(i).getNomColumna()));
        	    } else if (condicions.get(i).getMod().equals(Condicio.TipusModificador.MES_GRAN.getMod())) {
        	    	params.add(Restrictions.gt(condicions.get(i).getNomColumna(), condicions.get(i).getValor()));
        	    } else if (condicions.get(i).getMod().equals(Condicio.TipusModificador.MES_GRAN_IGUAL.getMod())) {
        	    	params.add(Restrictions.ge(condicions.get(i).getNomColumna(), condicions.get(i).getValor()));
        	    } else if (condicions.get(i).getMod().equals(Condicio.TipusModificador.MES_PETIT.getMod())) {
        	    	params.add(Restrictions.lt(condicions.get(i).getNomColumna(), condicions.get(i).getValor()));
        	    } else if (condicions.get(i).getMod().equals(Condicio.TipusModificador.MES_PETIT_IGUAL.getMod())) {
        	    	params.add(Restrictions.le(condicions.get(i).getNomColumna(), condicions.get(i).getValor()));
        	    } else if (condicions.get(i).getMod().equals(Condicio.TipusModificador.NO_IGUAL.getMod())) {
        	    	params.add(Restrictions.ne(condicions.get(i).getNomColumna(), condicions.get(i).getValor()));
        	    } 
            }
        }
		return params;
	}

    /**
     * Obté una llista filtrada per un camp amb la projecció escollida als parametres (rebut)
     * 
     * @param clazz 
     * 			Classe o entitat de treball. 
     * @param columnes 
     * 			columnes escollides per ser consultades.
     * @param columnFilters
     *            columnes dins la taula
     * @param valueFilters
     *            valors a filtrar
     * @return llista d'objectes de tipus clazz, amb
     *  		la projecció que hi ha en el paràmetre
     *  		columnes.
     */    
    public <T extends Serializable> List<?> cercaFiltreProjeccio(Class<T> clazz, String[] columnes, String[] columnFilters, Object[] valueFilters) {
    	return cercaFiltreProjeccio(clazz, columnes, columnFilters, valueFilters, null);
    }

    /**
     * Obté una llista filtrada per un camp amb la projecció escollida als parametres (rebut)
     * 
     * @param refClass 
     * 			Classe o entitat de treball. 
     * @param columnes columnes escollides per ser consultades.
     * @param columnFilters
     *            columnes dins la taula
     * @param valueFilters
     *            valors a filtrar
     * @param order
     * @return llista d'objectes de tipus refClass, amb
     *  		la projecció que hi ha en el paràmetre
     *  		columnes.
     */    
    public <T extends Serializable> List<?> cercaFiltreProjeccio(Class<T> refClass, String[] columnes, String[] columnFilters, Object[] valueFilters, Order order) {
        // Cerca amb Criteria, usant => ('=', 'AND');
        List<Criterion> params = new ArrayList<Criterion>();

        if (columnFilters != null && valueFilters != null && columnFilters.length > 0 && columnFilters.length == valueFilters.length) {
            for (int i = 0; i < columnFilters.length; i++) {
                params.add(Restrictions.eq(columnFilters[i], valueFilters[i]));
            }
        }
        // Ho enviem a fer
        return cercaFiltre(refClass, params, order, NONE, columnes);
    }
    
    /**
     * Obté una llista filtrada per un llistat de condicions amb la projecció escollida per els parametres (rebuts)
     * 
     * @param clazz 
     * 			Classe o entitat de treball. 
     * @param columnes columnes escollides per ser consultades.
     * @param condicions
     *          condicions aplicades a la màscara de cerca.
     * @return llista d'objectes de tipus clazz, amb
     *  		la projecció que hi ha en el paràmetre
     *  		columnes.
     */
    public <T extends Serializable> List<?> cercaCondicionsProjeccio(Class<T> clazz, String[] columnes, List<Condicio> condicions) {
    	return cercaCondicionsProjeccio(clazz, columnes, condicions, null);
    }
    
    /**
     * Obté una llista filtrada per un llistat de condicions amb la projecció escollida per els parametres (rebuts)
     * 
     * @param refClass 
     * 			Classe o entitat de treball. 
     * @param columnes columnes escollides per ser consultades.
     * @param condicions
     *          condicions aplicades a la màscara de cerca.
     * @param order
     * @return llista d'objectes de tipus refClass, amb
     *  		la projecció que hi ha en el paràmetre
     *  		columnes.
     */
    public <T extends Serializable> List<?> cercaCondicionsProjeccio(Class<T> refClass, String[] columnes, List<Condicio> condicions, Order order) {
        List<Criterion> params = transformarCondicions(condicions);        
        // Ho enviem a fer
        return cercaFiltre(refClass, params, order, NONE, columnes);
    }


    /**
     * Compta el número d'entitats que tenen un valor determinat. Es crida des de diferents DAOs per tant, obliguem a què s'informi la classe
     * (taula de BBDD) a consultar.
     * 
     * @param refClass
     *            classe Hibernate a consultar
     * @param columnFilters
     *            columnes a filtrar
     * @param valueFilters
     *            valors a filtrar
     * @return comptador d'elements
     */
    public <T extends Serializable> long  comptadorElementsFiltre(Class<T> refClass, String[] columnFilters, Object[] valueFilters) {
        List<Criterion> params = new ArrayList<Criterion>();

        if (columnFilters != null && valueFilters != null && columnFilters.length > 0 && columnFilters.length == valueFilters.length) {
            for (int i = 0; i < columnFilters.length; i++) {
                params.add(Restrictions.eq(columnFilters[i], valueFilters[i]));
            }
        }
        // Ho enviem a fer
        List list = cercaFiltre(refClass, params, null, COUNT);

        // Retornem el resultat...
        return ((Number) list.get(0)).longValue();
    }

    /**
     * Compta el número d'entitats que compleixen les condicions. Es crida des de diferents DAOs per tant, obliguem a què s'informi la classe
     * (taula de BBDD) a consultar.
     * 
     * @param refClass
     *            classe Hibernate a consultar
     * @param condicions
     *            condicions a filtrar
     * @return comptador d'elements
     */
    public <T extends Serializable> long  comptadorElementsCondicions(Class<T> refClass, List<Condicio> condicions) {
    	List<Criterion> params = transformarCondicions(condicions);        
        // Ho enviem a fer
    	List list = cercaFiltre(refClass, params, null, COUNT);

        // Retornem el resultat...
        return ((Number) list.get(0)).longValue();
    }

// *************************************************************************************************************
// *****************************   MÈTODES PRIVATS ***********************************************************
// *************************************************************************************************************

    private List cerca(String queryStr, Map<String, Object> inParams, List<Param> outParams, boolean isHql) {
		List<Paginacio> paramsList = new ArrayList<Paginacio>();

    	if(inParams != null && inParams.containsKey("numPagina") && inParams.containsKey("numResultat")) {
    		Paginacio pag = new Paginacio(Integer.parseInt((String) inParams.get("numPagina")) , Integer.parseInt((String) inParams.get("numResultat")));
    		paramsList.add(pag);    		
    		inParams.remove("numPagina");
    		inParams.remove("numResultat");
    	}
    	
    	return cerca(queryStr, inParams, paramsList, outParams, isHql);
    }

    private List cerca(String queryStr, Map<String, Object> inParams, List options, List<Param> outParams, boolean isHql) {
        List<Param> params = new ArrayList<Param>();        
        
        if (inParams != null) {
            Iterator<String> iter = inParams.keySet().iterator();
            while (iter.hasNext()) {
                String paramName = iter.next();
                params.add(new Param(paramName, inParams.get(paramName), null));
            }
        }        
        
        // Cridem al método cerca() amb list de param
        return cerca(queryStr, params, options, outParams, isHql);
    }
    
    private List cerca(String queryStr, List<Param> inParams, List options, List<Param> outParams, boolean isHql) {

		Session session = this.getSession();

		try {  
      		if(isHql){
      		//HQL
   			Query query = session.createQuery(queryStr);
  		
 			if (inParams != null) {
 				bindParams(query, inParams);
 			}
 			
 			if(options != null) {
 				Iterator iterator = options.iterator();
 				while(iterator.hasNext()) {
 					Object operacio = iterator.next();
 					
 					if(operacio instanceof Paginacio) {
 						Paginacio paginacio = (Paginacio)operacio;
 						query.setFirstResult((paginacio.getNumPagina() - 1 ) * paginacio.getMaxResults());
 						query.setMaxResults(paginacio.getMaxResults());
 					}
 				}
 			}
 			    			
 			return query.list();
      }//if  
  		else{
 			//SQL
 			Query query = session.createSQLQuery(queryStr);
 			
 	  	    if (outParams != null) {

 	  	        for (Param param : outParams) {
 	  	            ((SQLQuery) query).addScalar(param.getName(), param.getType());
 	  	        }
 	  	    }
 	  	
 	  	  if (inParams != null) {
 					bindParams(query, inParams);
 		    }
 	  	
 	   	if(options != null) {
 				Iterator iterator = options.iterator();
 				while(iterator.hasNext()) {
 					Object operacio = iterator.next();
 					
 					if(operacio instanceof Paginacio) {
 						Paginacio paginacio = (Paginacio)operacio;
 						query.setFirstResult((paginacio.getNumPagina() - 1 ) * paginacio.getMaxResults());
 					 	query.setMaxResults(paginacio.getMaxResults());
 					}
 				}
 			}
			return query.list();
        }//else
      	
 		} catch (PersistenceServiceException pse) {
 			throw new JusticiaSystemException(pse);
 		} 
       
} 

	/**
	 * Aquesta funció processa l'string (rebut) i prepara l'string per exacutar la consulta SQL 
 * 	- Substitueix tots {algo} (i les cometes que l'envolten) per :algo si algo no és nul
 * 	- o torna String buit si algo és nul i no es pot posar, i treu 
 * 		els { } que hi havia.
	 * @param hql
	 * @param params
	 * @param encapsulaStrings
	 * @return String ja processat
	 */
 	private String processaQuery(String hql, Map<String, Object> params, boolean encapsulaStrings) {
 		if (encapsulaStrings) {
 			return processaQueryEncapsula(hql, params);
 		}
 		
		log.info("NO s'ha de cridar els processaQuery amb encapsulaStrings=false");
		
		// A continuació es reemplacen tots els "{xxxx}" que puguin trobar
		// dins la cadena hql pel paràmetre corresponent si és que aquest no és buit.
		if (StringUtils.isBlank(hql)) {
			return hql;
		}

		StringBuilder resul = new StringBuilder();

		// Índex dins el hql on estem treballant
		int i = 0;

		// Inicialitzem la variable de treball amb el principi del primer "/~"
		int j = hql.indexOf("/~", i);
		
		// Busquem mentre existein blocs pe processar...
		while (j != -1) {
			
			resul.append(hql.substring(i, j));
			
			int k = hql.indexOf("~/", j);
			
			// Capcalera del bloc delimitada per "/~" i ":"
			int m = hql.indexOf(":",j);

			if (j >= m || m >= k ) {
				throw new IllegalArgumentException();
			}
			
			String clau = hql.substring(j + 2, m) ;
			String valor = CollectionUtils.getParam(params, clau);
			
			// Si valor no és nul, s'ha d'afegir el bloc dins el
			// resul i seguir treballant...
			if (StringUtils.isNotBlank(valor)) {
				
				// Preparem la segona etapa del treball
				int n = hql.indexOf("{", m);

				while (m <= n && n <= k) {
					resul.append(hql.substring(m + 1, n));
					m = hql.indexOf("}", n);
					if (n > m || m > k) {
						throw new IllegalArgumentException();
					}
					
					String nom = hql.substring(n + 1, m);
					String valor2 = CollectionUtils.getParam(params, nom);
					
					// Si el paràmetre té valor, s'afegeix com a paràmetre :nom
					if (StringUtils.isNotBlank(valor2)) {
						
						// Les cometes que envolten el {xxx} sobren: el valor es lliga
						if (resul.toString().endsWith("'") && hql.startsWith("'", m + 1)) {
							resul.deleteCharAt(resul.length() - 1);
							m = m + 1;
						}
						
						resul.append(":").append(nom);
					}
						
					n = hql.indexOf("{", m);
				}
				
				resul.append(hql.substring(m + 1, k));
			}
			
			i = k + 2;
			j = hql.indexOf("/~", i);

		}
		
		String toString = resul.append(hql.substring(i)).toString();
		LogUtil.debug(this, "sql:: " + toString);
		
		return toString;

	}

	/**
	 * Aquesta funció processa l'string (rebut) i prepara l'string per exacutar la consulta SQL 
 * 	- Substitueix tots {algo} per :algo
 * 	- Substitueix [clau] pel valor de la clau del bloc
 * 	- o treu el bloc si la clau és nul·la.
	 * @param hql
	 * @param params
	 * @return String ja processat
	 */
	private String processaQueryEncapsula(String hql, Map<String, Object> params) {
		// A continuació es reemplacen tots els "{xxxx}" que puguin trobar
		// dins la cadena hql pel paràmetre corresponent si és que aquest no és buit.
		if (StringUtils.isBlank(hql)) {
			return hql;
		}

		StringBuilder resul = new StringBuilder();

		// Índex dins el hql on estem treballant
		int i = 0;

		// Inicialitzem la variable de treball amb el principi del primer "/~"
		int j = hql.indexOf("/~", i);
		
		// Busquem mentre existein blocs pe processar...
		while (j != -1) {
			
			resul.append(hql.substring(i, j));
			
			int k = hql.indexOf("~/", j);
			
			// Capcalera del bloc delimitada per "/~" i ":"
			int m = hql.indexOf(":",j);

			if (j >= m || m >= k ) {
				throw new IllegalArgumentException();
			}
			
			String clau = hql.substring(j + 2, m) ;
			String valor = CollectionUtils.getParam(params, clau);
			
			// Si valor no és nul, s'ha d'afegir el bloc dins el
			// resul i seguir treballant...
			if (StringUtils.isNotBlank(valor)) {
				
				// Preparem la segona etapa del treball
				int n = hql.indexOf("{", m);

				while (m <= n && n <= k) {
					resul.append(hql.substring(m + 1, n));
					m = hql.indexOf("}", n);
					if (n > m || m > k) {
						throw new IllegalArgumentException();
					}
					
					// Mirem si el paràmetre és un string i posteriorment si conté comes
					boolean isString = (params.get(hql.substring(n + 1, m)) instanceof String);

					String valor2 = new String();
					
					if(isString){
						valor2 = (String)params.get(hql.substring(n + 1, m));
					}
					
					// Un string amb comes també es lliga com a paràmetre, tal com ve
					if (isString 
							&& StringUtils.isNotBlank(valor2)
							&& valor2.indexOf(",") > 0) {
						
						resul.append(":").append(hql.substring(n + 1, m));
					}else {
						
						// Volem treure l'apostrof per posar-lo en el lloc on està el {xxx}
						boolean comillasEliminar = false;
						
						if(resul.toString().endsWith("'")){

						// Eliminar un caràcter
							resul.deleteCharAt(resul.length() - 1);
							comillasEliminar = true;
						
						}
						
						resul.append(":").append(hql.substring(n + 1, m));
						
						if(isString 
								&& valor2.startsWith("'")
								&& valor2.endsWith("'")){
						
							params.put(hql.substring(n + 1, m), valor2.substring(1, valor2.length()-1));							
						}
						
						// Volem treure l'apostrof posterior al {xxx}
						if(comillasEliminar){
							// Saltem una posició més
							m = m+1;
						}

						if(hql.substring(k+2).startsWith("'")){						
							k=k+1;							
						}						
					}
					
					n = hql.indexOf("{", m);
				}
				
				resul.append(hql.substring(m + 1, k));
				
				resul = new StringBuilder(resul.toString().replace("[" + clau + "]", valor));
			    
			}
			
			i = k + 2;
			j = hql.indexOf("/~", i);

		}
		
		String toString = resul.append(hql.substring(i)).toString();
		LogUtil.debug(this, "sql:: " + toString);
		
		return toString;

	}



    /**
     * Estableix els params de la query segons si se li transmet un valor on tot sol o una llista o un array
     * 
     * @param query a executar
     * @param params a informar
     */
    @SuppressWarnings( { "unchecked", "cast" })
    private static void bindParams(Query query, List<Param> params) {

        for (Param param : params) {

            String name = param.getName();
            Object value = param.getValue();
            Type tipo = param.getType();
            try {

                if (tipo == null) {
                    
                    if (value instanceof Object[]) {
                        query.setParameterList(name, (Object[]) value);
                    } else if (value instanceof Collection) {
                        query.setParameterList(name, (Collection<?>) value);
                    } else {
                        query.setParameter(name, value);
                    }

                } else {
                    
                    if (value instanceof Object[]) {
                        query.setParameterList(name, (Object[]) value, tipo);
                    } else if (value instanceof Collection) {
                        query.setParameterList(name, (Collection<?>) value, tipo);
                    } else {
                        query.setParameter(name, value, tipo);
                    }
                }

            } catch (Exception e) {
                // Exception llançada quan no existeix el paràmetre a la query
            }

        }

    }

    public void refrescarObjecte(Object obj) {
        try {
            refresh(obj);
        } catch (PersistenceServiceException pse) {
            throw new JusticiaSystemException(pse);
        }

    }

    /**
     * Creates an "out"-parameter.
     * 
     * @param name
     *            the name of the parameter
     * 
     * @param type
     *            the type of the parameter
     * 
     * @return the parameter
     */
    public Param outParam(String name, Type type) {
        return new Param(name, null, type);
    }

    /**
     * Creates an "input"-parameter.
     * 
     * @param name
     *            the name of the parameter
     * 
     * @param value
     *            the value of the parameter
     * 
     * @return the parameter
     */
    public Param inParam(String name, Object value) {
        return new Param(name, value, null);
    }

    // --------------------- WRAPPERS ---------------------
    /**
     * Class to convenience the "out"-parameters and "in"-parameters for
     * queries.
     */
    public class Param {

        private String name;

        private Object value;

        private Type type;

        /**
         * Constructor.
         * 
         * @param name
         *            the name of the parameter
         * 
         * @param value
         *            the value of the parameter
         * 
         * @param type
         *            the type of the parameter
         */
        public Param(String name, Object value, Type type) {
            this.name = name;
            this.value = value;
            this.type = type;
        }

        /**
         * Constructor.
         * 
         * @param name
         *            name of the parameter. The type of the parameter is String.
         */
        public Param(String name) {
            this(name, null, Hibernate.STRING);
        }

        /**
         * @return the name of the parameter
         */
        public String getName() {
            return name;
        }

        /**
         * @return the value of the parameter
         */
        public Object getValue() {
            return value;
        }

        /**
         * @return the type of the parameter
         */
        public Type getType() {
            return type;
        }
    }

    private class Paginacio {

		private int numPagina;
        private int maxResults;
        
        public Paginacio(int numPagina, int maxResults) {
			super();
			this.numPagina = numPagina;
			this.maxResults = maxResults;
		}
		
        /**
         * Paginació a partir de la primera pàgina.
         * 
         * @param maxResults
         *            nombre màxim de resultats per pàgina
         */
        public Paginacio(int maxResults) {
	        this(1, maxResults);

		}

		public int getNumPagina() {
			return numPagina;
		}

        public int getMaxResults() {
			return maxResults;
		}          
    }

    /**
     * Imprimeix un stacktrace a un string de texte pel log
     * 
     * @param e
     *            exception de la que es vol traçar el stacktrace
     */
    private void pintarStackTrace(Exception e) {
        try {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            log.info(sw.toString());
        } catch (Exception e2) {
            log.info("bad stack2string");
        }
    }

}
