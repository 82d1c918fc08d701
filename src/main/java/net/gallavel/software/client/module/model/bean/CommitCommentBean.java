/*
 * Public-field payload for submitting one evaluation; the three scores and the time are strings,
 * unlike the float scores read back in TeamEvaluateBean.
 */
package net.gallavel.software.client.module.model.bean;

public class CommitCommentBean {

    public String proj_id;
    public String be_evaluated_person;
    public String work_ability;
    public String professional_skill;
    public String employee_image;
    public String detailed_evaluate;
    public String evaluation_person;
    public String evaluation_time;

}
