/*
 * Static logging facade: each level method resolves a logger category from the caller object and
 * writes to log4j when log4jConfig is set, to the LoggingService when only that is set, and to
 * standard output when neither is. The two static fields are shared process-wide but are filled
 * through instance setters, so any LogUtil instance configures every caller. printaException
 * builds on fatal to dump chains of Justicia exceptions compactly.
 */
package es.caltelix.common.model.util;

import cat.gencat.justicia.common.util.JusticiaBusinessException;
import cat.gencat.justicia.common.util.JusticiaSystemException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Properties;

import net.opentrends.openframe.services.logging.Log;
import net.opentrends.openframe.services.logging.LoggingService;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.springframework.core.io.DefaultResourceLoader;

/**
 * Aquesta classe encapsula l'us de log4j si s'ha configurat la propietat "log4jConfig" i en cas contrari
 * fa servir un objecte net.opentrends.openframe.services.logging.Log obtingut del logService.
 * Si no hi ha cap de les dues configuracions, escriu per la sortida estàndard.
 * 
 */
public class LogUtil {
   
    /**
     * Written by setLogService and read without synchronization by the static level methods.
     */
    public static LoggingService logService;
    /**
     * Classpath resource name, set only after log4j has been configured from it; non-null means
     * log4j is the primary sink.
     */
    public static String log4jConfig;

    public static final  void debug(Object obj,Object ... pMessage){  
    	if (log4jConfig ==null && logService==null){     		
    		System.out.println("LogUtil (no config) DEBUG :: " + Utils.toString(pMessage));
    		return;
    	}
    	// Category resolution: null becomes LogUtil, a Class is used as given, and any other
    	// object uses its runtime class, so debug(this, ...) in JusticiaExceptionHandler logs
    	// under that class.
    	obj = obj==null ? LogUtil.class : obj;	
    	Class clazz = obj instanceof Class ? (Class)obj : obj.getClass();  
    	Logger log4jLogger = Logger.getLogger(clazz);
    	// When log4j is configured but DEBUG is off for this class, the else branch hands the
    	// message to logService, if one is set.
    	if (log4jConfig != null && log4jLogger.isDebugEnabled()){
    		log4jLogger.debug(Utils.toString(pMessage));
    	}else if (logService != null){
    		Log serviceLog = logService.getLog(clazz);
    		if (serviceLog.isDebugEnabled()){
	    		serviceLog.debug(Utils.toString(pMessage));
    		}
    	}
    }
    
    
    public static final void info(Object obj,Object ... pMessage){  
    	if (log4jConfig == null && logService==null){  
    		System.out.println("LogUtil (no config) INFO  :: " + Utils.toString(pMessage));    		
    		return;
    	}
    	obj = obj==null ? LogUtil.class : obj;	
    	Class clazz = obj instanceof Class ? (Class)obj : obj.getClass();
    	Logger log4jLogger = Logger.getLogger(clazz);
    	if (log4jConfig != null && log4jLogger.isInfoEnabled()){
    		log4jLogger.info(Utils.toString(pMessage));
    	}else if (logService != null){
    		Log serviceLog = logService.getLog(clazz);
    		if (serviceLog.isInfoEnabled()){
    			serviceLog.info(Utils.toString(pMessage));
    		}
    	}
    }
    
    public static final void error(Object obj,Object ... pMessage){    	
    	if (log4jConfig == null && logService==null){ 
    		System.out.println("LogUtil (no config) ERROR :: " + Utils.toString(pMessage));    	
    		return;
    	}
    	obj = obj==null ? LogUtil.class : obj;	
    	Class clazz = obj instanceof Class ? (Class)obj : obj.getClass();  
    	
    	// Unlike debug and info, no level check is made here, and when log4j is not configured
    	// logService is known to be non-null from the first test.
    	if (log4jConfig != null){
    		Logger.getLogger(clazz).error(Utils.toString(pMessage));
    	}else{
    		logService.getLog(clazz).error(Utils.toString(pMessage));
    	}
    }
    
    public static final void fatal(Object obj,Object ... pMessage){    	
    	if (log4jConfig == null && logService==null){    		
    		System.out.println("LogUtil (no config) FATAL :: " + Utils.toString(pMessage));
    		return;
    	}
    	obj = obj==null ? LogUtil.class : obj;	
    	Class clazz = obj instanceof Class ? (Class)obj : obj.getClass();    	
    	if (log4jConfig != null){
    		Logger.getLogger(clazz).fatal(Utils.toString(pMessage));
    	}else{
    		logService.getLog(clazz).fatal(Utils.toString(pMessage));
    	}
    }    
    
	public LoggingService getLogService() {
		return logService;
	}

	public synchronized  void setLogService(LoggingService _logService) {
		logService = _logService;
	}

	public String getLog4jConfig() {
		return log4jConfig;
	}

    /**
     * Only the first successful call takes effect; on IOException the stack trace is printed,
     * log4jConfig stays null and a later call may retry.
     */
    public synchronized  void setLog4jConfig(String log4jConfig) {    	
    	if (LogUtil.log4jConfig == null){
    		Properties pr = new Properties();
    		try {
    			try (InputStream in = new DefaultResourceLoader().getResource("classpath:"+ log4jConfig).getInputStream()) {
    				pr.load(in);
    			}
    			PropertyConfigurator.configure(pr);
    			// Assigned only after configure succeeds, so the level methods never route to
    			// log4j before its configuration is loaded.
    			LogUtil.log4jConfig = log4jConfig;

    			//Fem una traça amb el directori de treball actual.
    			debug(LogUtil.class, new File(".").getCanonicalPath());
    		} catch (IOException e) {
    			e.printStackTrace();
    		}
    	}
    }
    
    /**
     * Donada una excepcio la printa a traves de Logging retornant el missatge printat.
     */
    public static String printaException(Throwable exception){
		StringBuilder strBuilder = new StringBuilder();
		Throwable causa = exception;
	    
	    // The stored "missatge" property of a top-level system or business exception is logged at
	    // FATAL on its own, before the trace.
	    if(exception instanceof JusticiaSystemException){
	    	if( ((JusticiaSystemException)exception).getExceptionDetails() != null && 
	    		((JusticiaSystemException)exception).getExceptionDetails().getProperties() != null && 
	    		((JusticiaSystemException)exception).getExceptionDetails().getProperties().get("missatge") != null
	    	){
				LogUtil.fatal(null, (String)((JusticiaSystemException)exception).getExceptionDetails().getProperties().get("missatge")+"\n");
	    	}
		}
	    
	    if(exception instanceof JusticiaBusinessException){
	    	if( ((JusticiaBusinessException)exception).getExceptionDetails() != null && 
		    	((JusticiaBusinessException)exception).getExceptionDetails().getProperties() != null && 
		    	((JusticiaBusinessException)exception).getExceptionDetails().getProperties().get("missatge") != null
		    ){
				LogUtil.fatal(null, (String)((JusticiaBusinessException)exception).getExceptionDetails().getProperties().get("missatge")+"\n");
		    }	    	
		}

	    boolean origen = false;
		while (!origen){
			// Each Justicia exception in the chain contributes its class and its top three frames;
			// the first cause of any other type, or null, ends the loop.
			if (causa instanceof JusticiaSystemException || causa instanceof JusticiaBusinessException){
				strBuilder.append(causa.getClass().toString()).append("\n");
				for( int i = 0; i < 3; i++){
					strBuilder.append("        at ").append(causa.getStackTrace()[i].toString()).append("\n");
				}
				causa = causa.getCause();
			}else{
				origen = true;
			}
		}

		// That first non-Justicia cause gets its full stack trace; if the chain ends in null, only
		// the abbreviated frames remain.
		if (causa != null){
			Writer result = new StringWriter();
			PrintWriter printWriter = new PrintWriter(result); 
			causa.printStackTrace(printWriter);
			strBuilder.append(result.toString());
		}

		// The same text logged at FATAL is returned, or an empty string when the input itself is
		// null.
		if (strBuilder.length() > 0){
			LogUtil.fatal(null, strBuilder.toString());
		}
	    
	    return strBuilder.toString();
    }

}
