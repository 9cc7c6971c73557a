/*
 * Settings for one page module: its id, which becomes part of the result key, and the executor
 * class name used to find its processor bean.
 */
package com.talsarel.core.web;

public class ModuleConfig {
    private String moduleId;

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    private String executorClassName;

    public String getExecutorClassName() {
        return executorClassName;
    }

    public void setExecutorClassName(String executorClassName) {
        this.executorClassName = executorClassName;
    }
}
