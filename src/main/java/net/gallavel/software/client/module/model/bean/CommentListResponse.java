/*
 * Wraps a list of team evaluations. Each evaluation records who was evaluated, who evaluated,
 * three float scores, free text, a time, two names and a project id. TeamEvaluateBean implements
 * Parcelable so a single evaluation can travel in an intent or bundle. writeToParcel writes the
 * eleven fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads them
 * back in exactly that order. The outer wrapper itself is not Parcelable.
 */
package net.gallavel.software.client.module.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CommentListResponse {

    /**
     * Stays null until it is set, because nothing in the class initializes it.
     */
    private List<TeamEvaluateBean> teamEvaluate;

    public List<TeamEvaluateBean> getTeamEvaluate() {
        return teamEvaluate;
    }

    public void setTeamEvaluate(List<TeamEvaluateBean> teamEvaluate) {
        this.teamEvaluate = teamEvaluate;
    }

    public static class TeamEvaluateBean implements Parcelable {

        private int id;
        private String be_evaluated_person;
        private String evaluation_person;
        /**
         * The three scores are floats here, while CommitCommentBean carries the same scores as
         * strings.
         */
        private float work_ability;
        private float professional_skill;
        private float employee_image;
        private String detailed_evaluate;
        private String evaluation_time;
        private String beCname;
        private String cname;
        private String proId;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getBe_evaluated_person() {
            return be_evaluated_person;
        }

        public void setBe_evaluated_person(String be_evaluated_person) {
            this.be_evaluated_person = be_evaluated_person;
        }

        public String getEvaluation_person() {
            return evaluation_person;
        }

        public void setEvaluation_person(String evaluation_person) {
            this.evaluation_person = evaluation_person;
        }

        public float getWork_ability() {
            return work_ability;
        }

        public void setWork_ability(float work_ability) {
            this.work_ability = work_ability;
        }

        public float getProfessional_skill() {
            return professional_skill;
        }

        public void setProfessional_skill(float professional_skill) {
            this.professional_skill = professional_skill;
        }

        public float getEmployee_image() {
            return employee_image;
        }

        public void setEmployee_image(float employee_image) {
            this.employee_image = employee_image;
        }

        public String getDetailed_evaluate() {
            return detailed_evaluate;
        }

        public void setDetailed_evaluate(String detailed_evaluate) {
            this.detailed_evaluate = detailed_evaluate;
        }

        public String getEvaluation_time() {
            return evaluation_time;
        }

        public void setEvaluation_time(String evaluation_time) {
            this.evaluation_time = evaluation_time;
        }

        public String getBeCname() {
            return beCname;
        }

        public void setBeCname(String beCname) {
            this.beCname = beCname;
        }

        public String getCname() {
            return cname;
        }

        public void setCname(String cname) {
            this.cname = cname;
        }

        public String getProId() {
            return proId;
        }

        public void setProId(String proId) {
            this.proId = proId;
        }

        /**
         * Zero means none of the written values are file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Order is the contract: each write must match the read at the same position in the Parcel
         * constructor, or values shift into the wrong fields. A new field must be added at the
         * same position in both places.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeString(this.be_evaluated_person);
            dest.writeString(this.evaluation_person);
            dest.writeFloat(this.work_ability);
            dest.writeFloat(this.professional_skill);
            dest.writeFloat(this.employee_image);
            dest.writeString(this.detailed_evaluate);
            dest.writeString(this.evaluation_time);
            dest.writeString(this.beCname);
            dest.writeString(this.cname);
            dest.writeString(this.proId);
        }

        /**
         * Leaves every field at its default, so an evaluation can be built field by field through
         * the setters.
         */
        public TeamEvaluateBean() {
        }

        /**
         * Parcel values carry no names, only position, so id is read first with readInt and proId
         * last with readString, mirroring writeToParcel.
         */
        protected TeamEvaluateBean(Parcel in) {
            this.id = in.readInt();
            this.be_evaluated_person = in.readString();
            this.evaluation_person = in.readString();
            this.work_ability = in.readFloat();
            this.professional_skill = in.readFloat();
            this.employee_image = in.readFloat();
            this.detailed_evaluate = in.readString();
            this.evaluation_time = in.readString();
            this.beCname = in.readString();
            this.cname = in.readString();
            this.proId = in.readString();
        }

        /**
         * The Parcelable framework looks up this static field to rebuild beans from a Parcel and
         * to create typed arrays of them.
         */
        public static final Parcelable.Creator<TeamEvaluateBean> CREATOR = new Parcelable.Creator<TeamEvaluateBean>() {
            @Override
            public TeamEvaluateBean createFromParcel(Parcel source) {
                return new TeamEvaluateBean(source);
            }

            @Override
            public TeamEvaluateBean[] newArray(int size) {
                return new TeamEvaluateBean[size];
            }
        };
    }
}
