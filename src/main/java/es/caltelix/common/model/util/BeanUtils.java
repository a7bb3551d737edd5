/*
 * Reflection helpers that find JavaBean getters and setters by naming convention and assign
 * loosely typed values to bean properties. Getter names are built as "get" plus the capitalised
 * property; isGetterMethod and propertyName map a getter back to its property. The setProperty
 * overloads find a setter by name and pass it to setProperty(Method, ...), which first converts
 * the value with transform and invokes it through doSetProperty2, and only if that fails invokes
 * with the raw value. Setter failures are logged at debug level through LogUtil and returned as
 * false rather than thrown.
 */
package es.caltelix.common.model.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Date;

/**
 * BeanUtils Utils per a la manipulació de Java Beans (objectes POJO).
 */
public class BeanUtils {

	/**
	 * Getter dinamic method.
	 * @param beanClass  bean class
	 * @param propertyName property name
	 * @return Method
	 * @throws SecurityException
	 * @throws NoSuchMethodException
	 */
	public static Method getGetterMethod(Class beanClass, String propertyName) throws SecurityException, NoSuchMethodException {
		// For "dataInici" this builds "getDataInici". An empty name throws
		// StringIndexOutOfBoundsException at charAt(0), and getMethod finds only public getters
		// with no parameters.
		StringBuffer getterMethodName = new StringBuffer();
		getterMethodName.append("get");
		getterMethodName.append(Character.toUpperCase(propertyName.charAt(0)));
		getterMethodName.append(propertyName.substring(1));
		return beanClass.getMethod(getterMethodName.toString());
	}
	
	
	public static Class getGetterMethodType(Class beanClass, String propertyName) throws SecurityException, NoSuchMethodException {
		return getGetterMethod(beanClass, propertyName).getReturnType();
	}
	public static Object getProperty(Object bean, String propertyName) throws SecurityException, NoSuchMethodException, IllegalArgumentException, IllegalAccessException, InvocationTargetException {
		Class beanClass = bean.getClass();
		Method getterMethod = getGetterMethod(beanClass, propertyName);
		// Exceptions thrown by the getter itself come back wrapped in InvocationTargetException.
		return getterMethod.invoke(bean);
	}
	/**
	 * El metode es getter si:
	 * <p>El nom del metode comença amb get i el seguent caracter es majuscula
	 * <p>No te parametres
	 * <p>El retorn es diferent de void
	 */
	public static boolean isGetterMethod(Method method) {
		String methodName = method.getName();
		// A method named just "get" makes charAt(3) throw; the catch turns that into false instead
		// of an exception.
		try {
			return (methodName.startsWith("get") &&
					Character.isUpperCase(methodName.charAt(3)) &&
					method.getParameterTypes().length == 0 &&
					! method.getReturnType().equals(void.class));
		} catch(Throwable trw) {
			return false;
		}
	}
	public static String propertyName(Method method) {
		String methodName = method.getName();
		StringBuffer buffer = new StringBuffer();
		// Non-getters yield an empty string. For example, "getNom" gives "nom", and "getX" gives
		// "x" because the length check skips the substring.
		if(isGetterMethod(method)) {
			buffer.append(Character.toLowerCase(methodName.charAt(3)));
			if(methodName.length()>4) {
				buffer.append(methodName.substring(4));
			}
		} 
		return buffer.toString();
	}
	/**
	 * Assigns <code>value</code> to the property called <code>propertyName</code> of the bean <code>obj</code>
	 * @param propertyName
	 * @param obj
	 * @param value
	 */
	public static boolean setProperty(String propertyName, Object obj, Object value) {
		Method[] methods = obj.getClass().getMethods();
		String methodName = "set" + Character.toUpperCase(propertyName.charAt(0)) + propertyName.substring(1);
		// Only the name is matched, not the parameter count. With overloaded setters, the one used
		// depends on the unspecified order of getMethods(). No match returns false.
		for(int i = 0;i < methods.length;i++) {
			if(methods[i].getName().equals(methodName)) {
				return setProperty(methods[i],obj,value);
			}
		}
		return false;
	}
	public static boolean setProperty(Class beanClass, Object bean, String methodName, Object value) {
		Method[] methods = beanClass.getMethods();
		for(int i = 0;i < methods.length;i++) {
			if(methods[i].getName().equals(methodName)) {
				return setProperty(methods[i],bean,value);
			}
		}
		return false;
	}
	public static boolean setProperty(Method method,Object obj, Object value) {
		// Converting first lets a String such as "42" reach an int setter. The raw invoke below is
		// the fallback when conversion or the converted call fails.
		if(doSetProperty1(method,obj,value)) {
			return true;
		}
		try {
			method.invoke(obj, value);
			return true;
        } catch (IllegalArgumentException e) {
             LogUtil.debug(BeanUtils.class, "" + e + " :: Paràmetres : " + method + " "  + obj + " " + value);
        } catch (IllegalAccessException e) {
             LogUtil.debug(BeanUtils.class, "" + e + " :: Paràmetres : " + method + " "  + obj + " " + value);
        } catch (InvocationTargetException e) {
        	 LogUtil.debug(BeanUtils.class, "" + e + " :: Paràmetres : " + method + " "  + obj + " " + value);
        }
		return false;
	}
	protected static boolean doSetProperty1(Method method,Object obj, Object value) {
		try {
			// A null value skips conversion. For a primitive parameter, invoke then throws
			// IllegalArgumentException, which doSetProperty2 catches and returns false.
			if(value == null) {
				return doSetProperty2(method,obj,null);
			}
			// Only the first parameter type is used, so the method is assumed to take one
			// argument.
			Object converted = transform(value,method.getParameterTypes()[0]);
			// transform returns null for unsupported source types or unrecognised boolean text.
			// The assertion turns that into an IllegalArgumentException, caught below as a
			// RuntimeException, so the caller falls back to the raw value.
			assertion(converted != null);
			return doSetProperty2(method,obj,converted); 
        } catch (RuntimeException e) {
			LogUtil.debug(BeanUtils.class, "setProperty:: " + value + " no és compatible amb al mètode: " + method.toString());			
		} catch (InstantiationException e) {
			LogUtil.debug(BeanUtils.class, "setProperty:: " + value + " no és compatible amb al mètode: " + method.toString());
		} catch (NoSuchMethodException e) {
			LogUtil.debug(BeanUtils.class, "setProperty:: " + value + " no és compatible amb al mètode: " + method.toString());
		} catch (InvocationTargetException e) {
			LogUtil.debug(BeanUtils.class, "setProperty:: " + value + " no és compatible amb al mètode: " + method.toString());			
		} catch (IllegalAccessException e) {
			LogUtil.debug(BeanUtils.class, "setProperty:: " + value + " no és compatible amb al mètode: " + method.toString());			
		}
		return false;
	}
	protected static Object newBoolean(String text) {
		// Matching is exact and case-sensitive; transform lowercases the text before calling. Any
		// other text, including "", returns null.
		if("yes".equals(text) ||
		   "true".equals(text) ||
		   "sí".equals(text) || //carácter especial í
		   "si".equals(text) || //sense accentuar
		   "on".equals(text) ||
		   "enable".equals(text) ||
		   "1".equals(text) ||
		   "s".equals(text)) {
			return new Boolean(true);
		} else if ("no".equals(text) ||
				   "false".equals(text) ||
		   		   "off".equals(text) ||
		   		   "disable".equals(text) ||
		   		   "0".equals(text) ||
		   		   "n".equals(text)) {
			return new Boolean(false);
		}	
		return null;
	}
	private static void assertion(boolean condition) throws IllegalArgumentException {
		if (!condition) {
			throw new IllegalArgumentException();
		}
	}
	protected static boolean doSetProperty2(Method method,Object obj, Object value) {
		try {
			method.invoke(obj,value);
			return true;
		} catch (RuntimeException e) {
			LogUtil.debug(BeanUtils.class, e);           
        } catch (IllegalAccessException e) {
        	LogUtil.debug(BeanUtils.class, e);
        } catch (InvocationTargetException e) {
        	LogUtil.debug(BeanUtils.class, e);
        }
		return false;
	}
	public static Object transform(Object value,Class targetClass) throws IllegalArgumentException, SecurityException, InstantiationException, IllegalAccessException, InvocationTargetException, NoSuchMethodException {
		// For an array, only element 0 is used, and an empty array throws
		// ArrayIndexOutOfBoundsException. A null value throws NullPointerException in every branch
		// that calls toString.
		Object unwrapped = (value instanceof Object[])?((Object[])value)[0]:value;
		Object result = null;
		if(String.class.isAssignableFrom(targetClass)) {
			result = unwrapped.toString();
		} 
		else if(Date.class.isAssignableFrom(targetClass)) {
			if(unwrapped instanceof Date) {
				// Copies the Date so the bean does not share the caller's mutable instance. A
				// Number is read as epoch milliseconds.
				result = new Date(((Date)unwrapped).getTime());
			} else if(unwrapped instanceof String) {
				result = Utils.string2DateGeneral((String)unwrapped);
			} else if(unwrapped instanceof java.util.Calendar) {
				result = ((java.util.Calendar) unwrapped).getTime();
			} else if(unwrapped instanceof Number) {
				result = new Date(((Number)unwrapped).longValue());
			}
		} 
		else if(java.util.Calendar.class.isAssignableFrom(targetClass)) {				
			if(unwrapped instanceof java.util.Calendar) {
				// Every branch creates a new Calendar from getInstance(), so the default time zone
				// and locale apply, not those of a source Calendar.
				result = java.util.Calendar.getInstance();
				((java.util.Calendar)result).setTime(((java.util.Calendar)unwrapped).getTime());
			} else if(unwrapped instanceof Date) {
				result = java.util.Calendar.getInstance();
				((java.util.Calendar)result).setTime((Date)unwrapped);
			} else if(unwrapped instanceof String) {
				result = java.util.Calendar.getInstance();
				((java.util.Calendar)result).setTime(Utils.string2DateGeneral((String)unwrapped));
			} else if(unwrapped instanceof Number) {
				result = java.util.Calendar.getInstance();
				((java.util.Calendar)result).setTime(new Date(((Number)unwrapped).longValue()));
			}
		}
		else if(Boolean.class.isAssignableFrom(targetClass)) {
			// A Boolean wrapper gets null for unrecognised text, while the primitive branch below
			// defaults to false.
			result = newBoolean(unwrapped.toString().toLowerCase());
		}	
		else {
			// Primitive types report no package, so they are told apart by their class name. A
			// primitive that is not listed, such as void, leaves result null.
			if(targetClass.getPackage() == null) {
				if(targetClass.getName().equals("long")) {
					// Number parsing throws NumberFormatException on bad text, for example "12a".
					// That is a RuntimeException, so doSetProperty1 catches it.
					result = new Long(unwrapped.toString()); 
				} else if(targetClass.getName().equals("int")) {
					result = new Integer(unwrapped.toString());
				} else if(targetClass.getName().equals("short")) {
					result = new Short(unwrapped.toString());
				} else if(targetClass.getName().equals("byte")) {
					result = new Byte(unwrapped.toString());
				} else if(targetClass.getName().equals("float")) {
					result = new Float(unwrapped.toString());
				} else if(targetClass.getName().equals("double")) {
					result = new Double(unwrapped.toString());
				} else if(targetClass.getName().equals("boolean")) {
					result = newBoolean(unwrapped.toString().toLowerCase());	
					result = (result != null)?result:new Boolean(false);
				} else if(targetClass.getName().equals("char")) {
					// Only the first character is kept; an empty string throws
					// StringIndexOutOfBoundsException.
					result = new Character(unwrapped.toString().charAt(0));
				}
			} else {
				// Other types need a public constructor taking a single String. For example,
				// Integer with "42" gives 42 and BigDecimal with "1.5" gives 1.5. Without one,
				// NoSuchMethodException propagates to the caller.
				result = targetClass.getConstructor(new Class[]{String.class}).newInstance(new Object[]{unwrapped.toString()});
			}
		}
		return result;
	}
	
	/**
	 * Gives the same name that getGetterMethod builds, but as an instance method that needs a
	 * BeanUtils object.
	 */
	public String getGetterName(String property) {
		return "get" + Character.toUpperCase(property.charAt(0)) + property.substring(1);
	}
	
	public String getSetterName(String property) {
		return "set" + Character.toUpperCase(property.charAt(0)) + property.substring(1);
	}
	
}
