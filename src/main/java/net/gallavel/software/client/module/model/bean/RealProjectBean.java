/*
 * Describes one property with its score, comparison value and list of RealSectionBean entries, and
 * can be passed in a Parcel. getScore and getCompareType derive display values from the raw score
 * and compare text. getSectionStr joins the section names. writeToParcel and the Parcel
 * constructor must handle the same fields in the same order; sectionVisible is not among them.
 */
package net.gallavel.software.client.module.model.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

/**
 * 项目楼盘
 */
public class RealProjectBean implements Parcelable {

    private String realProjId;
    private String realProjName;
    private String assessDate;
    private String aliasId;
    private String imgAddr;
    private String score;
    private String compare;
    private boolean checked;
    /**
     * Since it is never parcelled, it reads false in any copy rebuilt from a Parcel.
     */
    private boolean sectionVisible; //是否展示公区，不参与序列化
    private List<RealSectionBean> realSectionInfoList;

    public String getRealProjId() {
        return TextUtils.isEmpty(realProjId) ? "" : realProjId;
    }

    public String getRealProjName() {
        return realProjName;
    }

    public String getAssessDate() {
        return assessDate;
    }

    public List<RealSectionBean> getRealSectionInfoList() {
        return realSectionInfoList;
    }

    public String getCompare() {
        return compare;
    }

    public void setSectionVisible(boolean sectionVisible) {
        this.sectionVisible = sectionVisible;
    }

    public boolean isSectionVisible() {
        return sectionVisible;
    }

    /**
     * Same conversion as ProjectInfoBean.getScore: "0.92" becomes "92.0", and empty or "#" becomes
     * "/". An empty field is left empty.
     */
    public String getScore() {
        // score为0~1形式的分数
        if (TextUtils.isEmpty(score)) {
            return "/";
        }
        // Only here is the field rewritten, so after a "#" value getCompareType sees "/" as a
        // non-empty score.
        if (score.contains("#")) {
            score = "/";
        }
        if (score.equals("/")) {
            return score;
        } else {
            //将获得分数转换成 0~100的形式
            String dataStr = "";
            try {
                float dataNum = Float.parseFloat(new DecimalFormat(".00", DecimalFormatSymbols.getInstance(Locale.US)).format(Float.parseFloat(score) * 100));
                dataStr += dataNum;
            } catch (NumberFormatException e) {
                LogUtils.e("数字类型转换异常");
                dataStr = "/";
            }
            return dataStr;
        }
    }

    /**
     * Returns 1 when compare is above zero, 2 when below, and 0 for zero, an empty compare or
     * score, or unparsable compare. For example, "-1.5" gives 2 and "0" gives 0.
     */
    public int getCompareType() {
        // This checks the raw score field, which getScore leaves empty when it is empty.
        if (TextUtils.isEmpty(compare) || TextUtils.isEmpty(score))
            return 0;//不显示比较状态
        else {
            try {
                // 1：上升 2：下降
                float temp = Float.parseFloat(compare);
                if (temp > 0)
                    return 1;
                else if (temp < 0)
                    return 2;
            } catch (NumberFormatException e) {
                // Shows a toast on every call with bad compare text, then falls through to 0.
                ToastUtils.showShort("数字类型转换异常");
            }
            return 0;
        }
    }


    /**
     * Example: names "A" and "B" give "A,B"; a null or empty list gives "". Null entries are
     * skipped.
     */
    public String getSectionStr() {
        String sectionStr = "";
        if (realSectionInfoList != null && realSectionInfoList.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (RealSectionBean sectionBean : realSectionInfoList) {
                if (sectionBean != null) {
                    if (sb.length() > 0) {
                        // A bean whose name is null still adds text, because string concatenation
                        // turns null into "null".
                        sb.append("," + sectionBean.getRealSectionName());
                    } else {
                        sb.append(sectionBean.getRealSectionName());
                    }
                }
            }
            sectionStr = sb.toString();
        }
        return sectionStr;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getAliasId() {
        return aliasId;
    }

    public String getImgAddr() {
        return imgAddr;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reads in RealProjectBean(Parcel); adding a field means
        // adding it to both at the same position.
        dest.writeString(this.realProjId);
        dest.writeString(this.realProjName);
        dest.writeString(this.assessDate);
        dest.writeString(this.aliasId);
        dest.writeString(this.imgAddr);
        dest.writeString(this.score);
        dest.writeString(this.compare);
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
        // A null list is written as a marker that createTypedArrayList reads back as null.
        dest.writeTypedList(this.realSectionInfoList);
    }

    public RealProjectBean() {
    }

    protected RealProjectBean(Parcel in) {
        this.realProjId = in.readString();
        this.realProjName = in.readString();
        this.assessDate = in.readString();
        this.aliasId = in.readString();
        this.imgAddr = in.readString();
        this.score = in.readString();
        this.compare = in.readString();
        this.checked = in.readByte() != 0;
        // Elements are rebuilt with RealSectionBean.CREATOR, so they follow RealSectionBean's own
        // write order.
        this.realSectionInfoList = in.createTypedArrayList(RealSectionBean.CREATOR);
    }

    /**
     * Android finds this static CREATOR by name to rebuild RealProjectBean objects and arrays from
     * a Parcel.
     */
    public static final Parcelable.Creator<RealProjectBean> CREATOR = new Parcelable.Creator<RealProjectBean>() {
        @Override
        public RealProjectBean createFromParcel(Parcel source) {
            return new RealProjectBean(source);
        }

        @Override
        public RealProjectBean[] newArray(int size) {
            return new RealProjectBean[size];
        }
    };
}
