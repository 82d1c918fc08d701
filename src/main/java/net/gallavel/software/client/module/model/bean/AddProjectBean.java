/*
 * Plain public-field holder for a project entry; id starts as an empty string, the other strings
 * start as null, and status starts at zero.
 */
package net.gallavel.software.client.module.model.bean;

public class AddProjectBean {

    public String id = "";
    public String projId;
    public String projSectionId;
    public String projSectionName;
    public String unitName;
    public String unitProperty;
    public String post;
    public String responsiableArea;
    public String department;
    public String responsiableLeader;
    public String linkPhone;
    public int status;

}
