package net.gallavel.software.client.module.model.bean;

/**
 * A check template available to the organisation (project/findOrgTemplate).
 */
public class OrgTemplateBean {
    private String templateName;

    public String getTemplateName() {
        return templateName;
    }

    /**
     * The name is what the drop-down list shows.
     */
    @Override
    public String toString() {
        return templateName;
    }
}
