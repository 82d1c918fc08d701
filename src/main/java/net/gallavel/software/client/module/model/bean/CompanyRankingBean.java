package net.gallavel.software.client.module.model.bean;

/**
 * A company with its average score (project/industryResult; user/getCompanyInfo lists the user's
 * companies). Scores are 0..1 fractions as text; myCompany "1" marks the user's own.
 */
public class CompanyRankingBean {
    private String companyId;
    private String companyName;
    private String score;
    private String avgScore;
    private String myCompany;

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getAvgScore() {
        return avgScore;
    }

    public void setAvgScore(String avgScore) {
        this.avgScore = avgScore;
    }

    public String getMyCompany() {
        return myCompany;
    }

    public void setMyCompany(String myCompany) {
        this.myCompany = myCompany;
    }
}
