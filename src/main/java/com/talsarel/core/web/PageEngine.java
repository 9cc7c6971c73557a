/*
 * Builds the data for a page request. It looks up the page and its module list in Configuration,
 * resolves each module's processor through the Spring context, and collects the returned objects
 * into a PageEngineResult. Both the context and the configuration must be injected before process
 * is called. The throwException flag decides whether problems are thrown or only logged. With
 * logging, processing continues, and failed modules are counted as errors.
 */
package com.talsarel.core.web;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * Spring calls setApplicationContext on this bean, which supplies the context used to look up
 * processor beans.
 */
public class PageEngine implements ApplicationContextAware {

    private static Logger log = LogManager.getLogger(PageEngine.class);

    private ApplicationContext ctx;

    private Configuration configuration;

    /**
     * Process the page
     */
    public PageEngineResult process(String pageId, HttpServletRequest request, boolean throwException) throws Exception {
        // Early returns give an empty result with no template, zero modules and zero errors.
        PageEngineResult result = new PageEngineResult();
        if (ctx == null || configuration == null) {
            handleException("application context or page engine configuration is not initialized properly", null, throwException);
            return result;
        }

        if (pageId == null || pageId.trim().length() <= 0) {
            handleException("pageId is null or empty", null, throwException);
            return result;
        }

        // The lookup is case- and whitespace-insensitive because Configuration normalizes the id.
        PageConfig page = configuration.getPageConfig(pageId);
        if (page == null) {
            handleException("page configuration for " + pageId + " not found", null, throwException);
            return result;
        }

        List<ModuleConfig> moduleConfigs = configuration.getModuleConfig(pageId);

        result.setTemplateFileName(page.getTemplateFileName());
        // The total counts every configured module, including those that later fail, so the
        // success count is the total minus the errors.
        result.setTotalModuleCount(moduleConfigs == null ? 0 : moduleConfigs.size());

        if (moduleConfigs == null) {
            return result;
        }

        for (ModuleConfig module : moduleConfigs) {
            try {
                // The bean id is found from the module's executor class name, which must match the
                // name used in addClassBeanId.
                String beanId = configuration.getBeanId(module.getExecutorClassName());
                if (beanId == null || beanId.trim().length() <= 0) {
                    // When throwException is true, this throw is caught by the catch block below.
                    // That block rethrows it wrapped in a "can not process module" exception. When
                    // the flag is false, the error is only logged.
                    handleException("can not get module processor's class bean id, page id:"+ page.getPageId() +", module id:"+ module.getModuleId() +", class:"+ module.getExecutorClassName(), null, throwException);
                    result.onModuleError(module);
                    continue;
                }
                
                // An unknown bean id makes getBean throw, and the catch block handles that like
                // any other module failure.
                ModuleProcessor processor = (ModuleProcessor) ctx.getBean(beanId);
                if (processor == null) {
                    handleException("can not get module processor class, page id:"+ page.getPageId() +", module id:"+ module.getModuleId() +", bean id:"+ beanId +", class:"+ module.getExecutorClassName(), null, throwException);
                    result.onModuleError(module);
                    continue;
                }
                
                Object data = processor.process(page, module, request);
                if(data != null) {
                    // Data is stored under "mod_" plus the module id; for example, module "news"
                    // becomes "mod_news". Two modules with the same id overwrite each other.
                    result.addModuleData("mod_" + module.getModuleId(), data);
                    continue;
                } else {
                    if(log.isInfoEnabled()) {
                        log.info("module data is empty. page id:"+ page.getPageId() +", module id:"+ module.getModuleId() +", bean id:"+ beanId +", class:"+ module.getExecutorClassName());
                    }
                    
                    continue;
                }
            } catch (Exception e) {
                handleException("can not process module, page id:"+ page.getPageId() +", module id:"+ module.getModuleId() +", class:"+ module.getExecutorClassName(), e,
                        throwException);

                result.onModuleError(module);
            }
        }

        return result;
    }

    /**
     * In throwing mode, an exception is thrown only when a message or a cause is present; with
     * both null, nothing happens. In logging mode, the message and the cause go to the error log.
     */
    private void handleException(String message, Exception innerException, boolean throwException) throws Exception {
        if (throwException) {
            if(message == null && innerException == null) {
                return;
            }
            
            if(innerException == null) {
                throw new Exception(message);
            }
            
            if(message == null) {
                throw innerException;
            }
            
            if(message != null && innerException != null) {
                throw new Exception(message, innerException);
            }
        } else {
            log.error(message, innerException);
        }
    }

    /**
     * @see org.springframework.context.ApplicationContextAware#setApplicationContext(org.springframework.context.ApplicationContext)
     */
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        ctx = applicationContext;
    }

    public void setConfiguration(Configuration configuration) {
        this.configuration = configuration;
    }

}
