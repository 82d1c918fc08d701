package net.gallavel.software.client.module.model.bean;

/**
 * A "big item" of a project's template (project/findMenuItem): the flag and its name in enumValue.
 */
public class TemplateItemBean {
    private String flag;
    private String enumValue;

    public String getFlag() {
        return flag;
    }

    public String getEnumValue() {
        return enumValue;
    }
}
