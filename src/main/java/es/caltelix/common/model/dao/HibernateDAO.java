package es.caltelix.common.model.dao;

import es.caltelix.common.model.util.BeanUtils;
import es.caltelix.common.model.util.CollectionUtils;
import es.caltelix.common.model.util.DAOException;
import es.caltelix.common.model.util.LogUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.io.Writer;
import java.lang.reflect.Method;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.opentrends.openframe.services.persistence.spring.dao.impl.SpringHibernateDAOImpl;

import oracle.sql.BLOB;
import oracle.sql.CLOB;

import org.hibernate.CallbackException;
import org.hibernate.Criteria;
import org.hibernate.Hibernate;
import org.hibernate.HibernateException;
import org.hibernate.LockMode;
import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Example;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projection;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.lob.SerializableBlob;
import org.hibernate.lob.SerializableClob;
import org.hibernate.transform.DistinctRootEntityResultTransformer;
import org.hibernate.transform.ResultTransformer;
import org.hibernate.type.Type;

public abstract class HibernateDAO extends SpringHibernateDAOImpl {

	// - - - - - - - - - - - - - - - - - - - - - - - - - - - 
	//
	// 		CONSULTAS PROCESADAS.
	//
	// - - - - - - - - - - - - - - - - - - - - - - - - - - - 
	
	/**
	 * Ejecuta una consulta procesada.
	 * 
	 * @param hql la consulta procesada a ejecutar
	 * @param params mapa de nombre clave string de los parámetros
	 * @return un List de los resultados
	 * @throws DAOException pues la clase de acceso a datos devuelve esta excepción
	 */
	public List cercaProcessada(String hql, @SuppressWarnings("rawtypes") Map params) throws DAOException {
		return cercaProcessada(hql, params, true);
	}
	
	/**
	 * Ejecuta una consulta procesada.
	 * 
	 * @param hql la consulta procesada a ejecutar
	 * @param params mapa de nombre clave string de los parámetros
	 * @param encapsulaStrings si quiere encapsular los Strings devueltos por dobles comillas simples,
	 * como debe ser para una clase String en una query
	 * @return un List de los resultados
	 * @throws DAOException pues la clase de acceso a datos devuelve esta excepción
	 */
	public List cercaProcessada(String hql, @SuppressWarnings("rawtypes") Map params, boolean encapsulaStrings) throws DAOException {
		return cerca(processaHql(hql, params, encapsulaStrings), params);
	}
	
	/**
	 * Procesa una consulta con secciones marcadas de la forma:
	 * 
	 * /~clave:texto {parametro} texto~/
	 * 
	 * Si "clave" esta en el mapa params con un valor no nulo ni vacio, la seccion se sustituye por el
	 * texto que sigue a ":", reemplazando cada {parametro} por su valor en params (se omite si es nulo
	 * o vacio), o, sin encapsular, por :parametro, que se enlaza al ejecutar; si no, la seccion se elimina.
	 * Estas marcas no pueden anidarse.
	 * 
	 * @param hql la consulta a procesar
	 * @param params mapa de parámetros para la consulta
	 * @param encapsulaStrings si quiere encapsular los Strings devueltos por dobles comillas simples,
	 * como debe ser para una clase String en una query
	 * @return el String con la consulta procesada
	 * @throws IllegalArgumentException si una marca está mal formada
	 */
	@SuppressWarnings("rawtypes")
	public static String processaHql(String hql, Map params, boolean encapsulaStrings) {
		
		// si no se procesa la consulta RETORNAMOS.
 		if (hql == null || "".equals(hql)) {
 			return hql;
 		}
 		
 		StringBuilder resul = new StringBuilder();
 		
 		int i = 0;
 		int j = hql.indexOf("/~", i);
 		
 		// integridad de la consulta en cuanto a las marcas que indican que una parte de la consulta se debe procesar
 		while (j != -1) {
 			
 			resul.append(hql.substring(i, j));

 			int k = hql.indexOf("~/", j);
 			int m = hql.indexOf(":", j);
 			
 			if (j >= m || m >= k) {
 				throw new IllegalArgumentException();
 			}
 			
 			String clau = hql.substring(j + 2, m);
 			String valor = CollectionUtils.getParam(params, clau);

 			if (valor != null && !"".equals(valor)) {
 				
 				int n = hql.indexOf("{", m);
 				
 				while (m <= n && n <= k) {
 					
 					resul.append(hql.substring(m + 1, n));
 					
 					m = hql.indexOf("}", n);
 		 			
 					if (n > m || m > k) {
 		 				throw new IllegalArgumentException();
 		 			}
 					
 					String nombre = hql.substring(n + 1, m);
 					String valor2 = CollectionUtils.getParam(params, nombre);
 					
 					if (valor2 != null && !"".equals(valor2)) {
 						
 						// sin encapsular, el valor se enlaza como :parametro y sobran las comillas que lo rodean
 						if (!encapsulaStrings && resul.toString().endsWith("'") && hql.startsWith("'", m + 1)) {
 							resul.deleteCharAt(resul.length() - 1);
 							m = m + 1;
 						}
 						// las comillas simples del valor se duplican para que no cierren el literal
 						resul.append(encapsulaStrings ? "\'" + valor2.replace("'", "''") + "\'" : ":" + nombre);
 					}
 					
 					n = hql.indexOf("{", m);
 				}
 				
 				resul.append(hql.substring(m + 1, k));
 			}

 			i = k + 2;
 			j = hql.indexOf("/~", i);
 		}
 		
 		String toString = resul.append(hql.substring(i)).toString();
 		
 		LogUtil.debug(HibernateDAO.class, "sql:: " + toString);
 		
 		return toString;
 	}
	
	// - - - - - - - - - - - - - - - - - - - - - - - - - - - 
	//
	// 		CONSTRUCTORS D'OPERACIONS
	//
	// - - - - - - - - - - - - - - - - - - - - - - - - - - - 
	
	public class Paginacio {
		
		private int numPagina;
		private int maxResults;
		
		public Paginacio(final int numPagina, final int maxResults) {
			this.numPagina = numPagina;
			this.maxResults = maxResults;
		}
		
		public Paginacio(final int maxResults) {
			this(1, maxResults);
		}

		public int getNumPagina() {
			return numPagina;
		}

		public int getMaxResults() {
			return maxResults;
		}
	}

	// - . - . - . - . - . - . - . - . - . - . - . - . - . 
	
	/**
	 * Representa un parámetro para las consultas.
	 */
	public class Param {
		
		private String name;
		private Object value;
		private Type type;
		
		/**
		 * Constructor de Param.
		 * @param name nombre del parámetro
		 * @param value valor para el parámetro
		 * @param type tipo para el parámetro
		 */
		public Param(final String name, final Object value, final Type type) {
			this.name = name;
			this.value = value;
			this.type = type;
		}
		
		/**
		 * Constructor de Param, de un parámetro de salida.
		 * @param name nombre del parámetro
		 */
		public Param(final String name) {
			this(name, null, Hibernate.STRING);
		}

		/**
		 * @return el nombre del parámetro
		 */
		public String getName() {
			return name;
		}

		/**
		 * @return el valor del parámetro
		 */
		public Object getValue() {
			return value;
		}

		/**
		 * @return el tipo del parámetro
		 */
		public Type getType() {
			return type;
		}
	}
	
	/**
	 * Construye un criterio para una relación "like" entre un campo y una expresión.
	 * @param nombreCampo nombre del campo
	 * @param expresion expresión
	 * @return criterio para la consulta
	 */
	protected Criterion like(final String nombreCampo, final String expresion) {
		return Restrictions.like(nombreCampo, expresion);
	}
	
	/**
	 * Construye un criterio para una relación "like" entre un campo y una expresión.
	 * @param nombreCampo nombre del campo
	 * @param expresion expresión
	 * @return criterio para la consulta
	 */
	protected Criterion like(final String nombreCampo, final Object expresion) {
		return Restrictions.like(nombreCampo, expresion);
	}
	
	/**
	 * Construye un criterio para una relación "like" entre un campo y una expresión, utilizando un matchmode
	 * para un "like" simple.
	 * @param nombreCampo nombre del campo
	 * @param expresion expresión
	 * @param mode modo de hacer el "like", mediante un {@link MatchMode}
	 * @return criterio para la consulta
	 */
	protected Criterion like(final String nombreCampo, final String expresion, final MatchMode mode) {
		return Restrictions.like(nombreCampo, expresion, mode);
	}
	
	/**
	 * Construye un criterio para una relación "ilike" entre un campo y una expresión, sin distinguir
	 * mayúsculas de minúsculas.
	 * @param nombreCampo nombre del campo
	 * @param expresion expresión
	 * @return criterio para la consulta
	 */
	protected Criterion ilike(final String nombreCampo, final String expresion) {
		return Restrictions.ilike(nombreCampo, expresion);
	}
	
	/**
	 * Construye un criterio para una relación "equals" entre un campo y una expresión.
	 * @param nombreCampo nombre del campo
	 * @param obj objeto contra el que comparar
	 * @return criterio para la consulta
	 */
	protected Criterion eq(final String nombreCampo, final Object obj) {
		return Restrictions.eq(nombreCampo, obj);
	}
	
	/**
	 * Construye un criterio para una relación "or" entre dos criterios.
	 * @param criterion1
	 * @param criterion2
	 * @return criterio para la consulta
	 */
	protected Criterion or(final Criterion criterion1, final Criterion criterion2) {
		return Restrictions.or(criterion1, criterion2);
	}
	
	/**
	 * Construye un criterio para una relación "and" entre dos criterios.
	 * @param criterion1
	 * @param criterion2
	 * @return criterio para la consulta
	 */
	protected Criterion and(final Criterion criterion1, final Criterion criterion2) {
		return Restrictions.and(criterion1, criterion2);
	}
	
	/**
	 * Construye un criterio para una relación "not equals" entre un campo y una expresión.
	 * @param nombreCampo nombre del campo
	 * @param obj objeto contra el que comparar
	 * @return criterio para la consulta
	 */
	protected Criterion notEq(final String nombreCampo, final Object obj) {
		return Restrictions.not(Restrictions.eq(nombreCampo, obj));
	}
	
	/**
	 * Construye un criterio para comprobar la no nulidad de un campo.
	 * @param nombreCampo nombre del campo
	 * @return criterio para la consulta
	 */
	protected Criterion isNotNull(final String nombreCampo) {
		return Restrictions.isNotNull(nombreCampo);
	}
	
	/**
	 * Construye un criterio para comprobar la nulidad de un campo.
	 * @param nombreCampo nombre del campo
	 * @return criterio para la consulta
	 */
	protected Criterion isNull(final String nombreCampo) {
		return Restrictions.isNull(nombreCampo);
	}
	
	/**
	 * Construye un criterio para comprobar si un campo no está vacío.
	 * @param nombreCampo nombre del campo
	 * @return criterio para la consulta
	 */
	protected Criterion isNotEmpty(final String nombreCampo) {
		return Restrictions.isNotEmpty(nombreCampo);
	}
	
	/**
	 * Construye un criterio para comprobar si un campo está vacío.
	 * @param nombreCampo nombre del campo
	 * @return criterio para la consulta
	 */
	protected Criterion isEmpty(final String nombreCampo) {
		return Restrictions.isEmpty(nombreCampo);
	}
	
	/**
	 * Construye un criterio para una relación "between" entre un campo y una expresión.
	 * @param nombreCampo nombre del campo
	 * @param obj1 lado izquierdo de la expresión @between
	 * @param obj2 lado derecho de la expresión @between
	 * @return criterio para la consulta
	 */
	protected Criterion between(final String nombreCampo, final Object obj1, final Object obj2) {
		return Restrictions.between(nombreCampo, obj1, obj2);
	}
	
	/**
	 * Construye un criterio para una relación "in" entre un campo y una expresión.
	 * @param nombreCampo nombre del campo
	 * @param objts conjunto de expresiones
	 * @return criterio para la consulta
	 */
	protected Criterion in(final String nombreCampo, final Collection objts) {
		return in(nombreCampo, objts.toArray());
	}
	
	/**
	 * Construye un criterio para una relación "in" entre un campo y una expresión.
	 * @param nombreCampo nombre del campo
	 * @param objts array de expresiones
	 * @return criterio para la consulta
	 */
	protected Criterion in(final String nombreCampo, final Object[] objts) {
		return Restrictions.in(nombreCampo, objts);
	}
	
	/**
	 * Construye un criterio para una relación "gt" entre un campo y una expresión.
	 * @param nombreCampo nombre del campo
	 * @param objts expresión
	 * @return criterio para la consulta
	 */
	protected Criterion gt(final String nombreCampo, final Object objts) {
		return Restrictions.gt(nombreCampo, objts);
	}
	
	/**
	 * Construye un criterio para una consulta SQL.
	 * @param sql la consulta SQL
	 * @return criterio para la consulta
	 */
	protected Criterion sqlRestriction(final String sql) {
		return Restrictions.sqlRestriction(sql);
	}
	
	/**
	 * Construye un criterio para una relación "notin" entre un campo y una expresión.
	 * @param nombreCampo nombre del campo
	 * @param objts array de expresiones
	 * @return criterio para la consulta
	 */
	protected Criterion notIn(final String nombreCampo, final Object[] objts) {
		return Restrictions.not(Restrictions.in(nombreCampo, objts));
	}
	
	/**
	 * Construye un criterio para una relación "notin" entre un campo y una expresión.
	 * @param nombreCampo nombre del campo
	 * @param objts conjunto de expresiones
	 * @return criterio para la consulta
	 */
	protected Criterion notIn(final String nombreCampo, final Collection objts) {
		return Restrictions.not(Restrictions.in(nombreCampo, objts));
	}
	
	/**
	 * Construye un criterio para una proyección "max".
	 * @param nombreCampo nombre del campo a exponer en la proyección
	 * @return criterio para la proyección
	 */
	protected Projection max(final String nombreCampo) {
		return Projections.max(nombreCampo);
	}
	
	/**
	 * Construye un criterio para una proyección "min".
	 * @param nombreCampo nombre del campo a exponer en la proyección
	 * @return criterio para la proyección
	 */
	protected Projection min(final String nombreCampo) {
		return Projections.min(nombreCampo);
	}
	
	/**
	 * Construye un criterio para una proyección "sum".
	 * @param nombreCampo nombre del campo a exponer en la proyección
	 * @return criterio para la proyección
	 */
	protected Projection sum(final String nombreCampo) {
		return Projections.sum(nombreCampo);
	}
	
	/**
	 * Construye un criterio para una proyección "count".
	 * @param nombreCampo nombre del campo a exponer en la proyección
	 * @return criterio para la proyección
	 */
	protected Projection count(final String nombreCampo) {
		return Projections.count(nombreCampo);
	}
	
	/**
	 * Construye un criterio para una proyección "distinct".
	 * @param nombreCampo nombre del campo a exponer en la proyección
	 * @return criterio para la proyección
	 */
	protected Projection distinct(final String nombreCampo) {
		return Projections.distinct(Projections.property(nombreCampo));
	}
	
	/**
	 * Devuelve un criterio para una transformación de resultados en resultados únicos.
	 * @return el transformador para resultados
	 */
	@SuppressWarnings("unchecked")
	protected ResultTransformer distinct() {
		return new DistinctRootEntityResultTransformer();	
	}
	
	/**
	 * Construye un criterio para un ordenamiento ascendente sobre el campo indicado en el parámetro.
	 * @param nombreCampo nombre del campo por el que se quiere ordenar ascendentemente
	 * @return criterio para el ordenamiento
	 */
	protected Order asc(final String nombreCampo) {
		return Order.asc(nombreCampo);
	}
	
	/**
	 * Construye un criterio para un ordenamiento descendente sobre el campo indicado en el parámetro.
	 * @param nombreCampo nombre del campo por el que se quiere ordenar descendentemente
	 * @return criterio para el ordenamiento
	 */
	protected Order desc(final String nombreCampo) {
		return Order.desc(nombreCampo);
	}

	/**
	 * Construye un criterio para una comparación por ejemplo.
	 * @param obj la entidad ejemplo
	 * @return criterio para la consulta
	 */
	protected Example example(final Object obj) {
		if (getReferenceClass().isInstance(obj)) {
			return Example.create(obj);
		} else {
			throw new ClassCastException(obj.getClass().getName());
		}
	}
	
	protected Join join(final String associationPath) {
		return new Join(associationPath);
	}
	
	protected Paginacio maxResults(final int number) {
		return new Paginacio(number);
	}
	
	// - . - . - . - . - . - . - . - . - . - . - . - . - . 
	
	/**
	 * @param campo el campo del que se quiere obtener el valor máximo
	 * @return el objeto máximo según {@link Comparable} del campo, o null si no hay resultados
	 * @throws DAOException
	 */
	protected Object cercaMax(final String campo) throws DAOException {
		return cercaMax(campo, new ArrayList());
	}
	
	/**
	 * @param campo el campo del que se quiere obtener el valor máximo
	 * @param params parámetros adicionales si se quieren añadir
	 * @return el objeto máximo según {@link Comparable} del campo, o null si no hay resultados
	 * @throws DAOException
	 */
	protected Object cercaMax(final String campo, List params) throws DAOException {
		params.add(desc(campo));
		params.add(isNotNull(campo));
		params.add(maxResults(1));
		
		List result = cerca(params);
		
		if (result.isEmpty()) {
			return null;
		} else {
			return result.get(0);
		}
	}
	
	//- - - - - - - - - - - - - - - - - - - - - - - - - - - 
	//
	// 		TÈCNIQUES DE RESOLUCIÓ DE CONSULTES
	//
	// - - - - - - - - - - - - - - - - - - - - - - - - - - - 
	
	/**
	 * @param campo nombre del atributo por el que se filtra, por el significado habitual de "ilike"
	 * @param valor valor del filtro
	 * @return un {@link List}&lt;Object> con las entidades resultantes
	 * @throws DAOException
	 */
	protected List filtraPer(String campo, String valor) throws DAOException {
		List operaciones = new ArrayList();
		operaciones.add(ilike(campo, valor));
		return cerca(operaciones);
	}
	
	/**
	 * @param campo nombre del atributo por el que se busca, si es un string, como un like; si no, como un eq
	 * @param valor valor de la busqueda
	 * @return un {@link List}&lt;Object> con las entidades resultantes
	 * @throws DAOException
	 */
	protected List cercaPer(String campo, Object valor) throws DAOException {
		List operaciones = new ArrayList();
		if (valor instanceof String) {
			operaciones.add(like(campo, (String) valor));
		} else {
			operaciones.add(eq(campo, valor));
		}
		return cerca(operaciones);
	}
	
	// - - - - - - - - - - - - - - - - - - - - - - - - - - - 
	//
	// 		INSERCIÓ
	//
	// - - - - - - - - - - - - - - - - - - - - - - - - - - - 
	
	public void insertar(Object instance) throws DAOException {
		desar(instance, new InputStream[0], true);
	}
	
	public void insertar(Object instance, InputStream inputStream) throws DAOException {
		desar(instance, new InputStream[] { inputStream }, true);
	}
	
	public void insertar(Object instance, InputStream[] inputStreams) throws DAOException {
		desar(instance, inputStreams, true);
	}
	
	// - - - - - - - - - - - - - - - - - - - - - - - - - - - 
	//
	// 		MODIFICACIÓ
	//
	// - - - - - - - - - - - - - - - - - - - - - - - - - - - 
	
	public void modificar(Object instance) throws DAOException {
		desar(instance, new InputStream[0], false);
	}
	
	public void modificar(Object instance, InputStream inputStream) throws DAOException {
		desar(instance, new InputStream[] { inputStream }, false);
	}
	
	public void modificar(Object instance, InputStream[] inputStreams) throws DAOException {
		desar(instance, inputStreams, false);
	}
	
	// . - . - . - . - . - . - . - . - . - . - . - . - . - 

	private void desar(Object instance, InputStream[] inputStreams, boolean inserir) throws DAOException {
		Session session = getSession();
		try {
			if (inputStreams != null && inputStreams.length > 0) {
				if (inserir) {
					session.save(instance);
				} else {
					instance = session.merge(instance);
				}
				session.flush();
				session.refresh(instance, LockMode.UPGRADE);
				
				// los streams se asignan, en orden, a las propiedades Clob/Blob de la entidad
				Method[] methodes = getReferenceClass().getMethods();
				int inputStreamsLLegits = 0;
				for (int i = 0; i < methodes.length; ++i) {
					if (BeanUtils.isGetterMethod(methodes[i])) {
						String propertyName = BeanUtils.propertyName(methodes[i]);
						Class type = BeanUtils.getGetterMethodType(getReferenceClass(), propertyName);
						if (type.isAssignableFrom(Clob.class)) {
							Clob clob = (Clob) BeanUtils.getProperty(instance, propertyName);
							setClob(clob, inputStreams[inputStreamsLLegits]);
							inputStreamsLLegits++;
						} else if (type.isAssignableFrom(Blob.class)) {
							Blob blob = (Blob) BeanUtils.getProperty(instance, propertyName);
							setBlob(blob, inputStreams[inputStreamsLLegits]);
							inputStreamsLLegits++;
						}
					}
				}
			} else {
				if (inserir) {
					session.save(instance);
				} else {
					session.merge(instance);
				}
				session.flush();
			}
		} catch (Exception re) {
			throw createException(re);
		}
	}
	
	// . - . - . - . - . - . - . - . - . - . - . - . - . - 
	
	protected void setClob(Clob clob, InputStream inputStream) throws DAOException {
		try {
			CLOB oracleClob = (CLOB) ((SerializableClob) clob).getWrappedClob();
			// el texto se copia tal cual por el flujo de caracteres del CLOB; los flujos se cierran siempre
			try (Writer writer = oracleClob.setCharacterStream(1L);
					BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
				
				char[] buffer = new char[1024];
				int caractersLlegits = -1;
				
				while ((caractersLlegits = reader.read(buffer)) != -1) {
					writer.write(buffer, 0, caractersLlegits);
				}
			}
		} catch (IOException ioe) {
			throw createException(ioe);
		} catch (SQLException sqle) {
			throw createException(sqle);
		}
	}
	
	protected void setBlob(Blob blob, InputStream inputStream) throws DAOException {
		try {
			BLOB oracleBlob = (BLOB) ((SerializableBlob) blob).getWrappedBlob();
			// los flujos se cierran siempre, tambien si falla la copia
			try (BufferedOutputStream out = new BufferedOutputStream(oracleBlob.getBinaryOutputStream());
					BufferedInputStream in = new BufferedInputStream(inputStream)) {
				
				byte[] buffer = new byte[1024];
				int bytesLlegits = -1;
				
				while ((bytesLlegits = in.read(buffer)) != -1) {
					out.write(buffer, 0, bytesLlegits);
				}
			}
		} catch (IOException ioe) {
			throw createException(ioe);
		} catch (SQLException sqle) {
			throw createException(sqle);
		}
	}

	// - - - - - - - - - - - - - - - - - - - - - - - - - - - 
	//
	// 		CONSULTA
	//
	// - - - - - - - - - - - - - - - - - - - - - - - - - - - 
	
	public List cercaTots() throws DAOException {
		Session session = getSession();
		try {
			return session.createCriteria(getReferenceClass()).list();
		} catch (HibernateException re) {
			throw createException(re);
		}
	}
	
	public Object obtenir(Serializable id) throws DAOException {
		return obtenir(getReferenceClass(), id, LockMode.NONE);
	}
	
	protected Object obtenir(Class clase, Serializable id, LockMode tipusBloqueig) throws DAOException {
		Session session = getSession();
		try {
			return session.get(clase, id, tipusBloqueig);
		} catch (HibernateException re) {
			throw createException(re);
		}
	}

	public Object obtenirFactory(Serializable id) throws DAOException {
		return obtenirFactory(getReferenceClass(), id, LockMode.NONE);
	}
	
	protected Object obtenirFactory(Class clase, Serializable id, LockMode tipusBloqueig) throws DAOException {
		Session session = this.getSessionFactory().getCurrentSession();
		LogUtil.debug(this, "La nueva session es: " + session.toString());
		try {
						
			return session.get(clase, id, tipusBloqueig);
		} catch (HibernateException re) {
			throw createException(re);
		}
	}
	
	public Object obtenirBloqueig(Serializable id) throws DAOException {
		return obtenir(getReferenceClass(), id, LockMode.UPGRADE);
	}
	
	private DAOException createException(Exception e) {
		LogUtil.debug(this, e.getMessage() + " - " + e.getClass().getName());
		LogUtil.error(this, e);
		if (e instanceof CallbackException) {
			if (e.getCause() instanceof DAOException) {
				return (DAOException) e.getCause();
			}
		} else if (e instanceof DAOException) {
			LogUtil.debug(this, e.toString());
		}
		return new DAOException(e);
	}

	// - - - - - - - - - - - - - - - - - - - - - - - - - - - 
	//
	// 		CERCA HQL
	//
	// - - - - - - - - - - - - - - - - - - - - - - - - - - - 
	
	@SuppressWarnings("unchecked")
	public List cerca(Map params)
			throws DAOException {
		Set keySet = params.keySet();
		String[] keyStrings = new String[keySet.size()];
		int i = 0;
		for (Iterator iter = keySet.iterator(); iter.hasNext(); ++i) {
			keyStrings[i] = (String) iter.next();
		}
		return cerca(keyStrings, params.values().toArray());
	}
	
	public List cerca(String hql, Map params) throws DAOException {
		return cerca(hql, params, new ArrayList());
	}
	
	@SuppressWarnings("unchecked")
	protected List cerca(String hql, Map params, List operacions)
			throws DAOException {
		List paramsList = new ArrayList();
		Collection keys = params.keySet();
		for (Iterator iter = keys.iterator(); iter.hasNext(); ) {
			String paramName = (String) iter.next();
			paramsList.add(new Param(paramName, params.get(paramName), null));
		}
		return cerca(hql, paramsList, operacions);
	}
	
	protected List cerca(String hql, List params) throws DAOException {
		return cerca(hql, params, new ArrayList());
	}

	protected List cerca(String hql, List params, List operacions) throws DAOException {
		Session session = getSession();
		try {
			Query query = session.createQuery(hql);
			bindParams(query, params);
			for (Iterator iter = operacions.iterator(); iter.hasNext(); ) {
				Object operacio = iter.next();
				if (operacio instanceof Paginacio) {
					Paginacio paginacio = (Paginacio) operacio;
					query.setFirstResult((paginacio.getNumPagina() - 1) * paginacio.getMaxResults());
					query.setMaxResults(paginacio.getMaxResults());
				}
			}
			return query.list();
		} catch (HibernateException re) {
			throw createException(re);
		}
	}

	// - - - - - - - - - - - - - - - - - - - - - - - - - - - 
	//
	// 		CERCA HQL SEGÚN CRITERIO
	//
	// - - - - - - - - - - - - - - - - - - - - - - - - - - - 
	
	public List cerca(String filterName, Object filterValue)
			throws DAOException {
		return findFiltered(filterName, filterValue);
	}
	
	public List cerca(String[] filterNames, Object[] filterValues) 
		throws DAOException {
		return findFiltered(filterNames, filterValues);
	}
	
	// . - . - . - . - . - . - . - . - . - . - . - . - . - . 
	
	public List cerca(String filterName, Object filterValue, List params) 
		throws DAOException {
		
		if (filterName != null && filterValue != null) {		
						
			return cerca(new String[] {filterName}, new Object[] {filterValue}, params);
			
		} else {
			String[] filterNames = null;
			Object[] filterValues = null;			
			return cerca(filterNames, filterValues, params);			
		}
	}
	
	public List cerca(String[] filterNames, Object[] filterValues, List params) 
		throws DAOException {
		
		if (filterNames != null && filterValues != null) {
			
			for (int i = 0; i < filterNames.length; ++i) {
				params.add(Restrictions.eq(filterNames[i], filterValues[i]));
			}
			
		}

		return cerca(params);
	}

	// - - - - - - - - - - - - - - - - - - - - - - - - - - - 
	//
	// 		CERCA CRITERIA
	//
	// - - - - - - - - - - - - - - - - - - - - - - - - - - - 

	@SuppressWarnings("unchecked")
	public List cerca(List params) throws DAOException {
		Session session = getSession();
		try {
			Criteria criteria = session.createCriteria(getReferenceClass());
			fillCriteria(criteria, params);
			return criteria.list();
		} catch (HibernateException re) {
			throw createException(re);
		}
	}

	// - . - . - . - . - . - . - . - . - . - . - . - . - . - 
	
	/**
	 * Utilize este método para efectuar consultas en SQL nativo, transformando el resultado en el modelo.
	 * @param sqlNativo una consulta en SQL nativo
	 * @param params parámetros de entrada a la consulta
	 * @param alias nombre con que se referenciará el modelo de Hibernate en la consulta nativa
	 * @param clase Entidad del modelo sobre la que se basará el resultado de la consulta
	 * @param scalars columnas scalar para reemplazar los campos de la entidad, se utiliza para
	 * las funciones que devuelven columnas con distinto nombre que el esperado
	 * @return resultado de la consulta
	 * @throws DAOException si se produce algún error en la operación contra la base de datos
	 */
	@SuppressWarnings("unchecked")
	public List executarSQL(String sqlNativo, List params, String alias, Class clase, List scalars) 
		throws DAOException {
	
		Session session = getSession();
		try {
			
			SQLQuery query = session.createSQLQuery(sqlNativo);
					
			if (alias != null && clase != null) {
				query = query.addEntity(alias, clase);
			}
	
			bindParams(query, params);
			
			if (scalars != null) {
			
				for (Iterator iterScalars = scalars.iterator(); iterScalars.hasNext(); ) {
					Param param = (Param) iterScalars.next();
					query.addScalar(param.getName(), param.getType());
				}	
			}
			
			LogUtil.debug(this, "sqlNativo:: " + sqlNativo);
			
			return query.list();
		} catch (HibernateException re) {
			throw createException(re);
		}
	}
	
	public int executarUpdateSQL(String sqlNativo) throws DAOException {
		Session session = getSession();
		try {
			
			Query query = session.createSQLQuery(sqlNativo);
			
			LogUtil.debug(this, "query:: " + query);
			
			return query.executeUpdate();
		} catch (HibernateException re) {
			throw createException(re);
		} catch (NullPointerException np) {
			throw createException(np);
		}
	}
	
	public List executarSQL(String sqlNativo, List params, List scalars)
			throws DAOException {
		return executarSQL(sqlNativo, params, null, null, scalars);
	}
	
	public List executarSQL(String sqlNativo, List params, String alias, Class classe)
			throws DAOException {
		return executarSQL(sqlNativo, params, alias, classe, null);
	}

	public List executarSQL(String sqlNativo, String alias, Class clase, Map scalars)
			throws DAOException {
		return executarSQL(sqlNativo, null, alias, clase, new ArrayList(scalars.values()));
	}

	public List executarSQL(String sqlNativo, Map scalars)
			throws DAOException {
		return executarSQL(sqlNativo, null, null, scalars);
	}

	// - . - . - . - . - . - . - . - . - . - . - . - . - . - 
	
	public class Join {
		
		private List params;
		private String associationPath;
		
		public Join(String associationPath) {
			this.params = new ArrayList();
			this.associationPath = associationPath;
		}
		
		public List getParams() {
			return params;
		}
		
		public void addParam(Object obj) {
			this.params.add(obj);
		}

		public String getAssociationPath() {
			return associationPath;
		}
	}
	
	private void fillCriteria(Criteria criteria, List params) throws DAOException {
		ProjectionList projectionList = Projections.projectionList();
		for (Iterator iter = params.iterator(); iter.hasNext(); ) {
			Object operacio = iter.next();
			if (operacio instanceof Example) {
				criteria.add((Example) operacio);
			} else if (operacio instanceof Criterion) {
				criteria.add((Criterion) operacio);
			} else if (operacio instanceof Projection) {
				projectionList.add((Projection) operacio);
			} else if (operacio instanceof ResultTransformer) {
				criteria.setResultTransformer((ResultTransformer) operacio);
			} else if (operacio instanceof Order) {
				criteria.addOrder((Order) operacio);
			} else if (operacio instanceof Paginacio) {
				Paginacio paginacio = (Paginacio) operacio;
				criteria.setFirstResult((paginacio.getNumPagina() - 1) * paginacio.getMaxResults());
				criteria.setMaxResults(paginacio.getMaxResults());
			} else if (operacio instanceof Join) {
				Join join = (Join) operacio;
				Criteria subCriteria = criteria.createCriteria(join.getAssociationPath());
				fillCriteria(subCriteria, join.getParams());
			}
		}
		if (0 < projectionList.getLength()) {
			criteria.setProjection(projectionList);
		}
	}
	
	// . - . - . - . - . - . - . - . - . - . - . - . - . 
	
	/**
	 * Actualiza una o varias instancias de la entidad.
	 * @param hql query en HQL de actualización
	 * @param params parámetros para la consulta
	 * @return número de filas afectadas
	 * @throws DAOException
	 */
	protected int modificar(String hql, List params) throws DAOException {
		Session session = getSession();
		try {
			Query query = session.createQuery(hql);
			bindParams(query, params);
			return query.executeUpdate();
		} catch (HibernateException re) {
			throw createException(re);
		}
	}
	
	/**
	 * Genera un parámetro para una query.
	 * @param name nombre del parámetro
	 * @param value valor del parámetro
	 * @param type tipo del parámetro, que puede devolverse con un método {@link Hibernate}.type
	 * @return el parámetro añadido
	 */
	protected Param param(String name, Object value, Type type) {
		return new Param(name, value, type);
	}

	/**
	 * Genera un parámetro para una query.
	 * @param name nombre del parámetro
	 * @param value valor del parámetro
	 * @return el parámetro añadido
	 */
	protected Param param(String name, Object value) {
		return new Param(name, value, null);
	}
	
	/**
	 * Genera un parámetro de salida de una procedure.
	 * @param name nombre del parámetro
	 * @param type tipo del parámetro, que puede devolverse con un método {@link Hibernate}.type
	 * @return el parámetro añadido
	 */
	protected Param outParam(String name, Type type) {
		return new Param(name, null, type);
	}
	
	/**
	 * Devuelve una query en consulta por ejemplo.
	 * @param obj el objeto de ejemplo para consultar
	 * @return lista de objetos que cumplen el ejemplo
	 * @throws DAOException
	 */
	@SuppressWarnings("unchecked")
	protected List cercaPerExemple(Object obj) throws DAOException {
		Session session = getSession();
		try {
			Example example = Example.create(obj);
			Criteria criteria = session.createCriteria(getReferenceClass());
			criteria.add(example);
			return criteria.list();
		} catch (HibernateException re) {
			throw createException(re);
		}
	}
	
	public int esborrar(String hql) throws DAOException {
		return esborrar(hql, null);
	}

	public int esborrar(String hql, List params) throws DAOException {
		Session session = getSession();
		try {
			Query query = session.createQuery(hql);
			bindParams(query, params);
			return query.executeUpdate();
		} catch (HibernateException re) {
			throw createException(re);
		}
	}
	
	public void esborrar(Object instance) throws DAOException {
		Session session = getSession();
		try {
			session.delete(instance);
			session.flush();
		} catch (HibernateException re) {
			throw createException(re);
		}
	}
	
	// - - - - - - - - - - - - - - - - - - - - - - - - - - - 
	//
	// 		MÈTODES ASSISTÈNCIA
	//
	// - - - - - - - - - - - - - - - - - - - - - - - - - - - 

	/**
	 * Enlaza los parámetros a la consulta.
	 * @param query consulta a la que enlazar
	 * @param params parámetros a enlazar
	 */
	@SuppressWarnings("unchecked")
	private static void bindParams(Query query, List params) {
		if (params != null) {
			for (Iterator iter = params.iterator(); iter.hasNext(); ) {
				Param param = (Param) iter.next();
				String name = param.getName(); // es String!
				Object value = param.getValue();
				Type tipo = param.getType();
				try {
					if (tipo == null) {
						if (value instanceof Object[]) {
							query.setParameterList(name, (Object[]) value);
						} else if (value instanceof Collection) {
							query.setParameterList(name, (Collection) value);
						} else {
							query.setParameter(name, value);
						}
					} else {
						if (value instanceof Object[]) {
							query.setParameterList(name, (Object[]) value, tipo);
						} else if (value instanceof Collection) {
							query.setParameterList(name, (Collection) value, tipo);
						} else {
							query.setParameter(name, value, tipo);
						}
					}
				} catch (Exception e) {
				}
			}
		}
	}

		
	public long obtenirSequencia(String nomSequence) 
		throws DAOException {
	
		if (nomSequence == null || nomSequence.equals("")) { 
			throw new DAOException(""); 
		}
		
		// el nombre se concatena en el SQL, asi que solo se admiten identificadores
		if (!nomSequence.matches("[A-Za-z0-9_$#.]+")) {
			throw new DAOException("");
		}
		
		String sql = "SELECT " + nomSequence + ".NEXTVAL AS sequencia FROM DUAL";
			    
		List scalars = new ArrayList();
		scalars.add(outParam("sequencia", Hibernate.LONG));
		
		List retorn = executarSQL(sql, null, scalars);
		
		if (retorn != null && retorn.size() > 0) {
				       
			Long seq = (Long) retorn.get(0);
		    
	        return seq.longValue();
		} else {
			throw new DAOException("");
		}
	}		
		
	public int getSequencia(String nomSequence) 
		throws DAOException {
	
		return (int) obtenirSequencia(nomSequence);
	}
	
	public boolean existeix(Serializable id) {
		boolean existeix = false;
		
		try {
			existeix = null != obtenir(id);
		}catch(DAOException e) {
		}
		
		return existeix;
	}
}
